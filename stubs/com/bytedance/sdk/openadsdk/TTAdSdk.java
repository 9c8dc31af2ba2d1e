/*
 * Stand-in for the ad network SDK (an ad service that can't be had here): init keeps the config; the manager
 * makes loaders that answer on the main looper with the slot's count of plain ads for a
 * non-blank code id and an error for a blank one.
 */
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class TTAdSdk {
    public static final int ERROR_NO_CODE_ID = 40001;

    private static TTAdConfig config;
    private static final TTAdManager manager = new TTAdManager() {
        @Override
        public TTAdNative createAdNative(final Context context) {
            return new TTAdNative() {
                @Override
                public void loadNativeExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                    load(context, slot, false, 100, listener);
                }

                @Override
                public void loadExpressDrawFeedAd(AdSlot slot, NativeExpressAdListener listener) {
                    load(context, slot, true, 300, listener);
                }

                @Override
                public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
                    load(context, slot, false, 50, listener);
                }
            };
        }
    };

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdConfig getConfig() {
        return config;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** A height of 0 in the slot gets the plain height given, in dp. */
    private static void load(final Context context, final AdSlot slot, final boolean video, final int plainHeight, final TTAdNative.NativeExpressAdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(slot.getCodeId())) {
                    listener.onError(ERROR_NO_CODE_ID, "code id is blank");
                    return;
                }
                float height = slot.getExpressViewAcceptedHeight() > 0 ? slot.getExpressViewAcceptedHeight() : plainHeight;
                List<TTNativeExpressAd> ads = new ArrayList<>();
                for (int i = 0; i < slot.getAdCount(); i++) {
                    ads.add(new PlainExpressAd(context, slot.getExpressViewAcceptedWidth(), height, video));
                }
                listener.onNativeExpressAdLoad(ads);
            }
        });
    }
}
