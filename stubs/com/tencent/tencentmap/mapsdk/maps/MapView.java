/*
 * Stand-in for the map SDK's view (a renderer backed by a map service that can't be had here): a
 * plain FrameLayout that holds one TencentMap and turns a tap on a clickable marker into the
 * map's marker click. It draws no tiles.
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class MapView extends FrameLayout {
    private final TencentMap map = new TencentMap(this);
    private float downX;
    private float downY;

    public MapView(Context context) {
        super(context);
    }

    public TencentMap getMap() {
        return map;
    }

    public void onStart() {}
    public void onResume() {}
    public void onPause() {}
    public void onStop() {}
    public void onRestart() {}
    public void onDestroy() {}

    /** A down then an up within the touch slop is a tap; a tap on a clickable marker clicks it. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            if (Math.abs(event.getX() - downX) <= slop && Math.abs(event.getY() - downY) <= slop) {
                Marker marker = map.markerAt(event.getX(), event.getY());
                if (marker != null) {
                    map.clickMarker(marker);
                }
            }
        }
        return true;
    }
}
