/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): how a line looks.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions {
    private final List<LatLng> points = new ArrayList<>();
    private boolean lineCap;
    private int color;
    private float width;
    private int zIndex;

    public PolylineOptions lineCap(boolean lineCap) { this.lineCap = lineCap; return this; }
    public PolylineOptions color(int color) { this.color = color; return this; }
    public PolylineOptions width(float width) { this.width = width; return this; }
    public PolylineOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public PolylineOptions add(LatLng point) { points.add(point); return this; }

    public List<LatLng> getPoints() { return points; }
    public boolean getLineCap() { return lineCap; }
    public int getColor() { return color; }
    public float getWidth() { return width; }
    public int getZIndex() { return zIndex; }
}
