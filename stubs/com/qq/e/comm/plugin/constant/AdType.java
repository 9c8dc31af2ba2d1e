/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the kind of an ad.
 */
package com.qq.e.comm.plugin.constant;

public enum AdType { INTERSTITIAL3_FULL, UNIFIED_INTERSTITIAL_FULLSCREEN, REWARDVIDEOAD2 }
