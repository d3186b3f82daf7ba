/*
 * Wraps a WebView, inflated from a layout with a progress bar and a retry button, and reports page
 * events to the host through a WebInterface listener. Callers must call setActivity before
 * loading. It applies the settings and installs both client objects, and the JavaScript dialog
 * handlers use the stored activity as their context. webUrl holds the last address: loadUrl sets
 * it, the retry button reloads it, and the page callbacks overwrite it for each http-prefixed
 * page. A load error hides the web view and shows the retry button, and the next accepted page
 * start reverses that.
 */
package com.jx885.library.web;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.library.R;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogInput;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;

import java.net.URLDecoder;

public class CarlWebViewOther extends ConstraintLayout {

    private Activity mActivity;
    private WebView mWebView;
    private WebInterface mOnWebListener;
    private ProgressBar mProgress;
    private Button btnNetErr;
    /**
     * Last address requested by loadUrl or reported by the page callbacks; reused by the retry
     * button and returned by getUrl.
     */
    private String webUrl;

    public CarlWebViewOther(Context context) {
        super(context);
        initView(context, null);
    }

    public CarlWebViewOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public CarlWebViewOther(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.view_webview, this, true);
        mWebView = findViewById(R.id.webview_webview);
        mProgress = findViewById(R.id.webview_progress);
        btnNetErr = findViewById(R.id.webview_err);
        // The retry button reloads webUrl, which stays null until loadUrl or a page callback sets
        // it.
        btnNetErr.setOnClickListener(view -> loadUrl(webUrl));
    }

    public void setActivity(Activity mActivity) {
        this.mActivity = mActivity;

        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setSupportZoom(false);
        webSetting.setDomStorageEnabled(true);
        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Appends the JX885_ANDROID token to the default user agent, so served pages see it in
        // request headers and navigator.userAgent.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "; JX885_ANDROID");
        webSetting.setAllowFileAccess(true);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDatabaseEnabled(true);
        webSetting.setSavePassword(false);
        // The mixed content mode setter only exists from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.requestFocus();
        // Both clients are assigned only here, so before setActivity the WebView uses default
        // handling and no listener callback fires.
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setWebViewClient(mWebViewClient);
    }

    public void setOnWebListener(WebInterface mOnWebListener) {
        this.mOnWebListener = mOnWebListener;
    }

    public String getUrl() {
        return webUrl;
    }

    public String getWebTitle() {
        return mWebView.getTitle();
    }

    /**
     * When offline the WebView is not asked to load anything; only the retry button appears, and
     * the stored webUrl lets it retry the same address.
     */
    public void loadUrl(String url) {
        this.webUrl = url;
        if (Common.CheckNetwork()) {
            mWebView.loadUrl(webUrl);
        } else {
            btnNetErr.setVisibility(VISIBLE);
        }
    }

    private boolean checkUrlValid(String url) {
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return false;
        }
        return true;
    }

    /**
     * Returns true when the WebView consumed the back press by stepping to its previous page;
     * false leaves back handling to the caller.
     */
    public boolean onKeyBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Values of 100 or more hide the bar; anything lower shows it at that level, e.g. 40 shows the
     * bar at 40.
     */
    private void setProgress(int progress) {
        if (progress >= 100) {
            mProgress.setVisibility(View.GONE);
        } else {
            mProgress.setVisibility(View.VISIBLE);
            mProgress.setProgress(progress);
        }
    }

    private final WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The event goes to the applog tracker before any other handling.
            Tracker.onPageStarted(this, view, url, favicon);
            NLog.i("info", "onPageStarted--->" + url);
            //检查url有效
            if (checkUrlValid(url)) {
                //http开通的让自己加载
                webUrl = url;
                // For http pages this reveals the web view and hides the retry button, undoing an
                // earlier onReceivedError, then resets progress to 0 and reports the new address
                // to the listener.
                super.onPageStarted(view, url, favicon);
                mWebView.setVisibility(VISIBLE);
                btnNetErr.setVisibility(INVISIBLE);
                setProgress(0);
                if (mOnWebListener != null) {
                    mOnWebListener.onResultUrl(url);
                }
            } else {
                //否则让系统处理
                super.onPageStarted(view, url, favicon);
                NLog.d("WebView", "Handle url with system~~");
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Tracker.onPageFinished(this, view, url);
            //检查url有效
            if (checkUrlValid(url)) {
                //http开通的让自己加载
                webUrl = url;
                super.onPageFinished(view, url);
                setProgress(100);
                // The title is passed on only when it is non-null; onReceivedTitle also reports
                // titles, so the listener may receive the same title twice.
                if (mWebView.getTitle() != null) {
                    if (mOnWebListener != null) {
                        mOnWebListener.onWebTitle(mWebView.getTitle());
                    }
                }
            } else {
                //否则让系统处理
                super.onPageFinished(view, url);
                NLog.d("WebView", "Handle url with system~~");
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // If decoding throws, decodUrl keeps the raw url, so the http check still runs on the
            // original string.
            String decodUrl = url;
            try {
                decodUrl = URLDecoder.decode(url, "UTF-8");
                NLog.d("WebView", "shouldOverrideUrlLoading's url is :" + decodUrl);
            } catch (Exception e) {
                NLog.e("WebView", "Catch error when decoding. Error message : " + e);
            }

            // Only the decoded form is checked, but the raw url is what gets loaded. Returning
            // true marks the navigation as handled here. For non-http urls the method returns
            // false, so the WebView proceeds with its own handling.
            if (checkUrlValid(decodUrl)) {
                //发现http使用自己加载
                view.loadUrl(url);
                return true;
            } else {
                //否则让系统处理
                super.shouldOverrideUrlLoading(view, url);
                NLog.d("WebView", "Handle url with system~~");
                return false;
            }
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops any load whose certificate fails validation, so no page is shown
            // for it.
            handler.cancel();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Replaces the page with the retry button, hides the bar through setProgress(100), and
            // gives the listener a fixed prompt text as the title.
            mWebView.setVisibility(INVISIBLE);
            btnNetErr.setVisibility(VISIBLE);
            setProgress(100);
            if (mOnWebListener != null) {
                mOnWebListener.onWebTitle("提示");
            }
        }
    };

    private final WebChromeClient mWebChromeClient = new WebChromeClient() {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // The listener sees each title the page reports, before the default handling runs.
            if (mOnWebListener != null) {
                mOnWebListener.onWebTitle(title);
            }
            super.onReceivedTitle(view, title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            NLog.i("info", "onJsAlert url=" + url + ";message=" + message);
            // The alert text is shown as a short toast and confirmed at once, so page script
            // resumes without waiting for the user.
            Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
            result.confirm();
            return true;
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
            // The two-button dialog cannot be closed by touching outside it. The left button
            // cancels the page's confirm and the right one accepts it. Returning true tells the
            // WebView that the answer will come through result.
            PLDialog plDialog = new PLDialog(mActivity);
            plDialog.setData("提示", message, "取消", "确定");
            plDialog.setCanceledOnTouchOutside(false);
            plDialog.setCallBack(new PLDialog.PLDialogCallBack() {
                @Override
                public void onClickLeft() {
                    result.cancel();
                }

                @Override
                public void onClickRight() {
                    result.confirm();
                }
            });
            plDialog.show();
            return true;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
            PLDialogInput plDialogInput = new PLDialogInput(mActivity, message, "确定");
            plDialogInput.setCanceledOnTouchOutside(false);
            plDialogInput.setPLDialogInputCallBack2(new PLDialogInput.PLDialogInputCallBack2() {
                @Override
                public void onClickCancel() {
                    result.cancel();
                }

                @Override
                public void onClickFixed(String text) {
                    // The entered text becomes the return value of the page's prompt call.
                    result.confirm(text);
                }
            });
            // Any dismissal cancels the result, so closing the dialog without a button still
            // answers the page's prompt call.
            plDialogInput.setOnDismissListener(dialogInterface -> result.cancel());
            plDialogInput.show();
            return true;
        }
    };
}
