/*
 * Stand-in for the ad SDK (an ad service that can't be had here): names the SDK's full-screen
 * activities.
 */
package com.qq.e.comm.plugin.util;

public class ActivityNameUtil {
    public static String getPortraitActivityName() { return "com.qq.e.ads.PortraitAdActivity"; }
    public static String getLandscapeActivityName() { return "com.qq.e.ads.LandscapeAdActivity"; }
    public static String getAlternativePortraitActivityName() { return "com.qq.e.ads.AlternativePortraitAdActivity"; }
    public static String getAlternativeLandscapeActivityName() { return "com.qq.e.ads.AlternativeLandscapeAdActivity"; }
}
