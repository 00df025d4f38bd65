package com.obvadex.sdk.common.pay.entity;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result map of Alipay's PayTask.payV2: resultStatus ("9000" paid, "8000" processing, "6001"
 * cancelled, "6002" network error, others failed), result and memo.
 */
public class PayResult {

    private final Map<String, String> rawResult;
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    /**
     * Reads the three fields from the map; missing keys stay null.
     */
    public void parse() {
        // A null map leaves all three fields null, so callers must handle a null resultStatus.
        if (rawResult == null) {
            return;
        }
        // Keys other than the three are ignored. TextUtils.equals is null-safe, so a null key
        // matches none of them.
        for (Map.Entry<String, String> entry : rawResult.entrySet()) {
            String key = entry.getKey();
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = entry.getValue();
            } else if (TextUtils.equals(key, "result")) {
                result = entry.getValue();
            } else if (TextUtils.equals(key, "memo")) {
                memo = entry.getValue();
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    public String getMemo() {
        return memo;
    }
}
