/*
 * Shows the VIP price plans as selectable cards in a RecyclerView. setData keeps only plans with
 * id 1, 2 or 3 and reverses their order. Each bind fills one card with the plan's name, price, an
 * optional tv_k2k3 tag and a day label. The card is drawn checked when the plan's id equals
 * mCheckId. A tap moves mCheckId to that plan, reports the plan to the click listener and redraws
 * every card so only one looks checked.
 */
package com.jx885.axjk.proxy.ui.main;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.response.PayPriceResponse;
import com.jx885.library.util.SpannableWrap;
import com.jx885.library.util.Common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VipPriceAdapter extends RecyclerView.Adapter<VipPriceAdapter.VipPriceHolder> {
    private Context                                      mContext;
    /**
     * Filled only by setData and never cleared, so getItemCount is zero until data arrives.
     */
    private List<PayPriceResponse.BeanPrice>             mBeanPrices     = new ArrayList<>();
    private VipPriceAdapter.onPriceItemClickListener mItemClickListener;
    /**
     * Id of the selected plan; it starts at 3, so the plan with id 3 is drawn checked before any
     * tap, and no card is checked if no plan has that id.
     */
    private int                                          mCheckId        = 3;

    public VipPriceAdapter(Context context, VipPriceAdapter.onPriceItemClickListener itemClickListener) {
        mContext = context;
        mItemClickListener = itemClickListener;
    }

    @Override
    public VipPriceHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_vip_price, parent, false);
        return new VipPriceHolder(view);
    }

    @Override
    public void onBindViewHolder(VipPriceHolder holder, int position) {
        if (mBeanPrices.size() > 0) {
            PayPriceResponse.BeanPrice bean = mBeanPrices.get(position);
            if (bean.getId() == mCheckId) {
                holder.ll_price.setBackground(mContext.getResources().getDrawable(R.drawable.shape_vip_check_bg));
            } else {
                holder.ll_price.setBackground(mContext.getResources().getDrawable(R.drawable.shape_vip_uncheck_bg));
            }
            holder.tv_price_name.setText(bean.getName());
            holder.tv_price.setText(Html.fromHtml("<small>￥</small><font size=18px>" + Common.double2Money(bean.getMoney()) + "</font>"));
            // Writes tv_price again with a 14sp currency sign followed by the amount at 20sp, both
            // in colorPrimaryLight; it runs after the Html text above.
            SpannableWrap.setText("￥").size(Common.sp2px(14), false).textColor(mContext.getResources().getColor(R.color.colorPrimaryLight))
                    .append(Common.double2string(bean.getMoney())).size(Common.sp2px(20), false).textColor(mContext.getResources().getColor(R.color.colorPrimaryLight)).into(holder.tv_price);

            // getDesc() must not be null here; any description containing that literal text shows
            // the tv_k2k3 tag.
            if (bean.getDesc().contains("科二科三")) {
                holder.tv_k2k3.setVisibility(View.VISIBLE);
            } else {
                holder.tv_k2k3.setVisibility(View.GONE);
            }

            int timeDay = bean.getDay();
            // Days 1 to 99 show the count, for example 30 gives "30天"; 1000 or more shows the
            // permanent label; 0, negatives and 100 to 999 (for example 365) hide the label.
            if (timeDay < 100 && timeDay > 0) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText(timeDay + "天");
            } else if (timeDay >= 1000) {
                holder.tv_time.setVisibility(View.VISIBLE);
                holder.tv_time.setText("永久使用");
            } else {
                holder.tv_time.setVisibility(View.GONE);
            }
            // The listener captures the bean from this bind, so a recycled card reports whichever
            // plan it was last bound to.
            holder.ll_price.setOnClickListener(v -> {
                mCheckId = bean.getId();
                if (mItemClickListener != null)
                    mItemClickListener.onPriceItemClick(bean);
                // Redraws all cards so the previous selection loses its check background and the
                // tapped one gains it.
                notifyDataSetChanged();
            });
        }
    }

    @Override
    public int getItemCount() {
        return mBeanPrices.size();
    }

    //设置数据源
    public void setData(List<PayPriceResponse.BeanPrice> beanPrices) {
        // Appends to the plans already held without clearing them; for example, input ids 1, 2, 3,
        // 4 keep 1, 2, 3.
        for (PayPriceResponse.BeanPrice bean : beanPrices) {
            if (bean.getId() == 1 || bean.getId() == 2 || bean.getId() == 3)
                mBeanPrices.add(bean);
        }
        // Reverses the whole held list, so 1, 2, 3 becomes 3, 2, 1; on a second call, the earlier
        // plans are reversed along with the new ones.
        Collections.reverse(mBeanPrices);
        notifyDataSetChanged();
    }

    /**
     * Looks up each card's views once, when the holder is created.
     */
    class VipPriceHolder extends RecyclerView.ViewHolder {

        private final LinearLayout ll_price;
        private final TextView     tv_price_name;
        private final TextView     tv_price;
        private final TextView     tv_k1k4;
        private final TextView     tv_k2k3;
        private final TextView     tv_time;

        VipPriceHolder(View view) {
            super(view);
            ll_price = view.findViewById(R.id.ll_price);
            tv_price_name = view.findViewById(R.id.tv_price_name);
            tv_price = view.findViewById(R.id.tv_price);
            tv_k1k4 = view.findViewById(R.id.tv_k1k4);
            tv_k2k3 = view.findViewById(R.id.tv_k2k3);
            tv_time = view.findViewById(R.id.tv_time);
        }


    }


    public interface onPriceItemClickListener {
        void onPriceItemClick(PayPriceResponse.BeanPrice bean);
    }
}
