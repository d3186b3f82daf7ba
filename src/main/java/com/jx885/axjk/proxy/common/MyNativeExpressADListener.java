/*
 * Implements the native express ad callbacks with logging only: each callback writes its event
 * name under TencentAdManager's TAG and does nothing else. It can therefore be passed to
 * TencentAdManager.templateAD as it is, or subclassed to override just the callbacks a screen
 * needs.
 */
package com.jx885.axjk.proxy.common;

import com.jx885.library.util.NLog;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class MyNativeExpressADListener implements NativeExpressAD.NativeExpressADListener {

    @Override
    public void onNoAD(AdError error) {
        NLog.d(TencentAdManager.TAG, "onNoAD");
    }

    /**
     * The loaded views are not attached to any layout here, so showing them is left to an
     * overriding subclass.
     */
    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        NLog.d(TencentAdManager.TAG, "onADLoaded");
    }

    @Override
    public void onADExposure(NativeExpressADView view) {
        //信息流广告被展示时回调该方法
        NLog.d(TencentAdManager.TAG, "onADExposure");
    }

    @Override
    public void onADClicked(NativeExpressADView view) {
        //信息流广告被点击时回调该方法
        NLog.d(TencentAdManager.TAG, "onADClicked");
    }

    @Override
    public void onRenderSuccess(NativeExpressADView view) {
        //广告模板渲染成功回调
        NLog.d(TencentAdManager.TAG, "onRenderSuccess");
    }

    @Override
    public void onRenderFail(NativeExpressADView view) {
        //广告模板渲染失败回调
        NLog.d(TencentAdManager.TAG, "onRenderFail");
    }

    @Override
    public void onADClosed(NativeExpressADView view) {
        //信息流模板广告被点击关闭按钮后回调
        NLog.d(TencentAdManager.TAG, "onADClosed");
    }

    @Override
    public void onADLeftApplication(NativeExpressADView view) {
        //当用户点击信息流广告后，即将跳转至其他页面时回调
        NLog.d(TencentAdManager.TAG, "onADLeftApplication");
    }

}
