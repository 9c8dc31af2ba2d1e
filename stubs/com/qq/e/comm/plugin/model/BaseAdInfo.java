/*
 * Stand-in for the ad SDK (an ad service that can't be had here): one ad as the server answered it.
 */
package com.qq.e.comm.plugin.model;

import org.json.JSONObject;

public class BaseAdInfo {
    private final String appId;
    private final String posId;
    private final String requestId;
    private final JSONObject adData;

    /** adData holds the ad's fields: ad_id, template_data, video_config, video_url. */
    public BaseAdInfo(String appId, String posId, String requestId, JSONObject adData) {
        this.appId = appId;
        this.posId = posId;
        this.requestId = requestId;
        this.adData = adData;
    }

    public String getAppId() { return appId; }
    public String getPosId() { return posId; }
    public String getRequestId() { return requestId; }
    public JSONObject getAdData() { return adData; }
    public String getTemplateData() { return adData.optString("template_data"); }
    public String getVideoConfig() { return adData.optString("video_config"); }
    public String getVideoUrl() { return adData.optString("video_url"); }
}
