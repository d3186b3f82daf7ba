/*
 * Receives WeChat SDK callbacks for payment. The intent that launched or relaunched the activity
 * is passed to the SDK, which calls back onResp. A payment result is rebroadcast locally with its
 * errCode before the activity closes, and receivers registered for the package name plus
 * ".weiXinPayResult" get it.
 */
package com.jx885.axjk.proxy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

// 微信支付回调
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Created once in onCreate and reused by onNewIntent, which relies on onCreate having run
     * first.
     */
    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, Common.getWeixinAppId());
        api.handleIntent(getIntent(), this);

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest delivery rather than the one
        // from onCreate.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            NLog.i("info", "微信支付errCode=" + resp.errCode);
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(Common.getPackageName() + ".weiXinPayResult").putExtra("errCode", resp.errCode));
        }
        // Responses of any type close this screen, so it never stays visible after the callback.
        finish();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are reported to the tracker before normal dispatch, and the framework's answer
        // is returned unchanged.
        Tracker.dispatchTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

}
