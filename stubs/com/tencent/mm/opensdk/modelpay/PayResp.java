/*
 * Stand-in for the WeChat sign-in, share and payment SDK (a service that can't be had here): a payment's answer.
 */
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    public String prepayId;
}
