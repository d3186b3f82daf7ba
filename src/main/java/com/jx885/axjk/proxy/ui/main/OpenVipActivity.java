/*
 * Hosts the payment fragment below a user header, with a toolbar contact button. FragmentPay is
 * added only on a fresh start; after recreation the fragment manager restores it, and
 * onAttachFragment picks up the reference again. Events posted as BaseDataSynEvent refresh the
 * header and the fragment, and one of them can start payment right after login. The contact button
 * builds JSON into mCinfo, doInBackground sends it under request code 12, and a non-empty string
 * in a successful response is opened in WebActivity.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AliCustomerResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.axjk.proxy.ui.web.WebActivity;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.storage.BaseDefaultPreferences;
import com.jx885.library.util.BaseDataSynEvent;
import com.jx885.library.util.Common;
import com.jx885.library.view.CircleImageView;

public class OpenVipActivity extends BaseLoginActivity {

    /**
     * Request code that doInBackground and onSuccess branch on.
     */
    private static final int _GET_ALI_CUSTOM_ENCRYPT = 12;
    private String mCinfo;

    public static void start(Context context) {
        Intent intent = new Intent(context, OpenVipActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Set either by onCreate on a fresh start or by onAttachFragment on restore.
     * onMessageEventPosting uses it without a null check.
     */
    private FragmentPay mFragmentPay;

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // On recreation the saved FragmentPay is re-attached without passing through onCreate's
        // add branch, so this is where the field gets its value in that case.
        if (fragment instanceof FragmentPay) {
            mFragmentPay = (FragmentPay) fragment;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_open_vip);
        super.onCreate(savedInstanceState);
        Common.setTransStatusBar(this);
        // From API 23 on, content is laid out behind the status bar. The top spacer sized in
        // initView keeps the content clear of it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        // Only a fresh start adds the fragment. A restored state already holds one, and adding
        // again would stack a second copy.
        if (savedInstanceState == null) {
            mFragmentPay = FragmentPay.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.container, mFragmentPay).commit();
        }
        // Relies on the header views having already been bound by initView.
        setUserInfo();
    }

    @Override
    public Object doInBackground(int what, String pMsg) throws HttpException {
        if (what == _GET_ALI_CUSTOM_ENCRYPT) {
            return AxjkAction.getAliCustomEncrypt(mCinfo);
        }
        return super.doInBackground(what, pMsg);
    }

    @Override
    public void onSuccess(int what, Object object) {
        if (what == _GET_ALI_CUSTOM_ENCRYPT) {
            AliCustomerResponse mResponse = (AliCustomerResponse) object;
            if (mResponse.isSucc()) {
                String data = mResponse.getData();
                if (!TextUtils.isEmpty(data)) {
                    WebActivity.start(this, data);
                }
            }
        }
        super.onSuccess(what, object);
    }

    @Override
    public void initView() {
        super.initView();
        user_info_head = findViewById(R.id.user_info_head);
        user_info_name = findViewById(R.id.user_info_name);
        user_info_tips = findViewById(R.id.user_info_tips);

        int mMarginTop = Common.getStatusBarHeight();
        int mMarginBottom = Common.getPixels(22);
        TextView btn_back = findViewById(R.id.tv_back);
        btn_back.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(v -> {
            Tracker.onClick(v);
            finish();
        });
        // The top spacer matches the status bar height, and the bottom spacer is 22 converted by
        // Common.getPixels.
        findViewById(R.id.view_vip_top).getLayoutParams().height = mMarginTop;
        findViewById(R.id.view_vip_bottom).getLayoutParams().height = mMarginBottom;
        TextView toolbar_btn = findViewById(R.id.toolbar_btn_kf);
        toolbar_btn.setOnClickListener(v -> {
            Tracker.onClick(v);
            startChatService();
        });
        toolbar_btn.setTextColor(Color.WHITE);
        toolbar_btn.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_kf_white, 0, 0, 0);

        findViewById(R.id.layout_top).setOnClickListener(v -> {
            Tracker.onClick(v);
            // Tapping the header starts login only for temporary users; signed-in users get no
            // action.
            if (DefaultPreferences.isTempUser()) startLogin();
        });
    }

    private CircleImageView user_info_head;
    private TextView user_info_name, user_info_tips;

    @Override
    public void onMessageEventPosting(BaseDataSynEvent systemEvent) {
        // 1002 refreshes both parts and starts payment when the fragment set isLoginSuccNeedPay
        // and the user is neither VIP nor agent. 1007 and 1101 only refresh, and 1103 closes the
        // screen. Every id, handled or not, then reaches the base handler.
        switch (systemEvent.getEventId()) {
            case 1002:
                setUserInfo();
                mFragmentPay.refresh();
                if (mFragmentPay.isLoginSuccNeedPay) {
                    if (!UserPreferences.isVip() && !UserPreferences.isAgent()) {
                        mFragmentPay.startPay();
                    }
                }
                break;
            case 1007:
            case 1101:
                setUserInfo();
                mFragmentPay.refresh();
                break;
            case 1103:
                finish();
                break;
        }
        super.onMessageEventPosting(systemEvent);
    }

    void setUserInfo() {
        // Temporary users see the default head and the one-tap login label, with the tips hidden.
        if (DefaultPreferences.isTempUser()) {
            user_info_head.setImageResource(R.mipmap.ic_default_head);
            user_info_name.setText("一键登录");
            user_info_tips.setVisibility(View.GONE);
        } else {
            Glide.with(user_info_head.getContext()).load(UserPreferences.getHeadUrl()).into(user_info_head);
            user_info_name.setText(UserPreferences.getName());
            user_info_tips.setVisibility(View.VISIBLE);
        }

        user_info_name.setTextColor(Color.WHITE);
        // VIP users see onDate in a tag style at 11dp. Others see their phone number at 14dp with
        // a phone icon. Both branches set text, colour, size, background and drawables, so
        // switching state leaves no styling from the other branch.
        if (UserPreferences.isVip()) {
            user_info_tips.setText(UserPreferences.getOnDate());
            user_info_tips.setTextColor(getResources().getColor(R.color.colorPrimary));
            user_info_tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            user_info_tips.setBackgroundResource(R.drawable.bg_vip_tag);
            user_info_tips.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            user_info_tips.setText(UserPreferences.getPhone());
            user_info_tips.setTextColor(getResources().getColor(R.color.text_999));
            user_info_tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            user_info_tips.setBackgroundResource(R.drawable.trans);
            user_info_tips.setPadding(0, 0, 0, 0);
            user_info_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_left_phone_grey, 0, 0, 0);
        }
    }

    public void startChatService() {
        JSONObject data = new JSONObject();
        JSONObject userInfo = new JSONObject();

        JSONObject schema = JSON.parseObject(" {\"properties\": {\"isVip\": {\"name\": \"是否VIP\",\"type\": \"text\"},\"qnmId\": {\"name\": \"用户Id\",\"type\": \"text\"},\"onDate\": {\"name\": \"到期时间\",\"type\": \"text\"},\"isAgent\": {\"name\": \"是否是教练\",\"type\": \"text\"},\"userName\": {\"name\": \"用户名称\",\"type\": \"text\"}}}");

        int isVip = UserPreferences.isVip() ? 1 : 0;
        String userId = BaseDefaultPreferences.getUserIdString();
        // An empty expiry date is sent as "无" rather than an empty string.
        String onDate = TextUtils.isEmpty(UserPreferences.getOnDate()) ? "无" : UserPreferences.getOnDate();
        String userName = UserPreferences.getName() + "_" + UserPreferences.getPhone();
        // Temporary users always report isAgent 0, whatever the stored agent flag says.
        int isAgent = DefaultPreferences.isTempUser() ? 0 : (UserPreferences.isAgent() ? 1 : 0);

        userInfo.put("userId", userId);
        userInfo.put("qnmId", userId);
        userInfo.put("isVip", isVip);
        userInfo.put("onDate", onDate);
        userInfo.put("userName", userName);
        userInfo.put("schema", schema);
        userInfo.put("isAgent", isAgent);

        data.put("userId", userId);
        // The timestamp is the current time in milliseconds, as a string.
        data.put("timestamp", String.valueOf(System.currentTimeMillis()));
        data.put("extInfo", userInfo);
        // mCinfo must be set before request so that doInBackground sends this payload.
        mCinfo = data.toString();
        request(_GET_ALI_CUSTOM_ENCRYPT);
    }
}
