/*
 * Wraps the ad SDK for splash, banner and native template ads, gating each on per-location user
 * preferences. initSplashAD also needs the static show-ad flag to equal 1; it initialises the SDK
 * itself, then either fetches a splash into the container or calls skipToMain. getBanner and
 * templateAD check only the location preference and do not call initAd themselves.
 */
package com.jx885.axjk.proxy.common;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.BaseApp;
import com.jx885.library.util.NLog;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.managers.GDTAdSdk;

public class TencentAdManager {
    public static final String TAG = "gdt_ad_mob";
    public static final String TEMPLATE_POS_ID = "YOUR_TEMPLATE_POS_ID";
    public static final String TEMPLATE_POS_ID2 = "YOUR_TEMPLATE_POS_ID2";
    private static final String TENCENT_APP_ID = "YOUR_TENCENT_APP_ID"; //APP ID
    private static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID"; //闪屏广告POS ID
    private static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";

    /**
     * Location codes are passed to UserPreferences.isShowAd to decide, screen by screen, whether
     * an ad may appear.
     */
    public static final int AD_LOCATION_SPLASH = 1;
    public static final int AD_LOCATION_SKILL = 2; // 技巧页
    public static final int AD_LOCATION_600 = 3;
    public static final int AD_LOCATION_CLASSIFY = 4;
    public static final int AD_LOCATION_ERROR = 5;
    public static final int AD_LOCATION_SPORTS = 6;
    public static final int AD_LOCATION_SCORE = 7; // 考试结束得分页

    /**
     * 初始化联盟广告
     */
    public static void initAd(Context context) {
        GDTAdSdk.init(context, TENCENT_APP_ID);
    }

    /**
     * 初始化闪屏广告
     *
     * @param adContainer 广告填充容器
     * @param view        非显示部分
     */
    public static void initSplashAD(Activity activity, ViewGroup adContainer, View view,
                                    MySplashAdListener listener, int adLocation) {
        NLog.d(TAG, "showAd:"+StaticParamPreferences.getShowAd());
        NLog.d(TAG, "showAd0:"+UserPreferences.isShowAd(AD_LOCATION_SPLASH));

        // Both conditions must hold. If either fails, the listener's skipToMain runs at once and
        // no SplashAD is created, so the page must handle both paths.
        if (UserPreferences.isShowAd(AD_LOCATION_SPLASH) && StaticParamPreferences.getShowAd() == 1) {
            // 初始化广告
            TencentAdManager.initAd(BaseApp.getContext());
            NLog.d(TAG, "加载广告");
            // 拉取广告
            SplashAD splashAD = new SplashAD(activity, SPLASH_POS_ID, listener, 0);
            // The SplashAD is handed to the listener before fetchAndShowIn, so the page already
            // holds it when the fetch starts.
            listener.getSplashAD(splashAD);
            splashAD.fetchAndShowIn(adContainer);

        } else {
            NLog.d(TAG, "不加载广告");
            // 跳过广告，进入首页
            listener.skipToMain();
        }
    }

    public interface MySplashAdListener extends SplashADListener {
        // 回调splashAD，方便页面中使用
        void getSplashAD(SplashAD splashAD);

        // 跳过广告，进入首页
        void skipToMain();
    }

    /**
     * 初始化Banner广告
     */
    public static UnifiedBannerView getBanner(Activity activity, UnifiedBannerView bv, ViewGroup adContainer,
                                              int interval, MyBannerListener listener, int adLocation) {
        // When the location is disabled, null is returned and nothing is added to the container,
        // so callers must null-check the result before using the banner.
        if (UserPreferences.isShowAd(adLocation)) {
            bv = new UnifiedBannerView(activity, BANNER_POS_ID, listener);
            // 设置广告轮播时的播放间隔
            bv.setRefresh(interval);
            adContainer.addView(bv, getUnifiedBannerLayoutParams(activity));
            return bv;
        }
        return null;
    }

    public static void templateAD(Activity activity, int adLocation, String adTemplate, MyNativeExpressADListener listener) {
        if (UserPreferences.isShowAd(adLocation)) {
            // 展示广告
            ADSize adSize = new ADSize(340, ADSize.AUTO_HEIGHT);
            NativeExpressAD mADManager = new NativeExpressAD(activity, adSize, adTemplate, listener);
            // 加载广告
            mADManager.loadAD(1);
        }
    }

    public static FrameLayout.LayoutParams getUnifiedBannerLayoutParams(Activity activity) {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);
        // Banner height is the screen width divided by 6.4, keeping a 6.4:1 shape; on a
        // 1080-pixel-wide screen that gives 1080 x 169 (168.75 rounded).
        return new FrameLayout.LayoutParams(screenSize.x, Math.round(screenSize.x / 6.4f));
    }

    public interface MyBannerListener extends UnifiedBannerADListener {

    }

}
