/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the interstitial's core ad; it keeps
 * its listener and the full-screen data.
 */
package com.qq.e.comm.plugin.intersitial2.core;

import android.content.Context;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.constant.ProductType;
import com.qq.e.comm.plugin.model.InterstitialFSADData;
import com.qq.e.comm.plugin.stat.StatContext;

public class UnifiedInterstitialAdCore {
    private final ADListener listener;
    private final StatContext statContext;
    private InterstitialFSADData fullScreenData;

    public UnifiedInterstitialAdCore(Context context, ADSize size, String appId, String posId, ProductType productType, ADListener listener) {
        this.listener = listener;
        this.statContext = new StatContext(posId);
    }

    public void setFullScreenData(InterstitialFSADData data, boolean fromTemplate) { fullScreenData = data; }
    public InterstitialFSADData getFullScreenData() { return fullScreenData; }
    public StatContext getStatContext() { return statContext; }
    public ADListener getAdListener() { return listener; }
}
