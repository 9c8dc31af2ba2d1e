/*
 * Stand-in for the RTC voice/video service (a service that can't be had here): what a join is authorised with.
 */
package com.alivc.rtc;

public class AliRtcAuthInfo {
    public String appId;
    public String token;
    public String nonce;
    public String channelId;
    public String userId;
    public long timestamp;
    public String[] gslb;
    public String[] agent;
}
