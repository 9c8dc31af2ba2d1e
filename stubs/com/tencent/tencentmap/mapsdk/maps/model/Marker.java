/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): a marker on the map.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public class Marker extends Overlay {
    private final MarkerOptions options;
    private boolean clickable;
    private boolean infoWindowEnable;
    private Animation animation;

    public Marker(String id, List<Overlay> owner, MarkerOptions options) {
        super(id, owner);
        this.options = options;
    }

    public MarkerOptions getOptions() { return options; }
    public LatLng getPosition() { return options.getPosition(); }
    public void setClickable(boolean clickable) { this.clickable = clickable; }
    public boolean isClickable() { return clickable; }
    public void setInfoWindowEnable(boolean enable) { infoWindowEnable = enable; }
    public boolean isInfoWindowEnable() { return infoWindowEnable; }
    public void setAnimation(Animation animation) { this.animation = animation; }
    public Animation getAnimation() { return animation; }

    /** Plays the animation set; with none set there is nothing to start. */
    public boolean startAnimation() {
        return animation != null;
    }
}
