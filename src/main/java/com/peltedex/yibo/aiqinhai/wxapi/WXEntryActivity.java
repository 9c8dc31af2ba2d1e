/*
 * Connects the app to the WeChat open SDK and reports each outcome through static string fields
 * that callers poll. Init creates and registers the shared IWXAPI. The static senders for login,
 * web share, image share and pay each set their status field to "Wait" and send a request. When
 * WeChat launches this activity with the reply, onResp overwrites LoginCode (the auth code or
 * "FAIL") or ComdKey ("OK" or "FAIL") and closes the activity. Init must run first: while m_wxApi
 * is null, every sender does nothing.
 */
package com.peltedex.yibo.aiqinhai.wxapi;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * State string of the most recent login request. onResp accepts an auth code only from a reply
     * whose state echoes this value.
     */
    private static String m_dynCode;
    public static String LoginCode;
    public static String ComdKey;
    public static IWXAPI m_wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // handleIntent parses the intent WeChat launched this activity with and calls back onReq
        // or onResp on this handler.
        m_wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Any error code other than OK sets both fields to FAIL whatever the request type, so a
        // failed share also ends a pending login.
        if(resp.errCode!=BaseResp.ErrCode.ERR_OK)
        {
            LoginCode="FAIL";
            ComdKey="FAIL";
        }
        else
        {
            if (resp instanceof SendAuth.Resp)
            {
                SendAuth.Resp rep = (SendAuth.Resp) resp;
                // When the state does not match, LoginCode keeps its previous value, typically
                // "Wait".
                if(rep.state.equals(m_dynCode))
                    LoginCode=rep.code;
            }
            else if (resp instanceof SendMessageToWX.Resp) {
                SendMessageToWX.Resp rep = (SendMessageToWX.Resp)resp;
                // These tags are the ones set by WechatShareWeb and WechatShareImage. A reply with
                // any other tag leaves ComdKey unchanged.
                if(rep.transaction.equals("webpage") || rep.transaction.equals("image"))
                    ComdKey="OK";
            }
            else if(resp instanceof PayResp){
                ComdKey="OK";
            }
        }
        // Closes the activity right after the reply is handled, so it never stays on screen.
        finish();
    }

    // 微信登录
    public static void WechatLogin(String code){
        if(m_wxApi!=null)
        {
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // The caller's code is sent as state and echoed back, e.g. WechatLogin("abc") accepts
            // only a reply whose state is "abc".
            req.state = code;
            // Marked pending before sendReq, so a poller sees "Wait" until onResp overwrites it.
            LoginCode = "Wait";
            m_dynCode=code;
            m_wxApi.sendReq(req);
        }
    }

    //微信分享网页
    public static void WechatShareWeb(String url, String title, String desc, byte[] imgData, int mode) {
        if(m_wxApi!=null)
        {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;

            WXMediaMessage message = new WXMediaMessage(webpage);
            message.title = title;
            message.description = desc;
            message.thumbData = imgData;

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "webpage";
            req.message = message;
            // The scene value is passed straight through to the SDK unchanged.
            req.scene = mode;
            ComdKey="Wait";
            m_wxApi.sendReq(req);
        }
    }


    public static void WechatShareImage(String imgPath, byte[] imgData, byte[] imgThumb, int mode) {
        if(m_wxApi!=null) {
            WXImageObject wxImageObject = new WXImageObject();
            // In-memory bytes take precedence; the file path is used only when imgData is null.
            if(imgData == null){
                wxImageObject.imagePath = imgPath;
            }
            else{
                wxImageObject.imageData = imgData;
            }

            WXMediaMessage message = new WXMediaMessage(wxImageObject);

            message.thumbData = imgThumb;
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = "image";
            req.message = message;
            req.scene = mode;
            ComdKey="Wait";
            m_wxApi.sendReq(req);
        }
    }

    public static void Init(Context context, String appId){
        if(m_wxApi == null) {
            // Runs only on the first successful call; later calls keep the first API instance and
            // ignore their appId.
            m_wxApi = WXAPIFactory.createWXAPI(context, appId, false);
            // If creation fails, registration is skipped and m_wxApi stays null, so every sender
            // remains a no-op.
            if(m_wxApi == null)
                return;
            m_wxApi.registerApp(appId);
        }
    }

    public static void WechatPay(String appid, String partnerId, String prepayId, String packageValue, String nonceStr, String timestamp, String sign){
        if(m_wxApi != null ) {
            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = partnerId;
            request.prepayId = prepayId;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timestamp;
            request.sign = sign;
            // The payment reply is handled by WXPayEntryActivity, which also writes ComdKey.
            ComdKey="Wait";
            m_wxApi.sendReq(request);
        }
    }
}
