/*
 * Stand-in for the ad SDK (an ad service that can't be had here): the data a template view renders.
 */
package com.qq.e.comm.plugin.model;

import com.qq.e.ads.nativ.express2.VideoOption2;
import com.qq.e.comm.plugin.constant.AdType;
import com.qq.e.comm.plugin.constant.ProductType;

import org.json.JSONObject;

public class ExpressRewardVideoAdDataModel {
    private final String appId;
    private final String posId;
    private final String requestId;
    private final AdType adType;
    private final ProductType productType;
    private final JSONObject adData;
    private final VideoOption2 videoOption;
    private boolean renderByTemplate;
    private String templateData;
    private String videoConfig;

    public ExpressRewardVideoAdDataModel(String appId, String posId, String requestId, AdType adType,
                    ProductType productType, JSONObject adData, int width, int height, VideoOption2 videoOption) {
        this.appId = appId;
        this.posId = posId;
        this.requestId = requestId;
        this.adType = adType;
        this.productType = productType;
        this.adData = adData;
        this.videoOption = videoOption;
    }

    public String getAppId() { return appId; }
    public String getPosId() { return posId; }
    public String getRequestId() { return requestId; }
    public AdType getAdType() { return adType; }
    public ProductType getProductType() { return productType; }
    public JSONObject getAdData() { return adData; }
    public VideoOption2 getVideoOption() { return videoOption; }
    public String getExtraConfig() { return adData.optString("extra_config"); }
    public void setRenderByTemplate(boolean renderByTemplate) { this.renderByTemplate = renderByTemplate; }
    public boolean isRenderByTemplate() { return renderByTemplate; }
    public void setTemplateData(String templateData) { this.templateData = templateData; }
    public String getTemplateData() { return templateData; }
    public void setVideoConfig(String videoConfig) { this.videoConfig = videoConfig; }
    public String getVideoConfig() { return videoConfig; }
}
