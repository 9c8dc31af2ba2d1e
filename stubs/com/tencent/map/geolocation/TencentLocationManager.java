/*
 * Stand-in for the location SDK (a device service that can't be had here): hands on to Android's
 * LocationManager, so the fixes come from the host's GPS provider.
 */
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class TencentLocationManager {
    /** Returned when the app may not read the location. */
    public static final int ERROR_NO_PERMISSION = 1;

    private final Context context;

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    /**
     * Returns 0 once registered, ERROR_NO_PERMISSION without the location permission; the request
     * is then kept and tried again on its interval, on the given looper, until the permission is there.
     */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener, final Looper looper) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            new Handler(looper).postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestLocationUpdates(request, listener, looper);
                }
            }, request.getInterval());
            return ERROR_NO_PERMISSION;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                listener.onLocationChanged(new TencentLocation() {
                    @Override public double getLatitude() { return location.getLatitude(); }
                    @Override public double getLongitude() { return location.getLongitude(); }
                }, TencentLocation.ERROR_OK, "OK");
            }
        }, looper);
        return 0;
    }
}
