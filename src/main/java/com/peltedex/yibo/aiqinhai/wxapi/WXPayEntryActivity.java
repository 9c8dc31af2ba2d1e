/*
 * Receives WeChat payment replies through the IWXAPI created by WXEntryActivity.Init. It sets
 * WXEntryActivity.ComdKey to "OK" on success or "FAIL" on any other error code, then closes
 * itself.
 */
package com.peltedex.yibo.aiqinhai.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        WXEntryActivity.m_wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if(resp.errCode!=BaseResp.ErrCode.ERR_OK)
            WXEntryActivity.ComdKey="FAIL";
        else
            WXEntryActivity.ComdKey="OK";
        finish();
    }
}
