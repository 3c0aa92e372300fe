/*
 * Tests the payment SDK through its public calls against a Robolectric activity. It covers how
 * Charge.from2 parses and refuses pay info per channel, how createPayment refuses WeChat when it
 * is absent, and how Alipay outcomes reach a PayCallback. DripPay's config and PayTask's test
 * answer are both static, so setUp initializes only once and the Alipay test resets the answer in
 * finally. Outcomes arrive only after the main looper is idled, so each check comes after
 * shadowOf(...).idle().
 */
package com.iflytek.drip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.iflytek.drip.callback.PayCallback;
import com.iflytek.drip.charge.Charge;
import com.iflytek.drip.exception.PayException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The payment SDK: charges from the server's pay info, refused payments, and results reaching the callback. */
@RunWith(RobolectricTestRunner.class)
public class DripPayTest {
    /**
     * WeChat pay info with prepay_id, nonce_str, timestamp and pay_sign; the numeric timestamp is
     * read back below as the string "1500".
     */
    private static final String WXPAY = "{\"channel\":\"wxpay\",\"appid\":\"wx-app\",\"channel_result\":"
            + "{\"prepay_id\":\"p1\",\"nonce_str\":\"n1\",\"timestamp\":1500,\"pay_sign\":\"s1\"}}";
    /**
     * The %s fills pay_sign, so a test can give each payment its own sign, e.g. "sign-9000".
     */
    private static final String ALIPAY = "{\"channel\":\"alipay\",\"channel_result\":{\"pay_sign\":\"sign-%s\"}}";

    private Activity activity;

    @Before
    public void setUp() throws PayException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The config outlives each test in the process, and initializing again is skipped once it
        // is set.
        if (DripPay.getConfig() == null) {
            PayConfig.Builder builder = new PayConfig.Builder();
            builder.setWxAppId("wx-app");
            builder.setWxPartnerId("partner");
            DripPay.initialize(activity, builder.build());
        }
    }

    @Test
    public void chargesAreParsedAndCheckedPerChannel() throws PayException {
        Charge wx = Charge.from2(WXPAY);
        assertEquals("wxpay", wx.getChannel());
        assertEquals("1500", wx.getChannelResult().get("timestamp"));
        // For unionpay, channel_result may itself be a JSON string, which is parsed again to reach
        // tn.
        assertEquals("tn1", Charge.from2("{\"channel\":\"unionpay\",\"channel_result\":\"{\\\"tn\\\":\\\"tn1\\\"}\"}")
                .getChannelResult().get("tn"));

        // Each entry must throw PayException, as in the loop below. The list covers an empty
        // string, non-JSON, no or empty channel_result, an unknown channel, wxpay without
        // timestamp, and qpay without nonce and timestamp.
        String[] refused = {"", "not json", "{\"channel\":\"alipay\"}", "{\"channel\":\"alipay\",\"channel_result\":{}}",
                "{\"channel\":\"paypal\",\"channel_result\":{\"pay_sign\":\"s\"}}", WXPAY.replace("\"timestamp\":1500,", ""),
                "{\"channel\":\"qpay\",\"channel_result\":{\"prepay_id\":\"p\",\"pay_sign\":\"s\"}}"};
        for (String json : refused) {
            try {
                Charge.from2(json);
                fail("accepted " + json);
            } catch (PayException expected) {
            }
        }
    }

    @Test
    public void wechatPaymentIsRefusedWithoutWechat() throws PayException {
        // The Robolectric device has no WeChat installed.
        assertFalse(DripPay.isSupportWXPay(activity));
        Result callback = new Result();
        try {
            DripPay.createPayment(activity, Charge.from2(WXPAY), callback);
            fail();
        } catch (PayException e) {
            assertTrue(e.getMessage(), e.getMessage().contains("install wechat"));
        }
        // The looper is idled to show that the refusal posts no callback as well as throwing.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(callback.outcome);
    }

    @Test
    public void alipayResultsReachTheCallbackOnTheMainThread() throws PayException {
        Result unpaid = new Result();
        Result sameSession = new Result();
        DripPay.createPayment(activity, Charge.from2(String.format(ALIPAY, "1")), unpaid);
        // A second identical charge made while the first is pending never gets a callback, as
        // checked below.
        DripPay.createPayment(activity, Charge.from2(String.format(ALIPAY, "1")), sameSession);
        assertNull(unpaid.outcome);
        shadowOf(Looper.getMainLooper()).idle();
        // With no answer set, PayTask reports 4000, and its memo becomes the error text.
        assertEquals("error Alipay is not available on this device", unpaid.outcome);
        assertTrue(unpaid.onMainThread);
        assertNull(sameSession.outcome);

        // Each pair maps an Alipay resultStatus to the callback it must reach.
        String[][] answers = {{"9000", "success"}, {"6001", "cancel"}};
        try {
            for (String[] answer : answers) {
                PayTask.answerForTest(answer[0]);
                Result result = new Result();
                DripPay.createPayment(activity, Charge.from2(String.format(ALIPAY, answer[0])), result);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(answer[1], result.outcome);
            }
        } finally {
            // Clearing the static answer restores the unpaid default for later tests.
            PayTask.answerForTest(null);
        }
    }

    /**
     * Records the last outcome and whether it was delivered on the main looper's thread.
     */
    private static class Result implements PayCallback {
        String outcome;
        boolean onMainThread;

        private void set(String outcome) {
            this.outcome = outcome;
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
        }

        @Override
        public void onSuccess(Charge charge) {
            set("success");
        }

        @Override
        public void onCancel(Charge charge) {
            set("cancel");
        }

        @Override
        public void onError(Charge charge, String errMsg) {
            set("error " + errMsg);
        }
    }
}
