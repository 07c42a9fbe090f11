// Plain stand-in (not rebuilt) for the Alipay SDK's com.alipay.sdk.app.PayTask: billing can't be
// had here, so payV2 answers unpaid (resultStatus "6001", payment not available) unless a test's
// own call has set another answer through setResultForTest.
package com.alipay.sdk.app;

import android.app.Activity;
import android.support.annotation.VisibleForTesting;

import java.util.HashMap;
import java.util.Map;

/**
 * One Alipay payment; payV2 blocks, so it is called off the main thread.
 */
public class PayTask {
    private static volatile String[] testAnswer;

    public PayTask(Activity activity) {
    }

    /**
     * The result map: resultStatus, result and memo.
     */
    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        // No payment is made here and the activity is ignored, unlike Alipay, whose payV2 runs the
        // payment.
        String[] answer = testAnswer;
        Map<String, String> map = new HashMap<>();
        if (answer != null) {
            map.put("resultStatus", answer[0]);
            map.put("result", answer[1]);
            map.put("memo", answer[2]);
        } else {
            map.put("resultStatus", "6001");
            map.put("result", "");
            map.put("memo", "此环境不提供支付宝支付");
        }
        return map;
    }

    /**
     * For tests only: the answer of every later payV2; a null resultStatus restores the unpaid
     * answer.
     */
    @VisibleForTesting
    public static void setResultForTest(String resultStatus, String result, String memo) {
        testAnswer = resultStatus == null ? null : new String[]{resultStatus, result, memo};
    }
}
