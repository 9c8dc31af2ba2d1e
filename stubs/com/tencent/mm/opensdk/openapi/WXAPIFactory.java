/*
 * Stand-in for the WeChat sign-in, share and payment SDK (a service that can't be had here): makes the API, whose sendReq plays the
 * WeChat app: it answers by starting <package>.wxapi.WXEntryActivity (WXPayEntryActivity for a
 * payment) with the answer in the Intent, which handleIntent reads back. Sign-in is granted with
 * a fresh code, a share succeeds, a payment answers unpaid (user cancel) unless a test's own
 * setPaymentsPaid(true) says otherwise.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.UUID;

public class WXAPIFactory {
    private static boolean paymentsPaid = false;

    /** For tests only: whether the played WeChat app pays. */
    public static void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                if (TextUtils.isEmpty(id)) {
                    return false;
                }
                registered = id;
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (registered == null) {
                    return false;
                }
                Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("_wxapi_transaction", req.transaction);
                String entry = ".wxapi.WXEntryActivity";
                if (req instanceof SendAuth.Req) {
                    intent.putExtra("_wxapi_type", "auth");
                    intent.putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK);
                    intent.putExtra("_wxapi_state", ((SendAuth.Req) req).state);
                    intent.putExtra("_wxapi_code", UUID.randomUUID().toString().replace("-", ""));
                } else if (req instanceof SendMessageToWX.Req) {
                    intent.putExtra("_wxapi_type", "share");
                    intent.putExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_OK);
                } else if (req instanceof PayReq) {
                    entry = ".wxapi.WXPayEntryActivity";
                    intent.putExtra("_wxapi_type", "pay");
                    intent.putExtra("_wxapi_errcode", paymentsPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL);
                } else {
                    return false;
                }
                intent.setClassName(context.getPackageName(), context.getPackageName() + entry);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                String type = intent.getStringExtra("_wxapi_type");
                BaseResp resp;
                if ("auth".equals(type)) {
                    SendAuth.Resp auth = new SendAuth.Resp();
                    auth.state = intent.getStringExtra("_wxapi_state");
                    auth.code = intent.getStringExtra("_wxapi_code");
                    resp = auth;
                } else if ("share".equals(type)) {
                    resp = new SendMessageToWX.Resp();
                } else if ("pay".equals(type)) {
                    resp = new PayResp();
                } else {
                    return false;
                }
                resp.errCode = intent.getIntExtra("_wxapi_errcode", BaseResp.ErrCode.ERR_COMM);
                resp.transaction = intent.getStringExtra("_wxapi_transaction");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
