/*
 * Stand-in for the ad SDK (an ad service that can't be had here): what a show report is about.
 */
package com.qq.e.comm.plugin.stat;

public class StatContext {
    private final String posId;

    public StatContext(String posId) {
        this.posId = posId;
    }

    @Override
    public String toString() {
        return "pos " + posId;
    }
}
