/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): how a marker looks.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * Keeps marker settings from chainable setters that return this; the position is fixed at
 * construction, the anchor starts at (0.5, 1.0) and alpha at 1.
 */
public class MarkerOptions {
    private final LatLng position;
    private BitmapDescriptor icon;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private boolean flat;
    private float alpha = 1.0f;
    private float rotation;
    private int zIndex;
    private String title;
    private String snippet;

    public MarkerOptions(LatLng position) { this.position = position; }

    public MarkerOptions icon(BitmapDescriptor icon) { this.icon = icon; return this; }
    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
    public MarkerOptions flat(boolean flat) { this.flat = flat; return this; }
    public MarkerOptions alpha(float alpha) { this.alpha = alpha; return this; }
    public MarkerOptions rotation(float rotation) { this.rotation = rotation; return this; }
    public MarkerOptions zIndex(int zIndex) { this.zIndex = zIndex; return this; }
    public MarkerOptions title(String title) { this.title = title; return this; }
    public MarkerOptions snippet(String snippet) { this.snippet = snippet; return this; }

    public LatLng getPosition() { return position; }
    public BitmapDescriptor getIcon() { return icon; }
    public float getAnchorU() { return anchorU; }
    public float getAnchorV() { return anchorV; }
    public boolean isFlat() { return flat; }
    public float getAlpha() { return alpha; }
    public float getRotation() { return rotation; }
    public int getZIndex() { return zIndex; }
    public String getTitle() { return title; }
    public String getSnippet() { return snippet; }
}
