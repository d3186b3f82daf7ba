/*
 * Shows one sign explanation: the caller's title goes in the toolbar and its HTML fragment goes in
 * a WebView.
 */
package com.jx885.axjk.proxy.ui.signs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.jx885.axjk.proxy.R;
import com.jx885.library.view.BaseActivity;

public class SignsDetailSSActivity extends BaseActivity {

    public static void start(Context context, String title, String content) {
        Intent intent = new Intent();
        intent.setClass(context, SignsDetailSSActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Intent.EXTRA_TITLE, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signs_detail_ss);
        setDisplayHomeAsUpEnabled();

        String title = getIntent().getExtras().getString(Intent.EXTRA_TITLE);
        String content = getIntent().getExtras().getString(Intent.EXTRA_TEXT);
        setTitle(title);
        WebView webView = findViewById(R.id.content);
        // The base URL points at the signs/signs_jjss/ asset folder, so relative image or style
        // references inside the fragment resolve to files there.
        webView.loadDataWithBaseURL("file:///android_asset/signs/signs_jjss/", "<html>" + content + "</html>",
                "text/html", "utf-8", null);
    }
}
