/*
 * Shows a video purchase sheet for one subject and turns a payment-button tap into a server
 * payment order that is handed to the caller. The constructor reads the prices from
 * StaticParamPreferences for the given subject: the second argument 1 gives the shown price and 2
 * gives the struck-through original price. It also shows only the payment buttons whose method is
 * enabled. Each button runs wxPay or aliPay. These show a loading dialog and send subject + 2 with
 * the stored user id. On success they pass the returned order to PayDialogCallBack and close. On
 * error they close the loader and show the message, and this dialog stays open.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.pay.weixin.WXPayDto;
import com.jx885.library.util.UtilToast;

public class DialogPayVideo extends Dialog {

    /**
     * Receives the server's order on the success path only: a string for Alipay, a WXPayDto for
     * WeChat. The dialog dismisses itself right after either call.
     */
    public interface PayDialogCallBack {
        void onAliPay(String aliPay);

        void onWxPay(WXPayDto data);
    }

    /**
     * Must be non-null: both success paths call it without a check.
     */
    private PayDialogCallBack iCallBack;
    /**
     * Used to look up both prices, and with 2 added as the order type sent to the server.
     */
    private int subject;

    public DialogPayVideo(Context ctx, int subject, String desc, PayDialogCallBack iCallBack) {
        super(ctx, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_pay_video_tips);
        this.subject = subject;
        this.iCallBack = iCallBack;
        TextView price = findViewById(R.id.price);
        price.setText(StaticParamPreferences.getVideoPrice(subject, 1));
        TextView tvDesc = findViewById(R.id.desc);
        tvDesc.setText(desc);

        TextView priceOriginal = findViewById(R.id.price_original);
        // setFlags replaces the paint's whole flag set with strike-through rather than adding to
        // it.
        priceOriginal.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        priceOriginal.setText("原价" + StaticParamPreferences.getVideoPrice(subject, 2) + "元");

        Button btnWxPay = findViewById(R.id.btn_wechat_pay);
        Button btnAliPay = findViewById(R.id.btn_zfb_pay);

        // GONE rather than INVISIBLE, so a disabled method takes no space in the layout; if both
        // checks are false no pay button is shown.
        btnWxPay.setVisibility(StaticParamPreferences.isSupportPayWx() ? View.VISIBLE : View.GONE);
        btnAliPay.setVisibility(StaticParamPreferences.isSupportPayZfb() ? View.VISIBLE : View.GONE);

        btnWxPay.setOnClickListener(v -> {
            // Reports the click to the applog tracker before the payment request starts.
            Tracker.onClick(v);
            wxPay();
        });
        btnAliPay.setOnClickListener(v -> {
            Tracker.onClick(v);
            aliPay();
        });
    }

    private void getAliPayAction() {
        PLDialogLoad.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(2, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String paramObject) throws HttpException {
                return AxjkAction.getAlipayAction(StaticParamPreferences.getVideoPrice(subject, 0), DefaultPreferences.getUserIdString());
            }

            @Override
            public void onSuccess(int requestCode, Object obj) {
                PLDialogLoad.dismiss(getContext());
                DataStringResponse result = (DataStringResponse) obj;
                if (result.isSucc()) {
                    iCallBack.onAliPay(result.getData());
                    dismiss();
                } else {
                    UtilToast.showAlert(result.getMsg());
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                PLDialogLoad.dismiss(getContext());
                UtilToast.showErr(HttpUtils.getFailureDesc(state, result));
            }
        });
    }

    /**
     * The order type sent is subject + 2, so subject 1 sends 3. The loading dialog is closed on
     * both paths; on success the order is handed on and the dialog closes, as in getAliPayAction.
     */
    private void aliPay() {
        PLDialogLoad.show(getContext());
        HttpRequest.getInstance().payAli(
                subject + 2,
                DefaultPreferences.getUserIdString(),
                new ApiInter.OnRequestListener() {
                    @Override
                    public void onError(String msg) {
                        PLDialogLoad.dismiss(getContext());
                        UtilToast.showAlert(msg);
                    }

                    @Override
                    public void onSuccess(String info) {
                        PLDialogLoad.dismiss(getContext());
                        Log.e("nan", info);
                        iCallBack.onAliPay(info);
                        dismiss();
                    }
                });
    }

    /**
     * Same flow as aliPay but through payWeixin. The success object is cast to WXPayDto, so the
     * listener must deliver that type.
     */
    private void wxPay() {
        PLDialogLoad.show(getContext());
        HttpRequest.getInstance().payWeixin(
                subject + 2,
                DefaultPreferences.getUserIdString(),
                new ApiInter.OnObjectListener() {
                    @Override
                    public void onError(String msg) {
                        // The loader is closed on the error path too, so it never outlives a
                        // failed request; the pay dialog stays up for a retry.
                        PLDialogLoad.dismiss(getContext());
                        UtilToast.showAlert(msg);
                    }

                    @Override
                    public void onSuccess(Object info) {
                        PLDialogLoad.dismiss(getContext());
                        iCallBack.onWxPay((WXPayDto) info);
                        dismiss();
                    }
                });
    }
}
