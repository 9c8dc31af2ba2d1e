/*
 * Tests the WeChat and Alipay sign-in, share and pay helpers. Their results are read back from
 * static string fields that hold "Wait" while an answer is pending, then "OK", "FAIL" or a login
 * code. A WeChat request starts an Activity with an Intent, and deliver() builds the matching
 * entry activity from that Intent. Alipay results arrive while the test thread sleeps, so those
 * fields are polled. Static state carries over between tests, so setup clears the WeChat API and
 * teardown turns both paid switches off.
 */
package com.peltedex.yibo.aiqinhai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alipay.sdk.app.PayTask;
import com.peltedex.yibo.aiqinhai.wxapi.WXEntryActivity;
import com.peltedex.yibo.aiqinhai.wxapi.WXPayEntryActivity;
import com.peltedex.yibo.aiqinhai.zfbapi.ZFBConnectHelper;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class SignInAndPayTest {
    private Activity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // m_wxApi is static, so it is cleared first so that Init starts from scratch in every
        // test.
        WXEntryActivity.m_wxApi = null;
        WXEntryActivity.Init(activity, "wx123");
    }

    @After
    public void unpaid() {
        // The paid switches are static, so they are reset here; otherwise a paid result would
        // carry into later tests.
        WXAPIFactory.setPaymentsPaid(false);
        PayTask.setPaymentsPaid(false);
    }

    /** Android starts the entry activity WeChat asked for, with WeChat's Intent. */
    private Intent deliver() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The entry activity is chosen by class name. It must finish itself during onCreate once
        // it has handled the Intent.
        Class<? extends Activity> entry = intent.getComponent().getClassName().endsWith("WXPayEntryActivity") ? WXPayEntryActivity.class : WXEntryActivity.class;
        assertTrue(Robolectric.buildActivity(entry, intent).create().get().isFinishing());
        return intent;
    }

    private static String await(Supplier<String> value) throws InterruptedException {
        // Polls every 10 ms, at most 500 times (about 5 s), while the value is still "Wait". A
        // value that is still "Wait" at the end is returned, so the assertion fails on it.
        for (int i = 0; i < 500 && "Wait".equals(value.get()); i++) {
            Thread.sleep(10);
        }
        return value.get();
    }

    @Test
    public void wechatLoginGivesTheCodeForTheRequestedState() {
        WXEntryActivity.WechatLogin("state1");
        assertEquals("Wait", WXEntryActivity.LoginCode);
        Intent intent = deliver();
        assertEquals("com.peltedex.yibo.aiqinhai.wxapi.WXEntryActivity", intent.getComponent().getClassName());
        assertFalse(WXEntryActivity.LoginCode.isEmpty() || "Wait".equals(WXEntryActivity.LoginCode));

        WXEntryActivity.WechatLogin("state2");
        // The answer for state2 is delivered only after state3 has been requested. It is therefore
        // stale and must leave LoginCode at "Wait".
        Intent second = shadowOf(activity).getNextStartedActivity();
        WXEntryActivity.WechatLogin("state3");
        Robolectric.buildActivity(WXEntryActivity.class, second).create();
        assertEquals("Wait", WXEntryActivity.LoginCode);
    }

    @Test
    public void wechatSharesAnswerOk() {
        WXEntryActivity.WechatShareWeb("https://example.test", "title", "desc", new byte[]{1}, 0);
        assertEquals("Wait", WXEntryActivity.ComdKey);
        deliver();
        assertEquals("OK", WXEntryActivity.ComdKey);
        // An image can be shared by file path, or by bytes together with a separate thumbnail.
        WXEntryActivity.WechatShareImage("/sdcard/a.png", null, null, 1);
        deliver();
        assertEquals("OK", WXEntryActivity.ComdKey);
        WXEntryActivity.WechatShareImage(null, new byte[]{1, 2}, new byte[]{1}, 1);
        deliver();
        assertEquals("OK", WXEntryActivity.ComdKey);
    }

    @Test
    public void wechatPayIsUnpaidUnlessPaid() {
        // Pay answers go to WXPayEntryActivity and report "FAIL" until the paid switch is on.
        WXEntryActivity.WechatPay("wx123", "p", "prepay", "Sign=WXPay", "n", "1700000000", "sig");
        assertEquals("Wait", WXEntryActivity.ComdKey);
        assertTrue(deliver().getComponent().getClassName().endsWith(".wxapi.WXPayEntryActivity"));
        assertEquals("FAIL", WXEntryActivity.ComdKey);
        WXAPIFactory.setPaymentsPaid(true);
        WXEntryActivity.WechatPay("wx123", "p", "prepay", "Sign=WXPay", "n", "1700000000", "sig");
        deliver();
        assertEquals("OK", WXEntryActivity.ComdKey);
    }

    @Test
    public void aFailedWechatAnswerSetsFail() {
        WXEntryActivity.WechatLogin("state1");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, shadowOf(activity).getNextStartedActivity()).create().get();
        SendAuth.Resp denied = new SendAuth.Resp();
        denied.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        // onResp is called directly with a denied auth answer, and both result fields must become
        // "FAIL".
        entry.onResp(denied);
        assertEquals("FAIL", WXEntryActivity.LoginCode);
        assertEquals("FAIL", WXEntryActivity.ComdKey);
    }

    @Test
    public void alipayAuthGivesTheUserIdOrFail() throws Exception {
        ZFBConnectHelper.AlipayAuth(activity, "apiname=auth&app_id=2021&target_id=t1");
        // The auth result is a numeric id that must match the pattern. The second call's result
        // must be "FAIL".
        assertTrue(await(() -> ZFBConnectHelper.LoginCode).matches("2088\\d+"));
        ZFBConnectHelper.AlipayAuth(activity, "");
        assertEquals("FAIL", await(() -> ZFBConnectHelper.LoginCode));
    }

    @Test
    public void alipayPayIsUnpaidUnlessPaid() throws Exception {
        ZFBConnectHelper.AlipayPay(activity, "order");
        assertEquals("FAIL", await(() -> ZFBConnectHelper.ComdKey));
        PayTask.setPaymentsPaid(true);
        ZFBConnectHelper.AlipayPay(activity, "order");
        assertEquals("OK", await(() -> ZFBConnectHelper.ComdKey));
    }
}
