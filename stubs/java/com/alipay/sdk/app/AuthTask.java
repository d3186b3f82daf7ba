// Stand-in for the Alipay SDK (not served): sign-in answers "cancelled" like PayTask.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /**
     * Never opens Alipay, unlike the real authV2, which runs Alipay's authorisation.
     */
    public Map<String, String> authV2(String authInfo, boolean isShowLoading) {
        return PayTask.answer();
    }
}
