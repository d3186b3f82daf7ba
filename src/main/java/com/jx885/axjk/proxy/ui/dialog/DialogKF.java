/*
 * Shows a customer-service contact with copy and dial buttons, choosing the number by the user's
 * role and letting agents change their own. The constructor resolves kfWeixin: admins get the
 * system number, agents their own number or the system one, and other users the parent's cached
 * number or, when that is missing, a server lookup of the parent that fills it in later.
 * queryUserInfo and modifyKfPhoneApi update kfWeixin, the text view and the call button's
 * visibility when their requests finish, and the copy and dial handlers read kfWeixin at tap time,
 * so they use whatever value is current.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.dialog.PLDialogInput;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.http.response.BaseJavaResponse;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;

/**
 * 客服弹窗
 */

public class DialogKF extends Dialog {

    /**
     * kfWeixin is the number shown, copied and dialed; the other three are the sources it is
     * chosen from, read from preferences in the constructor.
     */
    private String kfWeixin, sysKFPhone, userKfNumberMy, userKfNumberParent;
    private TextView tv_wx_number;
    private Button btn_call;

    public DialogKF(Context context, boolean isAdmin) {
        super(context, R.style.AppDialog_TransBg);
        setContentView(R.layout.dialog_kf);

        tv_wx_number = findViewById(R.id.tv_wx_number);

        btn_call = findViewById(R.id.btn_call);

        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                dismiss();
            }
        });

        findViewById(R.id.btn_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                // Copies the current value, which may still be empty while the parent lookup is
                // pending.
                Common.copyToClipboard(kfWeixin);
                UtilToast.showSucc("已复制");
            }
        });

        sysKFPhone = StaticParamPreferences.getKFPhone();
        userKfNumberMy = UserPreferences.getCServicePhone();
        userKfNumberParent = UserPreferences.getCServicePhoneParent();
        if (isAdmin) {
            kfWeixin = sysKFPhone;
        } else if (UserPreferences.isAgent()) {
            //代理从自己信息里拿
            if (TextUtils.isEmpty(userKfNumberMy)) {
                kfWeixin = sysKFPhone;
            } else {
                kfWeixin = userKfNumberMy;
            }
        } else {
            //普通用户从上级里拿
            String parentUserId = UserPreferences.getParentUserId();
            if (TextUtils.isEmpty(userKfNumberParent)) {
                // 默认上级的信息 没有就用系统的
                if (TextUtils.isEmpty(parentUserId)) {
                    kfWeixin = sysKFPhone;
                } else {
                    // The text starts empty and is filled when the lookup returns, falling back to
                    // the system number.
                    queryUserInfo(parentUserId);
                    kfWeixin = "";
                }
            } else {
                // The cached parent number shows right away, and the lookup then refreshes both it
                // and the cache.
                queryUserInfo(parentUserId);
                kfWeixin = userKfNumberParent;
            }
        }

        tv_wx_number.setText(kfWeixin);
        // Visibility is computed here from the initial number.
        btn_call.setVisibility(Common.isMobileNOSimple(kfWeixin) ? View.VISIBLE : View.GONE);
        btn_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Tracker.onClick(v);
                //用intent启动拨打电话
                if (!Common.isMobileNOSimple(kfWeixin)) {
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The flag lets the dial screen start from a context that is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setData(Uri.parse("tel:" + kfWeixin));
                getContext().startActivity(intent);
                dismiss();
            }
        });

        // Only non-admin agents get the modify button, which takes the place of the divider line.
        if (UserPreferences.isAgent() && !isAdmin) {
            findViewById(R.id.line).setVisibility(View.GONE);
            Button btn_agent_modify_kf = findViewById(R.id.btn_agent_modify_kf);
            btn_agent_modify_kf.setVisibility(View.VISIBLE);
            btn_agent_modify_kf.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Tracker.onClick(v);
                    modifyKfPhone();
                }
            });
        } else {
            findViewById(R.id.line).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_agent_modify_kf).setVisibility(View.GONE);
        }
    }

    private void modifyKfPhone() {
        new PLDialogInput(getContext(), "请输入客服号码", "确定", new PLDialogInput.PLDialogInputCallBack() {
            @Override
            public void onClick(final String text) {
                // An unchanged number skips the request; TextUtils.equals also treats two nulls as
                // equal.
                if (TextUtils.equals(text, userKfNumberMy)) {
                    return;
                }
                modifyKfPhoneApi(text);
            }
        }).show();
    }

    private void modifyKfPhoneApi(final String phone) {
        // The loading indicator is dismissed in both onSuccess and onFailure, so each path closes
        // it.
        PLDialogLoad.show(getContext());
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int what, String url) throws HttpException {
                return AxjkAction.changeCsPhone(phone);
            }

            @Override
            public void onSuccess(int what, Object result) {
                PLDialogLoad.dismiss(getContext());
                BaseJavaResponse javaResponse = (BaseJavaResponse) result;
                if (javaResponse.isSucc()) {
                    // On success the new number goes into the field, the view and preferences, and
                    // the call button is re-evaluated, since a value that is not a mobile number
                    // hides it.
                    userKfNumberMy = phone;
                    kfWeixin = phone;
                    tv_wx_number.setText(kfWeixin);
                    UserPreferences.setCServicePhone(phone);
                    btn_call.setVisibility(Common.isMobileNOSimple(kfWeixin) ? View.VISIBLE : View.GONE);
                } else {
                    UtilToast.showErr(javaResponse.getMsg());
                }
            }

            @Override
            public void onFailure(int what, int code, Object result) {
                PLDialogLoad.dismiss(getContext());
                UtilToast.showErr(HttpUtils.getFailureDesc(code, result));
            }
        });
    }

    /**
     * 获取上级的客服信息
     */
    private void queryUserInfo(final String userId) {
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int what, String url) throws HttpException {
                return AxjkAction.queryUserInfo(userId, true);
            }

            @Override
            public void onSuccess(int what, Object result) {
                GetUserInfoResponse response = (GetUserInfoResponse) result;
                // A null response, a failed status or missing data all fall back to the system
                // number, as does an empty phone; only a non-empty phone is cached as the parent's
                // number.
                if (response != null && response.isSucc() && response.getData() != null) {
                    String kfPhone = response.getData().getCservicePhone();
                    if (TextUtils.isEmpty(kfPhone)) {
                        kfWeixin = sysKFPhone;
                        tv_wx_number.setText(kfWeixin);
                    } else {
                        userKfNumberParent = kfPhone;
                        kfWeixin = kfPhone;
                        UserPreferences.setCServicePhoneParent(kfPhone);
                        tv_wx_number.setText(kfWeixin);
                    }
                } else {
                    kfWeixin = sysKFPhone;
                    tv_wx_number.setText(kfWeixin);
                }
                btn_call.setVisibility(Common.isMobileNOSimple(kfWeixin) ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(int what, int code, Object result) {
                // A network failure also falls back to the system number.
                kfWeixin = sysKFPhone;
                tv_wx_number.setText(kfWeixin);
                btn_call.setVisibility(Common.isMobileNOSimple(kfWeixin) ? View.VISIBLE : View.GONE);
            }
        });
    }

}
