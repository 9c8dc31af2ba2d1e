/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): the line animation the map context
 * makes.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

public class EmergeAnimation extends Animation implements IEmergeAnimation {
    public final LatLng start;

    public EmergeAnimation(LatLng start) {
        this.start = start;
    }
}
