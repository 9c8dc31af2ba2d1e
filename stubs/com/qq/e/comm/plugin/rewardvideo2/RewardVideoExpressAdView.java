/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the rewarded ad's template view.
 */
package com.qq.e.comm.plugin.rewardvideo2;

import android.content.Context;

import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.template.ExpressAdView;

public class RewardVideoExpressAdView extends ExpressAdView {
    public RewardVideoExpressAdView(Context context, String appId, String posId, ADListener listener) {
        super(context, appId, posId, listener);
    }
}
