/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the interstitial's template view.
 */
package com.qq.e.comm.plugin.intersitial3;

import android.content.Context;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.template.ExpressAdView;

public class InterstitialFSVideoPlayAdView extends ExpressAdView {
    public InterstitialFSVideoPlayAdView(Context context, String appId, String posId, ADListener listener) {
        super(context, appId, posId, listener);
    }
}
