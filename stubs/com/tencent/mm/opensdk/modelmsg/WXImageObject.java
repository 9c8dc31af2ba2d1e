/*
 * Stand-in for the WeChat sign-in, share and payment SDK (a service that can't be had here): a shared image, by path or data.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
    public byte[] imageData;
}
