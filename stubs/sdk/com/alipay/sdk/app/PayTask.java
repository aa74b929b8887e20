/*
 * Billing stand-in for Alipay's PayTask (the real one needs the Alipay app or its web page).
 * payV2 never pays: it answers "6001" (cancelled). Only a test may make it answer "9000" with
 * answerPaidForTest(true).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean answerPaid;

    public PayTask(Activity activity) {
    }

    public static void answerPaidForTest(boolean paid) {
        answerPaid = paid;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (answerPaid) {
            result.put("resultStatus", "9000");
            result.put("result", orderInfo);
            result.put("memo", "stand-in: paid (test)");
        } else {
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "stand-in: Alipay is not available, nothing was paid");
        }
        return result;
    }
}
