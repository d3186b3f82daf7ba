/*
 * Shows a bottom-sheet with two WeChat share targets. The caller sets the texts with setData and
 * isWXMomentsTitleToContent before showing it, and onCreate builds the views and window. When an
 * OnShareTypeListener was given, a tap only reports the target (2 for moments, 1 for chat) and
 * closes, leaving the sharing to the caller. Otherwise the dialog shares by itself. It sends a
 * Umeng web link card when StaticParamPreferences.isUseWeixin() is true and plain text through
 * WXShareUtils when it is false.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.App;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.EnumShareType;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.library.util.WXShareUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class DialogShare extends Dialog {
    /**
     * Compared by identity in onClick to tell which target was tapped; both are assigned in
     * onCreate.
     */
    private View btnWXFriend;
    private View btnWXChat;

    /**
     * Stored as Context but cast to Activity for ShareAction; the constructor only takes an
     * Activity, so the cast holds.
     */
    private Context ctx;
    private EnumShareType shareType;
    /**
     * When non-null it replaces the built-in sharing entirely.
     */
    private OnShareTypeListener onListener;

    private String title;
    private String content;
    private String shareUrl;
    private String imageUrl;
    /**
     * Picks the link card's title for both targets: true uses title, false (the default) uses
     * content.
     */
    private boolean isWXMomentsTitleToContent = false;

    public DialogShare(Activity ctx, OnShareTypeListener onListener) {
        super(ctx, R.style.AppDialog_TransBg);
        this.onListener = onListener;
        this.ctx = ctx;
    }

    public void setShareType(EnumShareType shareType) {
        this.shareType = shareType;
    }


    public void setData(String title, String content, String shareUrl, String imageUrl) {
        this.title = title;
        this.content = content;
        this.shareUrl = shareUrl;
        this.imageUrl = imageUrl;
    }

    /**
     * The title defaults to the app_name string resource.
     */
    public void setData(String content, String shareUrl, String imageUrl) {
        setData(App.getContext().getResources().getString(R.string.app_name),
                content,
                shareUrl,
                imageUrl);
    }

    public void isWXMomentsTitleToContent(boolean isWXMomentsTitleToContent) {
        this.isWXMomentsTitleToContent = isWXMomentsTitleToContent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share);
        // Set after setContentView so the sheet spans the full width, wraps its height and sits at
        // the bottom of the screen.
        WindowManager.LayoutParams dialogParams = this.getWindow().getAttributes();
        dialogParams.width = ViewGroup.LayoutParams.MATCH_PARENT;//宽度
        dialogParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;//高度
        dialogParams.gravity = Gravity.BOTTOM;
        this.getWindow().setAttributes(dialogParams);

        btnWXFriend = findViewById(R.id.share_weixin_friends);
        btnWXChat = findViewById(R.id.share_weixin_chat);
        btnWXFriend.setOnClickListener(onClick);
        btnWXChat.setOnClickListener(onClick);
        findViewById(R.id.share_close).setOnClickListener(v -> {
            Tracker.onClick(v);
            dismiss();
        });
    }

    /**
     * In listener mode it returns right after dismiss, so the built-in share below does not run.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Tracker.onClick(view);
            if (view == btnWXFriend) {
                if (null != onListener) {
                    // 2: 微信朋友圈
                    onListener.result(2);
                    dismiss();
                    return;
                }
                //微信朋友圈
                shareWXMoments();

            } else if (view == btnWXChat) {
                if (null != onListener) {
                    // 1: 微信好友
                    onListener.result(1);
                    dismiss();
                    return;
                }
                //微信好友
                shareWXChat();
            }
        }
    };

    private void shareWXMoments() {
        if (StaticParamPreferences.isUseWeixin()) {
            UMWeb web = new UMWeb(shareUrl);
            // The card gets only this one text; the other of title and content is not sent.
            web.setTitle(isWXMomentsTitleToContent ? title : content);
            web.setThumb(new UMImage(ctx, imageUrl));//缩略图

            new ShareAction((Activity) ctx)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withMedia(web)
                    .share();
        } else {
            // In the text path, moments receive only the title, while chat below receives the
            // title and the URL.
            WXShareUtils.shareTextPyq(ctx, title);
        }
        // Dismissed right after the share is started, in either branch.
        dismiss();
    }

    private void shareWXChat() {
        if (StaticParamPreferences.isUseWeixin()) {
            UMWeb web = new UMWeb(shareUrl);
            web.setTitle(isWXMomentsTitleToContent ? title : content);
            web.setThumb(new UMImage(ctx, imageUrl));//缩略图

            new ShareAction((Activity) ctx)
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .withMedia(web)
                    .share();
        } else {
            // Title and URL are separated by a blank line; a title "A" and URL "u" are sent as
            // "A\n\nu".
            WXShareUtils.shareTextChat(ctx, title + "\n\n" + shareUrl);
        }
        dismiss();
    }

    public interface OnShareTypeListener {
        void result(int type);
    }
}
