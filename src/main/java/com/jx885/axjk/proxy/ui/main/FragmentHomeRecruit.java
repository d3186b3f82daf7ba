/*
 * Hosts a CarlWebView that loads the recruit page URL stored in StaticParamPreferences, drawn
 * under the status bar. The fragment registers itself as the view's WebInterface listener, but
 * every callback has an empty body. As a result, requests from the page for a VIP dialog, a video,
 * a share, a title or a result URL have no effect here. The BaseFragment request hooks only
 * delegate to the superclass.
 */
package com.jx885.axjk.proxy.ui.main;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.web.CarlWebView;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.web.WebInterface;

public class FragmentHomeRecruit extends BaseFragment implements WebInterface {

    public static final String TAG = "FragmentHomeRecruit";

    private CarlWebView mWebView;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_home_recruit, container, false);
        mWebView = rootView.findViewById(R.id.webview);
        // The web view gets the host activity and this fragment as its listener before any URL is
        // loaded.
        mWebView.setActivity(getActivity());
        mWebView.setOnWebListener(this);
        return rootView;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // From API 23, these layout flags let the page draw under the status bar with stable
        // insets; the step is skipped when the fragment has no activity.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (getActivity() != null) {
                View decorView = getActivity().getWindow().getDecorView();
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
        mWebView.loadUrl(StaticParamPreferences.getRecruitUrl());
    }

    @Override
    public void showOpenVipDialog() {

    }

    @Override
    public void onPlayVideo(String url, String title) {

    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {

        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {

        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int httpCode, Object result) {

        super.onFailure(requestCode, httpCode, result);
    }

    /**
     * refreshUser and ScrollToTop are package-level hooks with empty bodies, so calling them
     * changes nothing.
     */
    void refreshUser() {

    }

    void ScrollToTop() {

    }

    @Override
    public void onWebTitle(String title) {

    }

    @Override
    public void onShare(String title, String content, String url, String image) {

    }

    @Override
    public void onResultUrl(String url) {

    }

}
