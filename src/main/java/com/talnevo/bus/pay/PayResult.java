package com.talnevo.bus.pay;

import android.text.TextUtils;

import java.util.Map;

/**
 * The result map of PayTask.payV2: resultStatus ("9000" paid, "8000" being confirmed, anything
 * else failed) and result (the signed reply to verify).
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves both fields null. A null status is neither "9000" nor "8000", so it
        // counts as failed.
        if (rawResult == null) {
            return;
        }
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            // TextUtils.equals is null-safe. Keys other than these two are ignored.
            if (TextUtils.equals(entry.getKey(), "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(entry.getKey(), "result")) {
                result = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
