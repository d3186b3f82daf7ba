/*
 * Runs a reward payment for an article. On create it asks the server for a payment order, then
 * hands that order to WeChat Pay or Alipay according to payType, and shows success dialogs when
 * payment completes. Requests go through mAsyncTaskManager under two tags: doInBackground does the
 * network or Alipay SDK work off the main thread, and onSuccess routes on the same tag. payType 1
 * means WeChat with a WXPayResponse; any other value means Alipay with a DataStringResponse that
 * carries the order string. WeChat results come back through the PayResultListener methods, and
 * test preferences can skip either SDK and go straight to onPaySuccess.
 */
package com.jx885.axjk.proxy.ui.article;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AliPayResult;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.http.response.WXPayResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogPaySucc;
import com.jx885.axjk.proxy.ui.dialog.DialogPraise;
import com.jx885.library.BaseApp;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.pay.PayFacade;
import com.jx885.library.pay.PayResultListener;
import com.jx885.library.pay.weixin.BeanWXPayAction;
import com.jx885.library.pay.weixin.WeiXinPayConfig;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseActivity;

import java.util.Map;

public class ArticleRewardActivity extends BaseActivity implements PayResultListener {

    /**
     * 1 selects WeChat and any other value Alipay; it defaults to 1 when the intent lacks the
     * extra.
     */
    private int payType;
    private String _param_pay_title;
    /**
     * Order string stored by LrjkT5Alipay and read by the background Alipay task, so it must be
     * set before _ALIPAY_PAY is requested.
     */
    private String alipayInfo;

    /**
     * Tags that pair each background task with its result branch in onSuccess.
     */
    private final int _GET_PAY_ACTION = 18;
    private final int _ALIPAY_PAY = 38;

    /**
     * Launches from the application context, which is why FLAG_ACTIVITY_NEW_TASK is added.
     */
    public static void start(int payType, String payTitle) {
        Intent intent = new Intent(BaseApp.getContext(), ArticleRewardActivity.class);
        intent.putExtra("payType", payType);
        intent.putExtra("payTitle", payTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApp.getContext().startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        payType = getIntent().getIntExtra("payType", 1);
        _param_pay_title = getIntent().getStringExtra("payTitle");
        // The order request is sent as soon as the screen is created.
        mAsyncTaskManager.request(_GET_PAY_ACTION, this);

    }

    @Override
    public Object doInBackground(int tag, String id) throws HttpException {
        if (tag == _GET_PAY_ACTION) {
            // The response class must match the cast in onSuccess: WXPayResponse when payType is
            // 1, DataStringResponse otherwise; the amount is always "0.01".
            return payType == 1 ? AxjkAction.getPayRewardAction(payType, _param_pay_title, "0.01", WXPayResponse.class) :
                    AxjkAction.getPayRewardAction(payType, _param_pay_title, "0.01", DataStringResponse.class);
        }
        if (tag == _ALIPAY_PAY) {
            // payV2 blocks until the Alipay flow returns, so it runs here off the main thread;
            // onSuccess wraps the returned map in AliPayResult.
            Map<String, String> result = new PayTask(this).payV2(alipayInfo, true);
            NLog.i("msp", result.toString());
            return result;
        }
        // Unknown tags yield null.
        return null;
    }

    @Override
    public void onSuccess(int tag, Object o) {
        if (tag == _GET_PAY_ACTION) {
            // Closes the loading dialog before acting on the order reply.
            PLDialogLoad.dismiss(mContext);

            if (payType == 1) {
                WXPayResponse response = (WXPayResponse) o;
                if (response.isSucc()) {
                    LrjkT5WxPay(response.getData());
                } else {
                    UtilToast.show(response.getMsg());
                }
            } else {
                DataStringResponse response = (DataStringResponse) o;
                if (response.isSucc()) {
                    LrjkT5Alipay(response.getData());
                } else {
                    UtilToast.show(response.getMsg());
                }
            }

        } else if (tag == _ALIPAY_PAY) {
            @SuppressWarnings("unchecked")
            AliPayResult payResult = new AliPayResult((Map<String, String>) o);
            /* 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知 */
            String resultInfo = payResult.getResultStatus();

            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultInfo, "9000")) {
                /* 该笔订单是否真实支付成功，需要依赖服务端的异步通知 */
                onPaySuccess();
            } else {
                // On any status other than "9000", the SDK memo is appended to the failure alert.
                UtilToast.showAlert("支付失败\n" + payResult.getMemo());
            }

        }
    }

    @Override
    public void onFailure(int tag, int errorType, Object exception) {
        // A failure on either tag closes the loading dialog and shows text derived from the error
        // type and exception.
        PLDialogLoad.dismiss(this);
        UtilToast.show(HttpUtils.getFailureDesc(errorType, exception));
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super only sees results that are RESULT_OK with data; other results are not forwarded.
        if (resultCode == RESULT_OK && data != null) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void LrjkT5Alipay(String body) {
        this.alipayInfo = body;
        // With a non-zero server type and the test-pay flag set, success is shown without
        // contacting Alipay.
        if (DefaultPreferences.getServerType() != 0 && DefaultPreferences.isTestPay()) {
            // 测试线上支付功能
            onPaySuccess();
        } else {
            // The SDK environment is chosen before the pay task is queued, so payV2 runs against
            // it.
            if (DefaultPreferences.isTestZFBSandbox()) {
                EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
            } else {
                EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
            }
            mAsyncTaskManager.request(_ALIPAY_PAY, this);
        }
    }

    private void LrjkT5WxPay(BeanWXPayAction beanPay) {
        if (DefaultPreferences.getServerType() != 0 && DefaultPreferences.isTestPay()) {
            // 测试线上支付功能
            onPaySuccess();
        } else {
            // PayFacade reports the outcome through this activity's PayResultListener methods.
            PayFacade pay = new PayFacade(this);
            pay.pay(new WeiXinPayConfig.Builder()
                    .with(this)
                    .setPayAction(beanPay).build());
        }
    }

    @Override
    public void onPaySuccess() {
        // Skips the dialogs once the activity is finishing, so they are not shown on a window that
        // is going away.
        if (isFinishing()) {
            return;
        }
        // Shows the success dialog and then the praise dialog.
        DialogPaySucc dialogPaySucc = new DialogPaySucc(this,1);
        dialogPaySucc.show();
        new DialogPraise(this).show();
    }

    @Override
    public void onPayFailure() {
        UtilToast.showErr("支付失败了");
    }

    @Override
    public void onPayConfirming() {
        UtilToast.showErr("支付确认中");
    }
}
