/*
 * Runs PelteDexActivity under Robolectric and checks three things: the layout it builds, the input
 * field and web view it places over the Unity player, and how lifecycle calls, keys and touches
 * are passed to that player. Each test starts from an activity that the controller field has
 * already taken through setup. The tests read the activity's package-visible fields directly.
 * Placement is checked on a 320x470 layout, where a fractional rect {x, y, w, h} becomes pixel
 * margins and a size.
 */
package com.peltedex.player;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.graphics.PixelFormat;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.peltedex.opensomehot.HotTask;
import com.peltedex.tencentmap.TencentMapHelper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PelteDexActivityTest {
    @Test
    public void startBuildsTheLayoutAndAsksForMissingPermissions() {
        // The activity's content view must hold the FrameLayoutEx as its first child, and that
        // child must be the same object as mLayout.
        ViewGroup content = activity.findViewById(android.R.id.content);
        PelteDexActivity.FrameLayoutEx layout = (PelteDexActivity.FrameLayoutEx) content.getChildAt(0);
        assertSame(activity.mLayout, layout);
        // The root is painted opaque black. The map helper sits under the player as a 1x1 view, so
        // it is attached without covering anything.
        assertEquals(0xFF000000, ((ColorDrawable) layout.getBackground()).getColor());
        assertTrue(layout.getChildAt(0) instanceof TencentMapHelper);
        assertEquals(1, layout.getChildAt(0).getLayoutParams().width);
        assertEquals(1, layout.getChildAt(0).getLayoutParams().height);
        assertSame(activity.mUnityPlayer, layout.getChildAt(1));
        // setup() has taken the activity to resumed, and the player must have followed.
        assertEquals("resumed", activity.mUnityPlayer.getState());

        // All six permissions are asked for in one request with code 1024. The shadow keeps only
        // the last request, so any later request would replace this one.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1024, request.requestCode);
        assertArrayEquals(new String[]{
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_PHONE_STATE", "android.permission.REQUEST_INSTALL_PACKAGES",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"},
                request.requestedPermissions);
        // The player's SurfaceView is reached by reflection, and its holder must have been asked
        // for a transparent pixel format.
        SurfaceView surface = ReflectionHelpers.getField(activity.mUnityPlayer, "s");
        assertEquals(PixelFormat.TRANSPARENT, shadowOf(surface).getFakeSurfaceHolder().getRequestedFormat());
    }

    /**
     * JUnit makes a new test instance for each test, so every test gets its own activity, already
     * created, started and resumed by setup().
     */
    private final ActivityController<PelteDexActivity> controller = Robolectric.buildActivity(PelteDexActivity.class).setup();
    private final PelteDexActivity activity = controller.get();

    /**
     * Compares all four placement values as one array, so a failure shows every margin and size
     * side by side.
     */
    private static void assertPlaced(FrameLayout.LayoutParams params, int left, int top, int width, int height) {
        assertArrayEquals(new int[]{left, top, width, height}, new int[]{params.leftMargin, params.topMargin, params.width, params.height});
    }

    @Test
    public void inputFieldShowsTakesItsSettingsAndGivesBackTypedText() {
        // Showing attaches the field to mLayout, focuses it and raises the soft keyboard.
        activity.ShowInput();
        assertSame(activity.mLayout, activity.mInputField.getParent());
        assertTrue(activity.mInputField.hasFocus());
        assertTrue(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());

        // 320x470 layout: {0.1, 0.9, 0.5, 0.25} is 32 from the left, 47 from the top, 160x117
        activity.SetInputMessage("ab", "name?", 18, new int[]{255, 0, 0, 255}, new int[]{0, 255, 0, 128},
                new int[]{0, 0, 255, 255}, new float[]{0.1f, 0.9f, 0.5f, 0.25f}, 2, 0, 5);
        // The three colour arrays are RGBA. {255,0,0,255} is opaque red text, {0,255,0,128} is a
        // half-transparent green hint and {0,0,255,255} is a blue background. Alignment value 2
        // gives right gravity, and multiline flag 0 keeps the field to one line.
        assertEquals("ab", activity.GetInputMessage());
        assertEquals("name?", activity.mInputField.getHint().toString());
        assertEquals(Color.RED, activity.mInputField.getCurrentTextColor());
        assertEquals(Color.argb(128, 0, 255, 0), activity.mInputField.getCurrentHintTextColor());
        assertEquals(Color.BLUE, ((ColorDrawable) activity.mInputField.getBackground()).getColor());
        assertEquals(Gravity.RIGHT, activity.mInputField.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals(1, activity.mInputField.getMaxLines());
        // The rect is worked out like this: left 0.1*320 = 32, top (1-0.9)*470 = 47, width 0.5*320
        // = 160, height 0.25*470 = 117.5 cut to 117. So y counts up from the bottom edge.
        assertPlaced((FrameLayout.LayoutParams) activity.mInputField.getLayoutParams(), 32, 47, 160, 117);

        // The last argument, 5, caps the length: six letters appended to "ab" leave only "abcde".
        activity.mInputField.append("cdefgh");
        assertEquals("abcde", activity.GetInputMessage());
        activity.CleanInputMessage();
        assertEquals("", activity.GetInputMessage());

        // Hiding detaches the field, closes the keyboard and gives focus back to the player.
        activity.HideInput();
        assertNull(activity.mInputField.getParent());
        assertFalse(shadowOf(activity.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        assertTrue(activity.mUnityPlayer.hasFocus());
    }

    @Test
    public void inputFieldTurnsMultilineOnOnlyForOne() {
        // Multiline flag 1 lifts the line limit to Integer.MAX_VALUE, and a length limit of 0
        // installs no input filter.
        activity.SetInputMessage("", "", 12, new int[4], new int[4], new int[4], new float[4], 0, 1, 0);
        assertEquals(Integer.MAX_VALUE, activity.mInputField.getMaxLines());
        assertEquals(0, activity.mInputField.getFilters().length);
    }

    @Test
    public void webViewLoadsDataShowsAtItsRectAndHides() {
        // Mode 1 loads nothing into the web view. Mode 0 loads the given HTML through
        // loadDataWithBaseURL.
        activity.InitWebView(1, "<p>other</p>");
        assertNull(shadowOf(activity.mMyWebView).getLastLoadDataWithBaseURL());
        activity.InitWebView(0, "<p>hi</p>");
        assertEquals("<p>hi</p>", shadowOf(activity.mMyWebView).getLastLoadDataWithBaseURL().data);

        // The same rect as the input field gives the same placement of 32, 47 and 160x117.
        activity.ShowWebView(new float[]{0.1f, 0.9f, 0.5f, 0.25f});
        assertSame(activity.mLayout, activity.mMyWebView.getParent());
        assertPlaced((FrameLayout.LayoutParams) activity.mMyWebView.getLayoutParams(), 32, 47, 160, 117);
        activity.HideWebView();
        assertNull(activity.mMyWebView.getParent());
    }

    @Test
    public void openBlockStartsTheReadyActivity() {
        // OpenBlock uses the activity as its context and must start PelteDexReadyActivity from it.
        HotTask.OpenBlock(activity);
        assertEquals(PelteDexReadyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void turningTheDeviceKeepsTheActivityAndTellsUnity() {
        activity.ShowInput();
        activity.mInputField.append("typed");
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Getting the same instance back shows the orientation change was handled in place, not by
        // recreating the activity. That is why the shown field and its typed text survive. The
        // player must also see the new orientation.
        assertSame(activity, controller.configurationChange(landscape).get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.mUnityPlayer.getConfiguration().orientation);
        assertEquals("typed", activity.GetInputMessage());
    }

    @Test
    public void lifecycleKeysAndTouchesReachUnity() {
        // In this test environment HasNavigationBar is expected to be false.
        assertFalse(activity.HasNavigationBar());
        controller.pause();
        assertEquals("paused", activity.mUnityPlayer.getState());
        controller.stop();
        assertEquals("stopped", activity.mUnityPlayer.getState());
        // TRIM_MEMORY_RUNNING_LOW is not passed on. RUNNING_CRITICAL and onLowMemory each count
        // once, which gives 2.
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(0, activity.mUnityPlayer.getLowMemoryCount());
        activity.onTrimMemory(android.content.ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL);
        activity.onLowMemory();
        assertEquals(2, activity.mUnityPlayer.getLowMemoryCount());
        activity.onWindowFocusChanged(true);
        assertTrue(activity.mUnityPlayer.getWindowFocus());

        // This constructor builds an ACTION_MULTIPLE event carrying "xy". dispatchKeyEvent must
        // report it handled and hand the same object to the player.
        KeyEvent multiple = new KeyEvent(0, "xy", 0, 0);
        assertTrue(activity.dispatchKeyEvent(multiple));
        assertSame(multiple, activity.mUnityPlayer.getLastEvent());
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A);
        activity.onKeyDown(KeyEvent.KEYCODE_A, down);
        assertSame(down, activity.mUnityPlayer.getLastEvent());
        // The player must receive the very same MotionEvent object.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        activity.onTouchEvent(touch);
        assertSame(touch, activity.mUnityPlayer.getLastEvent());
        // destroy comes after the pause and stop above, and the player must record it as well.
        controller.destroy();
        assertEquals("destroyed", activity.mUnityPlayer.getState());
    }
}
