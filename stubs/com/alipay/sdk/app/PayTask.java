/*
 * Stand-in for the Alipay SDK (a sign-in and payment service that can't be had here): payment. It answers unpaid
 * (6001, cancelled) unless a test's own setPaymentsPaid(true) says otherwise.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean paymentsPaid = false;

    /** For tests only: whether the played Alipay app pays. */
    public static void setPaymentsPaid(boolean paid) {
        paymentsPaid = paid;
    }

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paymentsPaid ? "9000" : "6001");
        result.put("result", "");
        result.put("memo", paymentsPaid ? "" : "cancelled");
        return result;
    }
}
