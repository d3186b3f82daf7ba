/*
 * Lets a user withdraw balance to a bound Alipay account. It first gets the balance, either from
 * the fragment arguments or by fetching user info when the host is WithdrawActivity. It then
 * checks whether an Alipay account is bound and validates the typed amount before sending a
 * cash-out request. An activity-scoped WithdrawViewModel supplies the card state, which decides
 * whether 100 yuan is held back from the withdrawable amount, and it receives the new balance
 * after a withdrawal. initData must run only after balanceMoney is set, because its text watcher
 * compares the input against that balance; results arrive through HttpRequest callbacks or through
 * the base fragment's doInBackground, onSuccess and onFailure hooks, keyed by the request ids
 * declared here.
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

import com.selvivik.utils.ToastUtils;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.google.gson.Gson;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.AppHelper;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.controller.AlipayBindController;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AliUserResponse;
import com.jx885.axjk.proxy.http.response.AxjkProfitResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.model.BaseResp;
import com.jx885.axjk.proxy.model.BeanAliUser;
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

public class WithdrawZfbFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Whole-yuan amount parsed in onClick, where -1 marks input that could not be parsed;
     * httpCashOut and doInBackground read it only after it passes validation.
     */
    private int cashMoney;//提现金额
    /**
     * Null means no bound account. It is written by querryBind, by the bind query result and by
     * the authorization flow, and it is checked before any cash-out.
     */
    private BeanAliUser mBeanAliUser;//绑定的支付宝信息
    private Button btnFixed;
    private EditText etInput;
    /**
     * Set from the arguments, from fetched user info, or from the remaining cash after a
     * successful withdrawal; the text watcher, the title logic and the "all" button all read it.
     */
    private double balanceMoney;//余额
    private TextView exchange_zfb_from;//提现账户
    private TextView exchange_zfb_name;//支付宝名称
    private CircleImageView zfbHead;//头像
    private TextView tvExchangeTitle;//提现标题
    private View btn_bind_zfb;//绑定按钮
    private TextView tv_bind_zfb_tips;//绑定提示
    private TextView exchange_btn_tips3;//提示
    /**
     * Request ids that let doInBackground, onSuccess and onFailure tell apart the requests routed
     * through the base fragment.
     */
    private final int CASH_REQUEST = 8;
    private final int QUERY_USER_INFO_REQUEST = 18;
    private final int QUERY_BIND_ALIPAY_REQUEST = 28;//查询绑定的支付宝
    private int reflectCount; // 提现次数
    /**
     * Read in onActivityCreated, so it is 0 until then; it feeds the title, the tip dialog and the
     * lower-bound check in onClick.
     */
    private int txZfbLimit;//支付宝最小提现金额
    private TextView tvBalance;

    /**
     * Obtained with the activity as owner, so every request for WithdrawViewModel within the same
     * activity returns this same instance.
     */
    private WithdrawViewModel viewModel;

    /**
     * Stores no balance, so Bundle.getDouble yields 0.0 if this instance ends up hosted outside
     * WithdrawActivity, the only case that reads the argument.
     */
    public static WithdrawZfbFragment newInstance() {
        WithdrawZfbFragment fragment = new WithdrawZfbFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    /**
     * The key "balanceMoney" must match the one onActivityCreated reads when the host is not
     * WithdrawActivity.
     */
    public static WithdrawZfbFragment newInstance(double balanceMoney) {
        WithdrawZfbFragment fragment = new WithdrawZfbFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble("balanceMoney", balanceMoney);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_withdraw_zfb, container, false);
        exchange_btn_tips3 = view.findViewById(R.id.exchange_btn_tips3);
        etInput = view.findViewById(R.id.exchange_et_input);
        tvBalance = view.findViewById(R.id.exchange_tv_balance);
        btnFixed = view.findViewById(R.id.exchange_btn_fixed);
        zfbHead = view.findViewById(R.id.exchange_zfb_head);
        tvExchangeTitle = view.findViewById(R.id.exchange_tv_title);
        exchange_zfb_from = view.findViewById(R.id.exchange_zfb_from);
        exchange_zfb_name = view.findViewById(R.id.exchange_zfb_name);
        btn_bind_zfb = view.findViewById(R.id.btn_bind_zfb);
        tv_bind_zfb_tips = view.findViewById(R.id.tv_bind_zfb_tips);
        TextView exchange_tv_tips = view.findViewById(R.id.exchange_tv_tips);
        // The timeliness text comes from stored static parameters, not from the layout.
        exchange_tv_tips.setText(StaticParamPreferences.getWithdrawTimeliness2());
        btnFixed.setOnClickListener(this);
        btnFixed.setEnabled(false);
        view.findViewById(R.id.exchange_btn_all).setOnClickListener(this);
        view.findViewById(R.id.exchange_btn_tips1).setOnClickListener(this);
        view.findViewById(R.id.exchange_btn_tips2).setOnClickListener(this);
        view.findViewById(R.id.exchange_btn_tips3).setOnClickListener(this);
        btn_bind_zfb.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewModel = new ViewModelProvider(requireActivity()).get(WithdrawViewModel.class);

        txZfbLimit = StaticParamPreferences.getZfbWithdrawalLimit();
        // Inside WithdrawActivity the balance is fetched fresh, and the QUERY_USER_INFO_REQUEST
        // success path later calls initData and queryBindAlipay; any other host must supply the
        // balance through newInstance(double).
        if (getActivity() instanceof WithdrawActivity) {
            PLDialogLoad.show(getActivity(), true);
            request(QUERY_USER_INFO_REQUEST);
        } else {
            Bundle arguments = getArguments();
            balanceMoney = arguments.getDouble("balanceMoney");
            initData();
            queryBindAlipay();
        }

        // An observer registered here receives the current card state once it becomes active, so
        // the title may be rewritten after initData has set it.
        initObserve();
    }

    /**
     * Rewrites the title whenever the card state changes. State 0 shows the full balance, while
     * state 1 holds back 100 yuan: a balance of 250 shows 150 formatted by Common.double2Money
     * plus a 100-yuan deposit line, and a balance of 80 shows 0 available with the 80 as the
     * deposit.
     */
    private void initObserve() {
        viewModel.getCardState().observe(getViewLifecycleOwner(), cardState -> {
            NLog.d("Hyttt", "当前不过包退卡开通状态:" + "支付宝提现页面->" + cardState + ",balanceMoney:" + balanceMoney);
            if (cardState == 0) {
                tvExchangeTitle.setText("可提余额: " + balanceMoney + "元");
            } else if (cardState == 1) {
                exchange_btn_tips3.setVisibility(View.VISIBLE);
                tvBalance.setVisibility(View.VISIBLE);
                if (balanceMoney > 100) {
                    String money = Common.double2Money(balanceMoney - 100);
                    tvExchangeTitle.setText("可提余额" + money + "元");
                    tvBalance.setText("不过包退押金￥100元");
                } else {
                    tvExchangeTitle.setText("可提余额0元");
                    tvBalance.setText("当前不过包退押金￥  " + balanceMoney + "元");
                }
            }
        });
    }


    /**
     * Shows the reserve notice only while the stored flag allows it; pressing OK writes false into
     * the same flag checked here.
     */
    private void showDialogHint(){
        if (DefaultPreferences.isShowDialogHint()){
            DialogHint dialogHint = new DialogHint(requireContext()
                    , "    您已开通“不过包退”服务，需要预留100元作为退款专用，如需全部提现，请先关闭不过包退服务。");
            dialogHint.setOkClickListener(() -> DefaultPreferences.setShowDialogHint(false));
            dialogHint.show();
        }
    }

    /**
     * Applies the same card-state rules as initObserve, but reads the state synchronously through
     * getCardStateT and prints the held-back amount without money formatting.
     */
    private void initData() {
        if(viewModel.getCardStateT()==0){
            tvExchangeTitle.setText("可提余额: " + balanceMoney + "元");
        }else if(viewModel.getCardStateT()==1){
            exchange_btn_tips3.setVisibility(View.VISIBLE);
            tvBalance.setVisibility(View.VISIBLE);
            if (balanceMoney > 100) {
                double money = balanceMoney - 100;
                tvExchangeTitle.setText("可提余额" + money + "元");
                tvBalance.setText("不过包退押金￥100元");
            } else {
                tvExchangeTitle.setText("可提余额0元");
                tvBalance.setText("当前不过包退押金￥  " + balanceMoney + "元");
            }
        }

        // Focusing the input lets the user type an amount right away.
        etInput.setFocusable(true);
        etInput.setFocusableInTouchMode(true);
        etInput.requestFocus();

        // Replaces whatever title the card-state branch above set, so the minimum-amount text is
        // shown until the observer fires again.
        tvExchangeTitle.setText("提现金额(" + txZfbLimit + "元起提)");
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Two separate controls are updated here: clickable and background follow a
                // 500-yuan cap, while enabled follows the balance. For example, in card state 1
                // with a balance of 250, typing 150 enables the button, while 151 or 0 disables it
                // and turns the text red.
                try {
                    double amount = Common.string2double(s.toString());
                    if (amount > 500) {
                        btnFixed.setClickable(false);
                        btnFixed.setBackground(getActivity().getDrawable(R.drawable.pay_btn_not_pressed));
                    } else {
                        btnFixed.setClickable(true);
                        btnFixed.setBackground(getActivity().getDrawable(R.drawable.btn_r64));

                    }
                    // Under the deposit rule, a balance of 100 or less leaves nothing to withdraw,
                    // so the button stays disabled whatever is typed.
                    if (viewModel.getCardStateT() == 1) {
                        if (balanceMoney > 100) {
                            if (amount <= 0 || amount > balanceMoney - 100) {
                                btnFixed.setEnabled(false);
                                etInput.setTextColor(getResources().getColor(R.color.reward_color));
                            } else {
                                btnFixed.setEnabled(true);
                                etInput.setTextColor(getResources().getColor(R.color.text_333));
                            }
                        } else {
                            btnFixed.setEnabled(false);
                        }
                    } else {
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


    /**
     * 请求绑定
     */
    private void queryBindAlipay() {
        // Shows a querying placeholder and blocks submission until querryBind's callback reaches
        // initAliUser.
        exchange_zfb_from.setText("提现至支付宝");
        tv_bind_zfb_tips.setText("查询中，请稍候...");
        btn_bind_zfb.setVisibility(View.VISIBLE);
        btnFixed.setEnabled(false);
        querryBind();
    }

    /**
     * Turns mBeanAliUser into UI and is called after every bind query result and after
     * authorization. Both branches disable submission; when an account is bound, clearing the
     * input makes the user type an amount that must pass the watcher again.
     */
    private void initAliUser() {
        if (mBeanAliUser == null) {//未能查询到绑定
            exchange_zfb_from.setText("提现至支付宝");
            tv_bind_zfb_tips.setText("点我绑定支付宝帐号");
            btn_bind_zfb.setVisibility(View.VISIBLE);
            btnFixed.setEnabled(false);
        } else {//已绑定支付宝
            btn_bind_zfb.setVisibility(View.GONE);
            etInput.setText("");
            btnFixed.setEnabled(false);
            exchange_zfb_from.setText("提现至当前绑定的支付宝帐号");
            exchange_zfb_name.setText(mBeanAliUser.getAliNickname());
            // The default head image is used when the avatar fails to load.
            Glide.with(zfbHead.getContext()).load(mBeanAliUser.getAliAvatar()).error(R.mipmap.ic_default_head).into(zfbHead);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the click to the analytics tracker before dispatching on the view id.
        Tracker.onClick(v);
        int id = v.getId();
        if (id == R.id.exchange_btn_all) {
            // Fills in only the whole-yuan part, because submission accepts integers only: 250.75
            // becomes 250. Under card state 1 this exceeds the balance minus 100, so the watcher
            // keeps the button disabled.
            etInput.setText(String.valueOf((int) balanceMoney));
            // Places the cursor after the inserted text.
            Selection.setSelection(etInput.getText(), etInput.length());
            etInput.setFocusable(true);
            etInput.setFocusableInTouchMode(true);
            etInput.requestFocus();

        } else if (id == R.id.exchange_btn_fixed) {
            // Repeated taps inside the fast-click window are rejected before any other check runs.
            if (isFastClick()) {
                UtilToast.show("您的操作太快，请稍后再试!");
                return;
            }

            //是否绑定了账号
            if (mBeanAliUser == null) {
                UtilToast.showAlert("请先绑定支付宝帐号");
                return;
            }

            String amountonText = etInput.getText().toString();
            if (TextUtils.isEmpty(amountonText)) {
                etInput.setError("请输入金额");
                etInput.setFocusable(true);
                etInput.setFocusableInTouchMode(true);
                etInput.requestFocus();
                return;
            }
            // -1 is a sentinel: Integer.valueOf throws on decimals such as 12.5 or on digit
            // strings too long for an int, which leaves -1 for the check below to reject.
            cashMoney = -1;
            try {
                cashMoney = Integer.valueOf(amountonText);
            } catch (Exception e) {
            }
            if (cashMoney == -1) {
                UtilToast.showErr("你输入了个啥~");
                return;
            }

            // Both bounds are enforced here rather than in the watcher: 5000 is the daily cap
            // named in the tip dialog, whereas the watcher separately greys out amounts over 500.
            if (cashMoney < txZfbLimit) {
                UtilToast.showAlert("最低限额" + txZfbLimit + "元起提哟");
                return;
            } else if (cashMoney > 5000) {
                UtilToast.showAlert("每日限额5000元哟");
                return;
            }
            // Disabling the button before the request blocks a second submission; httpCashOut's
            // onError re-enables it.
            btnFixed.setEnabled(false);
            PLDialogLoad.show(mContext);
            httpCashOut();
        } else if (id == R.id.btn_bind_zfb) {
            authorizeAlipay();
        } else if (id == R.id.exchange_btn_tips1) {
            PLDialog dialog = new PLDialog(getActivity());
            dialog.setData("提示", "1、为了确保您的资金安全，支付宝绑定后，不可解绑；\n" +
                    "2、若支付宝帐号不可用，或需更换支付宝帐号的，请咨询客服；\n" +
                    "3、收到提现支付宝会通知提醒。", "", "好的");
            dialog.show();
        } else if (id == R.id.exchange_btn_tips2) {
            PLDialog dialog = new PLDialog(getActivity());
            dialog.setData("提示", "1、为便于对帐，仅限整数；\n" +
                    "2、因支付宝提现的限制，每日提现总额不超过5000元，最低提现为" + txZfbLimit + "元。", "", "好的");
            dialog.show();
        } else if (id == R.id.exchange_btn_tips3) {
            DialogHint dialogHint = new DialogHint(requireContext(),
                    "    您已开通“不过包退”服务，需要预留100元作为退款专用，如需全部提现，请先关闭不过包退服务。");
            dialogHint.show();
        }

    }

    /**
     * 提现请求
     */
    private void httpCashOut() {
        // The response code picks the outcome: 1000 takes the success path, 1007 stops without a
        // message, and any other code toasts the server message.
        HttpRequest.getInstance().httpCashOut(3, cashMoney, new ApiInter.OnRequestListener() {
            @Override
            public void onError(String errMsg) {
                PLDialogLoad.dismiss(mContext);
                UtilToast.showErr(errMsg);
                btnFixed.setEnabled(true);
            }

            @Override
            public void onSuccess(String result) {
                PLDialogLoad.dismiss(mContext);
                Gson gson = new Gson();
                BaseResp resp = gson.fromJson(result, BaseResp.class);
                int code = resp.getCode();
                String msg = resp.getMsg();
                String tips;
                switch (code) {
                    case 1000:
                        // Re-reads the amount from the input field as a double, rather than using
                        // cashMoney, to compare it with the 100-yuan tip threshold below.
                        double cashValue = Common.string2double(etInput.getText().toString());
                        BalanceDto dto = AppHelper.httpRequest(result, BalanceDto.class);
                        balanceMoney = dto.getRemainCash();
                        reflectCount = dto.getReflectCount();
                        // Stores the remaining cash in the activity-scoped ViewModel.
                        viewModel.setCash(balanceMoney);

                        float sales = UserPreferences.getSales();
                        // A missing or finishing activity cannot host the dialog, so only the
                        // server message is shown.
                        if (getActivity() == null || getActivity().isFinishing()) {
                            UtilToast.show(msg);
                            return;
                        }
                        // Tip choice: sales under 1000 use tip 0; otherwise more than 5
                        // withdrawals use tip 3, amounts over 100 use tip 2, and amounts of 100 or
                        // less use tip 1 shown as the dialog title. For example, sales of 1500
                        // with a count of 3 and an amount of 80 give tip 1.
                        if (sales < 1000) {
                            tips = StaticParamPreferences.getLaunchCashTips(0);
                            showCashResult(false, tips);
                        } else {
                            if (reflectCount > 5) {
                                tips = StaticParamPreferences.getLaunchCashTips(3);
                                if (getActivity().isFinishing()) {
                                    return;
                                }
                                showCashResult(false, tips);
                            } else if (cashValue > 100 && dto != null) {
                                tips = StaticParamPreferences.getLaunchCashTips(2);
                                showCashResult(false, tips);
                            } else if (cashValue <= 100 && dto != null) {
                                tips = StaticParamPreferences.getLaunchCashTips(1);
                                showCashResult(true, tips);
                            }
                        }
                        break;
                    // Code 1007 ends with no message, and the loading dialog is already dismissed
                    // by this point.
                    case 1007:
                        break;
                    default:
                        ToastUtils.makeToast(msg);
                        break;
                }
            }
        });
    }

    /**
     * 显示提现结果
     *
     * @param isSucc 为true时以提示文字作标题并隐藏内容
     * @param tips   提示文字
     */
    private void showCashResult(boolean isSucc, String tips) {
        PLDialogSucc.OnClickSureListener listener = new PLDialogSucc.OnClickSureListener() {
            @Override
            public void onClickSure(PLDialogSucc dialog) {
                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.REFRESH_BALANCE));

                // The fragment may already be detached by the time the dialog is confirmed.
                if (getActivity() == null) return;
                getActivity().finish();
            }
        };
        PLDialogSucc dialog = new PLDialogSucc(getActivity(), listener);
        String title = "提现申请已提交";
        String content = tips;
        String btnTitle = "我知道了";
        if (isSucc) {
            dialog.setContentVisibility(false);
            title = tips;
            content = "";
        }
        dialog.setData(title, content, btnTitle);
        dialog.show();
    }


    /**
     * 查询提现账户是否绑定
     */
    private void querryBind() {
        // Any failure is treated as "not bound", so the user is offered the bind button rather
        // than a retry.
        HttpRequest.getInstance().httpGetBindInfo(new ApiInter.OnObjectListener() {
            @Override
            public void onError(String errMsg) {
                mBeanAliUser = null;
                initAliUser();
            }

            @Override
            public void onSuccess(Object result) {
                mBeanAliUser = (BeanAliUser) result;
                initAliUser();
            }
        });
    }


    @Override
    public Object doInBackground(int id, String ticket) throws HttpException {
        if (id == QUERY_USER_INFO_REQUEST) {
            return AxjkAction.queryUserInfo(getActivity(), true);
        } else if (id == CASH_REQUEST) {
            return AxjkAction.cashAlipay(cashMoney);
        } else if (id == QUERY_BIND_ALIPAY_REQUEST) {
            return AxjkAction.queryThirdParty();
        }
        return super.doInBackground(id, ticket);
    }

    @Override
    public void onSuccess(int id, Object result) {
        // The user-info result drives the same initData then queryBindAlipay sequence as the other
        // host path, now using the fetched balance; an unsuccessful response shows its message in
        // a dialog whose confirmation closes the activity.
        if (id == QUERY_USER_INFO_REQUEST) {
            PLDialogLoad.dismiss(mContext);
            GetUserInfoResponse resp = (GetUserInfoResponse) result;
            if (resp != null && resp.isSucc() && resp.getData() != null) {
                balanceMoney = resp.getData().getCash();
                UserPreferences.setLoginUser(resp.getData());
                initData();
                queryBindAlipay();
            } else {
                // With no response there is no message to show, so nothing more happens beyond the
                // loading dialog already being dismissed.
                if (getActivity() == null || resp == null) return;
                PLDialog dialog = new PLDialog(getActivity(), resp.getMsg(), () -> {
                    if (getActivity() == null) return;
                    getActivity().finish();
                });
                dialog.show();
            }
        } else if (id == CASH_REQUEST) {
            PLDialogLoad.dismiss(mContext);
            AxjkProfitResponse resp = (AxjkProfitResponse) result;
            // A successful direct cash request shows the submitted dialog with the stored
            // timeliness text instead of a chosen tip.
            if (resp.isSucc()) {
                if (getActivity() == null) return;
                balanceMoney = resp.getData().getCash();
                PLDialogSucc.OnClickSureListener listener = dialog1 -> {
                    EventBus.getDefault().post(new DataSynEvent(DataSynEvent.REFRESH_BALANCE));
                    if (getActivity() == null) return;
                    getActivity().finish();
                };
                PLDialogSucc dialog = new PLDialogSucc(getActivity(), listener);
                dialog.setData("提现申请已提交", StaticParamPreferences.getWithdrawTimeliness2(), "我知道了");
                dialog.show();
            } else {
                btnFixed.setEnabled(true);
                UtilToast.showAlert(resp.getMsg());
            }
        } else if (id == QUERY_BIND_ALIPAY_REQUEST) {
            AliUserResponse resp = (AliUserResponse) result;
            if (resp.isSucc()) {
                mBeanAliUser = resp.getData();
            } else {
                mBeanAliUser = null;
                UtilToast.show(resp.getMsg());
            }
            // Refreshes the bind UI on both outcomes so that the querying placeholder is replaced.
            initAliUser();
        }
        // The superclass is notified after the id-specific handling.
        super.onSuccess(id, result);
    }

    @Override
    public void onFailure(int id, int errCode, Object result) {
        // Returns early, so unlike the other ids, a failed cash request is not passed to the
        // superclass.
        if (id == CASH_REQUEST) {
            PLDialogLoad.dismiss(mContext);
            UtilToast.showErr(HttpUtils.getFailureDesc(errCode, result));
            return;
        } else if (id == QUERY_USER_INFO_REQUEST) {
            if (getActivity() == null) return;
            PLDialog dialog = new PLDialog(getActivity(), HttpUtils.getFailureDesc(errCode, result), () -> {
                if (getActivity() == null) return;
                getActivity().finish();
            });
            dialog.show();
        } else if (id == QUERY_BIND_ALIPAY_REQUEST) {
            mBeanAliUser = null;
            initAliUser();
        }

        super.onFailure(id, errCode, result);
    }

    /**
     * 授权登录绑定
     */
    private void authorizeAlipay() {
        // The loading dialog stays up until one of the three listener callbacks dismisses it.
        PLDialogLoad.show(mContext);
        AlipayBindController controller = AlipayBindController.getInstance(getActivity());
        // The listener is set before startAuth so that the singleton controller reports this
        // authorization attempt to this fragment.
        controller.setAlipayBindListener(new AlipayBindController.IAlipayBindChangeListener() {
            @Override
            public void onError(String err) {
                PLDialogLoad.dismiss(mContext);
                UtilToast.showAlert(err);

            }

            @Override
            public void onCancel() {
                UtilToast.showInfo("已取消");
                PLDialogLoad.dismiss(mContext);
            }

            @Override
            public void onAlipayBindChange(BeanAliUser aliUser, String errMsg) {
                PLDialogLoad.dismiss(mContext);
                // A non-empty error means the bind did not succeed and the current account is
                // kept; otherwise the returned account replaces mBeanAliUser and the bind UI
                // refreshes.
                if (!TextUtils.isEmpty(errMsg)) {
                    UtilToast.showAlert(errMsg);
                } else {
                    mBeanAliUser = aliUser;
                    initAliUser();
                }
            }
        });
        controller.startAuth();
    }

}
