/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): what a map holds, with an id unique
 * on that map; remove() takes it off.
 */
package com.tencent.tencentmap.mapsdk.maps.model;

import java.util.List;

public abstract class Overlay {
    private final String id;
    private final List<Overlay> owner;

    protected Overlay(String id, List<Overlay> owner) {
        this.id = id;
        this.owner = owner;
    }

    public String getId() {
        return id;
    }

    public void remove() {
        owner.remove(this);
    }
}
