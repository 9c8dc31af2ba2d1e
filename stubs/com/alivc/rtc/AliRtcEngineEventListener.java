/*
 * Stand-in for the RTC voice/video service (a service that can't be had here): the engine's answers to join and leave.
 */
package com.alivc.rtc;

public abstract class AliRtcEngineEventListener {
    public void onJoinChannelResult(int result, String channel, String userName, int elapsed) {}
    public void onLeaveChannelResult(int result, AliRtcEngine.AliRtcStats stats) {}
}
