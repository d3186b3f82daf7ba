/*
 * Hosts a CarlWebView screen that loads a URL taken from intent extras and connects page events to
 * native code. The static starters build the intent. onCreate picks a layout from isTransStatus,
 * wires the listeners in initView, then loads the page in handlerBundle. The web view reports
 * titles and share requests through WebInterface, and image picks, VIP clicks and payment outcomes
 * through its listeners. A chosen image travels back from onActivityResult to the stored
 * uploadMessageAboveL callback.
 */
package com.jx885.axjk.proxy.ui.web;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.interfaceA.OnWebAssignClickListener;
import com.jx885.axjk.proxy.ui.dialog.DialogShare;
import com.jx885.axjk.proxy.ui.main.MainActivity;
import com.jx885.axjk.proxy.ui.main.OpenVipActivity;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.jx885.library.web.WebInterface;

import org.greenrobot.eventbus.EventBus;

public class WebActivity extends AppCompatActivity implements WebInterface {
    /**
     * Request code that ties the chooser started in openImageChooserActivity to its result in
     * onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1000;
    private Context mContext;
    /**
     * Pending WebView file callback: set when the page asks for an image, and cleared once a
     * result or null has been passed back.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;
    /**
     * Default share texts, overwritten by intent extras in btnClickShare.
     */
    private String mImageUrl, mTitle = "安行驾考", mContent = "安行驾考";
    private boolean isTransStatus;
    private Toolbar mToolbar;
    private CarlWebView mWebView;
    private Button btnShare;

    /**
     * 打开web网页
     *
     * @param context       上下文
     * @param url           web地址
     * @param isShowShare   右上角是否显示分享
     * @param isTransStatus 是否透明状态栏
     */
    public static void start(Context context, String url, boolean isShowShare, boolean isTransStatus) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("isShowShare", isShowShare);
        // 是否透明状态栏
        intent.putExtra("isTransStatus", isTransStatus);
        // NEW_TASK lets callers start this screen from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void start(Context context, String url) {
        start(context, url, false, false);
    }

    /**
     * 打开文章web网页，并带上分享所需的标题、图片和内容
     *
     * @param context 上下文
     * @param url     web地址
     */
    public static void startWebActivityInArticle(Context context, String url, String title, String image, String content) {
        Intent intent = new Intent();
        // Targets the activity by a class-name string under the app's package. The extras mirror
        // start(), with isShowShare forced on, and title, image and content are what btnClickShare
        // later reads.
        intent.setClassName(Common.getPackageName(), "com.jx885.axjk.proxy.ui.web.WebActivity");
        intent.putExtra("url", url);
        intent.putExtra("isShowShare2", true);
        intent.putExtra("title", title);
        intent.putExtra("image", image);
        intent.putExtra("content", content);
        intent.putExtra("isShowShare", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before setContentView because it chooses the full-screen or the normal layout.
        isTransStatus = getIntent().getBooleanExtra("isTransStatus", false);
        setContentView(isTransStatus ? R.layout.activity_web_full : R.layout.activity_web);
        mContext = this;
        initView();
        // Must run after initView, since it uses btnShare and mWebView.
        handlerBundle(getIntent());

    }

    private void initView() {
        mToolbar = findViewById(R.id.actionbar);
        btnShare = findViewById(R.id.btn_share);
        mWebView = findViewById(R.id.webview);
        mWebView.setActivity(this);
        mWebView.setOnWebListener(this);

        // Keeps the page's callback so onActivityResult can answer it after the chooser returns.
        mWebView.setChooseImgListener(msg -> {
            uploadMessageAboveL = msg;
            openImageChooserActivity();
        });
        mWebView.setOnWebAssignListener(new OnWebAssignClickListener() {
            @Override
            public void clickOpenVip() {
                OpenVipActivity.start(mContext);
            }

            @Override
            public void clickRefreshVip() {
                MainActivity.start(mContext);
                finish();
            }


        });
        mWebView.getViewTreeObserver().addOnGlobalLayoutListener(
                () -> {
                    Rect r = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                    int screenHeight = getWindow().getDecorView().getHeight();
                    // This reduces to the web view's bottom minus the visible frame's bottom. With
                    // a web view bottom of 1900 and a keyboard that raises the frame bottom to
                    // 1200, the view scrolls up 700 px. Without a keyboard the value is zero or
                    // negative, and scrolling resets to 0.
                    int rootInvisibleHeight = screenHeight - r.bottom - (screenHeight - mWebView.getBottom());
                    if (rootInvisibleHeight > 0) {
                        mWebView.scrollTo(0, rootInvisibleHeight);
                    } else {
                        //软键盘没有弹起来
                        mWebView.scrollTo(0, 0);
                    }
                }
        );
        mWebView.setPaySuccessListener(new CarlWebView.PaySuccessListener() {
            @Override
            public void paySuccess() {
                // Notifies EventBus subscribers before closing; both payment outcomes close the
                // page.
                EventBus.getDefault().post(new DataSynEvent(1103));
                UtilToast.showSucc("支付成功");
                finish();
            }

            @Override
            public void payCancel() {
                UtilToast.showSucc("支付失败");
                finish();
            }
        });
        btnShare.setOnClickListener(v -> {
            Tracker.onClick(v);
            btnClickShare();
        });

        mToolbar.setNavigationOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });

        // Transparent mode draws behind the status bar: a placeholder view gets the status-bar
        // setup, and a white close icon replaces the navigation icon.
        if (isTransStatus) {
            Common.setTransStatusBar(this, findViewById(R.id.actionbar_status_bar));
            mToolbar.setNavigationIcon(R.mipmap.ic_close_white);
            if (Build.VERSION.SDK_INT >= 23) {
                // 内容延伸到状态栏下方
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            }
        }
    }

    private void openImageChooserActivity() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        startActivityForResult(Intent.createChooser(i, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Loads the new intent's url. Share-button visibility in handlerBundle still reads
        // getIntent(), which is not replaced here.
        handlerBundle(intent);
        super.onNewIntent(intent);
    }

    public void btnClickShare() {
        // Acts only when the button is shown and labelled 分享. The page's current URL is shared
        // rather than the launch URL. The texts come from the launch intent's extras, so they are
        // null when the page was opened through start().
        if (btnShare.getVisibility() != View.VISIBLE) return;
        if (!TextUtils.equals(btnShare.getText().toString(), "分享")) return;
        mTitle = getIntent().getStringExtra("title");
        mContent = getIntent().getStringExtra("content");
        mImageUrl = getIntent().getStringExtra("image");
        share(mTitle, mContent, mWebView.getUrl(), mImageUrl);
    }

    private void handlerBundle(Intent intent) {
        if (getIntent().getBooleanExtra("isShowShare", false)) {
            btnShare.setVisibility(View.VISIBLE);
        } else {
            btnShare.setVisibility(View.GONE);
        }
        String url = intent.getStringExtra("url");
        mWebView.loadUrl(url);
    }

    /**
     * The remaining WebInterface callbacks do nothing in this screen.
     */
    @Override
    public void onResultUrl(String url) {
    }

    @Override
    public void showOpenVipDialog() {
    }

    @Override
    public void onPlayVideo(String url, String title) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A cancelled or empty result still answers the pending callback, with null, and clears
        // it, so the page is not left waiting.
        if (requestCode == FILE_CHOOSER_RESULT_CODE && uploadMessageAboveL != null
                && (resultCode != RESULT_OK || intent == null)) {
            uploadMessageAboveL.onReceiveValue(null);
            uploadMessageAboveL = null;
        }
        if (resultCode == RESULT_OK && intent != null) {
            if (requestCode == FILE_CHOOSER_RESULT_CODE) {
                Uri[] results = null;
                if (uploadMessageAboveL != null) {
                    String dataString = intent.getDataString();
                    ClipData clipData = intent.getClipData();
                    // Multi-select returns ClipData, and each item's URI fills the array; for
                    // example, three picked images give a three-element array.
                    if (clipData != null) {
                        results = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            results[i] = item.getUri();
                        }
                    }
                    // A data URI, when present, replaces any ClipData array with a one-element
                    // array.
                    if (dataString != null)
                        results = new Uri[]{Uri.parse(dataString)};
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(results);
                    uploadMessageAboveL = null;
                }
            }
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press is always consumed, and the activity finishes only when goBack()
        // returns true. Repeated key events fall through to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            if (mWebView.goBack()) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 显示分享弹框
     */
    private void share(String title, String content, String shareUrl, String imageUrl) {
        // The listener shares the same title, content, URL and image using the type picked in the
        // dialog.
        DialogShare shareDialog = new DialogShare(this, new DialogShare.OnShareTypeListener() {
            @Override
            public void result(int type) {
                AxjkUtils.shareUrl(WebActivity.this, title, content, shareUrl, imageUrl, type);
            }
        });
        shareDialog.setData(title, content, shareUrl, imageUrl);
        shareDialog.isWXMomentsTitleToContent(true);
        shareDialog.show();
    }

    @Override
    public void onWebTitle(String Title) {
        // 透明状态栏时不设置Title
        if (isTransStatus) return;
        mToolbar.setTitle(Title);
    }

    @Override
    public void onShare(String title, String content, String url, String image) {
        // Moves dialog creation onto the UI thread, because the page's share request may arrive on
        // another thread.
        runOnUiThread(
                () -> {
                    share(title, content, url, image);
                }
        );
    }
}
