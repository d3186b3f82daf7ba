// Stand-in for the Alipay SDK (not served): there is no Alipay here, so every payment and sign-in
// answers "cancelled" (6001), unless a test sets the next answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static Map<String, String> nextResult;

    public PayTask(Activity activity) {
    }

    /** For tests: the answer of the next payV2 or AuthTask.authV2 call. */
    public static synchronized void setNextResult(Map<String, String> result) {
        nextResult = result;
    }

    static synchronized Map<String, String> answer() {
        Map<String, String> result = nextResult;
        nextResult = null;
        if (result == null) {
            result = new HashMap<>();
            result.put("resultStatus", "6001");
            result.put("result", "");
            result.put("memo", "用户取消");
        }
        return result;
    }

    /**
     * Never opens Alipay or blocks, unlike the real payV2, which waits for Alipay's payment
     * result.
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        return answer();
    }
}
