/*
 * Reward video express ad built from two translating listener layers. createCoreAd builds a
 * RewardVideoExpressAdView whose events are forwarded unchanged and then followed by a translated
 * event, with cache-listener calls on exposure and close. loadAd(Context, ...) creates a
 * RewardVideoAdCore whose events are translated into 1xx codes for the caller, then gives it
 * RewardADData marked as template-based. show hands off to that core, so loadAd must precede it.
 */
package com.qq.e.comm.plugin.express.ad;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.constant.AdType;
import com.qq.e.comm.plugin.constant.ProductType;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;
import com.qq.e.comm.plugin.model.RewardADData;
import com.qq.e.comm.plugin.rewardvideo.RewardVideoAdCore;
import com.qq.e.comm.plugin.rewardvideo2.RewardVideoExpressAdView;
import com.qq.e.comm.util.GDTLogger;

public class RewardVideoExpressAd extends BaseExpressAd {

    /**
     * Created by loadAd(Context, ...) and used by show.
     */
    private RewardVideoAdCore rewardAd;

    /**
     * Returns null for null info; otherwise builds a REWARDVIDEOAD2 model, passing the two zeros
     * and the video option through.
     */
    @Override
    protected ExpressRewardVideoAdDataModel createDataModel(BaseAdInfo info, boolean closeDetailLabel,
                    ProductType productType, VideoOption2 videoOption) {
        if (info == null) {
            return null;
        }
        return new ExpressRewardVideoAdDataModel(info.getAppId(), info.getPosId(), info.getRequestId(),
                AdType.REWARDVIDEOAD2, productType, info.getAdData(), 0, 0, videoOption);
    }

    @Override
    public void loadAd(Context context, ExpressRewardVideoAdDataModel dataModel, final ADListener listener,
                    ProductType productType) {

        // Core events are translated as 2 to 101, 3 to 102, 4 to 103, 6 to 105, 7 to 108, 8 to
        // 106, 9 to 107 with its parameters unchanged, and 5 to 104.
        rewardAd = new RewardVideoAdCore(context, dataModel.getAppId(), dataModel.getPosId(), new ADListener() {
            @Override
            public void onADEvent(ADEvent adEvent) {
                // Nothing is forwarded when either the event or the caller listener is null.
                if (adEvent != null && listener != null) {
                    switch (adEvent.getType()) {
                        case 2:
                            listener.onADEvent(new ADEvent(101));
                            break;
                        case 3:
                            listener.onADEvent(new ADEvent(102));
                            break;
                        case 4:
                            listener.onADEvent(new ADEvent(103));
                            break;
                        case 6:
                            listener.onADEvent(new ADEvent(105));
                            break;
                        case 7:
                            listener.onADEvent(new ADEvent(108));
                            break;
                        case 9:
                            listener.onADEvent(new ADEvent(107, adEvent.getParas()));
                            break;

                        case 8:
                            listener.onADEvent(new ADEvent(106));
                            break;
                        case 5:
                            // Event 5 is forwarded only with exactly one String parameter; other
                            // shapes are dropped.
                            Object[] paras = adEvent.getParas();
                            if (paras.length == 1 && paras[0] instanceof String) {
                                listener.onADEvent(new ADEvent(104, new Object[]{paras[0]}));
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        });

        RewardADData rewardADData = new RewardADData(dataModel.getAppId(), dataModel.getPosId(),
                dataModel.getRequestId(), dataModel.getAdData(), productType);
        rewardADData.setFromTemplate(true);
        rewardADData.setTemplateData(dataModel.getTemplateData());
        rewardADData.setVideoConfig(dataModel.getVideoConfig());
        // The model's template data and video config travel in this RewardADData, which is marked
        // as coming from a template.
        rewardAd.setAdData(rewardADData, false, true);
    }

    @Override
    protected void createCoreAd(String appId, String posId, final ADListener callback) {
        // As in the interstitial ad, the view uses the application context and is created only on
        // the first call, keeping that call's callback.
        Context context = GDTADManager.getInstance().getAppContext();
        if (adView == null) {
            adView = new RewardVideoExpressAdView(context, appId, posId, new ADListener() {
                @Override
                public void onADEvent(ADEvent adEvent) {
                    if (adEvent != null && callback != null) {
                        // Every event is first passed through unchanged, and known types then
                        // produce a second, translated event; for example a 100 event yields the
                        // calls 100 and then 1.
                        callback.onADEvent(adEvent);
                        switch (adEvent.getType()) {
                            case 100:
                                callback.onADEvent(new ADEvent(1));
                                break;
                            case 101:
                                callback.onADEvent(new ADEvent(2));
                                break;
                            case 102:
                                callback.onADEvent(new ADEvent(3));
                                break;
                            case 105:
                                callback.onADEvent(new ADEvent(6));
                                break;

                            // Close forwards 8 and calls cacheListener.onClosed.
                            case 106:
                                callback.onADEvent(new ADEvent(8));
                                GDTLogger.d("激励视频显示模板激励视频关闭 执行缓存:" + cacheListener);
                                if (cacheListener != null) {
                                    cacheListener.onClosed();
                                }
                                break;
                            case 108:
                                callback.onADEvent(new ADEvent(7));
                                break;

                            // Exposure forwards 4 and calls cacheListener.onExposed.
                            case 103:
                                callback.onADEvent(new ADEvent(4));
                                GDTLogger.d("激励视频显示模板激励视频曝光 定时缓存:" + cacheListener);
                                if (cacheListener != null) {
                                    cacheListener.onExposed();
                                }
                                break;

                            // Needs at least one parameter whose first element is a String, which
                            // becomes the sole parameter of event 5.
                            case 104:
                                Object[] paras = adEvent.getParas();
                                if (paras.length >= 1 && paras[0] instanceof String) {
                                    callback.onADEvent(new ADEvent(5, new Object[]{paras[0]}));
                                }
                                break;

                            // Needs an Integer first parameter, forwarded as the sole parameter of
                            // event 9.
                            case 107:
                                paras = adEvent.getParas();
                                if (paras.length >= 1 && paras[0] instanceof Integer) {
                                    callback.onADEvent(new ADEvent(9, new Object[]{paras[0]}));
                                }
                                break;


                            default:
                                break;
                        }
                    }
                }
            });
        }

    }

    @Override
    public void show(Context context) {
        // An Activity is passed with false as the second argument; any other context, null
        // included, is replaced by the application context with true.
        if (context instanceof Activity) {
            rewardAd.show((Activity) context, false, true);
        } else {
            rewardAd.show(GDTADManager.getInstance().getAppContext(), true, true);
        }
    }
}
