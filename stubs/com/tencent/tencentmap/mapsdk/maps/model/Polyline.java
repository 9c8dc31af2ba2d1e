/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): a line on the map.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Polyline extends Overlay {
    private final PolylineOptions options;
    private IEmergeAnimation animation;

    public Polyline(String id, List<Overlay> owner, PolylineOptions options) {
        super(id, owner);
        this.options = options;
    }

    public PolylineOptions getOptions() { return options; }
    public List<LatLng> getPoints() { return options.getPoints(); }
    public void startAnimation(IEmergeAnimation animation) { this.animation = animation; }
    public IEmergeAnimation getAnimation() { return animation; }
}
