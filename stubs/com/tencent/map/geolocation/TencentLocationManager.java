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

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {
    /** Returned when the app may not read the location. */
    public static final int ERROR_NO_PERMISSION = 1;

    private final Context context;
    /** Each listener asked for, with what it is registered under in LocationManager (null while it waits). */
    private final Map<TencentLocationListener, LocationListener> requests = new HashMap<>();

    private TencentLocationManager(Context context) {
        this.context = context;
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context);
    }

    /**
     * Returns 0 once registered, ERROR_NO_PERMISSION without the location permission; the request
     * is then kept and tried again on its interval, on the given looper, until the permission is there
     * or removeUpdates drops it.
     */
    public int requestLocationUpdates(final TencentLocationRequest request, final TencentLocationListener listener, final Looper looper) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requests.put(listener, null);
            new Handler(looper).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (requests.containsKey(listener)) {
                        requestLocationUpdates(request, listener, looper);
                    }
                }
            }, request.getInterval());
            return ERROR_NO_PERMISSION;
        }
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(final Location location) {
                listener.onLocationChanged(new TencentLocation() {
                    @Override public double getLatitude() { return location.getLatitude(); }
                    @Override public double getLongitude() { return location.getLongitude(); }
                }, TencentLocation.ERROR_OK, "OK");
            }
        };
        requests.put(listener, forward);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, forward, looper);
        return 0;
    }

    /** Stops the updates asked for the listener, and a request still waiting for the permission. */
    public void removeUpdates(TencentLocationListener listener) {
        LocationListener forward = requests.remove(listener);
        if (forward != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(forward);
        }
    }
}
