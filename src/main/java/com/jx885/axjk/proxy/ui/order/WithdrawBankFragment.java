/*
 * Lets the user withdraw cash balance to a bank card. Once the activity exists it reads the
 * minimum withdrawal amount, shows a loading dialog and requests user info. The returned cash
 * becomes balanceMoney, which drives the balance labels and the live check on the amount field. A
 * card state of 1 in the activity-scoped WithdrawViewModel holds back 100 yuan as a deposit.
 * Submitting checks the name, card number and whole-number amount, then sends the cash request.
 * The two request ids pick the branch in doInBackground, onSuccess and onFailure.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.AxjkProfitResponse;
import com.jx885.axjk.proxy.http.response.GetUserInfoResponse;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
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

import org.greenrobot.eventbus.EventBus;

/**
 * 银行卡
 */
public class WithdrawBankFragment extends BaseFragment implements View.OnClickListener {


    /**
     * Input fields for the account holder's name, the card number and the amount to withdraw.
     */
    private EditText et_input_name, et_input_card, et_input_exchange;

    private Button btnFixed;
    private TextView tvBalance;
    /**
     * These hold the values captured when the submit button is clicked. doInBackground reads them
     * for _CASH, so they must be set before request(_CASH) is called.
     */
    private String name, cardNo;
    private int money;
    /**
     * Cash balance taken from the user info response, and taken again from a successful cash
     * response; it stays 0 until the first response arrives.
     */
    private double balanceMoney;
    /**
     * Minimum amount per withdrawal, read from StaticParamPreferences in onActivityCreated.
     */
    private int txBankLimit;

    /**
     * Request ids that tell apart the two calls in the background and result callbacks, so they
     * must differ.
     */
    private final int _CASH = 8;
    private final int _QUERY_USER_INFO = 18;
    private WithdrawViewModel viewModel;
    private TextView tv_exchange_title, exchange_btn_tips3;


    public WithdrawBankFragment() {
    }

    public static WithdrawBankFragment newInstance() {
        WithdrawBankFragment fragment = new WithdrawBankFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_withdraw_bank, container, false);
        exchange_btn_tips3 = rootView.findViewById(R.id.exchange_btn_tips3);
        et_input_name = rootView.findViewById(R.id.et_input_name);
        et_input_card = rootView.findViewById(R.id.et_input_card);
        et_input_exchange = rootView.findViewById(R.id.et_input_exchange);
        tvBalance = rootView.findViewById(R.id.exchange_tv_balance);
        btnFixed = rootView.findViewById(R.id.exchange_btn_fixed);
        tv_exchange_title = rootView.findViewById(R.id.tv_exchange_title);

        btnFixed.setOnClickListener(this);
        // Stays disabled until the amount watcher added in initData accepts a value in range.
        btnFixed.setEnabled(false);
        rootView.findViewById(R.id.exchange_btn_all).setOnClickListener(this);
        rootView.findViewById(R.id.exchange_btn_tips2).setOnClickListener(this);
        rootView.findViewById(R.id.exchange_btn_tips3).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Scoped to the activity, so this fragment shares one WithdrawViewModel instance with the
        // host activity and its other fragments.
        viewModel = new ViewModelProvider(requireActivity()).get(WithdrawViewModel.class);

        txBankLimit = StaticParamPreferences.getBankWithdrawalLimit();
        PLDialogLoad.show(getActivity(), true);
        // initData runs only after this query succeeds, so the amount watcher and the real balance
        // are missing until then.
        request(_QUERY_USER_INFO);
        initObserve();

    }

    private void initObserve() {
        // Redraws the labels whenever the shared card state changes. In state 1 with a balance of
        // 250, the title shows 150 formatted by Common.double2Money and the deposit label shows
        // 100. With a balance of 80, the title shows 0 and the deposit label shows 80.
        viewModel.getCardState().observe(getViewLifecycleOwner(), cardState -> {
            NLog.d("Hyttt", "当前不过包退卡开通状态:银行卡提现页面->" + cardState + ",balanceMoney:" + balanceMoney);
            if (cardState == 0) {
                tv_exchange_title.setText("可提余额: " + balanceMoney + "元");
            } else if (cardState == 1) {
                exchange_btn_tips3.setVisibility(View.VISIBLE);
                tvBalance.setVisibility(View.VISIBLE);
                if (balanceMoney > 100) {
                    String valueStr = Common.double2Money(balanceMoney - 100);
                    tv_exchange_title.setText("可提余额" + valueStr + "元");
                    tvBalance.setText("不过包退押金￥100元");
                } else {
                    tv_exchange_title.setText("可提余额0元");
                    tvBalance.setText("当前不过包退押金￥  " + balanceMoney + "元");
                }
            }
        });
    }


    /**
     * Shown only while the preference flag is set. Pressing OK clears the flag, so the hint
     * appears at most once until the flag is set again.
     */
    private void showDialogHint() {
        if (DefaultPreferences.isShowDialogHint()) {
            String msg = "    您已开通“不过包退”服务，需要预留100元作为退款专用，如需全部提现，请先关闭不过包退服务。";
            DialogHint dialogHint = new DialogHint(requireContext(), msg);
            dialogHint.setOkClickListener(() -> {
                DefaultPreferences.setShowDialogHint(false);
            });
            dialogHint.show();
        }
    }

    /**
     * Called after each successful user info response. It draws the labels from the current card
     * state and focuses the name field. It also attaches the watcher that enables the submit
     * button only for amounts inside the allowed range.
     */
    private void initData() {
        if (viewModel.getCardStateT() == 0) {
            tv_exchange_title.setText("可提余额: " + balanceMoney + "元");
        } else if (viewModel.getCardStateT() == 1) {
            exchange_btn_tips3.setVisibility(View.VISIBLE);
            tvBalance.setVisibility(View.VISIBLE);
            if (balanceMoney > 100) {
                // Unlike the observer, this subtracts on the raw double without
                // Common.double2Money formatting.
                tv_exchange_title.setText("可提余额" + (balanceMoney - 100) + "元");
                tvBalance.setText("不过包退押金￥100元");
            } else {
                tv_exchange_title.setText("可提余额0元");
                tvBalance.setText("当前不过包退押金￥  " + balanceMoney + "元");
            }
        }
        et_input_name.setFocusable(true);
        et_input_name.setFocusableInTouchMode(true);
        et_input_name.requestFocus();

        et_input_exchange.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any exception thrown while parsing or recolouring is swallowed, which leaves the
                // button and text colour as they were.
                try {
                    double amount = Common.string2double(s.toString());
                    if (viewModel.getCardStateT() == 1) {
                        // With the deposit held, a balance of 250 allows amounts in (0, 150]. So
                        // 150 enables the button, while 151 or 0 disables it and turns the text
                        // the reward colour.
                        if (balanceMoney > 100) {
                            if (amount <= 0 || amount > balanceMoney - 100) {
                                btnFixed.setEnabled(false);
                                et_input_exchange.setTextColor(getResources().getColor(R.color.reward_color));
                            } else {
                                btnFixed.setEnabled(true);
                                et_input_exchange.setTextColor(getResources().getColor(R.color.text_333));
                            }
                        } else {
                            // A balance of 100 or less leaves nothing to withdraw, so the button
                            // stays disabled whatever is typed.
                            btnFixed.setEnabled(false);
                        }
                    } else {
                        // Without the deposit, amounts in (0, balanceMoney] are accepted.
                        if (amount <= 0 || amount > balanceMoney) {
                            btnFixed.setEnabled(false);
                            et_input_exchange.setTextColor(getResources().getColor(R.color.reward_color));
                        } else {
                            btnFixed.setEnabled(true);
                            et_input_exchange.setTextColor(getResources().getColor(R.color.text_333));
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

    @Override
    public void onClick(View v) {
        Tracker.onClick(v);
        int vId = v.getId();
        if (vId == R.id.exchange_btn_all) {
            // Casting to int truncates, so a balance of 123.45 fills in "123". Setting the text
            // also fires the amount watcher.
            et_input_exchange.setText(String.valueOf((int) balanceMoney));
            // Puts the cursor at the end of the filled-in amount.
            Selection.setSelection(et_input_exchange.getText(), et_input_exchange.length());
            et_input_exchange.setFocusable(true);
            et_input_exchange.setFocusableInTouchMode(true);
            et_input_exchange.requestFocus();
        } else if (vId == R.id.exchange_btn_fixed) {
            if (isFastClick()) {
                UtilToast.show("您的操作太快，请稍后再试!");
                return;
            }
            name = et_input_name.getText().toString();
            if (TextUtils.isEmpty(name)) {
                UtilToast.showAlert("请输入姓名");
                return;
            }
            // A name must be 2 to 5 characters long.
            if (name.length() <= 1 || name.length() > 5) {
                UtilToast.showAlert("请输入有效的姓名");
                return;
            }
            cardNo = et_input_card.getText().toString();
            if (TextUtils.isEmpty(cardNo)) {
                UtilToast.showAlert("请输入银行卡号");
                return;
            }
            // Only the length (12 to 22 characters) is checked; the characters themselves are not.
            if (cardNo.length() < 12 || cardNo.length() > 22) {
                UtilToast.showAlert("请输入有效的银行卡号");
                return;
            }

            String incomeStr = et_input_exchange.getText().toString();
            if (TextUtils.isEmpty(incomeStr)) {
                et_input_exchange.setError("请输入金额");
                et_input_exchange.setFocusable(true);
                et_input_exchange.setFocusableInTouchMode(true);
                et_input_exchange.requestFocus();
                return;
            }
            // Starts at -1 so that a failed parse, such as "12.5" or a number too large for int,
            // fails the money <= 0 check below.
            money = -1;
            try {
                money = Integer.valueOf(incomeStr);
            } catch (Exception e) {
            }
            if (money <= 0) {
                UtilToast.showErr("你输入了个啥~");
                return;
            }
            // Checked in this order: the stored minimum first, then the fixed 5000 daily cap. With
            // a minimum of 10, an amount of 5 or 6000 is rejected and 100 passes.
            if (money < txBankLimit) {
                UtilToast.showAlert("最低限额" + txBankLimit + "元起提哟");
                return;
            }
            if (money > 5000) {
                UtilToast.showAlert("每日限额5000元哟");
                return;
            }

            // Disabled so the same request cannot be sent twice. Only an unsuccessful cash
            // response in onSuccess turns it back on.
            btnFixed.setEnabled(false);

            PLDialogLoad.show(mContext);
            request(_CASH);
        } else if (vId == R.id.exchange_btn_tips2) {
            PLDialog dialog = new PLDialog(getActivity());
            dialog.setData("提示",
                    "1、为便于对帐，仅限整数；\n" +
                            "2、因银行转帐金额限制，每日提现总额不超过5000元；\n" +
                            "3、最低起提金额为" + txBankLimit + "元。",
                    "", "好的");
            dialog.show();
        } else if (vId == R.id.exchange_btn_tips3) {
            String msg = "    您已开通“不过包退”服务，需要预留100元作为退款专用，如需全部提现，请先关闭不过包退服务。";
            DialogHint dialogHint = new DialogHint(requireContext(), msg);
            dialogHint.show();
        }
    }


    @Override
    public Object doInBackground(int requestId, String param) throws HttpException {
        if (requestId == _QUERY_USER_INFO) {
            return AxjkAction.queryUserInfo(getActivity(), true);
        } else if (requestId == _CASH) {
            return AxjkAction.cashBank(name, cardNo, money);
        }
        return super.doInBackground(requestId, param);
    }

    @Override
    public void onSuccess(int requestId, Object obj) {
        if (requestId == _QUERY_USER_INFO) {
            PLDialogLoad.dismiss(mContext);

            GetUserInfoResponse response = (GetUserInfoResponse) obj;
            // The balance and watcher are set up only when the response is non-null, successful
            // and carries data.
            if (response != null && response.isSucc() && response.getData() != null) {
                balanceMoney = response.getData().getCash();
                initData();
            } else {
                // A null response returns quietly after dismissing the loader, without calling
                // super.onSuccess.
                if (getActivity() == null || response == null) {
                    return;
                }
                // Shows the server message, and dismissing it closes the host activity, because
                // the page cannot work without a balance.
                new PLDialog(getActivity(), response.getMsg(), () -> {
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }).show();
            }

        } else if (requestId == _CASH) {
            PLDialogLoad.dismiss(mContext);

            final AxjkProfitResponse response = (AxjkProfitResponse) obj;
            if (response.isSucc()) {
                if (getActivity() == null) {
                    return;
                }
                // Updates the local balance from the response before the success dialog is shown.
                balanceMoney = response.getData().getCash();
                PLDialogSucc dialog = new PLDialogSucc(getActivity(), dialog1 -> {
                    // Runs when the success dialog calls back. It first posts a balance refresh
                    // event so listeners can update, then closes the activity.
                    EventBus.getDefault().post(new DataSynEvent(DataSynEvent.REFRESH_BALANCE));

                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                });
                dialog.setData("提现申请已提交", "预计24小时内到账", "我知道了");
                dialog.show();
            } else {
                btnFixed.setEnabled(true);
                UtilToast.showErr(response.getMsg());
            }
        }
        // The early returns above skip this call.
        super.onSuccess(requestId, obj);
    }

    @Override
    public void onFailure(int requestId, int failureCode, Object obj) {
        // A failed cash request shows the failure description as a toast and returns before
        // super.onFailure.
        if (requestId == _CASH) {
            PLDialogLoad.dismiss(mContext);
            UtilToast.showErr(HttpUtils.getFailureDesc(failureCode, obj));
            return;
        } else if (requestId == _QUERY_USER_INFO) {
            if (getActivity() == null) {
                return;
            }
            // If user info cannot be loaded, a dialog shows the failure description and then
            // closes the host activity.
            new PLDialog(getActivity(), HttpUtils.getFailureDesc(failureCode, obj), () -> {
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }).show();
        }
        super.onFailure(requestId, failureCode, obj);
    }
}
