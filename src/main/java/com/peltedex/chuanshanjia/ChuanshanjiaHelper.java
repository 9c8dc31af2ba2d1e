/*
 * Wraps the bytedance openadsdk so static entry points can load, show and hide feed, draw-feed,
 * banner and splash ads in an Activity's views. ChuanshanjiaInit fills static fields with one
 * FeedAd, DrawFeedAd and BannerAd and initialises the SDK, so it must run before the other static
 * methods. A feed or draw-feed load drops finished AdViewTCell wrappers, requests only the
 * shortfall and renders the first cell for the code. Show and hide then move that cell's view into
 * and out of a layout both kinds share. The banner reloads on each show and uses a generation
 * counter to ignore callbacks from superseded loads.
 */
package com.peltedex.chuanshanjia;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.volley.toolbox.Volley;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

public class ChuanshanjiaHelper {

    /**
     * Each of these is set only by ChuanshanjiaInit, and the static wrappers below dereference
     * them without a null check.
     */
    private static FeedAd m_feedAd;
    private static DrawFeedAd m_drawFeedAd;
    private static BannerAd m_bannerAd;

    // ------------------------------------------------------------------------

    public static class AdViewTCell {
        /**
         * Wraps one express ad. m_isCache is set once a render succeeds. m_isFinish marks the cell
         * for removal on the next load. m_isShown records whether the cell's view is in its
         * viewLayout.
         */
        private Activity m_activity = null;
        /**
         * Set by a render failure or by any Show call, so ResetAndGetAdList destroys the cell on
         * the next load in either case.
         */
        private boolean m_isFinish = false;
        /**
         * Once true, Render replays the stored size instead of rendering again, and TryShow treats
         * the cell as showable.
         */
        private boolean m_isCache = false;
        private boolean m_isShown = false;
        private View m_view = null;
        private TTNativeExpressAd m_ad = null;
        private int m_width = 0;
        private int m_height = 0;
        /**
         * Last rect that Show applied. A reposition is posted only when the incoming rect differs
         * in one of its four values, so because it starts at zeros, a first rect of all zeros is
         * never applied.
         */
        private float m_rectBuff[] = {0.0f, 0.0f, 0.0f, 0.0f};
        /**
         * Code id the cell was loaded for; ResetAndGetAdList and GetFirst match on it to count and
         * pick cells per code.
         */
        private String m_code = null;

        public AdViewTCell(TTNativeExpressAd ad, String code) {
            m_ad = ad;
            m_width = 0;
            m_height = 0;
            m_rectBuff = new float[]{0.0f, 0.0f, 0.0f, 0.0f};
            m_code = code;
        }

        public boolean IsFinish() {
            return m_isFinish;
        }

        public boolean IsCache() {
            return m_isCache;
        }

        public boolean IsShown() {
            return m_isShown;
        }

        /**
         * compareTo returns 0 only for equal strings, so this is an exact, case-sensitive match.
         */
        public boolean IsCode(String code) {
            return m_code.compareTo(code) == 0;
        }

        /**
         * Feed variant. On the first call it wires the SDK interaction and dislike callbacks to
         * listener and starts render: success stores size and view and sets the cache flag,
         * failure marks the cell finished. A cached cell reports its stored size at once, but its
         * clicks and shows still reach the listener from the first call, because the callbacks are
         * not rebound.
         */
        public void Render(final Activity activity, final ICSJFeedAdListener listener) {
            m_activity = activity;
            if (m_isCache) {
                listener.OnRenderSuccess(m_width, m_height);
                 return;
            }

            // 使用自定义渲染的n模板信息流广告，设置广告渲染监听
            m_ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    listener.OnClick();
                }
                @Override
                public void onAdShow(View view, int type) {
                    listener.OnShow();
                }
                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    // The SDK reports float sizes and the cast truncates, e.g. 359.7 becomes 359.
                    m_width = (int)width;
                    m_height = (int)height;
                    m_view = view;
                    m_isCache = true;
                    listener.OnRenderSuccess(m_width, m_height);
                }
                @Override
                public void onRenderFail(View view, String msg, int code) {
                    m_isFinish = true;
                    listener.OnRenderFail();
                }
            });

            // 设置dislike弹窗
            m_ad.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    listener.OnDislike();
                }
                @Override
                public void onCancel() {
                }
                @Override
                public void onRefuse() {
                }
            });
            // 当广告为模板广告时，需要调用render启动渲染
            m_ad.render();
        }

        /**
         * Draw-feed variant with the same caching as the feed Render, plus playback callbacks
         * forwarded to listener; progress updates are dropped and no dislike callback is set.
         */
        public void Render(final Activity activity, final ICSJDrawFeedAdListener listener) {
            m_activity = activity;
            if (m_isCache) {
                listener.OnRenderSuccess(m_width, m_height);
                return;
            }

            // 设置视频播放监听
            m_ad.setVideoAdListener(new TTNativeExpressAd.ExpressVideoAdListener() {
                @Override
                public void onVideoLoad() {
                    listener.OnVideoLoad();
                }
                @Override
                public void onVideoError(int errorCode, int extraCode) {
                    listener.OnVideoError();
                }
                @Override
                public void onVideoAdStartPlay() {
                    listener.OnVideoAdStartPlay();
                }
                @Override
                public void onVideoAdPaused() {
                    listener.OnVideoAdPaused();
                }
                @Override
                public void onVideoAdContinuePlay() {
                    listener.OnVideoAdContinuePlay();
                }
                @Override
                public void onProgressUpdate(long current, long duration) {
                }
                @Override
                public void onVideoAdComplete() {
                    listener.OnVideoAdComplete();
                }
                @Override
                public void onClickRetry() {
                    listener.OnClickRetry();
                }
            });

            m_ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    listener.OnClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    listener.OnShow();
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    m_width = (int)width;
                    m_height = (int)height;
                    m_view = view;
                    m_isCache = true;
                    listener.OnRenderSuccess(m_width, m_height);
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    m_isFinish = true;
                    listener.OnRenderFail();
                }
            });

            // 当广告为模板广告时，需要调用render启动渲染
            m_ad.render();
        }

        /**
         * Does nothing until a render has cached the view. rectRay holds left, top measured from
         * the bottom, width and height as fractions of the parent's size, and these become
         * viewLayout's margins and size; the shift values then offset the ad view inside
         * viewLayout.
         */
        public void Show(
            final ViewGroup parent,
            final FrameLayout layout, 
            final FrameLayout viewLayout,
            int index, int yShiftPixel, int xShiftPixel, Boolean down,
            final float[] rectRay
        ) {
            if (!m_isCache) {
                return;
            }
            // The first Show attaches the shared layout at child position index, unless the other
            // ad kind's cell already did, and puts this cell's view inside viewLayout. Later calls
            // only reposition it.
            if (!m_isShown) {
                // Adding a view that already has a parent throws, so the getParent check lets
                // whichever kind shows first attach the shared layout while the other skips it.
                if (layout.getParent() == null) parent.addView(layout, index);
                viewLayout.addView(m_view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ));
                m_isShown = true;
            } 

            if (
                m_rectBuff[0] != rectRay[0] ||
                m_rectBuff[1] != rectRay[1] ||
                m_rectBuff[2] != rectRay[2] ||
                m_rectBuff[3] != rectRay[3]
            ) {
                // Posted to the parent's queue, so the parent's size is read after this call
                // returns. For example, a 1000x2000 parent with rect {0.1, 0.8, 0.5, 0.25} gives
                // left 100, top 2000*0.2 = 400, width 500 and height 500.
                parent.post(new Runnable() {
                    @Override
                    public void run() {
                        int x = (int) ((parent.getWidth()) * rectRay[0]);
                        int y = (int) ((parent.getHeight()) * (1.0f - rectRay[1]));
                        int w = (int) ((parent.getWidth()) * rectRay[2]);
                        int h = (int) ((parent.getHeight()) * rectRay[3]);
                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)viewLayout.getLayoutParams();
                        params.leftMargin = x;
                        params.topMargin = y;
                        params.width  = w;
                        params.height = h;
                        viewLayout.requestLayout();
                    }
                });
                // The buffer is updated here rather than in the Runnable, so repeated calls with
                // the same rect before the post runs don't queue again.
                m_rectBuff[0] = rectRay[0];
                m_rectBuff[1] = rectRay[1];
                m_rectBuff[2] = rectRay[2];
                m_rectBuff[3] = rectRay[3];
            }
            // These are the FrameLayout.LayoutParams given when m_view was added to viewLayout on
            // the first show.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) m_view.getLayoutParams();
            // down false anchors the view to the bottom of viewLayout and true anchors it to the
            // top.
            if (!down) {
                params.gravity = Gravity.BOTTOM;
                params.bottomMargin = -yShiftPixel;
            } else {
                params.gravity = Gravity.TOP;
                params.topMargin = yShiftPixel;
            }
            params.topMargin = yShiftPixel;
            params.leftMargin = xShiftPixel;
            m_view.requestLayout();
            // Marking the cell finished means the next TryLoadWithCount destroys it, so each load
            // replaces whatever was shown.
            m_isFinish = true;
        }

        /**
         * Only does something when shown. It removes every child of viewLayout, and that layout is
         * shared by all cells of the same FeedAd or DrawFeedAd. The layout that holds the
         * viewLayouts of both leaves the parent once none of them holds a view.
         */
        public void Hide(ViewGroup parent, FrameLayout layout, FrameLayout viewLayout) {
            if (!m_isShown) {
                return;
            }
            viewLayout.removeAllViews();
            m_isShown = false;
            // Each child of layout is cast to ViewGroup; these children are the cell layouts that
            // FeedAd and DrawFeedAd add, and any that still holds a view keeps layout attached.
            for (int i = 0; i < layout.getChildCount(); i++) {
                if (((ViewGroup) layout.getChildAt(i)).getChildCount() > 0) {
                    return;
                }
            }
            parent.removeView(layout);
        }

        /**
         * Hides first so the view leaves the hierarchy before the SDK ad is destroyed; nulling
         * m_ad makes a second call skip destroy.
         */
        public void DestroyAd(ViewGroup parent, FrameLayout layout, FrameLayout viewLayout) {
            Hide(parent, layout, viewLayout);
            if (m_ad != null) {
                m_ad.destroy();
            }
            m_ad = null;
        }
    }

    // ------------------------------------------------------------------------

    public static class FeedAd {

        /**
         * m_layout is shared with DrawFeedAd, and m_layoutCell is this kind's own child of it,
         * sized and placed by Show's rect.
         */
        private FrameLayout m_layout = null;
        private FrameLayout m_layoutCell = null;
        /**
         * Cells are kept in load order, so kept unfinished cells stay ahead of newly loaded ones
         * and GetFirst picks them first.
         */
        private ArrayList<AdViewTCell> m_adViewTList = null;

        public FeedAd(Activity activity, FrameLayout layout) {
            m_layout = layout;
            m_layoutCell = new FrameLayout(activity);
            m_layout.addView(m_layoutCell);
            m_adViewTList = new ArrayList<>();
        }

        /**
         * Counts the unfinished cells for code and asks the SDK only for the shortfall. For
         * example, countNeed 3 with 1 kept requests 2, and 3 kept requests none. With kept cells,
         * the first one renders at once and load errors or empty results are not reported; with
         * none, the first cell renders when the load returns.
         */
        public void TryLoadWithCount(
            final Activity activity, final ViewGroup parent, String code,
            int widthPixel, final ICSJFeedAdListener listener, int countNeed
        ) {
            final int keptCount = ResetAndGetAdList(parent, code);
            countNeed = countNeed - keptCount;
            if (countNeed > 0) {
                TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
                float density = activity.getResources().getDisplayMetrics().density;
                // Converts pixels to dp with rounding, e.g. 1080 px at density 3.0 gives 360.5,
                // truncated to 360; the height is passed as 0.
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(code)
                        .setSupportDeepLink(true)
                        .setAdCount(countNeed)
                        .setExpressViewAcceptedSize((int) (widthPixel / density + 0.5f), 0)
                        .build();
                adNativeLoader.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (keptCount == 0) { // keptCount > 0, keep show old ads list
                            listener.OnError(message);
                        }
                    }
                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if ((ads == null || ads.size() == 0) && keptCount == 0) {
                            listener.OnEmpty();
                            return;
                        }
                        for (TTNativeExpressAd ad : ads) {
                            m_adViewTList.add(new AdViewTCell(ad, code));
                        }
                        // When cells were kept, the render already happened when the load was
                        // issued, so here only a list that was empty before the load triggers
                        // rendering.
                        if (keptCount == 0) {
                            AdViewTCell adViewT = GetFirst(code);
                            if (adViewT != null) {
                                adViewT.Render(activity, listener);
                            }
                        }
                    }
                });
            }
            if (keptCount > 0) {
                AdViewTCell adViewT = GetFirst(code);
                if (adViewT != null) {
                    adViewT.Render(activity, listener);
                }
            }
        }

        public void TryShow(
            ViewGroup parent, int index, 
            int yShiftPixel, int xShiftPixel, Boolean down, 
            float[] rectRay
        ) {
            // Shows the first cached cell of any code and stops; index is the child position used
            // only if the shared layout has to be attached.
            for (int index2 = 0; index2 < m_adViewTList.size(); index2++) {
                AdViewTCell adViewT = m_adViewTList.get(index2);
                if (adViewT.IsCache()) {
                    adViewT.Show(
                        parent, m_layout, m_layoutCell,
                        index, yShiftPixel, xShiftPixel, down,
                        rectRay
                    );
                    break;
                }
            }
        }

        /**
         * Hides every shown cell. Each Hide clears the whole cell layout, so cells shown later in
         * the loop find it already empty.
         */
        public void TryHide(ViewGroup parent) {
            for (int i = 0; i < m_adViewTList.size(); i++) {
                AdViewTCell adViewT = m_adViewTList.get(i);
                if (adViewT.IsShown()) {
                    adViewT.Hide(parent, m_layout, m_layoutCell);
                }
            }
        }

        /**
         * One pass that destroys finished cells of any code and counts the unfinished ones that
         * match code. For example, the list [finished, code x, code y] with x removes the first
         * cell and returns 1.
         */
        private int ResetAndGetAdList(ViewGroup parent, String code) {
            int index = 0;
            int count = 0;
            while (index < m_adViewTList.size()) {
                AdViewTCell adViewT = m_adViewTList.get(index);
                if (adViewT.IsFinish()) {
                    m_adViewTList.remove(index);
                    adViewT.DestroyAd(parent, m_layout, m_layoutCell);
                    // After a removal the next element shifts into this slot, so stepping back
                    // before the increment keeps it from being skipped.
                    index --;
                } else if (adViewT.IsCode(code)) {
                    count ++;
                }
                index ++;
            }
            return count;
        }

        /**
         * Returns the earliest cell for code, or null when there is none; both callers render what
         * it returns.
         */
        private AdViewTCell GetFirst(String code) {
            for (int index = 0; index < m_adViewTList.size(); index++) {
                AdViewTCell adViewT = m_adViewTList.get(index);
                if (adViewT.IsCode(code)) {
                    return adViewT;
                }
            }
            return null;
        }
    } 

    // ------------------------------------------------------------------------

    public static class DrawFeedAd {

        /**
         * Same structure as FeedAd. Both kinds share the layout passed to ChuanshanjiaInit, but
         * each owns its own cell layout and cell list.
         */
        private FrameLayout m_layout = null;
        private FrameLayout m_layoutCell = null;
        private ArrayList<AdViewTCell> m_adViewTList = null;

        public DrawFeedAd(Activity activity, FrameLayout layout) {
            m_layout = layout;
            m_layoutCell = new FrameLayout(activity);
            m_layout.addView(m_layoutCell);
            m_adViewTList = new ArrayList<>();
        }

        /**
         * Same flow as FeedAd.TryLoadWithCount, except that it requests ads through
         * loadExpressDrawFeedAd and its cells render through the draw-feed Render.
         */
        public void TryLoadWithCount(
            final Activity activity, final ViewGroup parent, String code, 
            int widthPixel, final ICSJDrawFeedAdListener listener, int countNeed
        ) {
            final int keptCount = ResetAndGetAdList(parent, code);
            countNeed = countNeed - keptCount;
            if (countNeed > 0) {
                TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
                float density = activity.getResources().getDisplayMetrics().density;
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(code)
                        .setSupportDeepLink(true)
                        .setAdCount(countNeed)
                        .setExpressViewAcceptedSize((int) (widthPixel / density + 0.5f), 0)
                        .build();
                adNativeLoader.loadExpressDrawFeedAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if (keptCount == 0) { // keptCount > 0, keep show old ads list
                            listener.OnError(message);
                        }
                    }

                    @Override
                    public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                        if ((ads == null || ads.size() == 0) && keptCount == 0) {
                            listener.OnEmpty();
                            return;
                        }
                        for (TTNativeExpressAd ad : ads) {
                            m_adViewTList.add(new AdViewTCell(ad, code));
                        }
                        if (keptCount == 0) {
                            AdViewTCell adViewT = GetFirst(code);
                            if (adViewT != null) {
                                adViewT.Render(activity, listener);
                            }
                        }
                    }
                });
            }
            if (keptCount > 0) {
                AdViewTCell adViewT = GetFirst(code);
                if (adViewT != null) {
                    adViewT.Render(activity, listener);
                }
            }
        }

        public void TryShow(
            ViewGroup parent, int index, 
            int yShiftPixel, int xShiftPixel, Boolean down,
            float[] rectRay
        ) {
            // Like FeedAd.TryShow, only the first cached cell is shown, whatever its code.
            for (int index2 = 0; index2 < m_adViewTList.size(); index2++) {
                AdViewTCell adViewT = m_adViewTList.get(index2);
                if (adViewT.IsCache()) {
                    adViewT.Show(
                            parent, m_layout, m_layoutCell,
                            index, yShiftPixel, xShiftPixel, down,
                            rectRay
                    );
                    break;
                }
            }
        }

        public void TryHide(ViewGroup parent) {
            for (int i = 0; i < m_adViewTList.size(); i++) {
                AdViewTCell adViewT = m_adViewTList.get(i);
                if (adViewT.IsShown()) {
                    adViewT.Hide(parent, m_layout, m_layoutCell);
                }
            }
        }

        /**
         * Same reset as FeedAd: finished cells of any code are destroyed and the matching
         * unfinished ones are counted.
         */
        private int ResetAndGetAdList(ViewGroup parent, String code) {
            int index = 0;
            int count = 0;
            while (index < m_adViewTList.size()) {
                AdViewTCell adViewT = m_adViewTList.get(index);
                if (adViewT.IsFinish()) {
                    m_adViewTList.remove(index);
                    adViewT.DestroyAd(parent, m_layout, m_layoutCell);
                    index --;
                } else if (adViewT.IsCode(code)) {
                    count ++;
                }
                index ++;
            }
            return count;
        }

        private AdViewTCell GetFirst(String code) {
            for (int index = 0; index < m_adViewTList.size(); index++) {
                AdViewTCell adViewT = m_adViewTList.get(index);
                if (adViewT.IsCode(code)) {
                    return adViewT;
                }
            }
            return null;
        }
    } 

    // ------------------------------------------------------------------------

    public static class BannerAd {

        /**
         * m_nativeAd is the current SDK ad, destroyed on each Hide; m_adView is its rendered view
         * inside the m_views container.
         */
        private TTNativeExpressAd m_nativeAd;
        private Boolean m_mark = false;
        /**
         * Overlay that fills m_views and takes its color from Mark. After a render its height and
         * anchor match the ad's, and because the ad view is inserted at child 0, the mark is drawn
         * over it.
         */
        private View m_markView;
        private View m_adView;

        private FrameLayout m_views;
        /**
         * Advanced by every Hide, so each Show captures a fresh value and callbacks carrying an
         * older value are ignored.
         */
        private int m_generation;

        public BannerAd(Activity activity) {
            m_markView = new View(activity);
            m_views = new FrameLayout(activity);
            m_views.addView(m_markView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT
            ));
            m_adView = null;
            m_generation = 0;
        }

        public void Mark(int[] color) {
            // Color.argb takes alpha first, so color[3] is alpha and color[0], color[1], color[2]
            // are red, green and blue.
            m_markView.setBackgroundColor(Color.argb(color[3], color[0], color[1], color[2]));
        }

        /**
         * Destroys the current ad, detaches the container and removes the ad view; the generation
         * advances even when nothing was shown.
         */
        public void Hide(Activity activity, ViewGroup parent) {
            if (m_nativeAd != null) {
                m_nativeAd.destroy();
                m_nativeAd = null;
            }
            parent.removeView(m_views);

            if (m_adView != null) {
                m_views.removeView(m_adView);
                m_adView = null;
            }

            m_generation ++;
            // Wraps past 100000, e.g. 100000 becomes 100001 and then 0.
            m_generation = (m_generation > 100000) ? 0 : m_generation;
        }

        public void Show(
            final Activity activity, final ViewGroup parent, int index,
            final String code, int widthPixel, int heightPixel, int yShiftPixel,
            final ICSJBannerAdListener listener
        ) {
            // Hide must run before capturing generation because it increments m_generation.
            Hide(activity, parent);
            final int generation = m_generation;
            // create ad
            TTAdNative adNativeLoader = TTAdSdk.getAdManager().createAdNative(activity);
            float density = activity.getResources().getDisplayMetrics().density;
            // Both banner dimensions go to the SDK in dp with the same rounding, e.g. 1080x150 px
            // at density 3.0 gives 360x50.
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(code)
                    .setSupportDeepLink(true) 
                    .setAdCount(1)
                    .setExpressViewAcceptedSize((int) (widthPixel / density + 0.5f), (int) (heightPixel / density + 0.5f))
                    .build();
            adNativeLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Errors are reported whatever the generation.
                    listener.OnError(message);
                }
                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // The empty check comes before the generation check, so an empty result is
                    // reported even for a superseded load.
                    if ((ads == null || ads.size() == 0)) {
                        listener.OnEmpty();
                        return;
                    }
                    if (generation != m_generation) {
                        return;
                    }
                    m_nativeAd = ads.get(0);
                    // Passes 30000 milliseconds as the slide interval.
                    m_nativeAd.setSlideIntervalTime(30 * 1000);
                    m_nativeAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                        @Override
                        public void onAdClicked(View view, int type) {
                            if (generation != m_generation) {
                                return;
                            }
                            listener.OnClick();
                        }
                        @Override
                        public void onAdShow(View view, int type) {
                            if (generation != m_generation) {
                                return;
                            }
                            listener.OnShow();
                        }
                        @Override
                        public void onRenderSuccess(View view, float width, float height) {
                            if (generation != m_generation) {
                                return;
                            }
                            FrameLayout.LayoutParams markParams = (FrameLayout.LayoutParams) m_markView.getLayoutParams();
                            // The render height is treated as dp and converted to pixels, e.g. 50
                            // at density 3.0 gives 150 px, so the mark covers only the ad's band.
                            markParams.height = (int)TypedValue.applyDimension(
                                TypedValue.COMPLEX_UNIT_DIP,
                                height,
                                activity.getResources().getDisplayMetrics()
                            );
                            m_adView = view;
                            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.FILL_PARENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT
                            );
                            // Negative yShiftPixel anchors ad and mark to the bottom with margin
                            // -yShiftPixel, e.g. -40 gives bottomMargin 40; zero or positive
                            // anchors them to the top.
                            if (yShiftPixel < 0) {
                                params.gravity = Gravity.BOTTOM;
                                params.bottomMargin = -yShiftPixel;
                                markParams.gravity = Gravity.BOTTOM;
                                markParams.bottomMargin = -yShiftPixel;
                            } else {
                                params.gravity = Gravity.TOP;
                                params.topMargin = yShiftPixel;
                                markParams.gravity = Gravity.TOP;
                                markParams.topMargin = yShiftPixel;
                            }
                            m_markView.requestLayout();
                            m_views.addView(m_adView, 0, params);
                            // The container joins parent only after a render succeeds, at child
                            // position index, and Hide removes it again.
                            parent.addView(m_views, index);
                        }
                        @Override
                        public void onRenderFail(View view, String msg, int code) {
                            if (generation != m_generation) {
                                return;
                            }
                            listener.OnRenderFail();
                        }
                    });
                    // set dislike
                    m_nativeAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                        @Override
                        public void onSelected(int position, String value) {
                            listener.OnDislike();
                        }
                        @Override
                        public void onCancel() {}
                        @Override
                        public void onRefuse() {}
                    });
                    m_nativeAd.render();
                }
            });
        }
    }

    // ------------------------------------------------------------------------

    public static void ChuanshanjiaInit(Activity activity, FrameLayout layout, String appId, String appName) {
        // Both feed kinds add a child to layout here, so layout ends up holding one cell layout
        // per kind.
        m_feedAd = new FeedAd(activity, layout);
        m_drawFeedAd = new DrawFeedAd(activity, layout);
        m_bannerAd = new BannerAd(activity);
        TTAdSdk.init(activity, new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(true) //使用TextureView控件播放视频
                .appName(appName)
                .titleBarTheme(1)
                .allowShowNotify(true) //是否允许sdk展示通知栏提示
                .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                .supportMultiProcess(false) //是否支持多进程，true支持
                .build());
    }

    // ------------------------------------------------------------------------

    public static void ChuanshanjiaShowSplashAd(
            final Activity activity, TTSplashAd splashAd
    ) {
        Volley.newRequestQueue(activity).stop();

        // Removing first keeps a repeated call from adding the same splash view again, which
        // addView rejects for a view that already has a parent.
        ChuanshanjiaHideSplashAd(activity, splashAd);
        // 将广告View添加到显示广告的布局中。
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT
        );
        lp.gravity = Gravity.CENTER;
        // android.R.id.content is the activity's content frame, so the splash fills the whole
        // content area, centered.
        ViewGroup frame = activity.findViewById(android.R.id.content);
        frame.addView(splashAd.getSplashView(), lp);
    }

    public static void ChuanshanjiaHideSplashAd(
            final Activity activity, TTSplashAd splashAd
    ) {
        ViewGroup frame = activity.findViewById(android.R.id.content);
        frame.removeView(splashAd.getSplashView());
    }

    // ---------------------------------------------------------------------------------------------

    public static void ChuanshanjiaShowBannerAd(
            final Activity activity, final ViewGroup parent, int index,
            final String code, int widthPixel, int heightPixel, int yShiftPixel,
            final ICSJBannerAdListener listener
    ) {
        // Every call starts a new banner load; any banner already shown is hidden first inside
        // BannerAd.Show.
        m_bannerAd.Show(activity, parent, index, code, widthPixel, heightPixel, yShiftPixel, listener);
    }

    public static void ChuanshanjiaMarkBannerAd(Activity activity, int[] color) {
        // activity is not used; the color only tints the mark overlay.
        m_bannerAd.Mark(color);
    }

    public static void ChuanshanjiaHideBannerAd(Activity activity, ViewGroup parent) {
        m_bannerAd.Hide(activity, parent);
    }

    // ---------------------------------------------------------------------------------------------
    public static void ChuanshanjiaLoadFeedAdWithCount(
            final Activity activity, final ViewGroup parent,
            final int countNeed, String code, int widthPixel,
            final ICSJFeedAdListener listener
    ) {
        // countNeed moves to the last position when passed on to TryLoadWithCount.
        m_feedAd.TryLoadWithCount(activity, parent, code, widthPixel, listener, countNeed);
    }

    public static void ChuanshanjiaShowFeedAd(
            final Activity activity, 
            final ViewGroup parent, int index,
            int visible,
            int yShiftPixel, int xShiftPixel, int down,
            float[] rectRay
    ) {
        // visible 0 hides and any other value shows. Only down == 1 counts as true, so any other
        // value anchors the view to the bottom.
        if (visible == 0) {
            m_feedAd.TryHide(parent);
        } else {
            m_feedAd.TryShow(
                    parent, index,
                    yShiftPixel, xShiftPixel, down == 1,
                    rectRay
            );
        }
    }

    // ---------------------------------------------------------------------------------------------

    public static void ChuanshanjiaLoadDrawFeedAdWithCount(
            final Activity activity, final ViewGroup parent,
            final int countNeed, String code, int widthPixel,
            final ICSJDrawFeedAdListener listener
    ) {
        m_drawFeedAd.TryLoadWithCount(activity, parent, code, widthPixel, listener, countNeed);
    }

    public static void ChuanshanjiaShowDrawFeedAd(
            final Activity activity, 
            final ViewGroup parent, int index,
            int visible,
            int yShiftPixel, int xShiftPixel, int down,
            float[] rectRay
    ) {
        // Same mapping as ChuanshanjiaShowFeedAd, applied to the draw-feed kind.
        if (visible == 0) {
            m_drawFeedAd.TryHide(parent);
        } else {
            m_drawFeedAd.TryShow(
                    parent, index,
                    yShiftPixel, xShiftPixel, down == 1,
                    rectRay
            );
        }
    }
}
