// Stand-in for Umeng share-core's WeChat callback screen (not served). WeChat replies to a sign-in
// by starting this activity; the served OpenSDK reads its SendAuth.Resp, which is handed to the
// pending UMAuthListener. The profile that Umeng fetches from WeChat's server with the code can't
// be had here: its fields are read from the reply's extras of the same names.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class WXCallbackActivity extends Activity implements IWXAPIEventHandler {

    private static final int ACTION_GET_PROFILE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
    }

    protected void handleIntent(Intent intent) {
        if (!WXAPIFactory.createWXAPI(this, null).handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Replies other than SendAuth.Resp, such as a share result, are dropped here; Umeng passes
        // those to the share callback.
        UMAuthListener listener = resp instanceof SendAuth.Resp ? UMShareAPI.get(this).takeAuthListener() : null;
        if (listener != null) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                Map<String, String> data = new HashMap<>();
                data.put("code", ((SendAuth.Resp) resp).code);
                data.put("openid", resp.openId);
                for (String key : new String[]{"unionid", "screen_name", "profile_image_url", "sex"}) {
                    data.put(key, getIntent().getStringExtra(key));
                }
                listener.onComplete(SHARE_MEDIA.WEIXIN, ACTION_GET_PROFILE, data);
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                listener.onCancel(SHARE_MEDIA.WEIXIN, ACTION_GET_PROFILE);
            } else {
                listener.onError(SHARE_MEDIA.WEIXIN, ACTION_GET_PROFILE,
                        new Throwable("WeChat sign-in failed: " + resp.errCode + " " + resp.errStr));
            }
        }
        finish();
    }
}
