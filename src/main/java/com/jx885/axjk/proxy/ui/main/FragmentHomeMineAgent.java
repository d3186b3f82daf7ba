/*
 * Shows the agent's own page: a web view loaded with the agent site and the user id, plus native
 * buttons for recommending, withdrawal, students, deposits and an agent card. On start it requests
 * the student count, the user's income and cash, and whether the card button should appear;
 * onSuccess stores these figures in fields or toggles the button. The web page calls back through
 * the CarlWebView.AgentListener methods to share, open customer service, check for updates or show
 * the about screen. Withdrawal combines the cash from the income query with the per-channel limits
 * in StaticParamPreferences to pick the screen to open.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;
import com.bytedance.applog.tracker.Tracker;
import com.google.android.material.button.MaterialButton;
import com.jx885.axjk.proxy.BuildConfig;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.OssAction;
import com.jx885.axjk.proxy.http.response.AgentCardResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.http.response.StudentCountResponse;
import com.jx885.axjk.proxy.http.response.getSubCountResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.card.AgentCardActivity;
import com.jx885.axjk.proxy.ui.custom.CustomTabActivity;
import com.jx885.axjk.proxy.ui.deposit.DepositActivity;
import com.jx885.axjk.proxy.ui.dialog.DialogUpdateApp;
import com.jx885.axjk.proxy.ui.order.Withdraw2Activity;
import com.jx885.axjk.proxy.ui.order.WithdrawActivity;
import com.jx885.axjk.proxy.ui.recommend.RecommendActivity;
import com.jx885.axjk.proxy.ui.web.CarlWebView;
import com.jx885.library.http.BaseAction;
import com.jx885.library.http.model.BeanVersion;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.util.WXShareUtils;
import com.jx885.library.view.BaseFragment;

import java.math.BigDecimal;

public class FragmentHomeMineAgent extends BaseFragment implements CarlWebView.AgentListener, View.OnClickListener {

    public static final String TAG = "FragmentHomeMineAgent";

    private MaterialButton rl_recommend_btn, rl_withdrawal_btn, rl_stu_count_btn, rl_income_btn, cardBtn0;

    CarlWebView mCarlWebView;
    /**
     * mIncome and mCash come from the QUERY_INCOME response and stay 0 until it succeeds; mCash
     * gates withdrawal().
     */
    private double mIncome;
    private double mCash;
    /**
     * Filled from the all-student total of the student count response.
     */
    private int mCount;

    /**
     * Request ids matched in doInBackground and onSuccess; _QUERY_CARD_SHOW is also the request
     * code for AgentCardActivity, so onActivityResult can hide the card button.
     */
    private final static int _GET_VERSION = 30;
    private static final int QUERY_COUNT = 10;
    static final int QUERY_INCOME = 20;
    private static final int _GET_STUDENT_COUNT = 40;
    private static final int _QUERY_CARD_SHOW = 50;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_mine_agent, container, false);

        rl_recommend_btn = view.findViewById(R.id.rl_recommend_btn);
        rl_withdrawal_btn = view.findViewById(R.id.rl_withdrawal_btn);
        rl_stu_count_btn = view.findViewById(R.id.rl_stu_count_btn);
        rl_income_btn = view.findViewById(R.id.rl_income_btn);
        cardBtn0 = view.findViewById(R.id.mineAgent_btn0);
        cardBtn0.setOnClickListener(this);

        mCarlWebView = view.findViewById(R.id.webview_invite);
        // The web view needs the host activity, and this fragment as its listener, so actions on
        // the page reach the AgentListener methods below.
        mCarlWebView.setActivity(getActivity());
        mCarlWebView.setAgentListener(this);

        BarUtils.getStatusBarHeight();
        rl_recommend_btn.setOnClickListener(this);
        rl_withdrawal_btn.setOnClickListener(this);
        rl_stu_count_btn.setOnClickListener(this);
        rl_income_btn.setOnClickListener(this);

        return view;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The base address comes from getBasicAxjk applied to the agent website setting, with the
        // current user id added as a query parameter.
        String url = BaseAction.getBasicAxjk(StaticParamPreferences.getAgentWebsite()) + "?userId=" + DefaultPreferences.getUserIdString();
        NLog.d(TAG, "当前使用的url:" + url);
        mCarlWebView.loadUrl(url);
        // Three separate requests; each result is matched by its id in onSuccess.
        request(_GET_STUDENT_COUNT);
        request(QUERY_INCOME);
        request(_QUERY_CARD_SHOW);
        // Stores this month's and the total income that an order's card shows.
        HttpRequest.getInstance().httpGetCoachIncome(new ApiInter.OnObjectListener() {
            @Override
            public void onSuccess(Object object) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    @Override
    public Object doInBackground(int id, String url) throws HttpException {
        if (id == QUERY_INCOME) {
            // Temp users skip the user-info query and fall through to the base implementation.
            if (!DefaultPreferences.isTempUser()) {
                return AxjkAction.queryUserInfo(DefaultPreferences.getUserIdString(), true);
            }
        } else if (id == QUERY_COUNT) {
            return AxjkAction.querySub();
        }else if(id == _GET_VERSION){
            return OssAction.getVersion();
        }else if(id == _GET_STUDENT_COUNT){
            return AxjkAction.queryStudentCount();
        }else if(id== _QUERY_CARD_SHOW){
            return AxjkAction.queryShowCard();
        }
        return super.doInBackground(id, url);
    }

    @Override
    public void onSuccess(int id, Object obj) {
        if (id == QUERY_INCOME) {
            GetUserInfoResponse response = (GetUserInfoResponse) obj;
            // Only a successful response that has data updates the cached income and cash.
            if (response != null && response.isSucc() && response.getData() != null) {
                mIncome = response.getData().getProfit();
                mCash = response.getData().getCash();
                setIncome(mIncome);
            }
        } else if (id == QUERY_COUNT) {
            getSubCountResponse _r = (getSubCountResponse) obj;
            if (_r != null) {
                mCount = _r.getData();
            }
        }else if(id==_GET_VERSION){
            BeanVersion _r=(BeanVersion)obj;
            // Only a remote versionCode above this build's opens the update dialog; otherwise a
            // toast says the app is current.
            if(_r.getVersionCode() > BuildConfig.VERSION_CODE){
                NLog.d("Hyt","获取的版本:"+_r.getVersionCode()+",当前版本:23091101");
                new DialogUpdateApp(getActivity(),_r).show();
            }else{
                UtilToast.showSucc("已经是最新版本啦");
            }
        }else if(id==_GET_STUDENT_COUNT){
            StudentCountResponse _r =(StudentCountResponse)obj;
            if (_r != null && _r.getData() != null) {
                mCount =_r.getData().getAllStudent();
            }

        }else if(id== _QUERY_CARD_SHOW){
            AgentCardResponse _r =(AgentCardResponse)obj;
            // The card button is shown only when the query returns errcode 0 and data whose state
            // is not 2; any other result leaves its visibility as it was.
            if(_r.getErrcode()==0){
                if(_r.getData()!=null&&_r.getData().getState()!=2){
                    cardBtn0.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onSuccess(id, obj);
    }

    private void setIncome(double money) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(money));
        String _money = bigDecimal.stripTrailingZeros().toPlainString();
    }

    @Override
    public void onFailure(int id, int errCode, Object errMsg) {
        super.onFailure(id, errCode, errMsg);
    }

    @Override
    public void recommend() {
        startActivity(new Intent(getActivity(), RecommendActivity.class));
    }

    @Override
    public void cash() {

    }

    @Override
    public void student() {

    }

    /**
     * 分享到微信
     *
     * @param title   标题
     * @param content 内容
     * @param url     链接
     * @param iconUrl 图标地址
     */
    @Override
    public void shareTSS(String title, String content, String url, String iconUrl) {
        // Called from the web page; logs all four values, then passes them to
        // WXShareUtils.shareWxHttp.
        NLog.d("Hyttt", "title:" + title + "\n content:" + content + "\n url:" + url + "\n iconUrl:" + iconUrl);
        WXShareUtils.shareWxHttp(mContext, 0, url, title, content, iconUrl);
    }

    @Override
    public void kf() {
        // The page can call back while the fragment has no activity; the call then ends. The cast
        // requires the host to be MainActivity.
        if (getActivity() == null) return;
        ((MainActivity) getActivity()).startChatService();
    }

    @Override
    public void update() {
        // The version check goes through HttpRequest.versionCodeNew, not through the _GET_VERSION
        // request id.
        MainActivity _activity = (MainActivity) getActivity();
        if (_activity == null) return;
        getVersionCodeNew();
    }

    @Override
    public void about() {
        AboutActivity.start(getActivity());
    }

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        // The recommend button reuses the method the web page calls, so both open the same screen;
        // the card button uses startActivityForResult with _QUERY_CARD_SHOW.
        switch (v.getId()) {
            case R.id.rl_recommend_btn:
                recommend();
                break;
            case R.id.rl_withdrawal_btn:
                withdrawal();
                break;
            case R.id.rl_stu_count_btn:
                CustomTabActivity.start(getActivity());
                break;
            case R.id.rl_income_btn:
                startActivity(new Intent(getActivity(), DepositActivity.class));
                break;
            case R.id.mineAgent_btn0:
                startActivityForResult(new Intent(getActivity(), AgentCardActivity.class),_QUERY_CARD_SHOW);
                break;
        }
    }

    /**
     * 获取app最新版本号
     */
    private void getVersionCodeNew() {
        HttpRequest.getInstance().versionCodeNew(getActivity(), true);
    }

    public void withdrawal() {
        // Cash must be at least 1. A limit of 0 or less turns that channel off: both wallet limits
        // positive opens the combined screen, exactly one opens that channel, and otherwise the
        // bank is tried. Example: wxMin 10, zfbMin 0, mCash 5 opens WithdrawActivity.startWx.
        if (mCash < 1) {
            UtilToast.showAlert("你当前余额不足1元，不可提现");
            return;
        }
        int wxMin = StaticParamPreferences.getWxWithdrawalLimit();
        int zfbMin = StaticParamPreferences.getZfbWithdrawalLimit();
        if (wxMin > 0 && zfbMin > 0) {// 正常提现
            Withdraw2Activity.start(getActivity());
            return;
        }
        if (wxMin > 0) {
            WithdrawActivity.startWx(getActivity());
            return;
        }
        if (zfbMin > 0) {
            WithdrawActivity.startZfb(getActivity());
            return;
        }
        int bankMin = StaticParamPreferences.getBankWithdrawalLimit();
        if (bankMin > 0) {
            // Below the bank minimum a hint is shown, but the bank screen still opens.
            if (mCash < bankMin) {
                UtilToast.showAlert("银行卡提现\n" + bankMin + "元起提哟~");
            }
            WithdrawActivity.startBank(getActivity());
            return;
        }
        UtilToast.showAlert("暂不支持提现\n详情请咨询客服");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 51 from AgentCardActivity hides the card button.
        if (requestCode == _QUERY_CARD_SHOW && resultCode == 51) {
            cardBtn0.setVisibility(View.GONE);
        }
    }
}
