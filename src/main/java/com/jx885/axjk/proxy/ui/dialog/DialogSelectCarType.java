/*
 * Lets the user choose one of four vehicle question banks. Each choice saves the type through
 * LearnPreferences, shows a toast naming the bank, notifies the optional callback and closes the
 * dialog.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.UtilToast;
import com.jx885.module.learn.common.EnumCarType;

public class DialogSelectCarType extends Dialog {

    /**
     * May be null; onClick checks before calling it.
     */
    private ICallBack callBack;

    public DialogSelectCarType(Context ctx, ICallBack callBack) {
        super(ctx, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_select_cartype);
        findViewById(R.id.ll_car).setOnClickListener(v -> {
            Tracker.onClick(v);
            onClick(EnumCarType.car, "小车");
        });
        findViewById(R.id.ll_trunk).setOnClickListener(v -> {
            Tracker.onClick(v);
            onClick(EnumCarType.truck, "货车");
        });
        findViewById(R.id.ll_bus).setOnClickListener(v -> {
            Tracker.onClick(v);
            onClick(EnumCarType.bus, "客车");
        });
        findViewById(R.id.ll_motor).setOnClickListener(v -> {
            Tracker.onClick(v);
            onClick(EnumCarType.motor, "摩托车");
        });
        // Assigned after the listeners are set, which is fine because clicks can only arrive once
        // the dialog is shown.
        this.callBack = callBack;
    }

    /**
     * The preference is written before the callback runs, so the callback already sees the new car
     * type. For example, tapping the bus row stores EnumCarType.bus and toasts the 客车 bank.
     */
    private void onClick(EnumCarType carType, String carTypeDesc) {
        LearnPreferences.setLearnCarType(carType);
        UtilToast.showSucc("已切换至" + carTypeDesc + "题库");
        if (null != callBack) {
            callBack.onCallBack();
        }
        dismiss();
    }
}
