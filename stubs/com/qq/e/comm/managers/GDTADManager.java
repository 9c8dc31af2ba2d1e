/*
 * Stand-in for the ad SDK (an ad service that can't be had here): keeps the application context given
 * at the SDK's init.
 */
package com.qq.e.comm.managers;

import android.content.Context;

import com.qq.e.comm.managers.status.DeviceStatus;

public class GDTADManager {
    private static final GDTADManager instance = new GDTADManager();

    private Context appContext;
    private String appId;

    public static GDTADManager getInstance() {
        return instance;
    }

    public boolean initWith(Context context, String appId) {
        this.appContext = context.getApplicationContext();
        this.appId = appId;
        return true;
    }

    public Context getAppContext() { return appContext; }
    public String getAppId() { return appId; }

    public DeviceStatus getDeviceStatus() {
        return new DeviceStatus(appContext);
    }
}
