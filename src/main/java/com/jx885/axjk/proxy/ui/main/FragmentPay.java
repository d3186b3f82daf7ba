/*
 * Shows a grid of VIP price tiers, lets the user pick a tier and a payment channel, and pays
 * through WeChat or Alipay. Tiers arrive from getCommunity (or the GET_PRICE request) and fill
 * mBeanPrices, which VipPriceAdapter reads directly; mCheckPrice holds the selected tier and is
 * shared by the adapter, the bottom price label and both pay paths. startPay sends temporary users
 * to login and everyone else to wxPay or aliPay. Alipay's order string is paid through
 * request(_ALIPAY), which returns through doInBackground and onSuccess. Every successful path ends
 * in onPaySuccess, which shows a dialog and then requests _QUERY_CARD to store the user's card id
 * and name.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.EnvUtils;
import com.alipay.sdk.app.PayTask;
import com.selvivik.utils.JsonUtils;
import com.selvivik.utils.ToastUtils;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AliPayResult;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.CardResponse;
import com.jx885.axjk.proxy.http.response.DataStringResponse;
import com.jx885.axjk.proxy.http.response.PayPriceResponse;
import com.jx885.axjk.proxy.http.response.WXPayResponse;
import com.jx885.axjk.proxy.interfaceA.OnPicListener;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.axjk.proxy.ui.dialog.DialogPaySucc;
import com.jx885.axjk.proxy.ui.view.BaseLoginActivity;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.pay.PayFacade;
import com.jx885.library.pay.PayResultListener;
import com.jx885.library.pay.weixin.WXPayDto;
import com.jx885.library.pay.weixin.WeiXinPayConfig;
import com.jx885.library.util.Common;
import com.jx885.library.util.NLog;
import com.jx885.library.util.SpannableWrap;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.BaseFragment;
import com.jx885.module.learn.common.EnumCarType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Also acts as the PayResultListener for WeChat payments started from the WX_PAY_ACTION branch, so
 * its onPaySuccess, onPayConfirming and onPayFailure serve that path and the Alipay path alike.
 */
public class FragmentPay extends BaseFragment implements PayResultListener {
    public static final String TAG = "FragmentPay";

    private RecyclerView rv_vip;
    private TextView tv_vip_pay;
    private TextView tv_price;
    private ConstraintLayout constrain_vip_pay;
    private RadioGroup radioGroup;
    private ConstraintLayout cardRoot;
    private RadioButton rb_pay_wx;
    private RadioButton rb_pay_zfb;

    /**
     * Alipay order string from payAli or ALI_PAY_ACTION; it must be set before request(_ALIPAY),
     * because doInBackground reads it there.
     */
    private String mAliPayInfo;

    /**
     * Request codes matched in doInBackground, onSuccess and onFailure; with _QUERY_CARD they must
     * stay distinct, since each selects one switch branch.
     */
    private final int _ALIPAY = 28;
    private final int GET_PRICE = 11;
    private final int WX_PAY_ACTION = 12;
    private final int ALI_PAY_ACTION = 13;

    /**
     * Shared with VipPriceAdapter and holds only tiers with id 1, 2 or 3, in reversed server
     * order; for example, server ids 1,2,3,4 become 3,2,1.
     */
    private List<PayPriceResponse.BeanPrice> mBeanPrices = new ArrayList<>();

    /**
     * Selected tier, reset to the id-3 tier on each load and replaced on a tile tap; its id goes
     * to payWeixin/payAli, and when it is null both pay methods toast and stop.
     */
    private PayPriceResponse.BeanPrice mCheckPrice;
    /**
     * Set to true just before a temporary user is sent to login from startPay.
     */
    boolean isLoginSuccNeedPay;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static FragmentPay newInstance() {
        Bundle args = new Bundle();


        FragmentPay fragment = new FragmentPay();
        fragment.setArguments(args);
        return fragment;
    }

    private final int _QUERY_CARD = 14;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_pay, container, false);
        radioGroup = rootView.findViewById(R.id.rg_pay_type);
        constrain_vip_pay = rootView.findViewById(R.id.constrain_vip_pay);
        tv_price = rootView.findViewById(R.id.tv_price);
        tv_vip_pay = rootView.findViewById(R.id.tv_vip_pay);
        rv_vip = rootView.findViewById(R.id.rv_vip);
        rb_pay_wx = rootView.findViewById(R.id.rb_pay_wx);
        rb_pay_zfb = rootView.findViewById(R.id.rb_pay_zfb);

        cardRoot = rootView.findViewById(R.id.card_root);
        // Three spans per row, so the at most three tiers share a single row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);

        rv_vip.setLayoutManager(layoutManager);

        // The click is reported to Tracker before payment starts.
        tv_vip_pay.setOnClickListener((view) -> {
            Tracker.onClick(view);
            startPay();
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Hides the card area when the stored card id is "-1"; the check further down shows it
        // otherwise, so its visibility follows the stored id.
        if (UserPreferences.getCardId().equals("-1")) {
            cardRoot.setVisibility(View.GONE);
        }

        // On a first load the list is empty and prices are fetched; if this instance already holds
        // tiers, setLocalPrice rebuilds the grid without a request.
        if (mBeanPrices == null || mBeanPrices.size() == 0) {
            // 请求最新价格
            getCommunity();
        } else {
            setLocalPrice();
        }

        refresh();

        // 显示默认支付

        showPayType();

        // 当前的cardID
        String cardId = UserPreferences.getCardId();
        NLog.d("HYttt", "当前cardId：" + cardId);
        if (!cardId.equals("-1")) {
            cardRoot.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示默认支付的类型、检查是否支持指定支付类型
     */
    private void showPayType() {

        // With both channels supported, defaultPay 0 checks WeChat and any other value checks
        // Alipay; if neither is supported, nothing is checked or hidden.
        int defaultPay = StaticParamPreferences.getDefaultPay();
        boolean isSupportWx = StaticParamPreferences.isSupportPayWx();
        boolean isSupportZfb = StaticParamPreferences.isSupportPayZfb();

        NLog.d("Hyttt", "isSupportWx:" + isSupportWx + "isSupportZfb:" + isSupportZfb + "defaultPay:" + defaultPay);

        if (isSupportWx && isSupportZfb) {
            // 都支持
            if (defaultPay == 0) {
                // 默认微信支付
                rb_pay_wx.setChecked(true);
            } else {
                // 默认支付宝支付
                rb_pay_zfb.setChecked(true);
            }
        } else if (isSupportWx) {
            // 仅支持微信支付
            rb_pay_zfb.setVisibility(View.GONE);
            rb_pay_wx.setChecked(true);

        } else if (isSupportZfb) {
            // 仅支持支付宝支付
            radioGroup.clearCheck();
            rb_pay_wx.setVisibility(View.GONE);
            rb_pay_zfb.setChecked(true);
        }

    }

    void refresh() {
        // Temporary users always see the login-and-pay label; agents who are already VIP get the
        // pay bar hidden; all others see the plain pay label.
        if (DefaultPreferences.isTempUser()) {
            tv_vip_pay.setText("登录并支付");
            constrain_vip_pay.setVisibility(View.VISIBLE);
        } else {
            if (UserPreferences.isAgent()) {
                if (UserPreferences.isVip()) {
                    constrain_vip_pay.setVisibility(View.GONE);
                } else {
                    tv_vip_pay.setText("立即支付");
                    constrain_vip_pay.setVisibility(View.VISIBLE);
                }
            } else {
                tv_vip_pay.setText("立即支付");
                constrain_vip_pay.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The loading dialog shown here is dismissed inside wxPay/aliPay on every outcome of their
     * request, including a missing tier.
     */
    void startPay() {
        if (DefaultPreferences.isTempUser()) {
            if (getActivity() instanceof BaseLoginActivity) {
                // Set before startLogin, which this method only reaches when the host is a
                // BaseLoginActivity.
                isLoginSuccNeedPay = true;
                ((BaseLoginActivity) getActivity()).startLogin();
            } else {
                UtilToast.showAlert("请先登录");
            }
        } else {
            PLDialogLoad.show(getActivity());
            if (rb_pay_wx.isChecked()) {
                wxPay();
            } else if (rb_pay_zfb.isChecked()) {
                aliPay();
            }

        }
    }

    /**
     * Fetches the tier list as JSON; errors go to PriceEmpty and leave the current grid untouched.
     */
    private void getCommunity() {
        HttpRequest.getInstance().getCommunity(new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                PriceEmpty();
            }

            @Override
            public void onSuccess(String data) {
                List<PayPriceResponse.BeanPrice> beanPrices = JsonUtils.fromJsonList(data, PayPriceResponse.BeanPrice.class);
                mBeanPrices.clear();
                for (PayPriceResponse.BeanPrice beanPrice : beanPrices) {
                    // Keeps only ids 1–3; the id-3 tier also becomes the default selection, and if
                    // id 3 appears twice the later one wins.
                    if (beanPrice.getId() == 1 || beanPrice.getId() == 2 || beanPrice.getId() == 3) {
                        mBeanPrices.add(beanPrice);
                    }
                    if (beanPrice.getId() == 3) {
                        mCheckPrice = beanPrice;
                    }
                }
                // Reversing puts the id-3 tier first when the server lists ids in ascending order.
                Collections.reverse(mBeanPrices);

                // A new adapter is built on each load; its listener shows the card area for tier 3
                // only when a card id other than "-1" is stored, and hides it for other tiers.
                VipPriceAdapter vipPriceAdapter = new VipPriceAdapter();
                vipPriceAdapter.setOnPicListener(new OnPicListener() {
                    @Override
                    public void onClick(int index) {
                        if (index == 3) {
                            String cardId = UserPreferences.getCardId();
                            if (!cardId.equals("-1")) {
                                cardRoot.setVisibility(View.VISIBLE);
                            }
                        } else {
                            cardRoot.setVisibility(View.GONE);
                        }
                    }
                });
                rv_vip.setAdapter(vipPriceAdapter);
                setBottomPrice();
            }
        });
    }

    /**
     * Needs a selected tier; the server returns the WeChat order, which is handed to PayFacade
     * with a listener that mirrors the fragment's own callbacks.
     */
    private void wxPay() {
        if (mCheckPrice == null) {
            PLDialogLoad.dismiss(getActivity());
            ToastUtils.makeToast("资费数据异常，请重试~");
            return;
        }

        HttpRequest.getInstance().payWeixin(mCheckPrice.getId(), DefaultPreferences.getUserIdString(), new ApiInter.OnObjectListener() {
            @Override
            public void onError(String msg) {
                PLDialogLoad.dismiss(getActivity());
                UtilToast.showAlert(msg);
            }

            @Override
            public void onSuccess(Object data) {
                PLDialogLoad.dismiss(getActivity());

                // This anonymous listener repeats the fragment's
                // onPaySuccess/onPayConfirming/onPayFailure, so changes to one should be made to
                // both.
                final PayFacade payFacade = new PayFacade(new PayResultListener() {

                    @Override
                    public void onPaySuccess() {
                        // The result can arrive after the fragment is detached; returning here
                        // avoids building a dialog without an activity.
                        if (getActivity() == null) {
                            return;
                        }

                        DialogPaySucc dlTip = new DialogPaySucc(getActivity(), 1);
                        // When the host is OpenVipDialog, closing the success dialog also finishes
                        // the host.
                        if (getActivity() instanceof OpenVipDialog) {
                            dlTip.setOnDismissListener(dialog -> {
                                getActivity().finish();
                            });
                        }
                        dlTip.show();
                        NLog.d("Hyttttt", "onPaySuccess->支付成功");

                        request(_QUERY_CARD);
                    }

                    @Override
                    public void onPayConfirming() {
                        UtilToast.showAlert("支付确认中");
                    }

                    @Override
                    public void onPayFailure() {

                    }
                });

                // data is cast to WXPayDto, so payWeixin must deliver that type or a
                // ClassCastException follows.
                WeiXinPayConfig payConfig = new WeiXinPayConfig.Builder()
                        .with(getActivity())
                        .setPayAction((WXPayDto) data)
                        .build();
                payFacade.pay(payConfig);
            }
        });
    }

    /**
     * Needs a selected tier; the server returns an Alipay order string, which is stored and then
     * paid through request(_ALIPAY).
     */
    private void aliPay() {
        if (mCheckPrice == null) {
            PLDialogLoad.dismiss(getActivity());
            ToastUtils.makeToast("资费数据异常，请重试~");
            return;
        }

        HttpRequest.getInstance().payAli(mCheckPrice.getId(), DefaultPreferences.getUserIdString(), new ApiInter.OnRequestListener() {
            @Override
            public void onError(String msg) {
                PLDialogLoad.dismiss(getActivity());
                UtilToast.showAlert(msg);
            }

            @Override
            public void onSuccess(String data) {
                PLDialogLoad.dismiss(getActivity());

                mAliPayInfo = data;
                Log.e("nan", mAliPayInfo);
                request(_ALIPAY);
            }
        });
    }

    @Override
    public Object doInBackground(int requestCode, String id) throws HttpException {
        switch (requestCode) {
            case GET_PRICE:
                return AxjkAction.getJKPrice();
            case WX_PAY_ACTION:
                // Channel 1 and 2 follow the inline comments; the tier id is sent as a string, for
                // example 3 becomes "3".
                return AxjkAction.getPayAction(1/* 微信应用支付 */, "" + mCheckPrice.getId(),
                        mCheckPrice.getName(),
                        DefaultPreferences.getUserIdString(), WXPayResponse.class);
            case ALI_PAY_ACTION:
                return AxjkAction.getPayAction(2/* 支付宝支付 */, "" + mCheckPrice.getId(),
                        mCheckPrice.getName(),
                        DefaultPreferences.getUserIdString(), DataStringResponse.class);
            // A new PayTask is bound to the current activity for each payment; payV2 waits for the
            // Alipay flow and returns its result map, which onSuccess reads.
            case _ALIPAY:
                PayTask alipay = new PayTask(getActivity());
                Map<String, String> result = alipay.payV2(mAliPayInfo, true);
                NLog.i("msp", result.toString());
                return result;
            case _QUERY_CARD:
                return AxjkAction.queryCard();
            default:
                return super.doInBackground(requestCode, id);
        }
    }

    /**
     * Reuses the stored list without reversing it again, since it was already reversed when
     * loaded, and reselects the id-3 tier as the default.
     */
    public void setLocalPrice() {
        for (final PayPriceResponse.BeanPrice beanPrice : mBeanPrices) {
            if (beanPrice.getId() == 3) {
                mCheckPrice = beanPrice;
            }
        }
        VipPriceAdapter vipPriceAdapter = new VipPriceAdapter();
        vipPriceAdapter.setOnPicListener(new OnPicListener() {
            @Override
            public void onClick(int index) {

                if (index == 3) {
                    String cardId = UserPreferences.getCardId();
                    NLog.d("HYttt", "当前cardId：" + cardId);
                    if (!cardId.equals("-1")) {
                        cardRoot.setVisibility(View.VISIBLE);
                    }
                } else {
                    cardRoot.setVisibility(View.GONE);
                }
            }
        });
        rv_vip.setAdapter(vipPriceAdapter);
        setBottomPrice();
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);
        switch (requestCode) {
            case GET_PRICE:
                // Applies the same filtering, reversing and default selection as getCommunity;
                // keep the two in step.
                PayPriceResponse responge = (PayPriceResponse) object;
                if (responge.isSucc()) {
                    List<PayPriceResponse.BeanPrice> priceList = responge.getData();
                    mBeanPrices.clear();
                    for (final PayPriceResponse.BeanPrice beanPrice : priceList) {
                        if (beanPrice.getId() == 1 || beanPrice.getId() == 2 || beanPrice.getId() == 3) {
                            mBeanPrices.add(beanPrice);
                        }
                        if (beanPrice.getId() == 3) {
                            mCheckPrice = beanPrice;
                        }
                    }
                    Collections.reverse(mBeanPrices);

                    VipPriceAdapter vipPriceAdapter = new VipPriceAdapter();
                    vipPriceAdapter.setOnPicListener(new OnPicListener() {
                        @Override
                        public void onClick(int index) {

                            if (index == 3) {
                                String cardId = UserPreferences.getCardId();
                                if (!cardId.equals("-1")) {
                                    cardRoot.setVisibility(View.VISIBLE);
                                }
                            } else {
                                cardRoot.setVisibility(View.GONE);
                            }
                        }
                    });
                    rv_vip.setAdapter(vipPriceAdapter);
                    setBottomPrice();
                } else {
                    PriceEmpty();
                }
                break;

            case WX_PAY_ACTION: {
                PLDialogLoad.dismiss(getActivity());
                WXPayResponse wx = (WXPayResponse) object;
                if (wx.isSucc()) {
                    // With a non-zero server type and the test-pay flag on, the real payment is
                    // skipped and the success flow runs directly.
                    if (DefaultPreferences.getServerType() != 0 && DefaultPreferences.isTestPay()) {
                        onPaySuccess();
                    } else {
                        // The fragment itself receives the WeChat result callbacks.
                        PayFacade payFacade = new PayFacade(this);

                        WeiXinPayConfig payConfig = new WeiXinPayConfig.Builder()
                                .with(getActivity())
                                .setPayAction(wx.getData())
                                .build();

                        payFacade.pay(payConfig);
                    }
                } else {
                    UtilToast.showAlert(wx.getMsg());
                }
                break;
            }
            case ALI_PAY_ACTION: {
                PLDialogLoad.dismiss(getContext());
                DataStringResponse data = (DataStringResponse) object;
                if (data.isSucc()) {
                    if (DefaultPreferences.getServerType() != 0 && DefaultPreferences.isTestPay()) {
                        onPaySuccess();
                    } else {

                        // The Alipay environment is chosen before request(_ALIPAY), so payV2 runs
                        // against the sandbox or online service as the stored flag says.
                        if (DefaultPreferences.isTestZFBSandbox()) {
                            EnvUtils.setEnv(EnvUtils.EnvEnum.SANDBOX);
                        } else {
                            EnvUtils.setEnv(EnvUtils.EnvEnum.ONLINE);
                        }
                        mAliPayInfo = data.getData();
                        request(_ALIPAY);
                    }
                } else {
                    UtilToast.showAlert(data.getMsg());
                }
                break;
            }
            case _ALIPAY:
                // Unchecked cast; the object is the map returned by the _ALIPAY branch of
                // doInBackground.
                Map<String, String> result = (Map<String, String>) object;
                AliPayResult aliPayResult = new AliPayResult(result);
                String resultStatus = aliPayResult.getResultStatus();
                // resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    onPaySuccess();
                } else {
                    // resultStatus 为非“9000”则代表可能支付失败
                    UtilToast.showAlert("支付失败\n" + aliPayResult.getMemo());
                }
                break;
            case _QUERY_CARD:
                CardResponse cardResponse = (CardResponse) object;
                // Only errcode 0 with data present is stored; for example, id 57 is saved as "57",
                // which then makes the card area visible on the next load and on tier-3 taps.
                if (cardResponse.getErrcode() == 0) {
                    if (cardResponse.getData() != null) {
                        String cardId = cardResponse.getData().getId() + "";
                        NLog.d("TAG", "获取到了用户卡片->id" + cardId + ",userId" + cardResponse.getData().getUserId() + ",name" + cardResponse.getData().getName());
                        UserPreferences.setCardId(cardId);
                        UserPreferences.setCardName(cardResponse.getData().getName().toString());
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object object) {
        super.onFailure(requestCode, errorCode, object);
        switch (requestCode) {
            case GET_PRICE:
                PriceEmpty();
                break;
        }
    }

    /**
     * Shows the selected tier's money between the currency sign and the yuan suffix, or clears the
     * label when nothing is selected.
     */
    private void setBottomPrice() {
        if (mCheckPrice != null) {
            tv_price.setText("￥" + Common.double2string(mCheckPrice.getMoney()) + "元");
        } else {
            tv_price.setText("");
        }
    }

    @Override
    public void onPaySuccess() {
        if (getActivity() == null) {
            return;
        }
        DialogPaySucc dlTip = new DialogPaySucc(getActivity(), 1);
        if (getActivity() instanceof OpenVipDialog) {
            dlTip.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    getActivity().finish();
                }
            });

        }

        dlTip.show();
        NLog.d("Hyttttt", "onPaySuccess->支付成功");

        // Refreshes the stored card id and name after payment.
        request(_QUERY_CARD);
    }

    @Override
    public void onPayConfirming() {

        UtilToast.showAlert("支付确认中");
    }

    @Override
    public void onPayFailure() {

    }

    private void PriceEmpty() {

    }

    /**
     * Non-static inner class that reads the fragment's mBeanPrices and mCheckPrice directly, so
     * changes to those fields show up on the next bind.
     */
    class VipPriceAdapter extends RecyclerView.Adapter<FragmentPay.VipPriceHolder> {
        private OnPicListener onPicListener;

        public void setOnPicListener(OnPicListener onPicListener) {
            this.onPicListener = onPicListener;
        }

        @Override
        public FragmentPay.VipPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // mContext comes from BaseFragment.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_vip_price, parent, false);
            return new FragmentPay.VipPriceHolder(v);
        }

        @Override
        public void onBindViewHolder(FragmentPay.VipPriceHolder holder, int position) {
            // Skips binding when the tier list is empty.
            if (mBeanPrices.size() > 0) {
                final PayPriceResponse.BeanPrice beanPrice = mBeanPrices.get(position);
                // Selection is compared by tier id, so the highlight still holds after the list
                // has been rebuilt.
                if (beanPrice.getId() == mCheckPrice.getId()) {
                    holder.ll_price.setBackgroundResource(R.drawable.shape_vip_check_bg);
                } else {
                    holder.ll_price.setBackgroundResource(R.drawable.shape_vip_uncheck_bg);
                }
                holder.tv_price_name.setText(beanPrice.getName());
                // 价格
                SpannableWrap.setText("￥")
                        .size(Common.sp2px(13), false)
                        .textColor(mContext.getResources().getColor(R.color.colorPrimaryLight))
                        .append(Common.double2string(beanPrice.getMoney()))
                        .size(Common.sp2px(20), false)
                        .textColor(mContext.getResources().getColor(R.color.colorPrimaryDark))
                        .into(holder.tv_price);

                // 科二科三
                if (beanPrice.getDesc().contains("科二科三")) {
                    holder.tv_k2k3.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_k2k3.setVisibility(View.GONE);
                }

                // 时间期限
                int day = beanPrice.getDay();
                if (day < 100 && day > 0) {
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_time.setText(day + "天");
                } else if (day >= 1000) {
                    holder.tv_time.setVisibility(View.VISIBLE);
                    holder.tv_time.setText("永久使用");
                } else {
                    holder.tv_time.setVisibility(View.GONE);
                }

                // 极速
                holder.tv_fast.setVisibility(beanPrice.getId() == 3 ? View.VISIBLE : View.GONE);
                // 直播教学
                if (LearnPreferences.getLearnCarTypeEnum() == EnumCarType.car && beanPrice.getId() ==
                        3) {
                    holder.tv_live.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_live.setVisibility(View.GONE);
                }

                // The listener gets the tier id, not the position; the selection then moves, the
                // bottom price updates, and every tile is rebound so the highlight follows.
                holder.ll_price.setOnClickListener((view) -> {
                    Tracker.onClick(view);
                    if (onPicListener != null) {
                        onPicListener.onClick(beanPrice.getId());
                    }

                    mCheckPrice = beanPrice;
                    setBottomPrice();
                    this.notifyDataSetChanged();
                });

            }

        }

        @Override
        public int getItemCount() {
            // Item count follows the shared tier list, which holds three tiers at most.
            return mBeanPrices.size();
        }
    }

    /**
     * Caches the views of one price tile so binding avoids repeated findViewById calls.
     */
    private static class VipPriceHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_price;
        private TextView tv_price_name, tv_price, tv_k2k3, tv_time, tv_fast, tv_live;

        VipPriceHolder(View view) {
            super(view);
            ll_price = view.findViewById(R.id.ll_price);
            tv_price_name = view.findViewById(R.id.tv_price_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_k2k3 = view.findViewById(R.id.tv_k2k3);
            tv_time = view.findViewById(R.id.tv_time);
            tv_fast = view.findViewById(R.id.tv_fast);
            tv_live = view.findViewById(R.id.tv_live);
        }
    }
}
