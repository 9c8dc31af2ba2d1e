/*
 * Stand-in for the Alipay SDK (a sign-in and payment service that can't be had here): sign-in. A non-blank
 * auth string is granted (resultStatus 9000, result_code=200 and a user_id); a blank one fails.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (TextUtils.isEmpty(authInfo)) {
            result.put("resultStatus", "4000");
            result.put("result", "");
            result.put("memo", "auth info is blank");
            return result;
        }
        long userId = Math.abs(UUID.nameUUIDFromBytes(authInfo.getBytes()).getMostSignificantBits() % 100000000000L);
        result.put("resultStatus", "9000");
        result.put("result", "success=true&result_code=200&user_id=2088" + userId);
        result.put("memo", "");
        return result;
    }
}
