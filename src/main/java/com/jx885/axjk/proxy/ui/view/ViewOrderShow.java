/*
 * Builds a card for one order from the BeanOrder given to the constructor. It shows the
 * beneficiary's name and avatar, the order type, amount, masked order number and time, and this
 * order's share. Name, masked phone and avatar for the tv_nickname_coach side come from
 * UserPreferences. The monthly and total earnings come from DefaultPreferences, and showCountMoney
 * and hideCountMoney switch them between shown and masked.
 */
package com.jx885.axjk.proxy.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.BeanOrder;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.view.CircleImageView;

public class ViewOrderShow extends LinearLayout {
    private TextView tv_money_month;
    private TextView tv_money_count;

    public ViewOrderShow(Context context, BeanOrder beanOrder) {
        super(context);
        inflate(context, R.layout.view_order_show, this);

        initView(beanOrder);
    }

    /**
     * Amounts go through Common.string2double and Common.double2Money before the unit suffix is
     * added.
     */
    private void initView(BeanOrder beanOrder) {
        ((TextView) findViewById(R.id.tv_nickname)).setText(beanOrder.getBeneficiaryUser().getNickName());
        ((TextView) findViewById(R.id.tv_money_type)).setText(beanOrder.getOrder().getOrderTypeValuesSimple() + "￥");
        ((TextView) findViewById(R.id.tv_money)).setText(Common.double2Money(Common.string2double(beanOrder.getOrder().getOrderMoney())) + "元");
        ((TextView) findViewById(R.id.tv_order)).setText("订单号：" + getHideOrder(beanOrder.getOrderId()));
        ((TextView) findViewById(R.id.tv_time)).setText("购买时间：" + beanOrder.getCreateTime());
        ((TextView) findViewById(R.id.tv_nickname_coach)).setText(UserPreferences.getName());
        ((TextView) findViewById(R.id.tv_phone_coach)).setText(Common.hideMobile(UserPreferences.getPhone()));
        ((TextView) findViewById(R.id.tv_money_current)).setText("本单收益：" + Common.double2Money(Common.string2double(beanOrder.getShareMoney())) + "元");

        tv_money_month = findViewById(R.id.tv_money_month);
        tv_money_count = findViewById(R.id.tv_money_count);

        // Earnings start visible. hideCountMoney can mask them later, and showCountMoney rereads
        // the stored values.
        showCountMoney();

        // Both avatars load through Glide, and ic_default_head is shown if a load fails.
        CircleImageView imgHeadCoach = findViewById(R.id.img_head_coach);
        Glide.with(getContext())
                .load(UserPreferences.getAvatarUrl())
                .error(R.mipmap.ic_default_head)
                .into(imgHeadCoach);
        CircleImageView imgHead = findViewById(R.id.img_head);
        Glide.with(getContext())
                .load(beanOrder.getBeneficiaryUser().getHeadImgUrl())
                .error(R.mipmap.ic_default_head)
                .into(imgHead);
    }

    public void showCountMoney() {
        tv_money_month.setText("本月收益：" + DefaultPreferences.getUserMoneyPerformanceMonth() + "元");
        tv_money_count.setText("总收益：" + DefaultPreferences.getUserMoneyPerformanceCount() + "元");
    }

    public void hideCountMoney() {
        tv_money_month.setText("本月收益：****元");
        tv_money_count.setText("总收益：****元");
    }

    private String getHideOrder(String order) {
        // Empty or null ids become an empty string.
        if (TextUtils.isEmpty(order))
            return "";

        // Ids shorter than 12 characters are shown whole, since the two 6-character ends below
        // would otherwise overlap.
        if (order.length() < 12) {
            return order;
        }

        // The first and last six characters stay, with sixteen asterisks between them. For
        // example, a 20-character id becomes 6 + 16 + 6 = 28 characters.
        String start = order.substring(0, 6);
        String end = order.substring(order.length() - 6);
        return start + "****************" + end;
    }
}
