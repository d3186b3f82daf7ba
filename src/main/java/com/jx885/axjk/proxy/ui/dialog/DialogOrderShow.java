/*
 * Shows an order summary in a transparent-background dialog, lets the user toggle whether the
 * total is displayed, and shares a snapshot of it to a WeChat chat. The constructor inflates the
 * layout and wires the checkbox and buttons. The ViewOrderShow that renders mBeanOrder is only
 * built in onCreate, which runs on the first show, so the listeners have to cope with it being
 * null. Sharing renders that view to a bitmap, saves it as a JPEG under the app's tmp directory,
 * and passes the file path to one of two share routes chosen by a stored preference.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.BeanOrder;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.view.ViewOrderShow;
import com.jx885.library.util.UtilPicture;
import com.jx885.library.util.UtilTime;
import com.jx885.library.util.UtilToast;
import com.jx885.library.util.ViewToBitmapUtil;
import com.jx885.library.util.WXShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class DialogOrderShow extends Dialog {
    private LinearLayout layout_view;
    private ViewOrderShow mViewOrderShow;
    private BeanOrder mBeanOrder;//需要展示的订单信息
    private Context context;//UM分享时，需要用这个上下文

    public DialogOrderShow(Context context, BeanOrder bean) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_order_show);
        mBeanOrder = bean;
        this.context = context;
        layout_view = findViewById(R.id.layout_view);
        CheckBox ch_show_money = findViewById(R.id.ch_show_money);
        ch_show_money.setOnCheckedChangeListener((buttonView, isChecked) -> {
            Tracker.onCheckedChanged(buttonView, isChecked);
            // The checkbox can be toggled before onCreate has built the order view; such a change
            // is ignored and is not applied later.
            if (mViewOrderShow == null) {
                return;
            }
            if (isChecked) {
                mViewOrderShow.showCountMoney();
            } else {
                mViewOrderShow.hideCountMoney();
            }
        });
        findViewById(R.id.btn_close).setOnClickListener(view -> {
            Tracker.onClick(view);
            dismiss();
        });
        findViewById(R.id.btn_fixed).setOnClickListener(v -> {
            Tracker.onClick(v);
            showToChat();
        });
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewOrderShow = new ViewOrderShow(getContext(), mBeanOrder);
        layout_view.addView(mViewOrderShow);
    }

    private void showToChat() {
        UtilToast.show("处理中，请稍候...");
        // A white background is painted only for the capture, because JPEG has no alpha channel.
        // It is reset to transparent right after the bitmap is taken, so the on-screen dialog
        // keeps its look.
        mViewOrderShow.setBackgroundColor(getContext().getResources().getColor(android.R.color.white));
        String path = App.getFileDir("tmp").getPath() + "/";
        // The timestamp reaches seconds, so successive shares get distinct files unless two happen
        // within the same second.
        String filename = "order_show_" + UtilTime.yyyyMMddHHmmss() + ".jpg";
        Bitmap bitmapRoot = ViewToBitmapUtil.convertViewToBitmap(mViewOrderShow);
        mViewOrderShow.setBackgroundColor(getContext().getResources().getColor(android.R.color.transparent));
        boolean bRet = UtilPicture.saveSelfDirectory(bitmapRoot, 90, path, filename);
        // If the image cannot be written, sharing stops here and no share route is tried.
        if (!bRet) {
            UtilToast.showAlert("分享失败");
            return;
        }
        if (StaticParamPreferences.isUseWeixin()) {
            UMImage image = new UMImage(context, path + filename);
            // The stored context is cast to Activity here, so this branch needs the dialog to have
            // been built from an Activity.
            new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN)
                    .withText("")
                    .withMedia(image)
                    .share();
        } else {
            WXShareUtils.shareImageChat(getContext(), path + filename);
        }
    }
}
