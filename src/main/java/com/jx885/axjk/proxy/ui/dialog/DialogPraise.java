/*
 * Shows a full-screen praise dialog whose layout is picked by layoutType. It closes itself when
 * the layout's BombView reports onFinish.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.jx885.axjk.proxy.R;
import com.jx885.library.view.BombView.BombView;

public class DialogPraise extends Dialog {

    /**
     * Sets no content view, so nothing is shown and no auto-dismiss is wired.
     */
    public DialogPraise(Context context) {
        super(context);
    }

    /**
     * A layoutType of 0, 1 or 2 selects dialog_praise_pay_succ, dialog_praise_full or
     * dialog_praise_240x360. Each of these must contain a view with id mBombView, since it is
     * looked up unconditionally.
     */
    public DialogPraise(Context context, int layoutType) {
        super(context, R.style.AppDialog_TransBg_Full);
        if (layoutType == 0) {
            setContentView(R.layout.dialog_praise_pay_succ);
        } else if (layoutType == 1) {
            setContentView(R.layout.dialog_praise_full);
        } else if (layoutType == 2) {
            setContentView(R.layout.dialog_praise_240x360);
        }
        BombView mBombView = findViewById(R.id.mBombView);
        mBombView.setBombViewListener(new BombView.onBombViewListener() {
            @Override
            public void onFinish() {
                DialogPraise.this.dismiss();
            }
        });
    }
}
