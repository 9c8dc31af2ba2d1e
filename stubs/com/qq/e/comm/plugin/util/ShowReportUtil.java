/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the show reports, written to
 * Android's log.
 */
package com.qq.e.comm.plugin.util;

import android.util.Log;

import com.qq.e.comm.plugin.constant.AdType;
import com.qq.e.comm.plugin.stat.StatContext;

public class ShowReportUtil {
    private static final String TAG = "ShowReport";

    public static void reportShowCalled(AdType adType, boolean express, StatContext pos) {
        Log.i(TAG, "called " + adType + " " + pos);
    }

    public static void reportShowChecked(StatContext pos) {
        Log.i(TAG, "checked " + pos);
    }

    public static void reportShowFailed(AdType adType, boolean express, int code, StatContext pos) {
        Log.i(TAG, "failed " + adType + " " + code + " " + pos);
    }

    public static void reportShowSuccess(StatContext pos) {
        Log.i(TAG, "success " + pos);
    }
}
