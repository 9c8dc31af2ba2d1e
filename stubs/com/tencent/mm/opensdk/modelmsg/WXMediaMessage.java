/*
 * Stand-in for the WeChat sign-in, share and payment SDK (a service that can't be had here): what a share carries.
 */
package com.tencent.mm.opensdk.modelmsg;

public class WXMediaMessage {
    /** A web page or an image. */
    public interface IMediaObject {
    }

    public final IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
