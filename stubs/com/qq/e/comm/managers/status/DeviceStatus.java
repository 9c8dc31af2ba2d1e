/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the device's state, read from a
 * context's configuration.
 */
package com.qq.e.comm.managers.status;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceStatus {
    private final Context context;

    public DeviceStatus(Context context) {
        this.context = context;
    }

    /** "l" in landscape, "p" otherwise. */
    public String getScreenOrientation() {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? "l" : "p";
    }
}
