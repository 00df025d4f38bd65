// Stand-in for the third-party Alipay billing SDK (com.alipay.sdk.app.PayTask), not the real one.
// It never takes a payment: payV2 answers "6001" (user cancelled) unless a test has set the next
// result status with setNextResultStatus.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Alipay pay call. Only the members the SDK calls are present.
 */
public class PayTask {

    /** Status answered when no test has set one: the user cancelled. */
    public static final String STATUS_CANCELLED = "6001";

    private static String nextResultStatus;

    /**
     * The activity is ignored here; Alipay's PayTask uses it to show its pay screen.
     */
    public PayTask(Activity activity) {
    }

    /**
     * For tests only: the status the next payV2 call answers. It is used once, then the default
     * cancel answer applies again. Null clears it.
     */
    public static synchronized void setNextResultStatus(String resultStatus) {
        nextResultStatus = resultStatus;
    }

    private static synchronized String takeNextResultStatus() {
        String status = nextResultStatus;
        nextResultStatus = null;
        return status == null ? STATUS_CANCELLED : status;
    }

    /**
     * Answers at once, on the calling thread, with the keys the real SDK returns: resultStatus,
     * memo and result. The order info is not sent anywhere.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = takeNextResultStatus();
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", status);
        result.put("memo", memoFor(status));
        result.put("result", "9000".equals(status) ? "{\"stand_in\":true}" : "");
        return result;
    }

    private static String memoFor(String status) {
        if ("9000".equals(status)) {
            return "stand-in: paid (set by a test)";
        } else if (STATUS_CANCELLED.equals(status)) {
            return "stand-in: user cancelled";
        } else if ("8000".equals(status)) {
            return "stand-in: processing";
        } else if ("6002".equals(status)) {
            return "stand-in: network error";
        }
        return "stand-in: failed";
    }
}
