/*
 * Tests the ad helper against a PelteDexActivity: the splash container, the banner with its
 * coloured mark, and feed ads. Feed ads are loaded into cells kept in a static feed object and
 * shown inside the activity's mAds frame. Init runs first with that frame and puts a FrameLayoutCC
 * in it. Results reach the game through an IYLHFeedAdListener, recorded here in order as strings.
 * Loads and shows post work to the main looper, so idle() drains it before each check. cells()
 * reads the list of kept cells by reflection.
 */
package com.peltedex.youlianghui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import com.peltedex.player.PelteDexActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class YoulianghuiHelperTest {
    /** Records what the helper reports, as the game's scripts would receive it. */
    static class Events implements IYLHFeedAdListener {
        final List<String> seen = new ArrayList<>();
        public void OnError(String err) { seen.add("Error"); }
        public void OnClick() { seen.add("Click"); }
        public void OnClose() { seen.add("Close"); }
        /**
         * Render entries carry the size rendered, for example "Render 300x100".
         */
        public void OnRenderSuccess(int width, int height) { seen.add("Render " + width + "x" + height); }
        public void OnRenderFail() { seen.add("RenderFail"); }
    }

    private PelteDexActivity activity;
    private FrameLayout layout;
    private FrameLayout ads;
    private final Events events = new Events();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PelteDexActivity.class).setup().get();
        layout = ReflectionHelpers.getField(activity, "mLayout");
        ads = ReflectionHelpers.getField(activity, "mAds");
        YoulianghuiHelper.YoulianghuiInit(activity, ads);
    }

    private static void idle() {
        // Runs the main looper three times, so callbacks posted while earlier ones run are drained
        // too.
        for (int i = 0; i < 3; i++) shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<?> cells() {
        // m_adViewTList inside the static m_feedAd holds the loaded cells. Its size shows which
        // cells were kept or dropped.
        return ReflectionHelpers.getField(ReflectionHelpers.getStaticField(YoulianghuiHelper.class, "m_feedAd"), "m_adViewTList");
    }

    private void load(String code, int count) {
        // 300 is the width ads are asked to render at, which matches the first Render event.
        YoulianghuiHelper.YoulianghuiLoadFeedAdWithCount(activity, layout, 300, code, count, events);
        idle();
    }

    @Test
    public void splashContainerCoversTheContentAndIsRemoved() {
        // Init puts a FrameLayoutCC into the ads frame as its first child.
        assertTrue(ads.getChildAt(0) instanceof YoulianghuiHelper.FrameLayoutCC);
        // The splash group goes straight into the content view at full height, and hiding detaches
        // it again.
        ViewGroup group = YoulianghuiHelper.YoulianghuiShowSplashAd(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, group.getParent());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, group.getLayoutParams().height);
        YoulianghuiHelper.YoulianghuiHideSplashAd(activity, group);
        assertNull(group.getParent());
    }

    @Test
    public void bannerShowsItsAdWithAMatchingMarkAndHides() {
        View ad = new Space(activity);
        ad.setMinimumHeight(60);
        // The offset -20 becomes bottom gravity with a bottom margin of 20. The banner's root is
        // expected at index 1 of the layout.
        YoulianghuiHelper.YoulianghuiShowBannerAd(activity, layout, 1, ad, -20);
        idle();
        FrameLayout root = (FrameLayout) layout.getChildAt(1);
        assertSame(root, ad.getParent());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) ad.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(20, params.bottomMargin);
        // The mark is the root's second child and copies the ad's height of 60 and its margin of
        // 20.
        View mark = root.getChildAt(1);
        assertEquals(60, mark.getLayoutParams().height);
        assertEquals(20, ((FrameLayout.LayoutParams) mark.getLayoutParams()).bottomMargin);

        // The mark colour is RGBA, so {0,0,255,64} becomes 0x400000FF: blue at alpha 64.
        YoulianghuiHelper.YoulianghuiMarkBannerAd(activity, new int[]{0, 0, 255, 64});
        assertEquals(0x400000FF, ((ColorDrawable) mark.getBackground()).getColor());
        // When the ad grows to 90, the mark follows after RequestLayoutBannerAd.
        ad.setMinimumHeight(90);
        ad.requestLayout();
        idle();
        YoulianghuiHelper.YoulianghuiRequestLayoutBannerAd(activity);
        idle();
        assertEquals(90, mark.getLayoutParams().height);

        // Hiding removes the root from the layout and the ad from the root.
        YoulianghuiHelper.YoulianghuiHideBannerAd(activity, layout);
        assertNull(root.getParent());
        assertNull(ad.getParent());
    }

    @Test
    public void feedAdsRenderShowHideAndAreReplaced() {
        // Two ads are asked for, but one Render event is seen. The ads frame stays detached until
        // a show.
        load("feed", 2);
        assertEquals(List.of("Render 300x100"), events.seen);
        assertNull(ads.getParent());

        // Second argument 1 shows the ad. The rect gives the cell margins 32 and 47, worked out as
        // for the activity's other views.
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, layout, 1, 1, 0, 0, 1, new float[]{0.1f, 0.9f, 0.5f, 0.25f});
        idle();
        assertSame(ads, layout.getChildAt(1));
        FrameLayout cell = (FrameLayout) ads.getChildAt(0);
        assertEquals(32, ((FrameLayout.LayoutParams) cell.getLayoutParams()).leftMargin);
        assertEquals(47, ((FrameLayout.LayoutParams) cell.getLayoutParams()).topMargin);
        // A click on the ad view reports Click, and a click on its first child reports Close.
        View adView = cell.getChildAt(0);
        adView.performClick();
        ((ViewGroup) adView).getChildAt(0).performClick();
        assertEquals(List.of("Render 300x100", "Click", "Close"), events.seen);

        // Second argument 0 hides the ad even with no rect: the frame is detached and the cell
        // emptied.
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, layout, 1, 0, 0, 0, 1, null);
        assertNull(ads.getParent());
        assertEquals(0, cell.getChildCount());

        // the shown cell is dropped; the kept video ad is enough, so nothing more is asked for
        load("feed", 1);
        assertEquals(1, cells().size());
        // it renders in the cell layout, which keeps the last show's rect: half of 320 wide
        assertEquals("Render 160x100", events.seen.get(3));
    }

    @Test
    public void anAdThatRendersWhileAnotherIsShownLeavesItShown() {
        load("feed", 1);
        // This second load is still pending when the show runs. Its render must neither detach the
        // shown ad nor add a second view to the cell.
        YoulianghuiHelper.YoulianghuiLoadFeedAdWithCount(activity, layout, 300, "next", 1, events);
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, layout, 1, 1, 0, 0, 1, new float[]{0, 1, 1, 1});
        idle();
        assertEquals(List.of("Render 300x100", "Render 300x100"), events.seen);
        assertSame(ads, layout.getChildAt(1));
        assertEquals(1, ((ViewGroup) ads.getChildAt(0)).getChildCount());
    }

    @Test
    public void noAdIsAnErrorOnlyWhenNothingIsKept() {
        // With no ad and no kept cell, the load reports Error and keeps nothing.
        load("", 1);
        assertEquals(List.of("Error"), events.seen);
        assertTrue(cells().isEmpty());
    }

    @Test
    public void aVideoThatFailsToLoadMarksItsCellFinished() {
        load("feed", 2);
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, layout, 0, 1, 0, 0, 1, new float[]{0, 1, 1, 1});
        // With the network gone, the kept video cell fails when it renders.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // the shown cell goes, one is kept and two are asked for: the kept video cell renders and fails
        load("feed", 3);
        assertEquals(List.of("Render 300x100", "Error"), events.seen);
        assertEquals(3, cells().size());
        // Showing the failed cell attaches nothing, and the next load of two leaves two cells.
        YoulianghuiHelper.YoulianghuiShowFeedAd(activity, layout, 0, 1, 0, 0, 1, new float[]{0, 1, 1, 1});
        assertNull(ads.getParent());
        load("feed", 2);
        assertEquals(2, cells().size());
    }

    @Test
    public void frameLayoutCCCancelsThePressOnceAMoveDrifts() {
        // A 100x100 frame with one clickable child filling it, measured and laid out by hand so
        // that touches land on the child.
        YoulianghuiHelper.FrameLayoutCC frame = new YoulianghuiHelper.FrameLayoutCC(activity);
        View child = new View(activity);
        child.setClickable(true);
        frame.addView(child, new FrameLayout.LayoutParams(100, 100));
        frame.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        frame.layout(0, 0, 100, 100);
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 50, 0));
        // A 4 px drift on each axis keeps the press. A 6 px drift along x, with y back at its
        // start, cancels it.
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 5, MotionEvent.ACTION_MOVE, 54, 54, 0));
        assertTrue(child.isPressed());
        frame.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 56, 50, 0));
        assertFalse(child.isPressed());
    }
}
