/*
 * Runs the launch screen. On a first launch it shows a rules dialog and stores the user's
 * acceptance in MMKV. On later launches it starts the ad manager setup, a token request and
 * UserPreferences.cTemp. A receiver registered in onCreate waits for a "GroMoreAdInit" broadcast
 * carrying the setup result, then either loads a Pangle splash ad into the container or goes
 * straight to the main screen. Ad error, timeout, skip and time-over each end in jumpToMain, which
 * opens MainActivity and finishes this screen.
 */
package com.jx885.axjk.proxy.ui.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashCardListener;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.adverts.GMAdManagerHolder;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.TencentAdManager;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.CgRuleDialog;
import com.jx885.axjk.proxy.utils.MmkvUtil;
import com.jx885.axjk.proxy.utils.UIUtils;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.NLog;
import com.jx885.library.view.BaseActivity;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.comm.util.AdError;

import java.util.Locale;

public class SplashActivity extends BaseActivity {

    /**
     * Countdown label for the Tencent splash; %d is filled with the whole seconds left.
     */
    private static final String SKIP_TEXT = "点击跳过 %d";
    private String TAG = SplashActivity.class.getSimpleName();
    private ViewGroup container;
    private TextView skipView;
    private SplashAD mSplashAD;
    /**
     * Last result string from the broadcast; it is static, so it outlives this activity instance.
     */
    private static String initResult = "";
    /**
     * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
     * because unregistering a receiver that was never registered throws.
     */
    private AdInitReceiver adInitReceiver;
    private RelativeLayout splash_main;
    /**
     * 穿山甲开屏广告的兜底配置
     * */
    private MediationSplashRequestInfo pangleSplashBottom = new MediationSplashRequestInfo("pangle", "YOUR_PANGLE_CODE_ID", "YOUR_PANGLE_APP_ID", "") {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Registering first means the receiver is already listening before GMAdManagerHolder.init
        // runs below.
        registerReceiver();
        splash_main = findViewById(R.id.splash_main);
        this.container = findViewById(R.id.splash_container);
        this.skipView = findViewById(R.id.skip_view);
        // With a default of false, a fresh install shows the rules dialog. On a first acceptance
        // the dialog callback runs the token request and cTemp itself, then goes straight to main
        // without ads. The ad setup here runs only on later launches.
        if (!MmkvUtil.getMMKV().decodeBool("key_mmkv_static_agree_dialog", false)){
        	showRuleDialog();
        } else {
        	GMAdManagerHolder.init(this);
            HttpRequest.getInstance().httpGetToken();
            UserPreferences.cTemp();
        }

        // OSS type 1 is stored on every launch, whichever branch ran.
        BaseUserPreferences.setOssType(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(adInitReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Tencent splash path. Skip, dismissal and no-ad each call jumpToMain, ticks rewrite the skip
     * label, presenting shows the skip view, and exposure reveals the main splash layout.
     */
    private void initSplashAd() {
        TencentAdManager.initSplashAD(this, container, skipView, new TencentAdManager.MySplashAdListener() {
            @Override
            public void skipToMain() {
                jumpToMain();
            }

            @Override
            public void getSplashAD(SplashAD splashAD) {
                // A null ad is ignored, so any earlier reference is kept.
                if (splashAD != null) {
                    mSplashAD = splashAD;
                }
            }

            @Override
            public void onADDismissed() {
                jumpToMain();
            }

            @Override
            public void onNoAD(AdError adError) {
                jumpToMain();
                // jumpToMain runs before the log line, so the error is logged even though the
                // screen is already leaving.
                Log.e("gdt_ad_mob", "errorCode: " + adError.getErrorCode() + "errorMsg:" + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                NLog.e("gdt_ad_mob", "onADPresent");
                skipView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADClicked() {
            }

            @Override
            public void onADTick(long l) {
                // Ticks come in milliseconds and are rounded to whole seconds; for example, 4600
                // ms shows as 5.
                skipView.setText(String.format(Locale.CHINA, SKIP_TEXT, Math.round(l / 1000f)));
            }

            @Override
            public void onADExposure() {
                splash_main.setVisibility(View.VISIBLE);
            }

            @Override
            public void onADLoaded(long l) {
            }
        }, 0);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing the bundle drops everything the superclass saved, so a recreated splash starts
        // without restored state.
        outState.clear();
    }

    /**
     * Finishing removes the splash from the back stack, so Back from the main screen does not
     * return here.
     */
    private void jumpToMain() {
        MainActivity.start(mContext);
        finish();
    }

    private void showRuleDialog() {
        CgRuleDialog cgRuleDialog = new CgRuleDialog(this);
        cgRuleDialog.setDialogInter(new CgRuleDialog.DialogInter() {

            @Override
            public void callback(String data) {
                // Acceptance is stored first, so the dialog is skipped on the next launch.
                MmkvUtil.getMMKV().encode("key_mmkv_static_agree_dialog", true);
                HttpRequest.getInstance().httpGetToken();
                UserPreferences.cTemp();
                jumpToMain();
            }

            @Override
            public void cancel() {
                // Declining closes the screen without storing anything, so the dialog appears
                // again on the next launch.
                finish();
            }
        });
        cgRuleDialog.show();
    }

    /**
     * Called only after a "success" setup broadcast. Each failure callback leaves for main, and on
     * success the loaded splash view is added to the given container.
     */
    public void loadGmSplashAd(ViewGroup container) {
        NLog.e("广告状态002-开始加载广告", System.currentTimeMillis());
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(this);
        // Requests a splash 1080 px wide and as tall as the screen in pixels, with the fallback
        // info attached through the mediation slot.
        mTTAdNative.loadSplashAd(new AdSlot.Builder()
                .setCodeId("YOUR_PANGLE_CODE_ID")
                .setImageAcceptedSize(1080, UIUtils.getScreenHeightInPx(this))
                .setMediationAdSlot(new MediationAdSlot.Builder().setMediationSplashRequestInfo(pangleSplashBottom).build())
                .build(), new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                NLog.e("广告状态00201-广告加载失败 onError", System.currentTimeMillis());
                jumpToMain();
                NLog.e("加载广告错误=", "error" + i + " ,msg=" + s);
            }

            @Override
            public void onTimeout() {
                NLog.e("广告状态00201-广告加载超时 onTimeout", System.currentTimeMillis());
                jumpToMain();
                NLog.e("加载广告超时=","");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                NLog.e("广告状态003-广告加载成功", System.currentTimeMillis());
                NLog.d("加载广告成功=", "");
                // The view is fetched now but added to the container only at the end of this
                // callback, after all listeners are set.
                View view = ad.getSplashView();
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        NLog.d("加载广告被点击了=", "click");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        NLog.e("广告状态004-广告渲染成功", System.currentTimeMillis());
                        NLog.d("加载广告渲染成功=", "show");
                    }

                    @Override
                    public void onAdSkip() {
                        // Skip waits 300 ms before leaving; the Handler is bound to the thread
                        // that runs this callback.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                jumpToMain();
                                NLog.d("加载广告跳过=", "skip");
                            }
                        },300);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // When the countdown ends, the app leaves for main with no delay, unlike
                        // skip.
                        jumpToMain();
                    }
                });
                ad.setSplashClickEyeListener(new ISplashClickEyeListener() {
                    @Override
                    public void onSplashClickEyeAnimationStart() {
                        NLog.d("加载广告点睛动画开始=", "over");
                    }

                    @Override
                    public void onSplashClickEyeAnimationFinish() {
                        NLog.d("加载广告点睛动画完成=", "over");
                    }

                    @Override
                    public boolean isSupportSplashClickEye(boolean b) {
                        NLog.d("加载广告点睛动画支持=", "over");
                        // Returning true tells the SDK that click-eye animation is supported here.
                        return true;
                    }
                });
                ad.setSplashCardListener(new ISplashCardListener() {
                    @Override
                    public Activity getActivity() {
                        // No host activity is supplied to the splash card.
                        return null;
                    }

                    @Override
                    public void onSplashEyeReady() {

                    }

                    @Override
                    public void onSplashClickEyeClose() {

                    }

                    @Override
                    public void setSupportSplashClickEye(boolean b) {

                    }
                });
                container.addView(view);
            }
        });
    }

    //接收广播
    public class AdInitReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter admits only this action; the check keeps the handling tied to it.
            if (intent.getAction().equals("GroMoreAdInit")) {
                initResult = intent.getStringExtra("GroMoreAdInit");
                NLog.e("广告状态001-广播接收器接收到广告初始化的结果", initResult);
                // Only the result "success" starts the ad load. Any other value is stored and
                // logged, and the user goes straight to main.
                if (initResult.equals("success")) {
                    loadGmSplashAd(container);
                } else {
                    jumpToMain();
                }
            }
        }
    }

    //注册广播
    private void registerReceiver() {
        adInitReceiver = new AdInitReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("GroMoreAdInit");
        // Registered against this activity, so onDestroy must unregister it before the activity
        // goes away.
        registerReceiver(adInitReceiver, intentFilter);
    }
}
