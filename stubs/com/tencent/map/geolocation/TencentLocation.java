/*
 * Stand-in for the location SDK (a device service that can't be had here): a fix as the
 * location manager stand-in hands it on from Android's LocationManager.
 */
package com.tencent.map.geolocation;

public interface TencentLocation {
    int ERROR_OK = 0;

    double getLatitude();
    double getLongitude();
}
