/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the data the interstitial's
 * full-screen activity shows; it can travel in an Intent.
 */
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.constant.ProductType;

import org.json.JSONObject;

public class InterstitialFSADData extends RewardADData {
    private String extraConfig;

    public InterstitialFSADData(String appId, String posId, String requestId, JSONObject adData, ProductType productType) {
        super(appId, posId, requestId, adData, productType);
    }

    public void setExtraConfig(String extraConfig) { this.extraConfig = extraConfig; }
    public String getExtraConfig() { return extraConfig; }
}
