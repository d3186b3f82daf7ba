// Stand-in for Aliyun one-click login (not served): there is no carrier network here, so asking
// for a login token fails (600007, no SIM card) through the app's listener and the app falls back
// to its SMS login, unless a test sets the next token.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class PhoneNumberAuthHelper {

    private static String nextToken;

    private TokenResultListener listener;

    /** For tests: the carrier's token that the next getLoginToken call hands over (600000). */
    public static synchronized void setNextToken(String token) {
        nextToken = token;
    }

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        // Each call builds a new helper, unlike the real SDK, which hands back one shared
        // instance.
        return new PhoneNumberAuthHelper(listener);
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setAuthSDKInfo(String secret) {
    }

    /**
     * Does nothing, so no check result reaches the listener, whereas the real SDK reports one
     * through it.
     */
    public void checkEnvAvailable(int type) {
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void getLoginToken(Context context, int timeout) {
        TokenResultListener l = listener;
        String token;
        synchronized (PhoneNumberAuthHelper.class) {
            token = nextToken;
            nextToken = null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (token != null) {
                l.onTokenSuccess("{\"code\":\"600000\",\"msg\":\"获取token成功\",\"token\":\"" + token + "\"}");
            } else {
                l.onTokenFailed("{\"code\":\"600007\",\"msg\":\"未检测到sim卡\"}");
            }
        });
    }

    public void quitLoginPage() {
    }

    public void hideLoginLoading() {
    }
}
