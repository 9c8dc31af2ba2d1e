/*
 * Stand-in for the WeChat sign-in, share and payment SDK (a service that can't be had here): a request to the WeChat app.
 */
package com.tencent.mm.opensdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}
