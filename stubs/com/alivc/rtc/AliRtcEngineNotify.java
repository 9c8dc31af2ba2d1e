/*
 * Stand-in for the RTC voice/video service (a service that can't be had here): the other users in the channel.
 */
package com.alivc.rtc;

public abstract class AliRtcEngineNotify {
    public void onRemoteUserOnLineNotify(String uid, int elapsed) {}
    public void onRemoteUserOffLineNotify(String uid, AliRtcEngine.AliRtcUserOfflineReason reason) {}
}
