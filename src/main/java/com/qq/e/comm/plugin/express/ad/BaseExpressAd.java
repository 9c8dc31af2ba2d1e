/*
 * Base for template-rendered express ads, where loadAd(BaseAdInfo, ...) stores the ad info and
 * cache listener, has the subclass build its view through createCoreAd, then builds a data model
 * through createDataModel and hands it to that view. The subclass supplies the core ad object, the
 * model and show. adView is state shared with subclasses: createCoreAd must create it before
 * setAdData runs, and resumeVideo does nothing until it exists.
 */
package com.qq.e.comm.plugin.express.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.cache.CacheListener;
import com.qq.e.comm.plugin.constant.ProductType;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;
import com.qq.e.comm.plugin.template.ExpressAdView;

public abstract class BaseExpressAd {
    /**
     * Evaluated per instance, so it holds the runtime subclass name, for example
     * "RewardVideoExpressAd".
     */
    protected final String          tag = getClass().getSimpleName();

    /**
     * adInfo and cacheListener are set by loadAd and read later, at event time, by the subclasses'
     * view listeners.
     */
    protected BaseAdInfo            adInfo;
    protected ExpressAdView         adView;
    protected CacheListener         cacheListener;

    /**
     * Second load path that starts from a prepared data model; each subclass builds its own core
     * ad object from it.
     */
    public abstract void loadAd(Context context, ExpressRewardVideoAdDataModel dataModel, ADListener listener,
                    ProductType productType);

    public void loadAd(BaseAdInfo info, boolean closeDetailLabel, ProductType productType, ADListener listener,
                    CacheListener cacheListener) {
        // A null info returns early and leaves the earlier adInfo, cacheListener and adView
        // unchanged.
        if (info == null) {
            return;
        }
        adInfo = info;
        this.cacheListener = cacheListener;

        // Must run before setAdData below, because it is what creates adView.
        createCoreAd(info.getAppId(), info.getPosId(), listener);
        // 初始化数据
        ExpressRewardVideoAdDataModel dataModel = createDataModel(info, closeDetailLabel, productType,
                new VideoOption2.Builder().setAutoPlayMuted(!closeDetailLabel).setDetailPageMuted(false)
                        .setAutoPlayPolicy(VideoOption2.AutoPlayPolicy.ALWAYS).build());
        // Autoplay is muted exactly when closeDetailLabel is false (true gives unmuted autoplay),
        // the detail page is never muted and autoplay policy is ALWAYS. These setters then mark
        // the model as template-rendered and copy the template data and video config from info.
        dataModel.setRenderByTemplate(true);
        dataModel.setTemplateData(info.getTemplateData());
        dataModel.setVideoConfig(info.getVideoConfig());
        adView.setAdData(dataModel);

    }

    protected abstract void createCoreAd(String appId, String posId, ADListener listener);

    protected abstract ExpressRewardVideoAdDataModel createDataModel(BaseAdInfo info, boolean closeDetailLabel,
                    ProductType productType, VideoOption2 videoOption);

    /**
     * Checks the parameter, not the stored adInfo field; a null or empty video URL gives false.
     */
    public boolean hasVideoUrl(BaseAdInfo adInfo) {
        return !TextUtils.isEmpty(adInfo.getVideoUrl());
    }

    /**
     * Passes the Activity when the context is one, otherwise null, with the flag always true.
     */
    public void resumeVideo(Context context) {

        if (adView != null) {
            if (context instanceof Activity) {
                adView.resumeVideo((Activity) context, true);
            } else {
                adView.resumeVideo(null, true);
            }
        }
    }

    public abstract void show(Context context);
}
