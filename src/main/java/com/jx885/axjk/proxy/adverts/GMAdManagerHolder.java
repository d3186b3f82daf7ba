/*
 * Initializes the ad SDK once per process and announces the result by broadcast, using
 * GRO_MORE_AD_INIT as both the action and the extra key, with the value "success" or "fail". The
 * static sInit flag is set as soon as init is requested, so later calls skip the SDK and broadcast
 * "success" immediately, whatever the first attempt's outcome. These broadcasts are not sticky and
 * reach only receivers registered for that action when they are sent.
 */
package com.jx885.axjk.proxy.adverts;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.jx885.library.util.NLog;

public class GMAdManagerHolder {

    private static final String TAG = "TTAdManagerHolder";

    private static boolean sInit;

    public static final String GRO_MORE_AD_INIT = "GroMoreAdInit";

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        doInit(context);
    }

    private static void doInit(Context context) {
        NLog.e("广告状态0001-广告是否初始化", sInit);
        if (!sInit) {
            // The callbacks arrive asynchronously; each forwards its outcome as a broadcast
            // through the given context.
            TTAdSdk.init(context, buildConfig(context), new TTAdSdk.InitCallback() {
                @Override
                public void success() {
                    NLog.e("广告状态0002-广告初始化成功", System.currentTimeMillis());
                    Log.d(TAG, "加载广告初始化success: true");
                    Intent intent = new Intent();
                    intent.setAction(GRO_MORE_AD_INIT);
                    intent.putExtra(GRO_MORE_AD_INIT, "success");
                    context.sendBroadcast(intent);
                }

                @Override
                public void fail(int code, String msg) {
                    Log.d(TAG, "加载广告初始化fail:  code = " + code + " msg = " + msg);
                    Intent intent = new Intent();
                    intent.setAction(GRO_MORE_AD_INIT);
                    intent.putExtra(GRO_MORE_AD_INIT, "fail");
                    context.sendBroadcast(intent);
                }
            });
            // Set once the request is made rather than in success(), so a second call made while
            // the first is pending still gets an immediate success.
            sInit = true;
        } else {
            NLog.e("广告状态0003-广告是否初始化", sInit);
            Intent intent = new Intent();
            intent.setAction(GRO_MORE_AD_INIT);
            intent.putExtra(GRO_MORE_AD_INIT, "success");
            context.sendBroadcast(intent);
        }
    }

    /**
     * 配置 TTAdSdk
     */
    private static TTAdConfig buildConfig(Context context) {

        // Mediation is on, debug logging is off, and rendering goes through TextureView.
        return new TTAdConfig.Builder()
                .appId("YOUR_GM_APP_ID")
                .appName("安行驾考")
                .debug(false)
                .allowShowNotify(true)
                .useTextureView(true)
                .useMediation(true)
                .directDownloadNetworkType()
                .setAgeGroup(0)//用户是否为成人
                .build();
    }

    /**
     * Success/fail pair matching the two values the init broadcast can carry.
     */
    public interface GmAdInitCallback {
        void gmAdInitSuccess();

        void gmAdInitFail();
    }

}
