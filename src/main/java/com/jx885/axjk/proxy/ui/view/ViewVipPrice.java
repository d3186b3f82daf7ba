/*
 * Compound view that combines the VIP price grid with a radio group for choosing the payment type.
 * Each constructor inflates the layout and wires the views in initView. Each payment button is
 * shown only if StaticParamPreferences supports that method. A tapped price card is forwarded
 * through the adapter to CheckPriceListener. Changes in the radio group become the codes 1 or 2
 * for PayTypeChangeListener. Callers push plans in with setData and set or read the payment type
 * by the same codes.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.response.PayPriceResponse;
import com.jx885.axjk.proxy.storage.StaticParamPreferences;
import com.jx885.axjk.proxy.ui.main.VipPriceAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewVipPrice extends LinearLayout {

    private RadioGroup                         rg_pay_type;
    private RadioButton                        rb_pay_wx;
    private RadioButton                        rb_pay_zfb;
    private Context                            mContext;
    private RecyclerView                       rv_vip;
    private VipPriceAdapter                    mPriceAdapter;
    /**
     * Codes exchanged with callers: 1 for the wx button, 2 for every other case.
     */
    private int                                mTypeWx    = 1;
    private int                                mTypeAliPay= 2;
    /**
     * Collects every non-empty list passed to setData, and the whole collection is passed on to
     * the adapter each time.
     */
    List<PayPriceResponse.BeanPrice>           mBeanPrices= new ArrayList<>();
    private ViewVipPrice.PayTypeChangeListener mPayTypeChangeListener;
    private ViewVipPrice.CheckPriceListener    mCheckPriceListener;

    public ViewVipPrice(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public ViewVipPrice(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public ViewVipPrice(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        initView();
    }

    public void setPayTypeListener(ViewVipPrice.PayTypeChangeListener listener) {
        this.mPayTypeChangeListener = listener;
    }

    public void setCheckPriceListener(ViewVipPrice.CheckPriceListener listener) {
        this.mCheckPriceListener = listener;
    }

    public void initView() {
        View.inflate(mContext, R.layout.vip_price_view, this);
        rv_vip = findViewById(R.id.rv_vip);
        rg_pay_type = findViewById(R.id.rg_pay_type);
        rb_pay_wx = findViewById(R.id.rb_pay_wx);
        rb_pay_zfb = findViewById(R.id.rb_pay_zfb);
        // Only visibility is set; setPayType can still check a hidden button.
        if (StaticParamPreferences.isSupportPayWx()) {
            rb_pay_wx.setVisibility(VISIBLE);
        } else {
            rb_pay_wx.setVisibility(GONE);
        }
        if (StaticParamPreferences.isSupportPayZfb()) {
            rb_pay_zfb.setVisibility(VISIBLE);
        } else {
            rb_pay_zfb.setVisibility(GONE);
        }
        // The listener field is read at tap time, so setCheckPriceListener works even when called
        // after construction.
        mPriceAdapter = new VipPriceAdapter(mContext, priceBean -> {
            if (mCheckPriceListener != null) {
                mCheckPriceListener.onCheckPrice(priceBean);
            }
        });
        // The grid has three columns; the adapter is attached later, in setData.
        GridLayoutManager manager = new GridLayoutManager(mContext, 3);
        rv_vip.setLayoutManager(manager);
        // Any checked id other than the wx button reports 2; nothing is reported while no
        // PayTypeChangeListener is set.
        rg_pay_type.setOnCheckedChangeListener((group, checkId) -> {
            if (mPayTypeChangeListener != null) {
                if (checkId == rb_pay_wx.getId()) {
                    mPayTypeChangeListener.onPayType(mTypeWx);
                } else {
                    mPayTypeChangeListener.onPayType(mTypeAliPay);
                }
            }
        });

    }

    public void setData(List<PayPriceResponse.BeanPrice> beanPrices) {
        // A null or empty list is ignored, and the RecyclerView then has no adapter at all.
        if (beanPrices != null && beanPrices.size() > 0) {
            mBeanPrices.addAll(beanPrices);
            // The adapter appends its filtered copy of the collected plans, so repeated calls add
            // earlier plans to it again.
            mPriceAdapter.setData(mBeanPrices);
            rv_vip.setAdapter(mPriceAdapter);
        }
    }

    /**
     * Any value other than 1, for example 0 or 2, checks the zfb button.
     */
    public void setPayType(int type) {
        if (type == mTypeWx) {
            rg_pay_type.check(rb_pay_wx.getId());
        } else {
            rg_pay_type.check(rb_pay_zfb.getId());
        }
    }

    public int getPayType() {
        // Also returns 2 when no button is checked, because getCheckedRadioButtonId then returns
        // -1.
        if (rg_pay_type.getCheckedRadioButtonId() == rb_pay_wx.getId()) {
            return mTypeWx;
        } else {
            return mTypeAliPay;
        }
    }

    public interface PayTypeChangeListener {
        void onPayType(int payType);
    }

    public interface CheckPriceListener {
        void onCheckPrice(PayPriceResponse.BeanPrice beanPrice);
    }
}
