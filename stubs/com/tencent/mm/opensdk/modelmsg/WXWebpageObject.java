/*
 * Stand-in for the WeChat sign-in, share and payment SDK (a service that can't be had here): a shared web page.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
