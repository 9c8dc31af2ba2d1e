/*
 * Drives the interstitial and reward-video express ads under Robolectric and checks, through one
 * recording listener, how they build their template view, turn view, core and event-center codes
 * into ad events and media calls, and start the full-screen activity. Each test loads an ad from
 * the shared BaseAdInfo set up before it. The interstitial helper needs the first loadAd to create
 * adView, because the view's data model feeds the second loadAd. Records are compared as strings,
 * so their order and exact parameters matter.
 */
package com.qq.e.comm.plugin.express.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.cache.CacheListener;
import com.qq.e.comm.plugin.constant.ProductType;
import com.qq.e.comm.plugin.express.ExpressEventCenter;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;
import com.qq.e.comm.plugin.model.InterstitialFSADData;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoAdCore;
import com.qq.e.comm.plugin.intersitial2.core.UnifiedInterstitialAdCore;
import com.qq.e.comm.util.AdError;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ExpressAdTest {
    /** Records events and media and cache calls as "code" or "code:first parameter" or a name. */
    static class Seen implements ADListener, UnifiedInterstitialMediaListener, CacheListener {
        final List<String> seen = new ArrayList<>();
        /**
         * The first parameter goes through string concatenation, so an ad info shows as its
         * toString value; later parameters are dropped, which is why extra arguments leave no
         * trace in the records.
         */
        public void onADEvent(ADEvent e) { seen.add(e.getType() + (e.getParas().length > 0 ? ":" + e.getParas()[0] : "")); }
        public void onVideoInit() { seen.add("init"); }
        public void onVideoLoading() { seen.add("loading"); }
        public void onVideoReady(long duration) { seen.add("ready " + duration); }
        public void onVideoStart() { seen.add("start"); }
        public void onVideoPause() { seen.add("pause"); }
        public void onVideoComplete() { seen.add("complete"); }
        public void onExposed() { seen.add("exposed"); }
        public void onClosed() { seen.add("closed"); }
    }

    private Application application;
    private BaseAdInfo info;
    /**
     * One recorder serves as ad listener, media listener and cache listener for every ad in a
     * test; JUnit builds a new test instance per test method, so the list starts empty each time.
     */
    private final Seen seen = new Seen();

    @Before
    public void start() throws Exception {
        application = RuntimeEnvironment.getApplication();
        // The app id given here is the one the show tests later read back from the intent's appid
        // extra.
        GDTADManager.getInstance().initWith(application, "1101");
        info = new BaseAdInfo("1101", "pos", "req", new JSONObject()
                .put("ad_id", "ad7").put("template_data", "{}").put("video_url", "https://example.test/v.mp4")) {
            // A fixed toString lets events that carry the ad info record as "info", for example
            // "2:info".
            @Override public String toString() { return "info"; }
        };
    }

    /**
     * This is a two-step load: the first call builds adView from info, and the second hands that
     * view's data model back with the application; the media listener is set between them.
     */
    private InterstitialExpressAd interstitial() {
        InterstitialExpressAd ad = new InterstitialExpressAd();
        ad.loadAd(info, false, ProductType.DEFAULT, seen, seen);
        ad.setMediaListener(seen);
        ad.loadAd(application, ad.adView.getAdData(), seen, ProductType.DEFAULT);
        return ad;
    }

    @Test
    public void loadAdBuildsTheViewOnceWithTheTemplateData() {
        InterstitialExpressAd ad = new InterstitialExpressAd();
        // A null info builds no view, so no test may assume adView exists after every load.
        ad.loadAd(null, true, ProductType.DEFAULT, seen, seen);
        assertNull(ad.adView);
        ad.loadAd(info, false, ProductType.DEFAULT, seen, seen);
        ExpressRewardVideoAdDataModel model = ad.adView.getAdData();
        assertTrue(model.isRenderByTemplate());
        assertEquals("{}", model.getTemplateData());
        // A false second argument gives auto-play muted; passing true on the reload below turns it
        // off.
        assertTrue(model.getVideoOption().isAutoPlayMuted());
        assertFalse(model.getVideoOption().isDetailPageMuted());
        Object view = ad.adView;
        // A reload keeps the same view object but takes the new mute choice.
        ad.loadAd(info, true, ProductType.DEFAULT, seen, seen);
        assertSame(view, ad.adView);
        assertFalse(ad.adView.getAdData().getVideoOption().isAutoPlayMuted());
        // A null cache listener keeps the one given earlier instead of clearing it.
        ad.loadAd(null, false, ProductType.DEFAULT, seen, null);
        assertSame(seen, ad.cacheListener);
        assertTrue(ad.hasVideoUrl(info));
    }

    @Test
    public void interstitialViewEventsAreRecoded() {
        InterstitialExpressAd ad = interstitial();
        // These fourteen types without parameters give fifteen records, ending with "pause", so
        // one of them is reported both as an event and as a media call.
        for (int type : new int[]{100, 101, 102, 103, 105, 106, 108, 109, 110, 209, 208, 203, 204, 999}) {
            ad.adView.emit(type);
        }
        // 107 with an Integer gives event 1 with that value, and 210 with an Integer gives
        // onVideoReady with it as the duration, which is where "1:3" and "ready 15" come from.
        ad.adView.emit(107, 3);
        ad.adView.emit(210, 15);
        assertEquals(List.of("2:info", "21", "22", "5:info", "exposed", "6:info", "7:info", "closed", "complete", "4", "3",
                "init", "loading", "start", "pause", "1:3", "ready 15"), seen.seen);
    }

    @Test
    public void interstitialEventParametersAreChecked() {
        InterstitialExpressAd ad = interstitial();
        // Only the third emit is recorded. 107 needs an Integer first parameter but allows extras.
        // 210 is dropped both with an extra argument and with a Long, so it needs exactly one
        // Integer.
        ad.adView.emit(107, "3");
        ad.adView.emit(107);
        ad.adView.emit(107, 4, "extra");
        ad.adView.emit(210, 15, "extra");
        ad.adView.emit(210, 15L);
        assertEquals(List.of("1:4"), seen.seen);
    }

    @Test
    public void interstitialShowStartsTheActivityAndRecodesItsAdsEvents() {
        InterstitialExpressAd ad = interstitial();
        // A null context starts nothing.
        ad.show(null);
        assertNull(shadowOf(application).getNextStartedActivity());
        ad.show(Robolectric.buildActivity(Activity.class).get());
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals("com.qq.e.ads.PortraitAdActivity", intent.getComponent().getClassName());
        assertEquals("interstitialFullScreen", intent.getStringExtra("gdt_activity_delegate_name"));
        assertEquals("1101", intent.getStringExtra("appid"));
        assertEquals("ad7", ((InterstitialFSADData) intent.getSerializableExtra("admodel")).getAdId());
        // FLAG_ACTIVITY_NEW_TASK is set even when an Activity is passed.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        AdError error = new AdError(5002, "video");
        // Seven posts for ad7 with no payload give six records, in the order they were posted.
        for (int type : new int[]{10001, 10002, 10003, 10004, 10005, 10012, 10099}) {
            ExpressEventCenter.getInstance().post("ad7", type, null);
        }
        // Type 10015 becomes event 107 with the AdError as its parameter, or with null when the
        // payload is not an AdError.
        ExpressEventCenter.getInstance().post("ad7", 10015, error);
        ExpressEventCenter.getInstance().post("ad7", 10015, "not an error");
        // A post for a different ad id reaches nothing, so the ad hears only events posted under
        // its own ad_id.
        ExpressEventCenter.getInstance().post("other", 10001, null);
        assertEquals(List.of("102", "103", "105", "106", "101", "108", "107:" + error, "107:null"), seen.seen);
    }

    @Test
    public void interstitialShowFailsASecondTimeOrWithoutDataAndPicksLandscape() {
        // The landscape qualifier makes show start LandscapeAdActivity instead of the portrait
        // one.
        RuntimeEnvironment.setQualifiers("+land");
        InterstitialExpressAd ad = interstitial();
        ad.show(application);
        assertEquals("com.qq.e.ads.LandscapeAdActivity", shadowOf(application).getNextStartedActivity().getComponent().getClassName());
        // A second show on the same ad starts nothing.
        ad.show(application);
        assertNull(shadowOf(application).getNextStartedActivity());

        // The next show starts nothing, because the core's full-screen data is cleared through its
        // private interstitialAd field first.
        ad = interstitial();
        ((UnifiedInterstitialAdCore) ReflectionHelpers.getField(ad, "interstitialAd")).setFullScreenData(null, true);
        ad.show(application);
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void rewardCoreEventsAreRecodedAndViewEventsPassedOn() {
        RewardVideoExpressAd ad = new RewardVideoExpressAd();
        ad.loadAd(info, false, ProductType.DEFAULT, seen, seen);
        ad.loadAd(application, ad.adView.getAdData(), seen, ProductType.DEFAULT);
        RewardVideoAdCore core = ReflectionHelpers.getField(ad, "rewardAd");
        // Eight core types give seven records in order. Type 5 needs exactly one parameter, so the
        // call with an extra one is dropped.
        for (int type : new int[]{2, 3, 4, 6, 7, 9, 8, 1}) {
            core.emit(type);
        }
        core.emit(5, "reward");
        core.emit(5, "reward", "extra");
        assertEquals(List.of("101", "102", "103", "105", "108", "107", "106", "104:reward"), seen.seen);

        seen.seen.clear();
        // Each view event first reaches the listener unchanged and, when its type is known, is
        // followed by its recoded form. For example, 100 gives "100" then "1", 106 gives "106",
        // "8" and onClosed, 103 also fires onExposed, and 999 passes through alone.
        for (int type : new int[]{100, 101, 102, 105, 106, 108, 103, 999}) {
            ad.adView.emit(type);
        }
        ad.adView.emit(104, "reward", "extra");
        // 107 with an Integer is passed on and also recoded to 9; with a String it is only passed
        // on.
        ad.adView.emit(107, 6);
        ad.adView.emit(107, "6");
        assertEquals(List.of("100", "1", "101", "2", "102", "3", "105", "6", "106", "8", "closed", "108", "7", "103", "4",
                "exposed", "999", "104:reward", "5:reward", "107:6", "9:6", "107:6"), seen.seen);
    }

    @Test
    public void rewardShowsFromAnActivityOrTheApplication() {
        RewardVideoExpressAd ad = new RewardVideoExpressAd();
        ad.loadAd(info, false, ProductType.DEFAULT, seen, seen);
        ad.loadAd(application, ad.adView.getAdData(), seen, ProductType.DEFAULT);
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // With an Activity the launch is recorded on that activity; with null it goes through the
        // application with FLAG_ACTIVITY_NEW_TASK.
        ad.show(activity);
        assertEquals("rewardVideo", shadowOf(activity).getNextStartedActivity().getStringExtra("gdt_activity_delegate_name"));
        ad.show(null);
        assertTrue((shadowOf(application).getNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void resumeVideoPlaysOnOnceTheViewExists() {
        InterstitialExpressAd ad = new InterstitialExpressAd();
        ad.setMediaListener(seen);
        // There is no view before any load, so this resume records nothing; after the first load
        // alone, a resume reports onVideoStart.
        ad.resumeVideo(application);
        ad.loadAd(info, false, ProductType.DEFAULT, seen, seen);
        ad.resumeVideo(Robolectric.buildActivity(Activity.class).get());
        assertEquals(List.of("start"), seen.seen);
    }
}
