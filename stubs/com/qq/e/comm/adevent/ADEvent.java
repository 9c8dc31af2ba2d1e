/*
 * Stand-in for the ad SDK (an ad service that can't be had here): an event code with its parameters.
 */
package com.qq.e.comm.adevent;

public class ADEvent {
    private final int type;
    private final Object[] paras;

    public ADEvent(int type) {
        this(type, new Object[0]);
    }

    public ADEvent(int type, Object[] paras) {
        this.type = type;
        this.paras = paras == null ? new Object[0] : paras;
    }

    public int getType() { return type; }
    public Object[] getParas() { return paras; }
}
