/*
 * Stand-in for the ad network SDK (an ad service that can't be had here): its log, written to Android's log.
 */
package com.qq.e.comm.util;

import android.util.Log;

public class GDTLogger {
    private static final String TAG = "GDTLogger";

    public static void d(String msg) { Log.d(TAG, msg); }
    public static void e(String msg) { Log.e(TAG, msg); }
}
