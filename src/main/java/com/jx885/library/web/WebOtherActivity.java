/*
 * Shows a web page: the "url" extra of each launching or new intent is loaded into a
 * CarlWebViewOther, page titles go to the toolbar, and Back goes to the web view before it closes
 * the activity.
 */
package com.jx885.library.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.appcompat.widget.Toolbar;

import com.jx885.library.R;
import com.jx885.library.view.BaseActivity;

public class WebOtherActivity extends BaseActivity implements WebInterface {
    private CarlWebViewOther mWebView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-activity context, such as an application context, start
     * this activity.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, WebOtherActivity.class);
        intent.putExtra("url", url);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set before super.onCreate. handlerBundle runs after it because it
        // dereferences mWebView, which only initView assigns.
        setContentView(R.layout.activity_web_other);
        super.onCreate(savedInstanceState);
        handlerBundle(getIntent());
    }

    @Override
    public void initView() {
        super.initView();
        Toolbar actionBar = findViewById(R.id.actionbar);
        mWebView = findViewById(R.id.webview);
        mWebView.setActivity(this);
        mWebView.setOnWebListener(this);
        actionBar.setNavigationOnClickListener(v -> finish());
        setSupportActionBar(actionBar);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        handlerBundle(intent);
        super.onNewIntent(intent);
    }

    private void handlerBundle(Intent intent) {
        mWebView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 means a held Back key is acted on only once. The event is consumed
        // either way, and the activity finishes only when onKeyBack returns false.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (!mWebView.onKeyBack()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onWebTitle(String title) {
        // This needs initView to have run, since setSupportActionBar is called there.
        getSupportActionBar().setTitle(title);
    }

    @Override
    public void onResultUrl(String url) {

    }

    @Override
    public void onShare(String title, String content, String url, String image) {

    }

    @Override
    public void onPlayVideo(String url, String webUrl) {

    }

    @Override
    public void showOpenVipDialog() {

    }
}
