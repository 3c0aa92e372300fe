package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Alipay's PayTask (billing). The served SDK sends every payment to Alipay's servers,
 * so here a payment answers as a device without Alipay does: unpaid (resultStatus "4000"). Only a
 * test's own call to answerForTest makes it answer otherwise.
 */
public class PayTask {
    private static String testStatus;

    public PayTask(Activity activity) {
    }

    /** Test hook: the resultStatus that payments answer with ("9000" paid, "6001" cancelled); null for unpaid. */
    public static void answerForTest(String resultStatus) {
        testStatus = resultStatus;
    }

    /**
     * orderInfo is ignored here; Alipay's PayTask pays that order.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", testStatus != null ? testStatus : "4000");
        result.put("memo", testStatus != null ? "" : "Alipay is not available on this device");
        result.put("result", "");
        return result;
    }
}
