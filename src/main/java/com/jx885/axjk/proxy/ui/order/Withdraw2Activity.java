/*
 * Shows a two-page withdrawal screen whose pages are switched by a tab strip with two custom
 * segment-style labels. onCreate starts two background requests. The user-info result sets the
 * balance, saves the user and only then builds the pager through initData, so both pages are
 * created with the fetched balance. The card-state result goes into an activity-scoped
 * WithdrawViewModel. initData depends on the pager and tab views that initView finds and inflates,
 * so initView must run first.
 */
package com.jx885.axjk.proxy.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AgentCardResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.view.BaseActivity;

import java.util.Objects;

public class Withdraw2Activity extends BaseActivity {


    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private View tab1;
    private View tab2;
    private TextView tvTab1;
    private TextView tvTab2;

    /**
     * Cash balance from the user-info response. It stays 0 until that request succeeds, which is
     * why the pager is built only afterwards.
     */
    private double balanceMoney;

    /**
     * getItem fills these fields, so each page is created once, with the balance held at that
     * moment.
     */
    private WithdrawWxFragment fragmentWx;
    private WithdrawZfbFragment fragmentZfb;
    private WithdrawViewModel viewModel;

    public static void start(Context context) {
        Intent intent = new Intent(context, Withdraw2Activity.class);
        // NEW_TASK lets callers start this screen from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_tablayout);
        super.onCreate(savedInstanceState);
        // Scoped to this activity, so the stored card state survives configuration changes.
        viewModel = new ViewModelProvider(this).get(WithdrawViewModel.class);
        setDisplayHomeAsUpEnabled();
        setTitle("提现");
        // The loading dialog is dismissed only in the user-info branch of onSuccess.
        PLDialogLoad.show(this, true);
        request(_QUERY_USER_INFO);
        request(_QUERY_CARD_STATE);
    }

    @Override
    public void initView() {
        super.initView();
        mViewPager = findViewById(R.id.container);
        tabLayout = findViewById(R.id.tabs);

        tab1 = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_left, null);
        tab2 = LayoutInflater.from(this).inflate(R.layout.tablayout_tag_right, null);

        // Both tabs share one width: the measured width of the second label at the 14 text size,
        // plus three times Common.getPixels(24).
        int widthAll = (int) Common.getTextWidth(getResources().getDimension(R.dimen.text_size_14), "支付宝") + Common.getPixels(24) * 3;

        //tab1 设置
        tvTab1 = tab1.findViewById(R.id.title);
        tvTab1.setText("微信");
        tvTab1.getLayoutParams().width = widthAll;
        // The first tab starts in the selected style to match the pager's initial page 0.
        tvTab1.setTextColor(getResources().getColor(R.color.colorWhite));
        tvTab1.setBackgroundResource(R.drawable.btn_segment_left_sel);

        //tab2 设置
        tvTab2 = tab2.findViewById(R.id.title);
        tvTab2.setText("支付宝");
        tvTab2.getLayoutParams().width = widthAll;
        tvTab2.setTextColor(getResources().getColor(R.color.colorPrimary));
        tvTab2.setBackgroundResource(R.drawable.btn_segment_right_nor);

    }

    /**
     * Runs only after a successful user-info result, because the adapter passes balanceMoney to
     * each page when it is first created.
     */
    private void initData() {
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 gives the first tab the selected white style and the second tab the
                // normal style. Any other position, which with two pages is only 1, does the
                // reverse.
                if (position == 0) {
                    tvTab1.setTextColor(getResources().getColor(R.color.colorWhite));
                    tvTab1.setBackgroundResource(R.drawable.btn_segment_left_sel);

                    tvTab2.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvTab2.setBackgroundResource(R.drawable.btn_segment_right_nor);
                } else {
                    tvTab2.setTextColor(getResources().getColor(R.color.colorWhite));
                    tvTab2.setBackgroundResource(R.drawable.btn_segment_right_sel);

                    tvTab1.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tvTab1.setBackgroundResource(R.drawable.btn_segment_left_nor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // setupWithViewPager rebuilds the tabs from the adapter, so custom views must be attached
        // after this call. Tabs 0 and 1 exist because getCount returns 2.
        tabLayout.setupWithViewPager(mViewPager);


        Objects.requireNonNull(tabLayout.getTabAt(0)).setCustomView(tab1);
        Objects.requireNonNull(tabLayout.getTabAt(1)).setCustomView(tab2);
    }


    public class SectionsPagerAdapter extends FragmentPagerAdapter {


        SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            // Position 0 maps to the first tab and any other position to the second. Each fragment
            // is reused from its field once created.
            if (position == 0) {//微信
                if (fragmentWx == null) {
                    fragmentWx = WithdrawWxFragment.newInstance(balanceMoney);
                }
                return fragmentWx;
            } else {
                //支付宝
                if (fragmentZfb == null) {
                    fragmentZfb = WithdrawZfbFragment.newInstance(balanceMoney);
                }
                return fragmentZfb;
            }
        }


        @Override
        public int getCount() {
            return 2;
        }
    }


    /**
     * Request ids that route the two background calls in doInBackground and match their results in
     * onSuccess.
     */
    private final int _QUERY_USER_INFO = 18;
    private final int _QUERY_CARD_STATE = 28;

    @Override
    public Object doInBackground(int requestId, String parameter) throws HttpException {
        if (requestId == _QUERY_USER_INFO) {
            return AxjkAction.queryUserInfo(this, true);
        } else if (requestId == _QUERY_CARD_STATE) {
            return AxjkAction.queryShowCard();
        }
        // Ids not handled here fall through to the base class.
        return super.doInBackground(requestId, parameter);
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        super.onSuccess(requestId, result);
        if (requestId == _QUERY_USER_INFO) {
            PLDialogLoad.dismiss(mContext);
            GetUserInfoResponse response = (GetUserInfoResponse) result;
            // Success needs a non-null response marked successful with non-null data. Only then is
            // the balance taken, the user saved and the pager built.
            if (response != null && response.isSucc() && response.getData() != null) {
                this.balanceMoney = response.getData().getCash();
                UserPreferences.setLoginUser(response.getData());
                initData();
            } else {
                // On failure, the server message is shown, or a fixed message if there is no
                // response. finish is handed to the dialog, which closes the screen.
                String msg = (response != null) ? response.getMsg() : "查询余额失败，请退出重试";
                new PLDialog(this, msg, this::finish).show();
            }
        } else if (requestId == _QUERY_CARD_STATE) {
            AgentCardResponse response = (AgentCardResponse) result;
            // The card state is stored only when errcode is 0 and data is present. Otherwise the
            // view model keeps its previous value.
            if (response.getErrcode() == 0 && response.getData() != null) {
                viewModel.setCardState(response.getData().getState());
                NLog.d("Hyttt", "当前不过包退卡开通状态:activity->" + viewModel.getCardState().getValue());
            }
        }
    }
}
