/*
 * Presents a result dialog with a title, body text, a main button and an optional second button,
 * plus a ready-made flow for reaching customer service over WeChat or phone. Callers either fill
 * the views with setData and setBtnOther and call show themselves, or call showAddWeixinAndCall
 * directly or through showAddWeixinKf. That method copies the WeChat id, fills the views, installs
 * the handlers and shows the dialog. The main button's handler is attached in onCreate but reads
 * onListener at click time, so a listener set after construction still takes effect.
 */
package com.jx885.library.dialog;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.jx885.library.R;
import com.jx885.library.util.Common;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.UtilToast;
import com.jx885.library.util.WXShareUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class PLDialogSucc extends Dialog {

    private final TextView tvTitle;
    private final TextView tvContent;
    private final Button btnFixed;

    private final Button btnOther;
    /**
     * Not final: the two-argument constructor sets it, and showAddWeixinAndCall overwrites any
     * earlier value.
     */
    private ICallBack onListener;

    public PLDialogSucc(Context context) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.pl_dialog_succ);
        tvTitle = findViewById(R.id.succ_title);
        tvContent = findViewById(R.id.succ_content);
        btnFixed = findViewById(R.id.btn_fixed);
        btnOther = findViewById(R.id.btn_other);
    }

    public PLDialogSucc(Context _context, ICallBack _onListener) {
        super(_context, R.style.AppDialog_TransBg);
        onListener = _onListener;
        setContentView(R.layout.pl_dialog_succ);

        tvTitle = findViewById(R.id.succ_title);
        tvContent = findViewById(R.id.succ_content);
        btnFixed = findViewById(R.id.btn_fixed);
        btnOther = findViewById(R.id.btn_other);
    }

    /**
     * Adapts ICallBack to a typed method. It relies on the caller passing the dialog as the first
     * argument, which the main button's handler does.
     */
    public interface OnClickSureListener extends ICallBack {
        void onClickSure(PLDialogSucc dialog);

        @Override
        default void onCallBack(Object... objects) {
            onClickSure((PLDialogSucc) objects[0]);
        }
    }

    public void setData(String _title, String _content, String _textFixed) {
        tvTitle.setText(_title);
        tvContent.setText(_content);
        btnFixed.setText(_textFixed);
    }

    /**
     * Only hides the body; passing true later does not make it visible again.
     */
    public void setContentVisibility(boolean visible) {
        if (!visible) {
            tvContent.setVisibility(View.GONE);
        }
    }

    public void setBtnOther(String _text, int _textSize, View.OnClickListener listener) {
        btnOther.setVisibility(View.VISIBLE);
        btnOther.setText(_text);
        // The size is read as dp, so the 12 passed from showAddWeixinAndCall means 12dp.
        btnOther.setTextSize(TypedValue.COMPLEX_UNIT_DIP, _textSize);
        btnOther.setOnClickListener(listener);
    }

    public void showAddWeixinKf(String wx, String phone) {
        showAddWeixinKf(wx, phone ,true);
    }


    /**
     * useWxSdk picks how WeChat is opened when the main button is tapped. The phone number is
     * shown unmasked.
     */
    public void showAddWeixinKf(String wx, String phone, boolean useWxSdk) {
        showAddWeixinAndCall("微信号已复制",
                "去微信搜索好友，并添加",
                "去微信添加客服咨询", wx, phone, useWxSdk, false);
    }


    public void showAddWeixinAndCall(String title, String content, String fixedText,
                                     String wx, String phone, boolean useWxSdk, boolean encryption) {
        // The WeChat id goes to the clipboard first so the user can paste it into a WeChat search.
        // If the clipboard service is unavailable, the step is skipped and the dialog still shows.
        ClipboardManager cm = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText(null, wx));
        }

        setData(title, content, fixedText);

        // encryption only changes the displayed number, through Common.hideMobile; the dial intent
        // below always uses the unmasked phone.
        setBtnOther("电话联系：" + (encryption ? Common.hideMobile(phone) : phone), 12, v -> {
            // 打开拨号页面
            Intent intent = new Intent(Intent.ACTION_DIAL);
            // ACTION_DIAL opens the dialer with the number filled in rather than placing a call.
            // The new-task flag lets it start when the dialog's context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("tel:" + phone));
            getContext().startActivity(intent);
            dismiss();
        });

        onListener = objects -> {
            // When useWxSdk is true, the SDK client is built with the app id from Common and
            // checks whether WeChat is installed, showing an alert if not. When false, opening is
            // delegated to WXShareUtils.
            if (useWxSdk) {
                // 打开微信
                IWXAPI api = WXAPIFactory.createWXAPI(getContext(), Common.getWeixinAppId());
                // 判断是否安装微信
                if (!api.isWXAppInstalled()) {
                    UtilToast.showAlert("你没有安装微信");
                } else {
                    api.openWXApp();
                }
            } else {
                WXShareUtils.openWXApp(getContext());
            }
        };

        show();
    }

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        // Runs onListener with this dialog and then dismisses in every case.
        btnFixed.setOnClickListener(v -> {
            if (onListener != null) {
                onListener.onCallBack(PLDialogSucc.this);
            }
            dismiss();
        });
    }
}
