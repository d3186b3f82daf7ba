/*
 * Builds an input dialog around one single-line EditText, set 48, 16, 48 and 0 px in from the
 * dialog's edges, with a cancel button and a confirm button whose label the caller chooses. On
 * confirm the current text is read once and passed first to the constructor's
 * PLDialogInputCallBack, then to any PLDialogInputCallBack2. Cancel reaches only the latter.
 * setInputLength and setType change the same EditText.
 */
package com.jx885.library.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

/**
 * One-line input dialog; the fixed button hands the text to the callbacks.
 */
public class PLDialogInput extends AlertDialog {

    public interface PLDialogInputCallBack {
        void onClick(String text);
    }

    public interface PLDialogInputCallBack2 {
        void onClickCancel();

        void onClickFixed(String text);
    }

    private final EditText editText;
    private PLDialogInputCallBack callBack;
    private PLDialogInputCallBack2 callBack2;

    /**
     * No icon, no hint and no first callback, so the text reaches only a PLDialogInputCallBack2
     * set later.
     */
    public PLDialogInput(Context context, String title, String btn) {
        this(context, 0, title, null, btn, null);
    }

    public PLDialogInput(Context context, String title, String btn, PLDialogInputCallBack callBack) {
        this(context, 0, title, null, btn, callBack);
    }

    /**
     * iconRes 0 means no icon, and the check keeps setIcon from being called with 0.
     */
    public PLDialogInput(Context context, int iconRes, String title, String hint, String btn, PLDialogInputCallBack callBack) {
        super(context);
        this.callBack = callBack;
        if (iconRes != 0) {
            setIcon(iconRes);
        }
        setTitle(title);
        editText = new EditText(context);
        editText.setSingleLine();
        editText.setHint(hint);
        setView(editText, 48, 16, 48, 0);
        setButton(BUTTON_NEGATIVE, "取消", (d, w) -> {
            if (callBack2 != null) {
                callBack2.onClickCancel();
            }
        });
        setButton(BUTTON_POSITIVE, btn, (d, w) -> {
            String text = editText.getText().toString();
            if (this.callBack != null) {
                this.callBack.onClick(text);
            }
            if (callBack2 != null) {
                callBack2.onClickFixed(text);
            }
        });
    }

    /**
     * Replaces every filter on the field, so only this length cap is left; for example, length 11
     * stops input at 11 characters.
     */
    public void setInputLength(int length) {
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
    }

    public void setType(int inputType) {
        editText.setInputType(inputType);
    }

    public void setPLDialogInputCallBack2(PLDialogInputCallBack2 callBack2) {
        this.callBack2 = callBack2;
    }
}
