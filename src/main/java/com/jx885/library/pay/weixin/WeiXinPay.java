/*
 * Runs payment in two steps: checkPayState creates the WeChat API object and checks that WeChat is
 * installed, then payOrder registers the app id and sends a PayReq built from the current config.
 * The result arrives later as a local broadcast. The receiver registered in the constructor reads
 * the listener field when a result comes in, so setListener changes where later results go.
 * setConfig must come before checkPayState, and checkPayState before payOrder, because each step
 * uses what the one before it set.
 */
package com.jx885.library.pay.weixin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.jx885.library.BaseApp;
import com.jx885.library.pay.CheckStateListener;
import com.jx885.library.pay.PayFunction;
import com.jx885.library.pay.PayResultListener;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat pay: sends the order to WeChat, and takes the result that WXPayEntryActivity broadcasts
 * as "&lt;package&gt;.weiXinPayResult" with errCode (0 paid, -1 error, -2 cancelled).
 */
public class WeiXinPay implements PayFunction {

    private PayResultListener listener;
    private WeiXinPayConfig config;
    private IWXAPI api;

    public WeiXinPay(PayResultListener listener) {
        this.listener = listener;
        LocalBroadcastManager.getInstance(BaseApp.getContext()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A missing errCode reads as -1 and counts as a failure; any code other than 0, -1
                // and -2 leaves the payment marked as still being confirmed.
                int errCode = intent.getIntExtra("errCode", -1);
                if (errCode == 0) {
                    WeiXinPay.this.listener.onPaySuccess();
                } else if (errCode == -1 || errCode == -2) {
                    WeiXinPay.this.listener.onPayFailure();
                } else {
                    WeiXinPay.this.listener.onPayConfirming();
                }
            }
        }, new IntentFilter(Common.getPackageName() + ".weiXinPayResult"));
    }

    public void setListener(PayResultListener listener) {
        this.listener = listener;
    }

    public void setConfig(WeiXinPayConfig config) {
        this.config = config;
    }

    /**
     * Payment needs WeChat on the device; without it the user is told and the payment fails.
     */
    @Override
    public void checkPayState(CheckStateListener l) {
        api = WXAPIFactory.createWXAPI(config.getContext(), config.getAppId());
        if (!api.isWXAppInstalled()) {
            UtilToast.showAlert("你没有安装微信");
            // Both the pay listener and the check listener are told of the failure.
            listener.onPayFailure();
            l.checkState(false);
            return;
        }
        l.checkState(true);
    }

    @Override
    public void payOrder() {
        api.registerApp(config.getAppId());
        PayReq req = new PayReq();
        req.appId = config.getAppId();
        req.partnerId = config.getPartnerId();
        req.prepayId = config.getPrepayId();
        req.packageValue = config.getPackageValue();
        req.nonceStr = config.getNonceStr();
        req.timeStamp = config.getTimeStamp();
        req.sign = config.getSign();
        api.sendReq(req);
    }
}
