/*
 * Tests TencentMapHelper, the map view that PelteDexActivity keeps in mMapHelper, by feeding it
 * simulated location fixes and touch events and then reading back the map's camera and overlays.
 * Each test builds a new activity with fine location already granted, so the helper can take fixes
 * from LocationManager. fix() simulates one fix and idles the main looper so the update is
 * delivered. onMap reads overlays in the map's own order, which the tests expect to follow
 * insertion order. Markers, circles and polylines are matched against the string ids the helper
 * returns.
 */
package com.peltedex.tencentmap;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.peltedex.opensomehot.HotTask;
import com.peltedex.player.PelteDexActivity;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.Overlay;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TencentMapHelperTest {
    /**
     * A blank 64x64 PNG shared by all tests. Markers asked for 32x32 must scale it down.
     */
    private static final byte[] ICON = icon();
    private PelteDexActivity activity;
    private TencentMapHelper map;

    private static byte[] icon() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Before
    public void start() {
        // The permission is granted before the activity is built, because a helper that starts
        // without it gets no fixes. The helper field is private, so reflection fetches it.
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(PelteDexActivity.class).setup().get();
        map = ReflectionHelpers.getField(activity, "mMapHelper");
    }

    private void fix(double latitude, double longitude) {
        // Each fix goes through the GPS provider and carries the current time. Idling the main
        // looper runs the listener callbacks that carry the fix into the helper.
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private <T> List<T> onMap(Class<T> type) {
        // Keeps only overlays of the given type, in the map's order, so get(0) is the first
        // overlay of that type.
        List<T> found = new ArrayList<>();
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (type.isInstance(overlay)) found.add(type.cast(overlay));
        }
        return found;
    }

    private boolean tap(float x, float y) {
        // A press and a release 10 ms apart, handed straight to the helper. Only the release's
        // result is returned.
        map.InjectEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        return map.InjectEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void tapInWindow(float x, float y) {
        // Unlike tap, this goes through the activity's window. So x and y are window coordinates
        // and must reach the map through the layout.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void showHideAndTouchesReachTheMapOnlyWhileShownAndActive() {
        FrameLayout layout = (FrameLayout) map.getParent();
        // Active alone is not enough. A touch is taken only while the map is both shown and
        // active, so this first tap is refused.
        map.Active();
        assertFalse(tap(1, 1));
        map.Show(layout, new float[]{0.1f, 0.9f, 0.5f, 0.25f});
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) map.getLayoutParams();
        // The rect works out as for the activity's other views on a 320x470 layout: 0.1*320,
        // (1-0.9)*470, 0.5*320, and 0.25*470 cut to 117.
        assertArrayEquals(new int[]{32, 47, 160, 117}, new int[]{params.leftMargin, params.topMargin, params.width, params.height});
        assertTrue(tap(1, 1));
        map.InActive();
        assertFalse(tap(1, 1));
        map.Active();
        // Hide shrinks the view back to 1 px wide, and the map refuses touches even though it is
        // still active.
        map.Hide();
        assertFalse(tap(1, 1));
        assertEquals(1, map.getLayoutParams().width);
    }

    @Test
    public void locationFixesMoveTheCameraAndPlaceMarkersAndCircles() {
        // Before any fix, moving to the location fails and leaves the camera alone. The
        // in-location marker calls return "?" instead of an id, and no circle is drawn.
        CameraPosition before = map.getMap().getCameraPosition();
        assertFalse(map.ToLocation(15));
        assertEquals(before, map.getMap().getCameraPosition());
        assertEquals("?", map.AddMarkerInLocation(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 1));
        assertEquals("?", map.AddMarkerInLocationRand(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 1, 500));
        map.SetCircleInLocation(100, 0x3300FF00, 0xFF00FF00, 2, 1);
        assertTrue(onMap(Circle.class).isEmpty());

        fix(31.2, 121.5);
        // After a fix, the camera moves to it at the requested zoom of 15.
        assertTrue(map.ToLocation(15));
        assertEquals(31.2, map.getMap().getCameraPosition().target.latitude, 1e-9);
        assertEquals(121.5, map.getMap().getCameraPosition().target.longitude, 1e-9);
        assertEquals(15, map.getMap().getCameraPosition().zoom, 0);

        String here = map.AddMarkerInLocation(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 1);
        assertEquals(31.2, onMap(Marker.class).get(0).getPosition().latitude, 1e-9);
        // The last argument, 500, is the radius in metres. Each random marker must land within it
        // of the fix, with 5 m allowed beyond it.
        for (int i = 0; i < 20; i++) {
            map.AddMarkerInLocationRand(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 1, 500);
        }
        for (Marker marker : onMap(Marker.class)) {
            double metres = HotTask.GetDistance(31.2, 121.5, marker.getPosition().latitude, marker.getPosition().longitude);
            assertTrue(metres + " m", metres <= 505);
        }
        // The first marker keeps index 0, so adding the random markers did not reorder the
        // overlays.
        assertEquals(here, onMap(Marker.class).get(0).getId());

        map.SetCircleInLocation(100, 0x3300FF00, 0xFF00FF00, 2, 1);
        // The circle is centred on the fix and has the radius of 100 passed first.
        Circle circle = onMap(Circle.class).get(0);
        assertEquals(31.2, circle.getOptions().getCenter().latitude, 1e-9);
        assertEquals(100, circle.getOptions().getRadius(), 0);
        // Circles can be removed one at a time by id or all at once.
        map.RemoveCircle(circle.getId());
        assertTrue(onMap(Circle.class).isEmpty());
        map.SetCircleInLocation(100, 0x3300FF00, 0xFF00FF00, 2, 1);
        map.ClearAllCircle();
        assertTrue(onMap(Circle.class).isEmpty());
    }

    @Test
    public void markersAreAddedRemovedAndClickedByTheirId() {
        // ToLocation with explicit coordinates needs no fix.
        map.ToLocation(39.9, 116.4, 12);
        assertEquals(12, map.getMap().getCameraPosition().zoom, 0);
        String plain = map.AddMarker(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 1, 39.9, 116.4);
        String titled = map.AddMarker(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 0, 39.95, 116.4, "t", "s");
        // The coordinate array is read as latitude/longitude pairs, so {40,116,41,117} gives two
        // markers. One pair with two strings gives a single marker whose snippet is the second
        // string.
        String[] pairs = map.AddMarkers(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 0, new double[]{40, 116, 41, 117});
        String[] infos = map.AddMarkers(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 0, new double[]{42, 118}, new String[]{"a", "b"});
        List<Marker> markers = onMap(Marker.class);
        // Ids come back in call order, matching the order of the overlays.
        assertArrayEquals(new String[]{plain, titled, pairs[0], pairs[1], infos[0]},
                new String[]{markers.get(0).getId(), markers.get(1).getId(), markers.get(2).getId(), markers.get(3).getId(), markers.get(4).getId()});
        assertEquals(41, markers.get(3).getPosition().latitude, 0);
        // The trailing strings of AddMarker become the marker's title and snippet.
        assertEquals("t", markers.get(1).getOptions().getTitle());
        assertEquals("b", markers.get(4).getOptions().getSnippet());
        // The 64 px icon is drawn at the requested width of 32.
        assertEquals(32, markers.get(0).getOptions().getIcon().getBitmap().getWidth());

        final List<String> clicked = new ArrayList<>();
        // The callback receives the clicked marker's id.
        map.SetMarkerClickCallBack(new ITencentMapHelperMarkerListener() {
            @Override public void OnMarkerClick(String markerId) { clicked.add(markerId); }
        });
        // The rect {0,1,1,1} places the map at the layout's top-left at full size. Idling lets the
        // map lay out before the taps.
        map.Show((FrameLayout) map.getParent(), new float[]{0, 1, 1, 1});
        map.Active();
        shadowOf(Looper.getMainLooper()).idle();
        // the camera's target (the plain marker's spot) is at the centre; its 32 px icon stands above it
        tap(map.getWidth() / 2f, map.getHeight() / 2f - 16);
        // A tap away from any marker must not fire the callback.
        tap(5, 5);
        assertEquals(List.of(plain), clicked);

        // After removal the same spot hits nothing, so the click count stays at 1.
        map.RemoveMarker(plain);
        tap(map.getWidth() / 2f, map.getHeight() / 2f - 16);
        assertEquals(1, clicked.size());
        map.ClearAllMarker();
        assertTrue(onMap(Marker.class).isEmpty());
    }

    @Test
    public void aTapOnAMarkerOfAPlacedMapClicksIt() {
        List<String> clicked = new ArrayList<>();
        map.SetMarkerClickCallBack(clicked::add);
        // This rect puts the map in the lower-right quarter: 0.5*320 = 160 from the left,
        // (1-0.5)*470 = 235 from the top, size 160x235.
        map.Show((FrameLayout) map.getParent(), new float[]{.5f, .5f, .5f, .5f});
        map.Active();
        map.ToLocation(39.9, 116.4, 12);
        String marker = map.AddMarker(ICON, 32, 32, 0.5f, 1f, false, 1f, 0f, 100, 1, 39.9, 116.4);
        shadowOf(Looper.getMainLooper()).idle();
        int[] place = new int[2];
        map.getLocationInWindow(place);
        float x = map.getWidth() / 2f, y = map.getHeight() / 2f - 16;
        // Map-local coordinates sent to the window miss the marker, so nothing is clicked. Adding
        // the map's window position makes the tap hit it.
        tapInWindow(x, y);
        assertTrue(clicked.isEmpty());
        tapInWindow(place[0] + x, place[1] + y);
        assertEquals(List.of(marker), clicked);
    }

    @Test
    public void polylinesAreAddedAndRemoved() {
        // The colour is RGBA, so {255,0,0,255} becomes 0xFFFF0000. 500 becomes the animation
        // duration. The coordinates are read in pairs, so four numbers give two points.
        String line = map.AddPolyline(3, new int[]{255, 0, 0, 255}, 500, 1, new double[]{1, 2, 3, 4});
        Polyline polyline = onMap(Polyline.class).get(0);
        assertEquals(line, polyline.getId());
        assertEquals(2, polyline.getPoints().size());
        assertEquals(0xFFFF0000, polyline.getOptions().getColor());
        assertEquals(500, ((com.tencent.tencentmap.mapsdk.maps.model.Animation) polyline.getAnimation()).getDuration());
        map.RemovePolyline(line);
        assertTrue(onMap(Polyline.class).isEmpty());
        // ClearAllPolyline must leave no polyline, whatever this second call added.
        map.AddPolyline(3, new int[]{0, 0, 0, 255}, 500, 1, new double[]{1, 2});
        map.ClearAllPolyline();
        assertTrue(onMap(Polyline.class).isEmpty());
    }

    @Test
    public void fixesArriveOnceTheLocationPermissionIsGrantedAfterStart() {
        // A second activity is built without the permission. Its helper then gets no fix, and
        // m_location stays null.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity = Robolectric.buildActivity(PelteDexActivity.class).setup().get();
        map = ReflectionHelpers.getField(activity, "mMapHelper");
        fix(31.2, 121.5);
        assertFalse(map.ToLocation(15));
        assertNull(ReflectionHelpers.getField(map, "m_location"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The main looper is moved 10 s forward after the grant. The fix simulated after that must
        // reach the helper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        fix(31.2, 121.5);
        assertTrue(map.ToLocation(15));
    }

    @Test
    public void aDestroyedActivitysMapGetsNoMoreFixes() {
        // After destroy, the helper must no longer take fixes.
        activity = Robolectric.buildActivity(PelteDexActivity.class).setup().pause().stop().destroy().get();
        map = ReflectionHelpers.getField(activity, "mMapHelper");
        fix(31.2, 121.5);
        assertFalse(map.ToLocation(15));
    }

    @Test
    public void aFailedFixKeepsTheLastGoodOne() {
        fix(10, 20);
        // An update carrying error code 1 is ignored. So the camera still goes to the earlier fix
        // at latitude 10, not to 50.
        map.onLocationChanged(new TencentLocation() {
            @Override public double getLatitude() { return 50; }
            @Override public double getLongitude() { return 60; }
        }, 1, "failed");
        map.ToLocation(10);
        assertEquals(10, map.getMap().getCameraPosition().target.latitude, 0);
    }
}
