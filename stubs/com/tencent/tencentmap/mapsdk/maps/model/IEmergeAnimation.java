/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): a line emerging from a point.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.animation.Interpolator;

public interface IEmergeAnimation {
    void setDuration(long duration);
    void setInterpolator(Interpolator interpolator);
}
