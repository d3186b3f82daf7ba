/*
 * Shows a mediated full-screen splash ad, then sends the user on to the main screen. A lazily
 * created single instance holds one fallback splash request that every load reuses. A load can
 * start at once or after a delay posted to a Handler. The SDK answers asynchronously: on success
 * its splash view is added to the caller's container, and a shared one-element click flag decides
 * whether to leave when the countdown ends. Every exit path goes through jumpToMain, which starts
 * MainActivity and finishes the calling activity.
 */
package com.jx885.axjk.proxy.adverts;

import android.app.Activity;
import android.graphics.Point;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.ISplashCardListener;
import com.bytedance.sdk.openadsdk.ISplashClickEyeListener;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationAdSlot;
import com.bytedance.sdk.openadsdk.mediation.ad.MediationSplashRequestInfo;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.utils.UIUtils;
import com.jx885.library.util.NLog;

public class AdControl {
    public static final int BANNER_ADVERT_ID_01 = 1;
    public static final int BANNER_ADVERT_ID_02 = 2;
    public static final int BANNER_ADVERT_ID_03 = 3;
    public static final int BANNER_ADVERT_ID_04 = 4;
    public static final int BANNER_ADVERT_ID_05 = 5;
    public static final int BANNER_ADVERT_ID_06 = 6;
    public static final int BANNER_ADVERT_ID_07 = 7;

    public static String TAG = "AdControl";

    private static AdControl instance;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the private
     * constructor makes this the only way to get one.
     */
    public static AdControl getInstance() {
        if (instance == null) {
            instance = new AdControl();
        }
        return instance;
    }

    private AdControl() {
    }

    public static final String BOTTOM_POCKET_PANG_LE = "pangle";
    public static final String GROMORE_APP_ID = "YOUR_GROMORE_APP_ID";
    public static final String GROMORE_BANNER_ID = "YOUR_GROMORE_BANNER_ID";
    public static final String GROMORE_SPLASH_ID2 = "YOUR_GROMORE_SPLASH_ID2";
    public static final String GROMORE_SPLASH_ID = "YOUR_GROMORE_SPLASH_ID";
    public static final String GROMORE_FILL_ID = "YOUR_GROMORE_FILL_ID";
    public static final String GROMORE_FEED_ID = "YOUR_GROMORE_FEED_ID";

    public static final String GM_APP_ID = "YOUR_GM_APP_ID";
    public static final String GM_CODE_ID = "YOUR_GM_CODE_ID";


    /**
     * Fallback splash request built from the network key and the code and app ids; the same object
     * goes into the mediation slot of every splash load.
     */
    private MediationSplashRequestInfo pangleSplashBottom = new MediationSplashRequestInfo(BOTTOM_POCKET_PANG_LE,
            GM_CODE_ID, GM_APP_ID, "") {
    };

    /**
     * Posts the two-argument load to run after delay milliseconds. new Handler() binds to the
     * calling thread's Looper, so this must be called on a thread that has one, such as the UI
     * thread. A delay of 0 still defers the load to a later message rather than running it inline.
     */
    public void loadGmSplashAd(Activity context, ViewGroup viewGroup, int delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                loadGmSplashAd(context, viewGroup);
            }
        }, delay);
    }

    /**
     * 冲山甲开屏广告
     */
    public void loadGmSplashAd(Activity context, ViewGroup viewGroup) {
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        // Asks for a splash creative 1080 px wide and as tall as the screen, tied to the fallback
        // request above.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(GM_CODE_ID)
                .setImageAcceptedSize(1080, UIUtils.getScreenHeightInPx(context))
                .setMediationAdSlot(new MediationAdSlot.Builder()
                        .setMediationSplashRequestInfo(pangleSplashBottom)
                        .build())
                .build();
        ttAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                // Failure and timeout both skip the ad and move straight to the main screen, so
                // the splash activity is finished without showing anything.
                jumpToMain(context);
                NLog.e("加载广告错误=", "error" + i + " ,msg=" + s);
            }

            @Override
            public void onTimeout() {
                jumpToMain(context);
                NLog.e("加载广告超时=", "");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // One-element array so the anonymous listeners below can set and read the same
                // flag; a captured local boolean could not be reassigned.
                boolean[] isClick = {false};
                NLog.d("加载广告成功=", "");
                View view = ttSplashAd.getSplashView();

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        isClick[0] = true;
                        NLog.d("加载广告被点击了=", "click");
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        NLog.d("加载广告渲染成功=", "show");
                    }

                    @Override
                    public void onAdSkip() {
                        // Skipping navigates 300 ms later whether or not the ad was clicked.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                jumpToMain(context);
                                NLog.d("加载广告跳过=", "skip ,isClick=" + isClick[0]);
                            }
                        }, 300);
                    }

                    @Override
                    public void onAdTimeOver() {
                        // When the countdown ends, navigation waits 1000 ms and happens only if no
                        // click was recorded. For example, a click followed by time over leaves
                        // the splash activity open, while an unclicked ad moves on.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (!isClick[0]) {
                                    jumpToMain(context);
                                    NLog.d("加载广告时间结束跳转到主页=", "over ,isClick=" + isClick[0]);
                                }
                                NLog.d("加载广告时间结束不跳转到主页=", "over ,isClick=" + isClick[0]);
                            }
                        }, 1000);
                    }
                });

                // Only logs the click-eye animation and tells the SDK it is supported.
                ttSplashAd.setSplashClickEyeListener(new ISplashClickEyeListener() {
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
                        NLog.d("加载广告点睛动支持=", "over");
                        return true;
                    }
                });

                // Supplies no activity and ignores every card callback.
                ttSplashAd.setSplashCardListener(new ISplashCardListener() {
                    @Override
                    public Activity getActivity() {
                        return null;
                    }

                    @Override
                    public void onSplashClickEyeClose() {
                    }

                    @Override
                    public void onSplashEyeReady() {
                    }

                    @Override
                    public void setSupportSplashClickEye(boolean b) {
                    }
                });

                // The view is attached only after all listeners are set.
                viewGroup.addView(view);
            }
        });
    }

    /**
     * Finishing after starting MainActivity removes the splash activity from the back stack, so
     * Back does not return to it.
     */
    private void jumpToMain(Activity activity) {
        MainActivity.start(activity);
        activity.finish();
    }

    /**
     * Full-width layout at a 6.4:1 aspect ratio; a 1080 px wide screen gives 1080 / 6.4 = 168.75,
     * rounded to 169 px high.
     */
    private FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    /**
     * Depth-first walk that logs every descendant at error level; null returns at once, and a root
     * that is not a group logs nothing.
     */
    public void traverseViewGroup(View v) {
        if (v == null) {
            return;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View itemView = ((ViewGroup) v).getChildAt(i);
                Log.e(TAG, "" + itemView.toString());
                if (itemView instanceof ViewGroup) {
                    traverseViewGroup(((ViewGroup) v).getChildAt(i));
                }
            }
        }
    }

    public void destroyGMAd() {

    }


    //Advert类型
    public enum AdvertTypeEnum {
        /**
         * Ordinals run from 0 for LEARN to 7 for ICON_SHORTHAND, in declaration order.
         */
        LEARN,
        EMPTY,
        STREAMLINE_600,
        MOCK_EXAMINATION,
        NEW_RULE_TITLE,
        ERROR_COLLECTION,
        SORTING_EXERCISE,
        ICON_SHORTHAND,
    }


}
