/*
 * Stand-in for the ad SDK (an ad service that can't be had here): takes events.
 */
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
