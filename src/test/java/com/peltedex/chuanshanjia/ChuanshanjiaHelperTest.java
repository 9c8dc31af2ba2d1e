/*
 * Checks ChuanshanjiaHelper's static ad calls against the activity's own frames. Before each test
 * the helper is initialised with the activity's private ads frame, which gains two cell layouts.
 * Banners go into the game layout at a given child index. Feed and draw-feed cells live in the ads
 * frame, which is attached to the game layout while either kind is shown. Loads finish only when
 * the main looper is idled, and every callback lands in one shared record. Kept feed ads are
 * counted by reading the helper's static ad objects by reflection.
 */
package com.peltedex.chuanshanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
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
public class ChuanshanjiaHelperTest {
    /** Records what the helper reports, as the game's scripts would receive it. */
    static class Events implements ICSJFeedAdListener, ICSJDrawFeedAdListener, ICSJBannerAdListener {
        final List<String> seen = new ArrayList<>();
        public void OnEmpty() { seen.add("Empty"); }
        public void OnError(String err) { seen.add("Error"); }
        public void OnClick() { seen.add("Click"); }
        public void OnShow() { seen.add("Show"); }
        public void OnRenderSuccess(int width, int height) { seen.add("Render " + width + "x" + height); }
        public void OnRenderFail() { seen.add("RenderFail"); }
        public void OnDislike() { seen.add("Dislike"); }
        public void OnVideoLoad() { seen.add("VideoLoad"); }
        public void OnVideoAdStartPlay() { seen.add("VideoStart"); }
        public void OnVideoAdPaused() { seen.add("VideoPaused"); }
        public void OnVideoAdContinuePlay() { seen.add("VideoContinue"); }
        public void OnVideoAdComplete() { seen.add("VideoComplete"); }
        public void OnVideoError() { seen.add("VideoError"); }
        public void OnClickRetry() { seen.add("ClickRetry"); }
    }

    private PelteDexActivity activity;
    private FrameLayout layout;
    private FrameLayout ads;
    private final Events events = new Events();

    @Before
    public void start() {
        activity = Robolectric.buildActivity(PelteDexActivity.class).setup().get();
        // The game layout and the ads frame are private fields of the activity, reached by
        // reflection.
        layout = ReflectionHelpers.getField(activity, "mLayout");
        ads = ReflectionHelpers.getField(activity, "mAds");
        ChuanshanjiaHelper.ChuanshanjiaInit(activity, ads, "5001", "aiqinhai");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int cells(String field) {
        // Reads the named static ad object of ChuanshanjiaHelper, then the size of its
        // m_adViewTList, that is, how many ad views it keeps.
        Object ad = ReflectionHelpers.getStaticField(ChuanshanjiaHelper.class, field);
        return ((List<?>) ReflectionHelpers.getField(ad, "m_adViewTList")).size();
    }

    @Test
    public void initKeepsTheConfigAndAddsTheCellLayouts() {
        // Init hands the app id and name on to the SDK config, and adds two cells to the ads
        // frame. Child 0 is used by feed ads and child 1 by draw-feed ads.
        assertEquals("5001", TTAdSdk.getConfig().getAppId());
        assertEquals("aiqinhai", TTAdSdk.getConfig().getAppName());
        assertEquals(2, ads.getChildCount());
    }

    @Test
    public void splashAdIsShownInTheContentFrameAndRemoved() {
        final View splash = new View(activity);
        TTSplashAd ad = new TTSplashAd() {
            @Override public View getSplashView() { return splash; }
        };
        ChuanshanjiaHelper.ChuanshanjiaShowSplashAd(activity, ad);
        // Showing the same splash twice adds it once: the content frame ends with two children,
        // the splash being one.
        ChuanshanjiaHelper.ChuanshanjiaShowSplashAd(activity, ad);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(content, splash.getParent());
        assertEquals(2, content.getChildCount());
        ChuanshanjiaHelper.ChuanshanjiaHideSplashAd(activity, ad);
        assertNull(splash.getParent());
    }

    @Test
    public void bannerShowsAtItsIndexReportsAndHides() {
        // A negative shift of -20 anchors the banner to the bottom with a 20-pixel bottom margin.
        // The mark view behind it takes the banner height of 100.
        ChuanshanjiaHelper.ChuanshanjiaShowBannerAd(activity, layout, 1, "banner", 640, 100, -20, events);
        idle();
        FrameLayout container = (FrameLayout) layout.getChildAt(1);
        View adView = container.getChildAt(0);
        View mark = container.getChildAt(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(20, params.bottomMargin);
        assertEquals(100, mark.getLayoutParams().height);
        // After the Show from rendering, a click on the ad view reports Click and a click on its
        // first child reports Dislike.
        adView.performClick();
        ((ViewGroup) adView).getChildAt(0).performClick();
        assertEquals(List.of("Show", "Click", "Dislike"), events.seen);

        // Colours go as {r, g, b, a}: 255, 0, 0 with alpha 128 give 0x80FF0000.
        ChuanshanjiaHelper.ChuanshanjiaMarkBannerAd(activity, new int[]{255, 0, 0, 128});
        assertEquals(0x80FF0000, ((ColorDrawable) mark.getBackground()).getColor());

        // Hiding detaches the container and leaves only the mark inside it.
        ChuanshanjiaHelper.ChuanshanjiaHideBannerAd(activity, layout);
        assertNull(container.getParent());
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void bannerAnchorsToTheTopForAPositiveShiftAndDropsStaleLoads() {
        ChuanshanjiaHelper.ChuanshanjiaShowBannerAd(activity, layout, 0, "old", 640, 100, 0, events);
        // The second show comes before either load finishes. Only the new banner appears, at index
        // 2, anchored to the top with a margin of 30, and a single Show is reported.
        ChuanshanjiaHelper.ChuanshanjiaShowBannerAd(activity, layout, 2, "new", 640, 100, 30, events);
        idle();
        FrameLayout container = (FrameLayout) layout.getChildAt(2);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getChildAt(0).getLayoutParams();
        assertEquals(Gravity.TOP, params.gravity);
        assertEquals(30, params.topMargin);
        assertEquals(2, container.getChildCount());
        assertEquals(List.of("Show"), events.seen);

        // The hide comes before the late load finishes, so the container must stay off the layout
        // after idling.
        ChuanshanjiaHelper.ChuanshanjiaShowBannerAd(activity, layout, 0, "late", 640, 100, 0, events);
        ChuanshanjiaHelper.ChuanshanjiaHideBannerAd(activity, layout);
        idle();
        assertNull(container.getParent());
    }

    @Test
    public void feedAdLoadsRendersShowsHidesAndIsReplaced() {
        // A count of 3 keeps three ads but reports Render once, at width 640 and height 100.
        ChuanshanjiaHelper.ChuanshanjiaLoadFeedAdWithCount(activity, layout, 3, "feed", 640, events);
        idle();
        assertEquals(List.of("Render 640x100"), events.seen);
        assertEquals(3, cells("m_feedAd"));

        // The rect is in fractions of the layout, with y measured up from the bottom. The margins
        // fit a 320x470 layout: 320×0.1 = 32 and 470×(1−0.9) = 47.
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, layout, 1, 1, 0, 0, 1, new float[]{0.1f, 0.9f, 0.5f, 0.25f});
        idle();
        // The ads frame goes in at layout index 1, and the feed cell, its child 0, takes one ad
        // view.
        assertSame(ads, layout.getChildAt(1));
        FrameLayout cell = (FrameLayout) ads.getChildAt(0);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cell.getLayoutParams();
        assertEquals(32, params.leftMargin);
        assertEquals(47, params.topMargin);
        assertEquals(1, cell.getChildCount());
        assertEquals("Show", events.seen.get(1));

        // The same call with 0 in place of 1 and no rect hides the ad: the cell is emptied and the
        // ads frame detached.
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, layout, 1, 0, 0, 0, 1, null);
        assertNull(ads.getParent());
        assertEquals(0, cell.getChildCount());

        // the shown cell is dropped; two are kept, so one more is asked for, and a kept one renders at once
        ChuanshanjiaHelper.ChuanshanjiaLoadFeedAdWithCount(activity, layout, 3, "feed", 640, events);
        assertEquals(2, cells("m_feedAd"));
        assertEquals("Render 640x100", events.seen.get(2));
        idle();
        assertEquals(3, cells("m_feedAd"));
    }

    @Test
    public void aBlankCodeWithNothingKeptIsAnError() {
        // An empty code with no kept ad reports Error once and nothing else.
        ChuanshanjiaHelper.ChuanshanjiaLoadFeedAdWithCount(activity, layout, 1, "", 640, events);
        idle();
        assertEquals(List.of("Error"), events.seen);
    }

    @Test
    public void drawFeedAdReportsItsVideoAndShows() {
        ChuanshanjiaHelper.ChuanshanjiaLoadDrawFeedAdWithCount(activity, layout, 1, "draw", 640, events);
        idle();
        // Draw-feed ads report VideoLoad before rendering, at 640x300 rather than 640x100. Showing
        // one adds Show, then VideoStart.
        assertEquals(List.of("VideoLoad", "Render 640x300"), events.seen);
        ChuanshanjiaHelper.ChuanshanjiaShowDrawFeedAd(activity, layout, 0, 1, 0, 0, 0, new float[]{0, 1, 1, 1});
        idle();
        assertSame(ads, layout.getChildAt(0));
        assertEquals(List.of("VideoLoad", "Render 640x300", "Show", "VideoStart"), events.seen);
        ChuanshanjiaHelper.ChuanshanjiaShowDrawFeedAd(activity, layout, 0, 0, 0, 0, 0, null);
        assertNull(ads.getParent());
    }

    @Test
    public void feedAndDrawFeedAdsShowTogetherAndHideApart() {
        ChuanshanjiaHelper.ChuanshanjiaLoadFeedAdWithCount(activity, layout, 1, "feed", 640, events);
        ChuanshanjiaHelper.ChuanshanjiaLoadDrawFeedAdWithCount(activity, layout, 1, "draw", 640, events);
        idle();
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, layout, 0, 1, 0, 0, 1, new float[]{0, 1, 1, 1});
        ChuanshanjiaHelper.ChuanshanjiaShowDrawFeedAd(activity, layout, 0, 1, 0, 0, 1, new float[]{0, 1, 1, 1});
        // Hiding the feed leaves the ads frame attached, while the draw-feed cell, child 1, still
        // holds its ad. Only hiding that one as well detaches the frame.
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, layout, 0, 0, 0, 0, 1, null);
        assertSame(ads, layout.getChildAt(0));
        assertEquals(1, ((ViewGroup) ads.getChildAt(1)).getChildCount());
        ChuanshanjiaHelper.ChuanshanjiaShowDrawFeedAd(activity, layout, 0, 0, 0, 0, 1, null);
        assertNull(ads.getParent());
    }

    @Test
    public void aFeedAdThatFailsToRenderIsNotShown() {
        // A width of 0 makes rendering fail, and a show afterwards leaves the ads frame off the
        // layout.
        ChuanshanjiaHelper.ChuanshanjiaLoadFeedAdWithCount(activity, layout, 1, "feed", 0, events);
        idle();
        assertEquals(List.of("RenderFail"), events.seen);
        ChuanshanjiaHelper.ChuanshanjiaShowFeedAd(activity, layout, 0, 1, 0, 0, 1, new float[]{0, 1, 1, 1});
        assertNull(ads.getParent());
    }
}
