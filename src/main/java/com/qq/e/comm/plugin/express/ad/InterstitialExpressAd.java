/*
 * Full-screen interstitial express ad. createCoreAd builds an InterstitialFSVideoPlayAdView whose
 * events are remapped into caller listener events or media-listener calls, and which notifies the
 * cache listener on exposure and close. loadAd(Context, ...) creates the UnifiedInterstitialAdCore
 * and gives it full-screen data marked as template-based. show checks state, reports show
 * statistics, launches a delegate activity, and registers with ExpressEventCenter so that events
 * raised by that activity reach the core ad's listener. The shown flag is cleared by loadAd and
 * set by a successful show, so each load allows one show, and loadAd must precede show because
 * show dereferences interstitialAd.
 */
package com.qq.e.comm.plugin.express.ad;

import android.content.Context;
import android.content.Intent;

import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.plugin.constant.AdType;
import com.qq.e.comm.plugin.constant.ProductType;
import com.qq.e.comm.plugin.express.ExpressActivityConfig;
import com.qq.e.comm.plugin.express.ExpressEventCenter;
import com.qq.e.comm.plugin.intersitial2.core.UnifiedInterstitialAdCore;
import com.qq.e.comm.plugin.intersitial3.InterstitialFSVideoPlayAdView;
import com.qq.e.comm.plugin.model.BaseAdInfo;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;
import com.qq.e.comm.plugin.model.InterstitialFSADData;
import com.qq.e.comm.plugin.stat.StatContext;
import com.qq.e.comm.plugin.util.ActivityNameUtil;
import com.qq.e.comm.plugin.util.ShowReportUtil;
import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.GDTLogger;

public class InterstitialExpressAd extends BaseExpressAd {

    /**
     * Created by loadAd(Context, ...) and read by show for stat context, full-screen data and
     * listener.
     */
    private UnifiedInterstitialAdCore        interstitialAd;
    /**
     * Read when each view event arrives, so setting it after createCoreAd still takes effect.
     */
    private UnifiedInterstitialMediaListener mediaListener;
    private boolean                          shown;

    /**
     * Returns null for null info; otherwise builds an INTERSTITIAL3_FULL model, passing the two
     * zeros and the video option straight through.
     */
    @Override
    protected ExpressRewardVideoAdDataModel createDataModel(BaseAdInfo info, boolean closeDetailLabel,
                    ProductType productType, VideoOption2 videoOption) {
        if (info == null) {
            return null;
        }
        return new ExpressRewardVideoAdDataModel(info.getAppId(), info.getPosId(), info.getRequestId(),
                AdType.INTERSTITIAL3_FULL, productType, info.getAdData(), 0, 0, videoOption);
    }

    @Override
    public void loadAd(Context context, ExpressRewardVideoAdDataModel dataModel, ADListener listener,
                    ProductType productType) {
        // Clearing the flag lets the next show succeed after a fresh load.
        shown = false;
        // The core ad always gets ProductType.DEFAULT; the productType argument only reaches the
        // full-screen data built below.
        interstitialAd = new UnifiedInterstitialAdCore(context, new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT), dataModel.getAppId(),
                dataModel.getPosId(), ProductType.DEFAULT, listener);

        InterstitialFSADData interstitialFSADData = new InterstitialFSADData(dataModel.getAppId(), dataModel.getPosId(),
                dataModel.getRequestId(), dataModel.getAdData(), productType);
        interstitialFSADData.setFromTemplate(true);
        interstitialFSADData.setTemplateData(dataModel.getTemplateData());
        interstitialFSADData.setExtraConfig(dataModel.getExtraConfig());
        interstitialFSADData.setVideoConfig(dataModel.getVideoConfig());
        // show later reads this object back through getFullScreenData and fails with code 4014 if
        // it is null.
        interstitialAd.setFullScreenData(interstitialFSADData, true);
    }

    /**
     * Receives the video lifecycle callbacks (init, loading, ready, start, pause, complete)
     * produced by the view listener.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener mediaListener) {
        this.mediaListener = mediaListener;
    }

    @Override
    protected void createCoreAd(String appId, String posId, final ADListener listener) {
        // The view is built on the application context, not on a caller's context.
        Context context = GDTADManager.getInstance().getAppContext();
        // The view is created only once per instance, so its listener keeps the listener argument
        // of the first call; later calls reuse that view unchanged.
        if (adView == null) {
            adView = new InterstitialFSVideoPlayAdView(context, appId, posId, new ADListener() {
                @Override
                public void onADEvent(ADEvent adEvent) {
                    // Null events are ignored, and each case forwards only if its target listener
                    // is non-null; adInfo is read when the event arrives, so the latest loaded
                    // info is sent.
                    if (adEvent != null) {
                        switch (adEvent.getType()) {
                            case 100:
                                if (listener != null) {
                                    listener.onADEvent(new ADEvent(2, new Object[]{adInfo}));
                                }
                                break;
                            case 101:
                                if (listener != null) {
                                    listener.onADEvent(new ADEvent(21));
                                }
                                break;
                            case 102:
                                if (listener != null) {
                                    listener.onADEvent(new ADEvent(22));
                                }
                                break;
                            // Besides forwarding event 5, exposure triggers
                            // cacheListener.onExposed.
                            case 103:
                                if (listener != null) {
                                    listener.onADEvent(new ADEvent(5, new Object[]{adInfo}));
                                }
                                GDTLogger.d("插屏视频显示模板插屏视频曝光 定时缓存:" + cacheListener);
                                if (cacheListener != null) {
                                    cacheListener.onExposed();
                                }
                                break;
                            case 105:
                                if (listener != null) {
                                    listener.onADEvent(new ADEvent(6, new Object[]{adInfo}));
                                }
                                break;
                            // Closing forwards event 7 and calls cacheListener.onClosed.
                            case 106:
                                if (listener != null) {
                                    listener.onADEvent(new ADEvent(7, new Object[]{adInfo}));
                                }
                                GDTLogger.d("插屏视频显示模板插屏视频关闭 定时缓存:" + cacheListener);
                                if (cacheListener != null) {
                                    cacheListener.onClosed();
                                }
                                break;
                            // Requires at least one parameter whose first element is an Integer,
                            // and extra elements are dropped; for example parameters [3] become
                            // ADEvent(1, [3]).
                            case 107:
                                Object[] paras = adEvent.getParas();
                                if (paras.length >= 1 && paras[0] instanceof Integer) {
                                    if (listener != null) {
                                        listener.onADEvent(new ADEvent(1, new Object[]{paras[0]}));
                                    }
                                }
                                break;
                            // From here on, video events go only to mediaListener, never to the
                            // caller listener.
                            case 108:
                                if (mediaListener != null) {
                                    mediaListener.onVideoComplete();
                                }
                                break;
                            case 109:
                                if (listener != null) {
                                    listener.onADEvent(new ADEvent(4));
                                }
                                break;
                            case 110:
                                if (listener != null) {
                                    listener.onADEvent(new ADEvent(3));
                                }
                                break;

                            case 209:
                                if (mediaListener != null) {
                                    mediaListener.onVideoInit();
                                }
                                break;
                            case 208:
                                if (mediaListener != null) {
                                    mediaListener.onVideoLoading();
                                }
                                break;

                            // Stricter than 107: exactly one Integer parameter is required, so [5]
                            // calls onVideoReady(5) while [5, 6] is dropped.
                            case 210:
                                paras = adEvent.getParas();
                                if (paras.length == 1 && paras[0] instanceof Integer) {
                                    if (mediaListener != null) {
                                        mediaListener.onVideoReady((Integer) paras[0]);
                                    }
                                }
                                break;

                            case 203:
                                if (mediaListener != null) {
                                    mediaListener.onVideoStart();
                                }
                                break;

                            case 204:
                                if (mediaListener != null) {
                                    mediaListener.onVideoPause();
                                }
                                break;


                            // Unlisted types, including 104, are dropped without notice.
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

        // Only used as a null check; the launch itself uses the application context.
        if (context == null) {
            GDTLogger.e("Activity param for show should not be null");
            return;
        }
        AdType adType = AdType.UNIFIED_INTERSTITIAL_FULLSCREEN;
        // Show-called and show-checked are reported before any check, so failed attempts are still
        // recorded.
        StatContext pos = interstitialAd.getStatContext();
        ShowReportUtil.reportShowCalled(adType, true, pos);
        ShowReportUtil.reportShowChecked(pos);
        // A second show after a successful one is rejected with code 4015 until loadAd resets the
        // flag.
        if (shown) {
            GDTLogger.e("UnifiedInterstitialAD has shown , please loadAd again !");
            ShowReportUtil.reportShowFailed(adType, true, 4015, pos);
            return;
        }
        InterstitialFSADData adData = interstitialAd.getFullScreenData();
        if (adData == null) {
            GDTLogger.e("UnifiedInterstitial full screen video AD null , please loadAd again !");
            ShowReportUtil.reportShowFailed(adType, true, 4014, pos);
            return;
        }
        // Set before the activity starts, so even a failing launch uses up this load.
        shown = true;
        ShowReportUtil.reportShowSuccess(pos);
        Context appContext = GDTADManager.getInstance().getAppContext();
        Intent intent = new Intent();

        // An orientation equal to "l" selects the landscape activity names and anything else, null
        // included, the portrait ones; ExpressActivityConfig decides between the alternative and
        // regular name.
        String screenOrientation = GDTADManager.getInstance().getDeviceStatus().getScreenOrientation();

        String activityClassName = "l".equals(screenOrientation)
                ? (ExpressActivityConfig.useAlternativeActivity()
                        ? ActivityNameUtil.getAlternativeLandscapeActivityName()
                        : ActivityNameUtil.getLandscapeActivityName())
                : (ExpressActivityConfig.useAlternativeActivity()
                        ? ActivityNameUtil.getAlternativePortraitActivityName()
                        : ActivityNameUtil.getPortraitActivityName());

        intent.setClassName(appContext, activityClassName);
        // The extras carry the delegate name, the app id and the full-screen data object under
        // "admodel".
        intent.putExtra("gdt_activity_delegate_name", "interstitialFullScreen");

        intent.putExtra("appid", adData.getAppId());
        intent.putExtra("admodel", adData);
        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appContext.startActivity(intent);

        // 设置插屏回调
        final ADListener adListener = interstitialAd.getAdListener();
        // The core's listener and the ad id are captured now, so later events go to the listener
        // present at show time.
        final String adId = adData.getAdId();
        // The callback is registered after startActivity, keyed by this ad's id, and translates
        // activity-side event codes into core listener events: 10001 to 102, 10002 to 103, 10003
        // to 105, 10004 to 106, 10005 to 101, 10012 to 108 and 10015 to 107.
        ExpressEventCenter.getInstance().register(adId, new ExpressEventCenter.Callback() {
            @Override
            public void onEvent(String aId, int eventType, Object o) {
                // Events for other ad ids are ignored even if they reach this callback.
                if (aId.equals(adId)) {
                    switch (eventType) {
                        case 10001:
                            if (adListener != null) {
                                adListener.onADEvent(new ADEvent(102));
                            }
                            break;
                        case 10002:
                            if (adListener != null) {
                                adListener.onADEvent(new ADEvent(103));
                            }
                            break;
                        case 10003:
                            if (adListener != null) {
                                adListener.onADEvent(new ADEvent(105));
                            }
                            break;
                        case 10004:
                            if (adListener != null) {
                                adListener.onADEvent(new ADEvent(106));
                            }
                            break;
                        case 10005:
                            if (adListener != null) {
                                adListener.onADEvent(new ADEvent(101));
                            }
                            break;
                        case 10012:
                            if (adListener != null) {
                                adListener.onADEvent(new ADEvent(108));
                            }
                            break;

                        case 10015:
                            if (adListener != null) {

                                // A payload that is not an AdError, including null, is sent as a
                                // null error inside event 107.
                                AdError error = o instanceof AdError ? (AdError) o : null;
                                adListener.onADEvent(new ADEvent(107, new Object[]{error}));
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
