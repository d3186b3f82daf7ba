/*
 * Runs the Alipay account-binding flow. startAuth gets an auth-info string from the server and
 * queues the AUTH task, which opens the Alipay SDK's AuthTask. The returned map is parsed into an
 * AuthResult, and on success the auth code is sent to the server to bind the account. One
 * singleton carries state between these steps in _param_auth_info and _param_auth_code, so each
 * new flow overwrites the previous flow's values. The controller is its own OnDataListener:
 * doInBackground, onSuccess and onFailure all branch on the same task ids and report to the one
 * registered listener.
 */
package com.jx885.axjk.proxy.controller;

import android.app.Activity;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AliUserResponse;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.model.BeanAliUser;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;

import java.util.Map;

/**
 * 支付宝授权绑定
 */

public class AlipayBindController implements OnDataListener {

    /**
     * Task ids passed to AsyncTaskManager.request. doInBackground, onSuccess and onFailure all
     * branch on them, so each must stay distinct and the three methods must change together.
     */
    private final int GET_AUTH_INFO = 16;
    private final int AUTH = 26;
    private final int BIND_ALIPAY = 36;

    private Activity mActivity;
    private AsyncTaskManager mAsyncTaskManager;

    /**
     * Holds one listener. Each setAlipayBindListener call replaces it, and while it is null every
     * result and error is dropped without notice.
     */
    private IAlipayBindChangeListener mListeners;
    private static AlipayBindController sInstance;


    /**
     * Auth-info string for the SDK. startAuth or the GET_AUTH_INFO success branch sets it, and the
     * AUTH task reads it, so it must be set before AUTH is requested.
     */
    private String _param_auth_info;
    /**
     * Auth code parsed from the SDK result in the AUTH success branch. httpGetBindZFB and the
     * BIND_ALIPAY task both send it.
     */
    private String _param_auth_code;

    /**
     * Keeps the Activity given on creation; getInstance replaces it with each caller's Activity,
     * and the AUTH task builds its AuthTask from it.
     */
    private AlipayBindController(Activity activity) {
        mActivity = activity;
        mAsyncTaskManager = AsyncTaskManager.getInstance(activity);
    }

    /**
     * The activity builds the instance the first time; every call also makes it the
     * controller's current activity and returns the existing controller.
     */
    public static AlipayBindController getInstance(Activity activity) {
        // The outer null check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (sInstance == null) {
            synchronized (AlipayBindController.class) {
                if (sInstance == null) {
                    sInstance = new AlipayBindController(activity);
                }
            }
        }
        sInstance.mActivity = activity;
        return sInstance;
    }

    public void setAlipayBindListener(IAlipayBindChangeListener l) {
        mListeners = l;
    }

    /**
     * Entry point of the flow. It fetches the auth-info string through HttpRequest, stores it,
     * then queues the AUTH task. Server errors reach the listener's onError.
     */
    public void startAuth() {
        HttpRequest.getInstance().httpAuthZFB(new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                if (mListeners != null) {
                    mListeners.onError(msg);
                }
            }

            @Override
            public void onSuccess(String data) {
                _param_auth_info = data;
                // AlipayBindController.this is needed here because a bare this would be the
                // anonymous OnRequestListener, not the OnDataListener that request expects.
                mAsyncTaskManager.request(AUTH, AlipayBindController.this);
            }
        });
    }

    private void httpGetBindZFB() {
        // Sends the stored auth code. On success it casts the returned object to BeanAliUser and
        // reports it with a null uid.
        HttpRequest.getInstance().httpGetBindZFB(_param_auth_code, new ApiInter.OnObjectListener() {
            @Override
            public void onError(String msg) {
                if (mListeners != null) {
                    mListeners.onError(msg);
                }
            }

            @Override
            public void onSuccess(Object data) {
                if (mListeners != null) {
                    mListeners.onAlipayBindChange((BeanAliUser) data, null);
                }
            }
        });
    }

    @Override
    public Object doInBackground(int id, String param) throws HttpException {
        // Each branch returns the raw object that the matching onSuccess branch casts: a
        // DataStringResponse, the SDK's result map, or an AliUserResponse. An unknown id yields
        // null.
        if (id == GET_AUTH_INFO) {
            return AxjkAction.getAlipayAuth();
        } else if (id == AUTH) {
            // Uses the controller's current activity, which is whichever activity last called
            // getInstance.
            return new AuthTask(mActivity).authV2(_param_auth_info, true);
        } else if (id == BIND_ALIPAY) {
            return AxjkAction.bindAlipay(_param_auth_code);
        }
        return null;
    }

    @Override
    public void onSuccess(int id, Object object) {
        if (id == GET_AUTH_INFO) {
            DataStringResponse response = (DataStringResponse) object;
            if (response.isSucc()) {
                // A successful response continues the same way startAuth does: it stores the info
                // string and queues AUTH.
                _param_auth_info = response.getData();
                mAsyncTaskManager.request(AUTH, this);
            } else {
                if (mListeners != null) {
                    mListeners.onError(response.getMsg());
                }
            }
        } else if (id == AUTH) {
            // true strips one surrounding double quote from each parsed value, so resultCode and
            // authCode compare and send as bare strings.
            AuthResult authResult = new AuthResult((Map<String, String>) object, true);
            // Binding goes ahead only when both the SDK status and the result_code parsed from the
            // result string match. A missing key leaves the field null, and TextUtils.equals then
            // returns false, so that also counts as failure.
            if (TextUtils.equals(authResult.getResultStatus(), "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                _param_auth_code = authResult.getAuthCode();
                // Here binding goes through httpGetBindZFB, not through the BIND_ALIPAY task.
                httpGetBindZFB();
            } else {
                // 其他状态值则为授权失败
                if (mListeners != null) {
                    mListeners.onError("授权失败");
                }
            }
        } else if (id == BIND_ALIPAY) {
            AliUserResponse response = (AliUserResponse) object;
            if (response.isSucc()) {
                if (mListeners != null) {
                    // Like httpGetBindZFB, this passes the bound user with a null uid.
                    mListeners.onAlipayBindChange(response.data, null);
                }
            } else {
                if (mListeners != null) {
                    mListeners.onError(response.getMsg());
                }
            }
        }
    }

    @Override
    public void onFailure(int id, int state, Object object) {
        if (id == GET_AUTH_INFO) {
            if (mListeners != null) {
                mListeners.onError(HttpUtils.getFailureDesc(state, object));
            }
        } else if (id == AUTH) {
            if (mListeners != null) {
                mListeners.onError(HttpUtils.getFailureDesc(state, object));
            }
        }
    }


    /**
     * Receiver of the bind outcome. Every shown call to onAlipayBindChange passes null as uid.
     */
    public interface IAlipayBindChangeListener {


        void onAlipayBindChange(BeanAliUser bindAlipayInfo, String uid);

        void onError(String msg);

        void onCancel();

    }


    /**
     * 支付宝授权结果
     */
    public class AuthResult {
        // 同步返回需要验证的信息
        private String resultStatus;
        private String result;
        private String memo;
        private String alipayOpenId;
        private String authCode;
        private String resultCode;

        /**
         * @param bRemoveBrackets 结果字符串中是否有“"”
         */
        AuthResult(Map<String, String> rawResult, boolean bRemoveBrackets) {
            // A null map leaves every field null. The status check in onSuccess then fails and
            // reports an auth failure.
            if (rawResult == null) {
                return;
            }

            // Only the resultStatus, result and memo keys are read, and any other key is ignored.
            for (String key : rawResult.keySet()) {
                if (TextUtils.equals(key, "resultStatus")) {
                    resultStatus = rawResult.get(key);
                } else if (TextUtils.equals(key, "result")) {
                    result = rawResult.get(key);
                } else if (TextUtils.equals(key, "memo")) {
                    memo = rawResult.get(key);
                }
            }
            // result holds key=value pairs joined by &. For example,
            // auth_code="abc"&result_code="200" splits into two pairs. getValue cuts auth_code=
            // off the first pair, leaving "abc" in quotes, and removeBrackets turns that into abc.
            String[] resultValues = result.split("&");
            for (String value : resultValues) {
                if (value.startsWith("alipay_open_id")) {
                    alipayOpenId = removeBrackets(
                            getValue("alipay_open_id=", value), bRemoveBrackets);
                    // continue keeps a pair that has already matched from being tested against the
                    // later prefixes.
                    continue;
                }

                if (value.startsWith("auth_code")) {
                    authCode = removeBrackets(
                            getValue("auth_code=", value), bRemoveBrackets);
                    continue;
                }

                if (value.startsWith("result_code")) {
                    resultCode = removeBrackets(
                            getValue("result_code=", value), bRemoveBrackets);
                }
            }

        }

        /**
         * Strips at most one leading and one trailing double quote. For example, "abc" in quotes
         * becomes abc, while ""x"" only loses its outer pair. A false flag or an empty or null str
         * is returned unchanged.
         */
        private String removeBrackets(String str, boolean bRemoveBrackets) {
            if (bRemoveBrackets && !TextUtils.isEmpty(str)) {
                if (str.startsWith("\"")) {
                    str = str.replaceFirst("\"", "");
                }
                if (str.endsWith("\"")) {
                    str = str.substring(0, str.length() - 1);
                }
                return str;
            }
            return str;
        }

        @Override
        public String toString() {
            return "authCode={" + authCode + "}; resultStatus={"
                    + resultStatus + "}; memo={"
                    + memo + "}; result={" + result + "}";
        }

        /**
         * Drops the first key.length() characters of content. Callers pass the key with its =, so
         * what remains is the raw value.
         */
        private String getValue(String key, String content) {
            return content.substring(key.length(), content.length());
        }

        /**
         * @return the resultStatus
         */
        public String getResultStatus() {
            return resultStatus;
        }

        /**
         * @param resultStatus the resultStatus to set
         */
        public void setResultStatus(String resultStatus) {
            this.resultStatus = resultStatus;
        }

        /**
         * @return the result
         */
        public String getResult() {
            return result;
        }

        /**
         * @param result the result to set
         */
        public void setResult(String result) {
            this.result = result;
        }

        /**
         * @return the memo
         */
        public String getMemo() {
            return memo;
        }

        /**
         * @param memo the memo to set
         */
        public void setMemo(String memo) {
            this.memo = memo;
        }

        public String getResultCode() {
            return resultCode;
        }

        public void setResultCode(String resultCode) {
            this.resultCode = resultCode;
        }

        public String getAuthCode() {
            return authCode;
        }

        public void setAuthCode(String authCode) {
            this.authCode = authCode;
        }

        public String getAlipayOpenId() {
            return alipayOpenId;
        }

        public void setAlipayOpenId(String alipayOpenId) {
            this.alipayOpenId = alipayOpenId;
        }
    }
}
