/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): how a circle looks.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Keeps circle settings from chainable setters that return this and checks no value; every field
 * starts at its Java default except visible, which starts true.
 */
public class CircleOptions {
    private LatLng center;
    private double radius;
    private int fillColor;
    private int strokeColor;
    private float strokeWidth;
    private boolean visible = true;
    private int zIndex;

    public CircleOptions center(LatLng center) { this.center = center; return this; }
    public CircleOptions radius(double radius) { this.radius = radius; return this; }
    public CircleOptions fillColor(int fillColor) { this.fillColor = fillColor; return this; }
    public CircleOptions strokeColor(int strokeColor) { this.strokeColor = strokeColor; return this; }
    public CircleOptions strokeWidth(float strokeWidth) { this.strokeWidth = strokeWidth; return this; }
    public CircleOptions visible(boolean visible) { this.visible = visible; return this; }
    public CircleOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }

    public LatLng getCenter() { return center; }
    public double getRadius() { return radius; }
    public int getFillColor() { return fillColor; }
    public int getStrokeColor() { return strokeColor; }
    public float getStrokeWidth() { return strokeWidth; }
    public boolean isVisible() { return visible; }
    public int getZIndex() { return zIndex; }
}
