/*
 * Wraps the platform AlertDialog so each button press reaches a small callback interface, using
 * either fixed labels or caller-given ones. The two-button form keeps one PLDialogCallBack, set
 * through setCallBack and read only when a button is pressed, so it may be set before or after
 * setData. The short constructor builds a ready confirm prompt, and setMiddleBtn adds a neutral
 * button.
 */
package com.jx885.library.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

/**
 * Message dialog with up to three buttons: left, right and, if set, a middle one. An empty button
 * text leaves that button out.
 */
public class PLDialog extends AlertDialog {

    /**
     * Used by the buttons setData creates: left is the negative button and right is the positive
     * one.
     */
    public interface PLDialogCallBack {
        void onClickLeft();

        void onClickRight();
    }

    public interface PLDialogRightCallBack {
        void onClick();
    }

    public interface PLDialogMiddleCallBack {
        void onClick();
    }

    private PLDialogCallBack callBack;

    public PLDialog(Context context) {
        super(context);
    }

    /**
     * A "提示" dialog with 取消 and 确定; 确定 runs callBack, which may be null.
     */
    public PLDialog(Context context, String msg, PLDialogRightCallBack callBack) {
        super(context);
        setTitle("提示");
        setMessage(msg);
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> {
        });
        setButton(BUTTON_POSITIVE, "确定", (d, w) -> {
            if (callBack != null) {
                callBack.onClick();
            }
        });
    }

    /**
     * Calling it again replaces the title, the message and any button whose text is non-empty; a
     * button left out keeps whatever an earlier call set.
     */
    public void setData(String title, String content, String leftText, String rightText) {
        setTitle(title);
        setMessage(content);
        if (!TextUtils.isEmpty(leftText)) {
            setButton(BUTTON_NEGATIVE, leftText, (d, w) -> {
                if (callBack != null) {
                    callBack.onClickLeft();
                }
            });
        }
        if (!TextUtils.isEmpty(rightText)) {
            setButton(BUTTON_POSITIVE, rightText, (d, w) -> {
                if (callBack != null) {
                    callBack.onClickRight();
                }
            });
        }
    }

    public void setCallBack(PLDialogCallBack callBack) {
        this.callBack = callBack;
    }

    public void setMiddleBtn(String text, PLDialogMiddleCallBack middleCallBack) {
        setButton(BUTTON_NEUTRAL, text, (d, w) -> middleCallBack.onClick());
    }
}
