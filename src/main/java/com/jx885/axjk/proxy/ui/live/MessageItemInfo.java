/*
 * Holds one row of the live-room feed: a type code, a display name, content text, an avatar path
 * and, for purchases, commodity name and money. Each constructor builds the row from one source,
 * either a chat response, a purchase response, a user who joined, or text typed locally. Each one
 * sets its own type. Names from server data go through getHideName so phone-number names are
 * masked. getHeadUrl turns the stored avatar path into something Glide can load, and
 * getContentForBuy builds styled purchase text.
 */
package com.jx885.axjk.proxy.ui.live;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.http.response.LiveBuyResponse;
import com.jx885.axjk.proxy.http.response.LiveMessageResponse;
import com.jx885.axjk.proxy.http.response.LivePeopleResponse;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.http.BaseAction;
import com.jx885.library.util.Common;

public class MessageItemInfo {
    /**
     * Type codes double as RecyclerView view types in LiveMessageAdapter.
     */
    static final int TYPE_PEOPLE = 1;
    static final int TYPE_MSG = 2;
    static final int TYPE_BUY = 3;
    static final int TYPE_LIKE = 4;
    static final int TYPE_SCORE = 5;
    private int type;
    private String name;
    private String content;
    private String headUrl;
    private String commodityName;
    private String commodityMoney;

    public MessageItemInfo() {

    }

    /**
     * The caller chooses the type. Null content and avatar become whatever Common.doNullStr
     * yields, and the nickname is masked.
     */
    MessageItemInfo(int type, LiveMessageResponse response) {
        this.type = type;
        this.content = Common.doNullStr(response.getContent());
        this.name = getHideName(response.getNickName());
        this.headUrl = Common.doNullStr(response.getHeadImgUrl());
    }

    /**
     * Purchase rows leave content unset and carry commodity name and money instead. The nested
     * getters require user and commodity to be present in the response.
     */
    MessageItemInfo(LiveBuyResponse response) {
        this.type = TYPE_BUY;
        this.name = getHideName(response.getContent().getUser().getNickName());
        this.commodityName = getHideName(response.getContent().getCommodity().getName());
        this.commodityMoney = response.getContent().getCommodity().getMoney();
        this.headUrl = Common.doNullStr(response.getContent().getUser().getHeadImgUrl());
    }

    /**
     * Joined-user rows get fixed content text and no avatar, so getHeadUrl falls back to the
     * default avatar.
     */
    MessageItemInfo(LivePeopleResponse.ContentBean.UserBean bean) {
        this.type = TYPE_PEOPLE;
        this.content = "来了";
        this.name = getHideName(bean.getNickName());
    }

    /**
     * A message the current user typed. Name and avatar come from UserPreferences, and the name is
     * not masked here.
     */
    MessageItemInfo(String content) {
        this.type = TYPE_MSG;
        this.content = Common.doNullStr(content);
        this.name = UserPreferences.getName();
        this.headUrl = UserPreferences.getHeadUrl();
    }

    public String getName() {
        return name;
    }

    /**
     * Unlike the other setters, this one masks the value through getHideName.
     */
    public void setName(String name) {
        this.name = getHideName(name);
    }

    /**
     * Null or empty returns "". A name that Common.isMobileNO accepts is masked by
     * Common.hideMobile. Any other name is returned unchanged.
     */
    private String getHideName(String name) {
        if (TextUtils.isEmpty(name)) {
            return "";
        } else {
            return Common.isMobileNO(name) ? Common.hideMobile(name) : name;
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns an Integer drawable id when the path is empty, and any value starting with "http"
     * (https included) as is. Anything else is taken as relative and prefixed with
     * BaseAction.getOSSPath(). For example "a/1.png" becomes getOSSPath() + "a/1.png".
     */
    Object getHeadUrl() {
        if (TextUtils.isEmpty(headUrl)) {
            return R.mipmap.ic_default_avatar;
        } else if (headUrl.startsWith("http")) {
            return headUrl;
        } else {
            return BaseAction.getOSSPath() + headUrl;
        }
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getCommodityName() {
        return commodityName;
    }

    public void setCommodityName(String commodityName) {
        this.commodityName = commodityName;
    }

    public String getCommodityMoney() {
        // Round-trips the stored money string through a double so the displayed form comes from
        // Common.double2string.
        return Common.double2string(Common.string2double(commodityMoney));
    }

    public void setCommodityMoney(String commodityMoney) {
        this.commodityMoney = commodityMoney;
    }

    /**
     * Builds "开通了" + money + commodity name, all at 13dp, with money in yellow and the rest in
     * white. Offsets follow the appended lengths. Example: money "99" and name "VIP" give spans
     * 0–3, 3–5 and 5–8.
     */
    SpannableStringBuilder getContentForBuy() {
        String moneyStr = getCommodityMoney();
        String nameStr = getCommodityName();

        SpannableStringBuilder spannable = new SpannableStringBuilder("开通了");
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(13, true), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannable.append(moneyStr);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FDD23E")), 3, 3 + moneyStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(13, true), 3, 3 + moneyStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        spannable.append(nameStr);
        spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFFFF")), 3 + moneyStr.length(), 3 + moneyStr.length() + nameStr.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        spannable.setSpan(new AbsoluteSizeSpan(13, true), 3 + moneyStr.length(), 3 + moneyStr.length() + nameStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        return spannable;
    }


}
