/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the data a full-screen ad's activity
 * shows; it can travel in an Intent.
 */
package com.qq.e.comm.plugin.model;

import com.qq.e.comm.plugin.constant.ProductType;

import org.json.JSONObject;

import java.io.Serializable;

public class RewardADData implements Serializable {
    private final String appId;
    private final String posId;
    private final String requestId;
    private final String adData;
    private final String adId;
    private final ProductType productType;
    private boolean fromTemplate;
    private String templateData;
    private String videoConfig;

    public RewardADData(String appId, String posId, String requestId, JSONObject adData, ProductType productType) {
        this.appId = appId;
        this.posId = posId;
        this.requestId = requestId;
        this.adData = adData.toString();
        this.adId = adData.optString("ad_id");
        this.productType = productType;
    }

    public String getAppId() { return appId; }
    public String getPosId() { return posId; }
    public String getRequestId() { return requestId; }
    public String getAdData() { return adData; }
    public String getAdId() { return adId; }
    public ProductType getProductType() { return productType; }
    public void setFromTemplate(boolean fromTemplate) { this.fromTemplate = fromTemplate; }
    public boolean isFromTemplate() { return fromTemplate; }
    public void setTemplateData(String templateData) { this.templateData = templateData; }
    public String getTemplateData() { return templateData; }
    public void setVideoConfig(String videoConfig) { this.videoConfig = videoConfig; }
    public String getVideoConfig() { return videoConfig; }
}
