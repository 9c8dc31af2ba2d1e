/*
 * Stand-in for the ad SDK (an ad service that can't be had here): a template ad view. It keeps its
 * listener and data; emit() is the ad and its player reporting an event through the listener.
 */
package com.qq.e.comm.plugin.template;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.model.ExpressRewardVideoAdDataModel;

public abstract class ExpressAdView extends FrameLayout {
    /** The event a playing video reports when it starts. */
    public static final int EVENT_VIDEO_START = 203;

    private final String appId;
    private final String posId;
    private final ADListener listener;
    private ExpressRewardVideoAdDataModel adData;

    protected ExpressAdView(Context context, String appId, String posId, ADListener listener) {
        super(context);
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void setAdData(ExpressRewardVideoAdDataModel adData) { this.adData = adData; }
    public ExpressRewardVideoAdDataModel getAdData() { return adData; }
    public String getPosId() { return posId; }

    /** The video plays on; it reports its start. */
    public void resumeVideo(Activity activity, boolean fromUser) {
        emit(EVENT_VIDEO_START);
    }

    public void emit(int type, Object... paras) {
        listener.onADEvent(new ADEvent(type, paras));
    }
}
