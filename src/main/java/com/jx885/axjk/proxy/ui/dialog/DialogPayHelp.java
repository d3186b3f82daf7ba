/*
 * Bottom-anchored sheet that lets a user pay for the customer in mBeanCustom by choosing one price
 * plan and paying by WeChat or Alipay. onCreate sets up the window and header, then calls
 * getPrice. getPrice loads the plans in the background and switches between the plan list and an
 * empty/error panel whose text can be tapped to retry. The chosen plan lives in checkPrice, which
 * defaults to the first plan and changes when a row in AdapterPrice is tapped. The pay methods
 * send its id with the customer's user id and pass the server's result to PayDialogCallBack; the
 * dialog does not dismiss itself after a successful pay request.
 */
package com.jx885.axjk.proxy.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvivik.utils.JsonUtils;
import com.bumptech.glide.Glide;
import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.http.AxjkAction;
import com.jx885.axjk.proxy.http.response.PayPriceResponse;
import com.jx885.axjk.proxy.model.BeanCustom;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.AsyncTaskManager;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.http.network.OnDataListener;
import com.jx885.library.pay.weixin.WXPayDto;
import com.jx885.library.util.Common;
import com.jx885.library.util.UtilToast;
import com.jx885.library.view.CircleImageView;
import com.jx885.library.view.FullListView;

import java.util.List;

public class DialogPayHelp extends Dialog {
    private View layout_empty, layout_main, layout_pay;
    private TextView tv_empty;
    private List<PayPriceResponse.BeanPrice> PriceData;
    private PayPriceResponse.BeanPrice checkPrice;
    private AdapterPrice mAdapter;
    private BeanCustom mBeanCustom;
    private PayDialogCallBack iCallBack;
    private String title;

    /**
     * Only stores the arguments; all views are looked up in onCreate, so none of them exist before
     * the dialog is first shown.
     */
    public DialogPayHelp(Context context, String title, BeanCustom bean, PayDialogCallBack iCallBack) {
        super(context, R.style.AppDialog_TransBg);
        this.iCallBack = iCallBack;
        this.mBeanCustom = bean;
        this.title = title;
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pay_help);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The window is stretched to full width and pinned to the bottom, so the dialog behaves
        // like a bottom sheet.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);
        ((TextView) findViewById(R.id.pay_tips_title)).setText(title);
        FullListView mListView = findViewById(R.id.mListView);
        mAdapter = new AdapterPrice();
        mListView.setAdapter(mAdapter);
        layout_empty = findViewById(R.id.layout_empty);
        layout_main = findViewById(R.id.layout_main);
        layout_pay = findViewById(R.id.layout_pay);
        tv_empty = findViewById(R.id.tv_empty);
        Button btn_wechat_pay = findViewById(R.id.btn_wechat_pay);
        Button btn_zfb_pay = findViewById(R.id.btn_zfb_pay);
        // Each pay button appears only when its method is enabled in stored preferences; with both
        // disabled, a plan can be chosen but not paid for.
        btn_wechat_pay.setVisibility(StaticParamPreferences.isSupportPayWx() ? View.VISIBLE : View.GONE);
        btn_zfb_pay.setVisibility(StaticParamPreferences.isSupportPayZfb() ? View.VISIBLE : View.GONE);
        btn_wechat_pay.setOnClickListener(v -> {
            Tracker.onClick(v);
            wxPay();
        });
        btn_zfb_pay.setOnClickListener(v -> {
            Tracker.onClick(v);
            aliPay();
        });
        // Tapping the empty/error message reruns getPrice, which gives the user a retry after any
        // failure.
        tv_empty.setOnClickListener(view -> {
            Tracker.onClick(view);
            getPrice();
        });
        findViewById(R.id.btn_cancel).setOnClickListener(view -> {
            Tracker.onClick(view);
            dismiss();
        });
        CircleImageView user_head = findViewById(R.id.user_head);
        TextView user_name = findViewById(R.id.user_name);
        TextView user_phone = findViewById(R.id.user_phone);
        // Glide falls back to the default head image if the avatar fails to load. The nickname
        // goes through Common.doNullStr, while the phone is set as it is.
        Glide.with(user_head.getContext()).load(mBeanCustom.getHeadImgUrl()).error(R.mipmap.ic_default_head).into(user_head);
        user_name.setText(Common.doNullStr(mBeanCustom.getNickName()));
        user_phone.setText(mBeanCustom.getPhone());
        getPrice();
    }

    private void getCommunity() {
        HttpRequest.getInstance().getCommunity(new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String data) {
                List<PayPriceResponse.BeanPrice> bean = JsonUtils.fromJsonList(data, PayPriceResponse.BeanPrice.class);
            }

            @Override
            public void onError(String error) {
                layout_empty.setVisibility(View.VISIBLE);
                layout_main.setVisibility(View.GONE);
                layout_pay.setVisibility(View.GONE);
                tv_empty.setText(error);
            }
        });
    }

    private void getPrice() {
        // The result goes to one of four panels. A non-empty list shows the plans and pay buttons.
        // An empty or missing list shows a fixed message. A server-side failure shows rp.getMsg(),
        // and a transport failure shows HttpUtils' description of the state.
        AsyncTaskManager.getInstance(getContext()).request(1, new OnDataListener() {
            @Override
            public Object doInBackground(int requestCode, String id) throws HttpException {
                return AxjkAction.getJKPrice();
            }

            @Override
            public void onSuccess(int requestCode, Object result) {
                PayPriceResponse rp = (PayPriceResponse) result;
                if (rp.isSucc()) {
                    if (rp.getData() != null && rp.getData().size() > 0) {
                        layout_empty.setVisibility(View.GONE);
                        layout_main.setVisibility(View.VISIBLE);
                        layout_pay.setVisibility(View.VISIBLE);
                        PriceData = rp.getData();
                        // Preselecting index 0 means a plan is selected whenever the pay panel is
                        // visible; every successful reload resets the choice to the first plan.
                        checkPrice = PriceData.get(0);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        layout_empty.setVisibility(View.VISIBLE);
                        layout_main.setVisibility(View.GONE);
                        layout_pay.setVisibility(View.GONE);
                        tv_empty.setText("没有资费，详情请咨询客服");
                    }
                } else {
                    layout_empty.setVisibility(View.VISIBLE);
                    layout_main.setVisibility(View.GONE);
                    layout_pay.setVisibility(View.GONE);
                    tv_empty.setText(rp.getMsg());
                }
            }

            @Override
            public void onFailure(int requestCode, int state, Object result) {
                layout_empty.setVisibility(View.VISIBLE);
                layout_main.setVisibility(View.GONE);
                layout_pay.setVisibility(View.GONE);
                tv_empty.setText(HttpUtils.getFailureDesc(state, result));
            }
        });
    }

    /**
     * Reads checkPrice when the request is sent, so it pays for whichever row was last tapped. The
     * loading dialog is closed on both success and error before the callback or alert runs.
     */
    private void aliPay() {
        PLDialogLoad.show(getContext());
        HttpRequest.getInstance().payAli(checkPrice.getId(), mBeanCustom.getUserId(), new ApiInter.OnRequestListener() {
            @Override
            public void onSuccess(String orderJson) {
                PLDialogLoad.dismiss(getContext());
                Log.e("nan", orderJson);
                // The order JSON from the server is passed unchanged to the caller, together with
                // the currently selected plan.
                iCallBack.onAliPay(checkPrice, orderJson);
            }

            @Override
            public void onError(String error) {
                PLDialogLoad.dismiss(getContext());
                UtilToast.showAlert(error);
            }
        });
    }

    private void wxPay() {
        PLDialogLoad.show(getContext());
        HttpRequest.getInstance().payWeixin(checkPrice.getId(), mBeanCustom.getUserId(), new ApiInter.OnObjectListener() {
            @Override
            public void onSuccess(Object object) {
                PLDialogLoad.dismiss(getContext());
                // The result object is cast to WXPayDto, so payWeixin has to deliver that type for
                // the callback to receive it.
                iCallBack.onWxPay(checkPrice, (WXPayDto) object);
            }

            @Override
            public void onError(String error) {
                PLDialogLoad.dismiss(getContext());
                UtilToast.showAlert(error);
            }
        });
    }

    private class AdapterPrice extends BaseAdapter {

        @Override
        public int getCount() {
            // Until getPrice succeeds, PriceData is null and the list shows zero rows.
            return PriceData == null ? 0 : PriceData.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View rootView;
            ViewHolderPrice holder;
            // A new row gets a holder with its child views stored in the tag; a recycled row
            // reuses that holder instead of repeating findViewById.
            if (view == null) {
                holder = new ViewHolderPrice();
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.listview_price, viewGroup, false);

                holder.layout = rootView.findViewById(R.id.layout);
                holder.title = rootView.findViewById(R.id.title);
                holder.price = rootView.findViewById(R.id.price);
                holder.check = rootView.findViewById(R.id.check);
                holder.desc = rootView.findViewById(R.id.desc);
                rootView.setTag(holder);
            } else {
                rootView = view;
                holder = (ViewHolderPrice) rootView.getTag();
            }
            PayPriceResponse.BeanPrice bean = PriceData.get(i);
            holder.title.setText(bean.getName());
            holder.price.setText(Common.double2Money(bean.getMoney().doubleValue()));

            // The description is cleared as well as hidden, so a recycled row never keeps the
            // previous plan's text.
            if (TextUtils.isEmpty(bean.getDesc())) {
                holder.desc.setVisibility(View.GONE);
                holder.desc.setText("");
            } else {
                holder.desc.setVisibility(View.VISIBLE);
                holder.desc.setText(bean.getDesc());
            }

            // Rows are matched to the selection by id. For example, with plans of id 3 and 7 and
            // checkPrice id 7, only the second row shows the checked radio.
            if (checkPrice.getId() == bean.getId()) {
                holder.check.setImageResource(R.drawable.ic_radio_checked);
            } else {
                holder.check.setImageResource(R.drawable.ic_radio_unchecked);
            }
            // Tapping a row replaces checkPrice and redraws the whole list, so the radio that was
            // checked before turns unchecked.
            holder.layout.setOnClickListener(v -> {
                Tracker.onClick(v);
                checkPrice = bean;
                mAdapter.notifyDataSetChanged();
            });
            return rootView;
        }

        private class ViewHolderPrice {
            private View layout;
            private TextView title, price, desc;
            private ImageView check;
        }
    }

    /**
     * Implemented by the caller. Each method receives the currently selected plan and the
     * provider-specific payload returned by the server.
     */
    public interface PayDialogCallBack {
        void onAliPay(PayPriceResponse.BeanPrice checkPrice, String result);

        void onWxPay(PayPriceResponse.BeanPrice checkPrice, WXPayDto result);
    }
}
