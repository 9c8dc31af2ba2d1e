/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the rewarded ad's core ad. It keeps
 * its listener and data; show() starts the SDK's full-screen activity from the context given,
 * and emit() is the ad reporting an event through the listener.
 */
package com.qq.e.comm.plugin.rewardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.plugin.model.RewardADData;
import com.qq.e.comm.plugin.util.ActivityNameUtil;

public class RewardVideoAdCore {
    private final String appId;
    private final ADListener listener;
    private RewardADData adData;

    public RewardVideoAdCore(Context context, String appId, String posId, ADListener listener) {
        this.appId = appId;
        this.listener = listener;
    }

    public void setAdData(RewardADData adData, boolean cached, boolean fromTemplate) { this.adData = adData; }
    public RewardADData getAdData() { return adData; }

    public void show(Context context, boolean fromAppContext, boolean fromTemplate) {
        Intent intent = new Intent();
        intent.setClassName(context, ActivityNameUtil.getPortraitActivityName());
        intent.putExtra("gdt_activity_delegate_name", "rewardVideo");
        intent.putExtra("appid", appId);
        intent.putExtra("admodel", adData);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void emit(int type, Object... paras) {
        listener.onADEvent(new ADEvent(type, paras));
    }
}
