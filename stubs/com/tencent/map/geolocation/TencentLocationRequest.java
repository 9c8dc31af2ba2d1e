/*
 * Stand-in for the location SDK (a device service that can't be had here): how often and how
 * fixes are asked for.
 */
package com.tencent.map.geolocation;

public class TencentLocationRequest {
    private long interval = 5000;
    private boolean allowGPS;
    private int requestLevel;

    public static TencentLocationRequest create() {
        return new TencentLocationRequest();
    }

    public TencentLocationRequest setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public TencentLocationRequest setAllowGPS(boolean allowGPS) {
        this.allowGPS = allowGPS;
        return this;
    }

    public TencentLocationRequest setRequestLevel(int requestLevel) {
        this.requestLevel = requestLevel;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
