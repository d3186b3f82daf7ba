/*
 * Shows the member tab: a header with the user's avatar, name and a VIP or phone line, plus a
 * FragmentPay child that handles purchase. onCreateView wires the clicks, sizes the spacers and
 * adds the pay fragment. onActivityCreated then fills the header and applies the top margin chosen
 * through isTabLayoutMargin. The public refresh and pay methods forward to the child. Header
 * content is read from DefaultPreferences and UserPreferences only when setUserInfo runs, so it
 * must be called again to reflect a login or a VIP change.
 */
package com.jx885.axjk.proxy.ui.main;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;

public class FragmentHomeVip extends BaseFragment {
    public static final String TAG = "FragmentHomeVip";

    private CircleImageView user_info_head;
    private TextView user_info_name;
    private TextView user_info_tips;
    private View vip_user;

    private FragmentPay mFragmentPay;
    private boolean isShowTabMargin;


    public static FragmentHomeVip newInstance() {
        Bundle args = new Bundle();
        FragmentHomeVip fragment = new FragmentHomeVip();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_vip, container, false);
        user_info_head = view.findViewById(R.id.user_info_head);
        user_info_name = view.findViewById(R.id.user_info_name);
        user_info_tips = view.findViewById(R.id.user_info_tips);
        vip_user = view.findViewById(R.id.vip_user);

        // Tapping the header starts login only for a temporary user whose host is MainActivity;
        // otherwise the tap does nothing.
        view.findViewById(R.id.layout_top).setOnClickListener(v -> {
            Tracker.onClick(v);
            if (DefaultPreferences.isTempUser() && getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).startLogin();
            }
        });

        // The top spacer covers the status bar plus h2, and the bottom spacer is h2. With h1 at 60
        // and h2 at 66, they become 126 and 66 pixels.
        int h1 = Common.getStatusBarHeight();
        int h2 = Common.getPixels(22);

        view.findViewById(R.id.view_vip_top).getLayoutParams().height = h1 + h2;
        view.findViewById(R.id.view_vip_bottom).getLayoutParams().height = h2;

        TextView toolbar_btn_kf = view.findViewById(R.id.toolbar_btn_kf);
        // The customer-service button casts the host to MainActivity to call startChatService, so
        // this fragment needs MainActivity as its host.
        toolbar_btn_kf.setOnClickListener(v -> {
            Tracker.onClick(v);
            ((MainActivity) getActivity()).startChatService();
        });
        toolbar_btn_kf.setTextColor(Color.WHITE);
        toolbar_btn_kf.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.ic_kf_white, 0, 0, 0);

        // The field survives view recreation and a restored child is reused, so the pay fragment
        // is added only once.
        // commitAllowingStateLoss lets this commit even after state was saved, at the cost of
        // possibly losing it.
        if (mFragmentPay == null) {
            mFragmentPay = (FragmentPay) getChildFragmentManager().findFragmentById(R.id.container);
        }
        if (mFragmentPay == null) {
            mFragmentPay = FragmentPay.newInstance();
            getChildFragmentManager().beginTransaction().add(R.id.container, mFragmentPay).commitAllowingStateLoss();
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setUserInfo();
        setTabLayoutMargin();
    }

    /**
     * Temporary users see a login prompt and the default avatar, with the tips line hidden.
     * Signed-in users get their avatar (falling back to the default on error), their name and a
     * tips line styled by VIP state.
     */
    public void setUserInfo() {
        if (DefaultPreferences.isTempUser()) {
            user_info_name.setText("一键登录");
            user_info_head.setImageResource(R.mipmap.ic_default_head);
            user_info_tips.setVisibility(View.GONE);
        } else {
            Glide.with(user_info_head.getContext()).load(UserPreferences.getHeadUrl()).error(R.mipmap.ic_default_head).into(user_info_head);
            user_info_name.setText(UserPreferences.getName());
            user_info_tips.setVisibility(View.VISIBLE);

            // VIPs see getOnDate as an 11dp tag on bg_vip_tag with no icon. Others see their phone
            // at 14dp with a phone icon, a transparent background and zero padding. Because each
            // branch sets the text, color, size, background and icon, switching state overrides
            // the previous style.
            if (UserPreferences.isVip()){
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
                user_info_tips.setPadding(0,0,0,0);
                user_info_tips.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_left_phone_grey, 0, 0, 0);
            }
        }
        // The name is white in both states.
        user_info_name.setTextColor(Color.WHITE);
    }

    /**
     * Does nothing until onCreateView has set mFragmentPay.
     */
    public void refreshPayButton() {
        if (mFragmentPay != null) mFragmentPay.refresh();
    }

    /**
     * Starts payment only when the pay fragment has set isLoginSuccNeedPay and the user is neither
     * a lifetime VIP nor an agent. mFragmentPay must already have been set by onCreateView.
     */
    public void startpay() {
        if(mFragmentPay.isLoginSuccNeedPay && !UserPreferences.isVipForever() && !UserPreferences.isAgent()){
            mFragmentPay.startPay();
        }
    }
    /**
     * Only stores the flag. It takes effect when setTabLayoutMargin runs, which onActivityCreated
     * does, so either call this first or call setTabLayoutMargin afterwards.
     */
    public void isTabLayoutMargin(boolean isShowTabMargin) {
        this.isShowTabMargin = isShowTabMargin;
    }
     public void setTabLayoutMargin() {
         // The cast requires vip_user's parent to be a RelativeLayout. The top margin becomes 0,
         // or Common.dip2px(30) when the flag is set.
         RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) vip_user.getLayoutParams();
         if (!isShowTabMargin) {
             layoutParams.setMargins(0, 0, 0, 0);
             vip_user.setLayoutParams(layoutParams);
         } else {
             layoutParams.setMargins(0, Common.dip2px(30),0 ,0);
             vip_user.setLayoutParams(layoutParams);
         }
     }
}
