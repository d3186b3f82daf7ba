/*
 * Lists the purchasable order kinds, each carrying a key string, a display name and a description.
 * Callers read them through the getters, and the setters change those values on the shared enum
 * constant itself.
 */
package com.jx885.axjk.proxy.common;

public enum EnumOrderType {
    // 开通
    VIP_MONTH_1("VIP30DAY","开通30天会员","科一科四"),
    VIP_MONTH_2("VIP90DAY","开通60天会员","科一科四+赠送科二科三路考视频"),
    VIP_FOREVER("VIP3YEAR","开通永久会员","科一科四+赠送科二科三路考视频"),

    // 视频购买
    K2_VIDEO_VIP("VIDEOK230DAY","购买科二视频30天","共7个视频，有效期1个月"),
    K3_VIDEO_VIP("VIDEOK330DAY","购买科三视频30天","共13个视频，有效期1个月"),

    // 打赏项
    // 奖状打赏
    REWARD_AWARD("AWARDREWARD", "奖状打赏", ""),
    REWARD_ARTICLE("ARTICLEREWARD", "文章打赏", ""),

    // 购买书籍
    BUY_BOOK("BOOK", "购买书籍", ""),

    // 赠送红包
    GIFT_NEW_HONGBAO("HONGBAO_GIFT_NEW", "赠送新用户红包", ""),
    ;

    private String key;
    private String name;
    private String desc;

    EnumOrderType(){}
    /**
     * Every constant is built through this three-argument constructor; the reward, book and gift
     * entries pass an empty desc.
     */
    EnumOrderType(String key, String name, String desc){
        this.key = key;
        this.name = name;
        this.desc = desc;
    }

    public String getKey() {
        return key;
    }

    /**
     * Enum constants are single shared instances, so a setKey call changes the key every later
     * reader in the process sees.
     */
    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
