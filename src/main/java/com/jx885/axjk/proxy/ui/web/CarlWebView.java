/*
 * A custom layout that wraps a WebView with a progress bar and an error/retry button, and routes
 * page events, special links and JavaScript calls back to the host app. A caller must call
 * setActivity before loadUrl, because setActivity installs the settings, both clients and the
 * "Jx885WebApi" bridge. loadUrl records the starting host, and the clients keep webUrl updated as
 * http pages start and finish. Most bridge methods act only while the current page's host equals
 * that starting host. Bridge calls that change the page go through a Handler so the WebView is
 * touched on the thread that built this view.
 */
package com.jx885.axjk.proxy.ui.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.interfaceA.OnWebAssignClickListener;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.article.ArticleRewardActivity;
import com.jx885.axjk.proxy.ui.proxy.DialogApplyProxy;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogInput;
import com.jx885.library.http.BaseAction;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.web.WebInterface;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CarlWebView extends ConstraintLayout {
	private WebView mWebView;
	private Button btnNetErr;
	private Activity mActivity;
	private ProgressBar mProgress;
	/**
	 * Last http(s) URL started or finished, or the argument of the latest loadUrl; the retry
	 * button reloads it and onAppHost compares its host.
	 */
	private String webUrl;
	/** Host of the page that the app itself loaded; the bridge acts only for pages on it. */
	private String appHost;
	
	private WebInterface mOnWebListener;
	private OnWebAssignClickListener mClickListener;
	private PaySuccessListener mPaySuccessListener;
	private AgentListener mAgentListener;

	public CarlWebView(Context context) {
		super(context);
		initView(context, null);
	}
	public CarlWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, attrs);
	}
	public CarlWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context, attrs);
	}

	private void initView(Context context, AttributeSet attrs){
		View.inflate(context, R.layout.view_webview, this);
		mWebView = findViewById(R.id.webview_webview);
		mProgress = findViewById(R.id.webview_progress);
		btnNetErr = findViewById(R.id.webview_err);
		btnNetErr.setOnClickListener(onClickReload);
	}
	
    public void setOnWebAssignListener(OnWebAssignClickListener listener){
        this.mClickListener = listener;
    }

    public void setPaySuccessListener(PaySuccessListener listener){
        this.mPaySuccessListener = listener;
    }
    
    public void setAgentListener(AgentListener listener){
        this.mAgentListener = listener;
    }

	public void setActivity(Activity activity){
		setActivity(activity, false);
	}
	/**
	 * cacheElseNetwork picks LOAD_CACHE_ELSE_NETWORK, which serves cached pages even when stale;
	 * false keeps the default cache mode.
	 */
	public void setActivity(Activity activity, boolean cacheElseNetwork){
		mActivity = activity;
		
		WebSettings settings = mWebView.getSettings();
		// setMixedContentMode exists only from API 21, so older devices keep the WebView default.
		if(android.os.Build.VERSION.SDK_INT >= 21){
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
		}
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(false);
		settings.setDomStorageEnabled(true);
		settings.setCacheMode(cacheElseNetwork ? WebSettings.LOAD_CACHE_ELSE_NETWORK
                : WebSettings.LOAD_DEFAULT);
		// Appends a marker with the app's version code to the stock agent so pages can recognise
		// this app.
		settings.setUserAgentString(settings.getUserAgentString() + "; JX885_ANDROID_" + Common.thisVersionCode() + "; appId=axjkproxy;" + " flavor=cg");


		settings.setAllowFileAccess(true);
		settings.setAppCacheEnabled(true);
		settings.setDatabaseEnabled(true);
		
		mWebView.requestFocus();
		mWebView.setWebChromeClient(mWebChromeClient);
		mWebView.setWebViewClient(mWebViewClient);
		
		// Pages reach JXScriptInterface as window.Jx885WebApi; registering it here means it exists
		// only after setActivity has run.
		mWebView.addJavascriptInterface(new JXScriptInterface(), "Jx885WebApi");
	}

	public void setOnWebListener(WebInterface listener) {
		this.mOnWebListener = listener;
	}
	
	private View.OnClickListener onClickReload = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Tracker.onClick(v);
			// Retries webUrl, and loadUrl then derives appHost again from that URL, which may be a
			// page the user navigated to.
			loadUrl(webUrl);
		}
	};

	private boolean checkUrlInvalid(String url){
		return TextUtils.isEmpty(url) || !url.startsWith("http");
	}

	private WebViewClient mWebViewClient = new WebViewClient(){
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			Tracker.onPageStarted(this, view, url, favicon);
			// Non-http pages such as about:blank leave webUrl, the progress bar and listeners
			// untouched, so retry and host checks keep the last real page.
			if(checkUrlInvalid(url)) {
				super.onPageStarted(view, url, favicon);
				NLog.d("WebView", "onPageStarted--->无效的url：" + url);
				return;
			}
			NLog.i("WebView", "onPageStarted--->" + url);
			webUrl = url;
			super.onPageStarted(view, url, favicon);
			// Undoes the hidden WebView and visible retry button left by an earlier
			// onReceivedError.
			mWebView.setVisibility(View.VISIBLE);
			btnNetErr.setVisibility(View.INVISIBLE);
			setProgress(0);
            if(mOnWebListener != null) {
                mOnWebListener.onResultUrl(url);
            }
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			Tracker.onPageFinished(this, view, url);
			if(checkUrlInvalid(url)) {
				super.onPageFinished(view, url);
				NLog.d("WebView", "onPageFinished--->无效的url：" + url);
				return;
			}
			webUrl = url;
			super.onPageFinished(view, url);
			setProgress(100);
            // Titles arrive here and in onReceivedTitle, so the listener may get the same title
            // twice.
            if(mWebView.getTitle() != null && mOnWebListener != null){
                mOnWebListener.onWebTitle(mWebView.getTitle());
            }
		}
		
		@Override
		public void onLoadResource(WebView view, String url) {
			super.onLoadResource(view, url);
		}
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    // Branches run in order and the first match wins; payment schemes are checked before
		    // anything else.
		    try{
		    	if (url.startsWith("weixin://") || url.startsWith("alipays://")) {
		            Intent intent = new Intent();
		            intent.setAction(Intent.ACTION_VIEW);
		            intent.setData(Uri.parse(url));
		            getContext().startActivity(intent);
		            return true;
		        }
		    }catch(Exception e){
		    	// If starting the external app throws, for example because no installed app
		    	// handles the scheme, returning false lets the WebView try the URL itself.
		    	return false;
		    }

			//微信支付
            if(url.contains("https://wx.tenpay.com")){
                Map<String, String> extraHeaders = new HashMap<>();
				// Pay pages on this host are loaded with an explicit Referer header taken from
				// BaseAction.getBasicPay("").
				extraHeaders.put("Referer", BaseAction.getBasicPay(""));
				view.loadUrl(url, extraHeaders);
            	return true;
            } 
            // contains() matches this marker anywhere in the URL, and the link is consumed even
            // when no listener is set.
            if(url.contains("http://qnm_axjk/refreshVip")){
				NLog.d("Hytttt", "检测到刷新链接");
            	if(mClickListener != null){
            		mClickListener.clickRefreshVip();
            	}
            	return true;
            }
            if(url.contains("http://qnm_axjk/openVip")){
				NLog.d("Hytttt", "检测到开通会员链接");
            	if(mClickListener != null){
            		mClickListener.clickOpenVip();
            	}
            	return true;
            }

			String url2;
			try {
				// Decoding lets an encoded scheme such as "qnmaxjk%3A%2F%2F..." be recognised; if
				// decoding fails the raw URL is used unchanged.
				url2 = URLDecoder.decode(url, "UTF-8");
			} catch (Exception e) {
				url2 = url;
			}

			if(checkUrlInvalid(url2)){
				if(url2.startsWith("qnmaxjk://jx885.com/?event=")){
					String event2 = url2.replace("qnmaxjk://jx885.com/?event=", "");
					if(!TextUtils.isEmpty(event2)){
						App.jumpToActivity(mActivity, event2);
					}
					return true;
				}else{
					// Other non-http schemes fall back to the WebView's default handling.
					return false;
				}
			}
            
			// Loads the original URL, not the decoded one, inside this same WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
			return super.shouldOverrideKeyEvent(view, event);
		}
		
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Swaps the page for the retry button, and restores onClickReload in case setError
			// installed a different listener.
			mWebView.setVisibility(View.INVISIBLE);
			btnNetErr.setVisibility(View.VISIBLE);
			btnNetErr.setOnClickListener(onClickReload);
			setProgress(100);
			if(mOnWebListener != null) mOnWebListener.onWebTitle("提示");
		}
	};
	
	private WebChromeClient mWebChromeClient = new WebChromeClient(){
		@Override
		public void onReceivedTitle(WebView view, String title) {
			if(mOnWebListener != null){
				mOnWebListener.onWebTitle(title);
			}
			super.onReceivedTitle(view, title);
		}
		
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			setProgress(newProgress);
			super.onProgressChanged(view, newProgress);
		}
		
		// Shows the message as a toast and confirms at once, so the page's alert() returns without
		// waiting; returning true suppresses the WebView's own dialog.
		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			NLog.i("info","onJsAlert url="+url+";message="+message);
			Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
			result.confirm();
			return true;
		}
		
		// Left button ("取消") cancels and right ("确定") confirms; touching outside is disabled so
		// the page's confirm() is answered by a button.
		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				final JsResult result) {
			PLDialog dialog = new PLDialog(mActivity);
			dialog.setData("提示", message, "取消", "确定");
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCallBack(new PLDialog.PLDialogCallBack() {
				@Override
				public void onClickRight() {
					result.confirm();
				}
				@Override
				public void onClickLeft() {
					result.cancel();
				}
			});
			dialog.show();
			return true;
		}
		
		@Override
		public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, final JsPromptResult result) {
		    PLDialogInput dialog1 = new PLDialogInput(mActivity, message, "确定");
		    dialog1.setCanceledOnTouchOutside(false);
		    dialog1.setPLDialogInputCallBack2(new PLDialogInput.PLDialogInputCallBack2() {

                @Override
                public void onClickFixed(String mess) {
                    result.confirm(mess);
                }

                @Override
                public void onClickCancel() {
                    result.cancel();
                }
            });
            // Cancelling on dismiss answers the page's prompt() even when the dialog closes
            // without either button.
            dialog1.setOnDismissListener(dialog -> result.cancel());
            dialog1.show();
		    return true;
		}

		@Override
		public void onCloseWindow(WebView view) {
			super.onCloseWindow(view);
		}
		
		@Override
		public boolean onShowFileChooser(WebView webView,
				ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
			if(mChooseImgListener != null){
				mChooseImgListener.openChooseActivity(filePathCallback);
			}
			return true;
		}
	};
	
	/**
	 * Methods exposed to page JavaScript; WebView calls them on a background thread, not the UI
	 * thread.
	 */
	private class JXScriptInterface{
		
        @android.webkit.JavascriptInterface
        public void shareTSS(String title, String mess, String url, String icon){
        	// Each host-checked method returns silently when the page has left the host that
        	// loadUrl started on.
        	if (!onAppHost()) return;
        	if(mAgentListener != null)
        		mAgentListener.shareTSS(title, mess, url, icon);
        }

        @android.webkit.JavascriptInterface
        public void recommend(){
        	if (!onAppHost()) return;
        	if(mAgentListener != null)
        		mAgentListener.recommend();
        }

        @android.webkit.JavascriptInterface
        public void cash(){
        	if (!onAppHost()) return;
        	if(mAgentListener != null)
        		mAgentListener.cash();
        }

        @android.webkit.JavascriptInterface
        public void student(){
        	if (!onAppHost()) return;
        	if(mAgentListener != null)
        		mAgentListener.student();
        }
        @android.webkit.JavascriptInterface
        public void kf(){
        	if (!onAppHost()) return;
        	if(mAgentListener != null)
        		mAgentListener.kf();
        }
        @android.webkit.JavascriptInterface
        public void updateVersion(){
        	if (!onAppHost()) return;
        	if(mAgentListener != null)
        		mAgentListener.update();
        }
        @android.webkit.JavascriptInterface
        public void about(){
        	if (!onAppHost()) return;
        	if(mAgentListener != null)
        		mAgentListener.about();
        }

        /**
         * version, kfPhone, paySuccess, payCancel and saleBook answer without the host check.
         */
        @android.webkit.JavascriptInterface
        public String version(){
        	// Prefixes "v" to the app version string from Common.thisVersion().
        	return "v" + Common.thisVersion();
        }

        @android.webkit.JavascriptInterface
        public String kfPhone(){
        	return StaticParamPreferences.getKFPhone();
        }

        @android.webkit.JavascriptInterface
        public void paySuccess(){
        	if(mPaySuccessListener != null)
        		mPaySuccessListener.paySuccess();
        }

        @android.webkit.JavascriptInterface
        public void payCancel(){
        	if(mPaySuccessListener != null)
        		mPaySuccessListener.payCancel();
        }
		
        @JavascriptInterface
        public void Share(String title, String content, String url, String imgPath) {
        	if (!onAppHost()) return;
        	// An empty share URL is ignored before the listener is consulted.
        	if (TextUtils.isEmpty(url)){
        		return ;
        	}
			if(mOnWebListener != null){
				mOnWebListener.onShare(title, content, url, imgPath);
			}
        }
        
        @JavascriptInterface
        public void WebViewRefresh() {
            if (!onAppHost()) return;
            // Posted to mHandler because reload must run on the thread that owns the WebView.
            mHandler.sendEmptyMessage(MSG_WEBVIEW_RELOAD);
        }
        
        @JavascriptInterface
        public void WebViewFinish() {
            if (!onAppHost()) return;
            mActivity.finish();
        }
        
        @JavascriptInterface
        public void WebViewLoadUrl(String url) {
            if (!onAppHost()) return;
            // The URL goes straight to the WebView through the handler and does not change
            // appHost.
            mHandler.sendMessage(mHandler.obtainMessage(MSG_WEBVIEW_LOADURL, url));
        }
        
        @JavascriptInterface
        public void JumpAppController(String event) {
            if (!onAppHost()) return;
            App.jumpToActivity(mActivity, event);
        }
        
        @JavascriptInterface
        public void JumpAppBrowser(String url){
        	if (!onAppHost()) return;
        	// Only http(s) links are handed to an external browser; other schemes are dropped.
        	if(checkUrlInvalid(url)) return;
        	Intent mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        	mActivity.startActivity(mIntent);
        }
        
        @JavascriptInterface
        public void WebViewLoadUrlController(String url){
        	if (!onAppHost()) return;
        	if(checkUrlInvalid(url)) return;
        	// Opens the URL in a separate WebActivity with sharing hidden, rather than in this
        	// view.
        	Intent intent = new Intent(mActivity, WebActivity.class);
			intent.putExtra("url", url);
			intent.putExtra("isShowShare", false);
			mActivity.startActivity(intent);
        }


		@JavascriptInterface
		public void appReward(int type, String id) {
			if (!onAppHost()) return;
			// Only types 1 and 2 are accepted, and only while the host activity is an
			// ArticleRewardActivity.
			if (type != 1 && type != 2){
				return;
			}
			if(TextUtils.isEmpty(id)) {
				return;
			}
			if (!(mActivity instanceof ArticleRewardActivity)) {
				UtilToast.showAlert("暂不支持");
				return;
			}
			ArticleRewardActivity.start(type, id);
		}

		@JavascriptInterface
		public void applyProxy(int type) {
			if (!onAppHost()) return;
			new DialogApplyProxy(mActivity, results -> {
				// Marks the user as an agent and broadcasts APPLY_PROXY_SUCC only when the dialog
				// returns two results whose first is true.
				if (results.length == 2 && (Boolean) results[0]) {
					UserPreferences.setAgent(1);
					EventBus.getDefault().post(new DataSynEvent(DataSynEvent.APPLY_PROXY_SUCC));
				}
			}).show();
		}

		@JavascriptInterface
		public void saleBook() {
			UtilToast.showAlert("暂不支持");
		}

		@JavascriptInterface
		public void copyToClipboard(String text) {
			if (!onAppHost()) return;
			if (TextUtils.isEmpty(text)) {
				return;
			}
			Common.copyToClipboard(text);
			UtilToast.showSucc("已复制");
		}

    }
	
	
	private boolean onAppHost() {
		return webUrl != null && TextUtils.equals(appHost, Uri.parse(webUrl).getHost());
	}

	public String getUrl(){
		return webUrl;
	}
	
	public String getWebTitle(){
		return mWebView.getTitle();
	}
	
	public void loadUrl(String url){
		this.webUrl = url;
		// Fixes the host that later bridge calls are compared against; a null URL leaves both
		// fields null.
		this.appHost = url == null ? null : Uri.parse(url).getHost();
		// Offline, the retry button is shown and nothing loads; the button calls loadUrl again
		// later.
		if(!Common.CheckNetwork()){
			btnNetErr.setVisibility(View.VISIBLE);
			btnNetErr.setOnClickListener(onClickReload);
		}else{
			mWebView.loadUrl(webUrl);
		}
	}
	
	/**
	 * Replaces the retry button's text and action; onReceivedError and the offline branch of
	 * loadUrl put onClickReload back.
	 */
	public void setError(String mess, OnClickListener listener){
		mWebView.setVisibility(View.INVISIBLE);
		btnNetErr.setVisibility(View.VISIBLE);
		btnNetErr.setText(mess);
		btnNetErr.setOnClickListener(listener);
	}

	/**
	 * Returns false when the WebView stepped back through its own history, and true when the
	 * caller should handle back itself.
	 */
	public boolean goBack(){
		if(mWebView.canGoBack()){
			mWebView.goBack();
			return false;//不执行返回操作
		}
		return true;//执行返回操作
	}
	
	public void reload(){
		mWebView.reload();
	}
	
	private void setProgress(int progress){
		// Reaching 100, as onPageFinished and onReceivedError report, hides the bar; lower values
		// show it with that value.
		if(progress >= 100){
			mProgress.setVisibility(View.GONE);
		}else{
			mProgress.setVisibility(View.VISIBLE);
			mProgress.setProgress(progress);
		}
	}

	private ChooseImgListener mChooseImgListener;
	
	public void setChooseImgListener(ChooseImgListener listener){
		this.mChooseImgListener = listener;
	}
	
	public interface ChooseImgListener {
		void openChooseActivity(ValueCallback<Uri[]> callback);
	}
	
	public interface PaySuccessListener {
		void paySuccess();
		void payCancel();
    }
	
	public interface AgentListener {
		void shareTSS(String title, String mess, String url, String icon);
		void recommend();
		void update();
		void cash();
		void about();
		void student();
		void kf();
    }

	
	/**
	 * Holds the view only weakly, so queued messages do not keep a detached view alive; a message
	 * whose view has been collected is dropped.
	 */
	private final static class MyHandler extends Handler{
		private final WeakReference<CarlWebView> mTmWeb;
		
		MyHandler(CarlWebView pHost){
			mTmWeb = new WeakReference<>(pHost);
		}

        @Override
        public void handleMessage(Message msg) {
        	CarlWebView mWeb = mTmWeb.get();
        	if(mWeb == null) return;
        	if(msg.what == MSG_WEBVIEW_LOADURL){
        		mWeb.mWebView.loadUrl((String) msg.obj);
        	}else if(msg.what == MSG_WEBVIEW_RELOAD){
        		mWeb.mWebView.reload();
        	}
        }
	}
	
	/**
	 * Created with the no-argument Handler constructor during construction, so messages run on the
	 * Looper of the thread that builds this view.
	 */
	private final MyHandler mHandler = new MyHandler(this);
	/**
	 * Message codes for loading a URL carried in msg.obj and for reloading the current page.
	 */
	private static final int MSG_WEBVIEW_LOADURL = 11;
	private static final int MSG_WEBVIEW_RELOAD = 12;
}
