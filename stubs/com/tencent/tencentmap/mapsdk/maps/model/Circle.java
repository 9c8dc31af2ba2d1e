/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): a circle on the map.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Circle extends Overlay {
    private final CircleOptions options;

    public Circle(String id, List<Overlay> owner, CircleOptions options) {
        super(id, owner);
        this.options = options;
    }

    public CircleOptions getOptions() { return options; }
}
