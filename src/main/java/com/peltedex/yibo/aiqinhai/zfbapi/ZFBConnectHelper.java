/*
 * Runs Alipay authorization and payment on new background threads and reports the results through
 * static fields that callers poll. Each method sets its field to "Wait" before starting the
 * thread, so the field already reads "Wait" when the method returns. The thread overwrites the
 * field once the SDK call returns its result map. Authorization yields the Alipay user id or
 * "FAIL"; payment yields "OK" or "FAIL".
 */
package com.peltedex.yibo.aiqinhai.zfbapi;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;
import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class ZFBConnectHelper {
    public static String LoginCode;
    public static String ComdKey;
    public static void AlipayAuth( final Activity _activity, final String _authInfo){
        LoginCode = "Wait";
        Runnable authRunnable = new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                // 调用授权接口,获取授权结果
                Map<String, String> result = new AuthTask(_activity).authV2(_authInfo, true);

                // resultStatus carries the overall status, and result holds the details as
                // key=value pairs joined by "&".
                String resultStatus = result.get("resultStatus");
                String authResult = result.get("result");
                String[] params = authResult.split("&");
                String result_code="";
                String alipay_user_id="";
                for (String param : params) {
                    if (param.startsWith("result_code=")) {
                        // 12 is the length of "result_code=", so "result_code=200" gives "200".
                        result_code=param.substring(12,param.length());//获取result_code
                    }
                    else if (param.startsWith("user_id=")) {
                        // 8 is the length of "user_id=", so "user_id=42" gives "42".
                        alipay_user_id=param.substring(8,param.length());//获取user_id
                    }
                }
                // 判断resultStatus 为“9000”且result_code为“200"则代表授权成功
                if (resultStatus.equals("9000") && result_code.equals("200")) {
                    // Both checks must pass. If either status differs, or a key was absent and its
                    // value stayed empty, the outcome is FAIL.
                    LoginCode = alipay_user_id;
                } else {
                    // 授权失败
                    LoginCode = "FAIL";
                }
            }
        };
        // 异步调用
        Thread authThread = new Thread(authRunnable);
        // start returns immediately, so AlipayAuth returns with LoginCode still "Wait".
        authThread.start();
    }

    public static void AlipayPay( final Activity _activity, final String _authComd){
        ComdKey = "Wait";
        Runnable authRunnable = new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                String authInfo=_authComd;

                PayTask alipay = new PayTask(_activity);
                Map<String, String> result = alipay.payV2(authInfo, true);

                // Only "9000" counts as success; every other status, including cancellation,
                // yields FAIL.
                String resultStatus = result.get("resultStatus");

                // 判断resultStatus 为“9000”代表支付成功
                if (resultStatus.equals("9000")) {
                    ComdKey = "OK";
                } else {
                    // 支付宝支付失败
                    ComdKey = "FAIL";
                }
            }
        };
        // 异步调用
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
