/*
 * Lets the user withdraw balance to a bound WeChat wallet. On activity creation it either reads
 * the balance from arguments or, when hosted in WithdrawActivity, fetches user info through the
 * base fragment's request, doInBackground and onSuccess cycle. In both cases initUser and initData
 * then fill the wallet row and balance text and attach the amount watcher. The activity-scoped
 * WithdrawViewModel supplies a card state that decides whether 100 yuan is held back, and it
 * receives every new balance. Submitting checks the whole-number amount and calls httpCashOut; a
 * successful response posts a balance refresh event and finishes the activity.
 */
package com.jx885.axjk.proxy.ui.order;

import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.controller.WeixinBindController;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkProfitResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.model.BeanWXUser;
import com.jx885.axjk.proxy.model.bodydto.BalanceDto;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogHint;
import com.jx885.library.dialog.PLDialog;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.dialog.PLDialogSucc;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseFragment;
import com.jx885.library.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;

public class WithdrawWxFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Request codes passed to request() and matched in doInBackground, onSuccess and onFailure to
     * tell the two calls apart.
     */
    private final int _CASH = 8;
    private final int _QUERY_USER_INFO = 18;
    private CircleImageView weixinHead;
    private TextView exchange_weixin_from, exchange_weixin_name;
    private TextView tvBalance;
    private TextView tvExchangeTitle;
    private Button btnFixed;
    private EditText etInput;
    /**
     * Balance in yuan; every successful user-info or cash-out response overwrites it, and the text
     * watcher, observers and the all button read it.
     */
    private volatile double balanceMoney;
    private View btn_bind_wx;
    /**
     * Set in onClick just before the request, with -1 when the text is not an integer; httpCashOut
     * and doInBackground both read it, so it must be assigned first.
     */
    private int _param_money;
    /**
     * Minimum withdrawal in yuan, read from preferences in onActivityCreated and used by onClick
     * and the second tips dialog.
     */
    private int txWxLimit;
    private TextView exchange_btn_tips3;

    private WithdrawViewModel viewModel; // 使用 ViewModel
    /**
     * No balance is stored here, so outside WithdrawActivity getDouble returns Bundle's default of
     * 0.0; inside WithdrawActivity the server supplies the balance instead.
     */
    public static WithdrawWxFragment newInstance() {
        WithdrawWxFragment fragment = new WithdrawWxFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static WithdrawWxFragment newInstance(double balanceMoney) {
        WithdrawWxFragment fragment = new WithdrawWxFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onActivityCreated.
        args.putDouble("balanceMoney", balanceMoney);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_wx, container, false);
        exchange_btn_tips3 = view.findViewById(R.id.exchange_btn_tips3);
        etInput = view.findViewById(R.id.exchange_et_input);
        tvBalance = view.findViewById(R.id.exchange_tv_balance);
        btnFixed = view.findViewById(R.id.exchange_btn_fixed);
        weixinHead = view.findViewById(R.id.exchange_weixin_head);
        tvExchangeTitle = view.findViewById(R.id.exchange_tv_title);
        exchange_weixin_from = view.findViewById(R.id.exchange_weixin_from);
        exchange_weixin_name = view.findViewById(R.id.exchange_weixin_name);
        btn_bind_wx = view.findViewById(R.id.btn_bind_wx);
        TextView exchange_tv_tips = view.findViewById(R.id.exchange_tv_tips);
        // The timeliness text comes from cached static parameters; the success dialogs reuse the
        // same text.
        exchange_tv_tips.setText(StaticParamPreferences.getWithdrawTimeliness2());
        btnFixed.setOnClickListener(this);
        // The submit button stays disabled until the text watcher sees an amount within the
        // balance.
        btnFixed.setEnabled(false);
        view.findViewById(R.id.exchange_btn_all).setOnClickListener(this);
        view.findViewById(R.id.exchange_btn_tips1).setOnClickListener(this);
        view.findViewById(R.id.exchange_btn_tips2).setOnClickListener(this);
        view.findViewById(R.id.exchange_btn_tips3).setOnClickListener(this);
        btn_bind_wx.setOnClickListener(this);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoping the provider to the activity means this fragment and the activity share one
        // ViewModel instance, so the card state and cash are seen by both.
        viewModel = new ViewModelProvider(requireActivity()).get(WithdrawViewModel.class);
        // 数据判断
        txWxLimit = StaticParamPreferences.getWxWithdrawalLimit();
        // Inside WithdrawActivity the balance is fetched; onSuccess then runs initUser and
        // initData. Anywhere else the argument balance is used at once.
        if (getActivity() instanceof WithdrawActivity){
            // Loading dialog shown here is dismissed in onSuccess for the user-info request.
            PLDialogLoad.show(getActivity(), true);
            request(_QUERY_USER_INFO);
        }else {
            balanceMoney = getArguments().getDouble("balanceMoney");
            viewModel.setCash(balanceMoney);
            initUser();
            initData();
        }
        // Observers are registered after either branch, so a card state already held by the
        // ViewModel reaches the observer and may set the title a second time.
        initObserve();
    }

    private void initObserve() {

        // State 0 shows the full balance; state 1 holds back 100 yuan. Example: balance 250 gives
        // a title built from double2Money(150) with a 100 deposit line; balance 60 gives a title
        // of 0, a deposit line of 60 and, since 60 > 1.0, the one-time hint dialog.
        viewModel.getCardState().observe(getViewLifecycleOwner(), state->{
            NLog.d("Hyttt","当前不过包退卡开通状态:微信提现页面->"+state+",balanceMoney:"+balanceMoney);
            if (state==0){
                tvExchangeTitle.setText("可提余额: " + balanceMoney+"元");
            }else if (state==1){
                exchange_btn_tips3.setVisibility(View.VISIBLE);
                tvBalance.setVisibility(View.VISIBLE);
                if (balanceMoney>100){
                    String txMoney = Common.double2Money(balanceMoney - 100);
                    tvExchangeTitle.setText("可提余额"+txMoney+"元");
                    tvBalance.setText("不过包退押金￥100元");
                }else {
                    tvExchangeTitle.setText("可提余额0元");
                    tvBalance.setText("当前不过包退押金￥  "+balanceMoney+"元");
                    if (balanceMoney > 1.0) {
                        showDialogHint();
                    }
                }
            }
        });

        // Only logs the new cash value; the displayed texts are not refreshed from here.
        viewModel.getCash().observe(getViewLifecycleOwner(), cash->{
            // 余额发生改变
            NLog.d("Hyttt","当前余额发生改变:微信提现页面-> 余额:"+cash);

        });

    }


    private void initData() {


        // Same layout rules as the card-state observer, but the state is read directly through
        // getCardStateT and no hint dialog is shown.
        if (viewModel.getCardStateT()==0){
            tvExchangeTitle.setText("可提余额: " + balanceMoney+"元");
        }else if (viewModel.getCardStateT()==1){
            exchange_btn_tips3.setVisibility(View.VISIBLE);
            tvBalance.setVisibility(View.VISIBLE);
            if (balanceMoney>100){
                String txMoney = Common.double2Money(balanceMoney - 100);
                tvExchangeTitle.setText("可提余额"+txMoney+"元");
                tvBalance.setText("不过包退押金￥100元");
            }else {
                tvExchangeTitle.setText("可提余额0元");
                tvBalance.setText("当前不过包退押金￥  "+balanceMoney+"元");
            }
        }


        // Focus is requested so the amount field is ready for input as soon as the data is shown.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();

        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two separate gates are set on each keystroke. Clickable depends only on a 500
                // cap, and enabled depends on the balance; a press goes through only when both
                // allow it. Any exception thrown inside leaves the button as the previous
                // keystroke set it.
                try {
                    double amount = Common.string2double(s.toString());
                    if (amount > 500) {
                        btnFixed.setClickable(false);
                        btnFixed.setBackground(getActivity().getDrawable(R.drawable.pay_btn_not_pressed));
                    } else {
                        btnFixed.setClickable(true);
                        btnFixed.setBackground(getActivity().getDrawable(R.drawable.btn_r64));
                    }
                    // With the deposit held, the usable amount is balance minus 100. Example:
                    // balance 300 allows amounts above 0 up to 200, and 201 turns the text red and
                    // disables submit. A balance of 100 or less always disables it.
                    if (viewModel.getCardStateT()==1){
                        if (balanceMoney>100){
                            if (amount <= 0 || amount > (balanceMoney - 100)) {
                                btnFixed.setEnabled(false);
                                etInput.setTextColor(getResources().getColor(R.color.reward_color));
                            } else {
                                btnFixed.setEnabled(true);
                                etInput.setTextColor(getResources().getColor(R.color.text_333));
                            }
                        }else {
                            btnFixed.setEnabled(false);
                        }
                    }else {
                        // Without the deposit the whole balance can be used; zero, negative or
                        // over-balance amounts turn the text red.
                        if (amount <= 0 || amount > balanceMoney) {
                            btnFixed.setEnabled(false);
                            etInput.setTextColor(getResources().getColor(R.color.reward_color));
                        } else {
                            btnFixed.setEnabled(true);
                            etInput.setTextColor(getResources().getColor(R.color.text_333));
                        }
                    }

                } catch (Exception e) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void showDialogHint() {
        // The hint appears only while the stored flag is true; pressing OK clears it, so later
        // calls show nothing.
        boolean showDialogHint = DefaultPreferences.isShowDialogHint();
        if (showDialogHint){
            DialogHint dialogHint = new DialogHint(requireContext(),"    您已开通“不过包退”服务，需要预留100元作为退款专用，如需全部提现，请先关闭不过包退服务。");
            dialogHint.setOkClickListener(new DialogHint.OnOkClickListener() {
                @Override
                public void onOkClick() {
                    // 设置不再显示
                    DefaultPreferences.setShowDialogHint(false);
                }
            });
            dialogHint.show();
        }
    }

    private void initUser() {
        // An empty open id means no WeChat account is bound: the bind button shows and submit
        // stays disabled. Otherwise the cached name and avatar are shown, with a default head on
        // load error.
        if (TextUtils.isEmpty(UserPreferences.getAppOpenId())) {
            exchange_weixin_from.setText("提现至微信钱包");
            btn_bind_wx.setVisibility(View.VISIBLE);
            btnFixed.setEnabled(false);
        } else {
            btn_bind_wx.setVisibility(View.GONE);
            exchange_weixin_from.setText("提现至当前绑定的微信钱包");
            exchange_weixin_name.setText(UserPreferences.getName());
            Glide.with(weixinHead.getContext())
                    .load(UserPreferences.getHeadUrl())
                    .error(R.mipmap.ic_default_head)
                    .into(weixinHead);
        }
    }

    /**
     * Called after a bind succeeds. It clears the input and then disables submit explicitly, so a
     * new amount has to be typed and checked by the watcher.
     */
    private void bindWxSucc(BeanWXUser bean) {
        btn_bind_wx.setVisibility(View.GONE);
        etInput.setText("");
        btnFixed.setEnabled(false);
        exchange_weixin_from.setText("提现至当前绑定的微信钱包");
        exchange_weixin_name.setText(bean.getNickname());
        Glide.with(weixinHead.getContext())
                .load(bean.getPortraitUri())
                .error(R.mipmap.ic_default_head)
                .into(weixinHead);
    }

    /**
     * Updated right after the fast-click check passes and before validation, so even a rejected
     * attempt counts as a click.
     */
    private long lastClickTime = 0;
    /**
     * Threshold in milliseconds.
     */
    private static final long FAST_CLICK_DELAY_TIME = 5000; // 设置间隔时间阈值为5秒

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        switch (v.getId()) {
            case R.id.exchange_btn_all:
                // Fills in only the integer part of the balance and ignores the deposit. Example:
                // 250.8 becomes "250", which in state 1 is over the 150 limit, so the watcher
                // disables submit.
                etInput.setText(String.valueOf((int) balanceMoney));
                // Moves the cursor to the end of the filled-in text.
                Selection.setSelection(etInput.getText(), etInput.length());
                etInput.setFocusable(true);
                etInput.setFocusableInTouchMode(true);
                etInput.requestFocus();
                break;
            case R.id.btn_bind_wx:
                authorizeWeixin();
                break;
            case R.id.exchange_btn_fixed:

                if (isFastClick()) {
                    UtilToast.show("您的操作太快，请稍后再试!");
                    return;
                }
                // 更新上次点击时间
                lastClickTime = System.currentTimeMillis();

                // The bound state is checked again here because the open id may have been cleared
                // since initUser ran.
                if (TextUtils.isEmpty(UserPreferences.getAppOpenId())) {
                    UtilToast.showAlert("请先绑定微信");
                    return;
                }
                String moneyStr = etInput.getText().toString();
                if (TextUtils.isEmpty(moneyStr)) {
                    etInput.setError("请输入金额");
                    etInput.setFocusable(true);
                    etInput.setFocusableInTouchMode(true);
                    etInput.requestFocus();
                    return;
                }
                // Integer.valueOf rejects decimals such as "10.5", so they leave the -1 value and
                // get the error toast, which keeps withdrawals to whole numbers.
                _param_money = -1;
                try {
                    _param_money = Integer.valueOf(moneyStr);
                } catch (Exception e) {
                }
                // Checks run in order: unparsable, then below the preference minimum, then above
                // the 5000 daily cap. The first failure returns before any request is made.
                if (_param_money == -1) {
                    UtilToast.showErr("你输入了个啥~");
                    return;
                } else if (_param_money < txWxLimit) {
                    UtilToast.showAlert("最低限额" + txWxLimit + "元起提哟");
                    return;
                } else if (_param_money > 5000) {
                    UtilToast.showAlert("每日限额5000元哟");
                    return;
                }

                // Submit is disabled and loading shown before the call; httpCashOut re-enables it
                // on error or on an unparsable response.
                btnFixed.setEnabled(false);
                PLDialogLoad.show(mContext);
                httpCashOut();
                break;
            case R.id.exchange_btn_tips1:
                PLDialog dialog2 = new PLDialog(getActivity());
                String message2 = "1、为了确保您的资金安全，微信绑定后，不可解绑；\n" +
                        "2、若微信号不可用，需更换微信的，请咨询客服；\n" +
                        "3、收到提现微信会通知提醒。";
                dialog2.setData("提示", message2, "", "好的");
                dialog2.show();
                break;
            case R.id.exchange_btn_tips2:
                PLDialog dialog = new PLDialog(getActivity());
                String message = "1、为便于对帐，仅限整数；\n" +
                        "2、因微信提现的限制，每日提现总额不超过5000元，最低提现为" + txWxLimit + "元。";
                dialog.setData("提示", message, "", "好的");
                dialog.show();
                break;
            case R.id.exchange_btn_tips3:

                DialogHint dialogHint = new DialogHint(requireContext(),"    您已开通“不过包退”服务，需要预留100元作为退款专用，如需全部提现，请先关闭不过包退服务。");
                dialogHint.show();
                break;
        }
    }

    private void httpCashOut() {
        // On success the reply is parsed into BalanceDto. A null result re-enables submit.
        // Otherwise the remaining cash is stored and, if the activity is still alive, a success
        // dialog is shown whose close posts REFRESH_BALANCE and finishes the activity.
        HttpRequest.getInstance().httpCashOut(2, _param_money, new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String json) {
                PLDialogLoad.dismiss(mContext);
                BalanceDto info = AppHelper.httpRequest(json, BalanceDto.class);
                if (info != null) {
                    balanceMoney = info.getRemainCash();
                    viewModel.setCash(balanceMoney);
                    // The balance is stored before this check, so the ViewModel is updated even if
                    // the activity is already finishing.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    PLDialogSucc dialogSucc = new PLDialogSucc(getActivity(), dialog -> {
                        EventBus.getDefault().post(new DataSynEvent(DataSynEvent.REFRESH_BALANCE));
                        if (getActivity() != null)
                            getActivity().finish();
                    });
                    dialogSucc.setData("提现申请已提交", StaticParamPreferences.getWithdrawTimeliness2(), "我知道了");
                    dialogSucc.show();
                } else {
                    btnFixed.setEnabled(true);
                }
            }

            @Override
            public void onError(String errMsg) {
                PLDialogLoad.dismiss(mContext);
                UtilToast.showErr(errMsg);
                btnFixed.setEnabled(true);
            }
        });
    }


    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        if (requestCode == _QUERY_USER_INFO) {
            return AxjkAction.queryUserInfo(getActivity(), true);
        } else if (requestCode == _CASH) {
            return AxjkAction.cash(_param_money);
        }
        return super.doInBackground(requestCode, id);
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // A successful reply updates the balance, the ViewModel and the stored login user, then
        // runs initUser and initData so the UI reflects the fresh data.
        if (requestCode == _QUERY_USER_INFO) {
            PLDialogLoad.dismiss(mContext);
            GetUserInfoResponse response = (GetUserInfoResponse) result;
            if (response != null && response.isSucc() && response.getData() != null) {
                balanceMoney = response.getData().getCash();
                viewModel.setCash(balanceMoney);
                UserPreferences.setLoginUser(response.getData());
                initUser();
                initData();
            } else {
                // A null response returns with no message; a failure response shows its message in
                // a dialog whose confirm finishes the activity.
                if (getActivity() == null || response == null) return;
                PLDialog dialog = new PLDialog(getActivity(), response.getMsg(), () -> {
                    if (getActivity() != null)
                        getActivity().finish();
                });
                dialog.show();
            }
        } else if (requestCode == _CASH) {
            PLDialogLoad.dismiss(mContext);
            AxjkProfitResponse response = (AxjkProfitResponse) result;
            if (response.isSucc()) {
                if (getActivity() == null) {
                    return;
                }
                balanceMoney = response.getData().getCash();
                // 将余额数据存储到 ViewModel 中
                viewModel.setCash(balanceMoney);
                PLDialogSucc succ = new PLDialogSucc(getActivity(), dialog -> {
                    EventBus.getDefault().post(new DataSynEvent(DataSynEvent.REFRESH_BALANCE));
                    if (getActivity() != null)
                        getActivity().finish();
                });
                succ.setData("提现申请已提交", StaticParamPreferences.getWithdrawTimeliness2(), "我知道了");
                succ.show();
            } else {
                btnFixed.setEnabled(true);
                UtilToast.showAlert(response.getMsg());
            }
        }
        // The base handler runs after the branches above, for both request codes.
        super.onSuccess(requestCode, result);
    }

    @Override
    public void onFailure(int requestCode, int state, Object result) {
        // A cash failure shows a toast and returns without calling the base handler; a user-info
        // failure shows a dialog that finishes the activity on confirm.
        if (requestCode == _CASH) {
            PLDialogLoad.dismiss(mContext);
            UtilToast.showErr(HttpUtils.getFailureDesc(state, result));
            return;
        } else if (requestCode == _QUERY_USER_INFO) {
            if (getActivity() == null)
                return;
            PLDialog dialog = new PLDialog(getActivity(), HttpUtils.getFailureDesc(state, result), () -> {
                if (getActivity() != null)
                    getActivity().finish();
            });
            dialog.show();
        }
        super.onFailure(requestCode, state, result);
    }

    private void authorizeWeixin() {
        PLDialogLoad.show(getActivity());
        // The controller is a shared singleton, so each call replaces its listener and sets it to
        // bind the account before authorization starts.
        WeixinBindController controller = WeixinBindController.getInstance();
        controller.setNeedBindAccount(true);
        controller.setWeixinBindListener(new WeixinBindController.IWeixinBindChangeListener() {
            @Override
            public void onError(String message) {
                PLDialogLoad.dismiss(mContext);
                UtilToast.showAlert(message);
            }

            @Override
            public void onCancel() {
                UtilToast.showInfo("已取消");
                PLDialogLoad.dismiss(mContext);

            }

            @Override
            public void onWeixinBindChange(BeanWXUser user, String message) {
                PLDialogLoad.dismiss(getActivity());
                // A non-empty message is treated as a failed bind, and nothing is saved.
                if (!TextUtils.isEmpty(message)) {
                    UtilToast.showAlert(message);
                    return;
                }
                // The open id is saved before the UI update because onClick and initUser check it
                // to decide whether a wallet is bound.
                UserPreferences.setAppOpenId(user.getOpenid());
                EventBus.getDefault().post(new DataSynEvent(1006));
                bindWxSucc(user);
            }
        });
        controller.authorizeWeChat(getActivity());
    }
}
