/*
 * Stand-in for the map SDK (a renderer backed by a map service that can't be had here): keeps the
 * markers, polylines and circles added to it and its camera, and places markers on screen by Web
 * Mercator (the camera target at the view's centre, 256 * 2^zoom pixels for 360 degrees).
 */
package com.tencent.tencentmap.mapsdk.maps;

import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.EmergeAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.IEmergeAnimation;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Overlay;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class TencentMap {
    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    /** Makes the animations that belong to this map. */
    public static class MapContext {
        public IEmergeAnimation createEmergeAnimation(LatLng start) {
            return new EmergeAnimation(start);
        }
    }

    private final View view;
    private final List<Overlay> overlays = new ArrayList<>();
    private final MapContext mapContext = new MapContext();
    private int nextId = 0;
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
    private OnMarkerClickListener markerClickListener;

    TencentMap(View view) {
        this.view = view;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void moveCamera(CameraPosition position) {
        camera = position;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker("Marker" + nextId++, overlays, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline("Polyline" + nextId++, overlays, options));
    }

    public Circle addCircle(CircleOptions options) {
        return add(new Circle("Circle" + nextId++, overlays, options));
    }

    public MapContext getMapContext() {
        return mapContext;
    }

    /** What the map holds now, in the order it was added. */
    public List<Overlay> getOverlays() {
        return new ArrayList<>(overlays);
    }

    private <T extends Overlay> T add(T overlay) {
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /** The clickable marker whose icon covers (x, y) in the map's view; the highest z-index, then the newest, wins. */
    Marker markerAt(float x, float y) {
        Marker hit = null;
        double[] centre = project(camera.target);
        for (Overlay overlay : overlays) {
            if (!(overlay instanceof Marker) || !((Marker) overlay).isClickable()) {
                continue;
            }
            Marker marker = (Marker) overlay;
            MarkerOptions options = marker.getOptions();
            double[] point = project(options.getPosition());
            int iconWidth = options.getIcon() == null ? 0 : options.getIcon().getBitmap().getWidth();
            int iconHeight = options.getIcon() == null ? 0 : options.getIcon().getBitmap().getHeight();
            double left = view.getWidth() / 2.0 + point[0] - centre[0] - options.getAnchorU() * iconWidth;
            double top = view.getHeight() / 2.0 + point[1] - centre[1] - options.getAnchorV() * iconHeight;
            if (x >= left && x <= left + iconWidth && y >= top && y <= top + iconHeight
                    && (hit == null || options.getZIndex() >= hit.getOptions().getZIndex())) {
                hit = marker;
            }
        }
        return hit;
    }

    void clickMarker(Marker marker) {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(marker);
        }
    }

    /** World pixels of a point at the camera's zoom. */
    private double[] project(LatLng latLng) {
        double world = 256 * Math.pow(2, camera.zoom);
        double sin = Math.sin(Math.toRadians(latLng.latitude));
        return new double[]{
                (latLng.longitude + 180) / 360 * world,
                (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world};
    }
}
