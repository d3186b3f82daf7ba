/*
 * Constant strings used as MMKV storage keys and as broadcast action names. AppHelper reads the
 * login flag and the KEY_VIP_LIST_ flags through these keys and removes several of them on logout.
 * The key_sp_ and key_mmkv_ prefixes do not select a store, since AppHelper reads key_sp_islogin
 * through MMKV too. Changing a key's string value makes data saved under the old value
 * unreachable.
 */
package com.jx885.axjk.proxy.api;

public class UserInfo {

    public static final String KEY_STATIC_AD_SWITCH = "key_mmkv_static_ad_switch";     //开屏广告展示
    /**
     * Removed by AppHelper.cleanUserInfo, while KEY_STATIC_AD_NO_VIP_CLOSE and the other static
     * keys are kept.
     */
    public static final String KEY_STATIC_AD_VIP_CLOSE = "key_mmkv_static_ad_vip_close";     //VIP页面，判断是否关闭，0展示
    public static final String KEY_STATIC_AD_NO_VIP_CLOSE = "key_mmkv_static_ad_no_vip_close";     //非VIP页面，判断是否关闭，0展示
    public static final String KEY_STATIC_LOGIN_CHECKBOX = "key_mmkv_static_login_checkbox";     //登录页，是否已勾选
    public static final String KEY_STATIC_AGREE_DIALOG = "key_mmkv_static_agree_dialog";     //同意弹窗，点击同意的时间
    public static final String KEY_STATIC_AGREE_ONE_KEY_CHECKBOX = "key_mmkv_static_agree_one_key_checkbox";     //同意弹窗，一键登录是否已勾选
    public static final String KEY_STATIC_REFUND_BTN = "key_mmkv_static_refund_btn";     //退款按钮样式：1两个按钮，0一个按钮
    public static final String KEY_STATIC_AD_REFUND = "key_mmkv_static_ad_refund";     //退款页 0 隐藏广告位
    public static final String KEY_STATIC_AD_SETTING = "key_mmkv_static_ad_setting";     //设置页是否展示推荐  1是展示
    public static final String KEY_STATIC_COURSE_TAB1 = "key_mmkv_static_course_tab1";     //科一录播 1是展示
    public static final String KEY_STATIC_COURSE_TAB2 = "key_mmkv_static_course_tab2";     //科四录播 1是展示
    public static final String KEY_STATIC_FREE_COUNT = "key_mmkv_static_free_count";//免费开始时间
    /**
     * Despite the ACTION_ prefix, this and the next two values are storage key strings, not dotted
     * action names.
     */
    public static final String ACTION_IS_OPEN_CLICK = "key_mmkv_static_open_click";     //判断是否是第一次点击开始开启
    public static final String ACTION_IS_LAST_LOGIN = "key_mmkv_static_last_login";     //是否是最后一次登录操作，只要调用登录接口则改为1 退出登录为-1
    public static final String ACTION_IS_SHOW_COUPON = "key_mmkv_static_isshow_coupon";     //是否展示优惠券


    public static final String KEY_VIP_LIST = "key_mmkv_vip_list"; //jsonArray 防止格式转换的崩溃
    public static final String KEY_VIP_LIST_ORDERID = "key_mmkv_vip_list_orderid"; //终身VIP订单号
    public static final String KEY_VIP_LIST_CREATE_TIME = "key_mmkv_vip_list_create_time"; //终身VIP购买时间
    public static final String KEY_VIP_LIST_ONDATE = "key_mmkv_vip_list_ondate"; //K1课时长
    /**
     * Read by AppHelper.isVip for type 1. Types 2, 3, 4 and 5 map to KEY_VIP_LIST_K2,
     * KEY_VIP_LIST_K3, KEY_VIP_LIST_KQMJ and KEY_VIP_LIST_30, none of which cleanUserInfo removes.
     */
    public static final String KEY_VIP_LIST_FOREVER = "key_mmkv_vip_list_forever";   //是否是终身VIP
    public static final String KEY_VIP_LIST_K2 = "key_mmkv_vip_list_k2";        //是否是k2的vip
    public static final String KEY_VIP_LIST_K3 = "key_mmkv_vip_list_k3";        //是否是k3的vip
    public static final String KEY_VIP_LIST_30 = "key_mmkv_vip_list_30";        //30天会员
    public static final String KEY_VIP_LIST_KCVIP = "key_mmkv_vip_list_KCVIP";        //KC的vip到期时间
    public static final String KEY_VIP_LIST_KCTY = "key_mmkv_vip_list_KCTY";        //K3普通会员的vip到期时间
    public static final String KEY_VIP_LIST_KQMJ = "key_mmkv_vip_list_KQMJ";        //是否是科六开启码的vip

    /**
     * Removed by cleanUserInfo, but AppHelper.isVip reads the KEY_VIP_LIST_ flags rather than this
     * key.
     */
    public static final String KEY_IS_VIP = "key_sp_is_vip"; //判断是否是VIP
    public static final String KEY_NOW_CITY = "key_sp_user_city"; //当前选择的城市
    public static final String KEY_NOW_CITY_ID = "key_sp_user_city_id"; //当前选择的城市id

    public static final String KEY_LIVE_LISTS = "key_live_lists";

    public static final String KEY_SP_NICKNAME = "key_sp_nickname";             //用户昵称
    public static final String KEY_SP_SEX = "key_sp_sex";                       //用户性别
    public static final String KEY_SP_BIRTHDAY = "key_sp_birthday";             //用户出生年月
    public static final String KEY_SP_MOBILE = "key_sp_mobile";                 //用户电话
    public static final String KEY_SP_FACEPATH = "key_sp_facepath";             //用户头像
    /**
     * Read with decodeBool by AppHelper.isLogin and removed by cleanUserInfo, so an absent key
     * means logged out.
     */
    public static final String KEY_SP_ISLOGIN = "key_sp_islogin";               //是否已经登录
    public static final String KEY_SP_USERID = "key_sp_userid";
    public static final String KEY_SP_AUTHORIZATION = "key_sp_authorization";   //mac加密串
    public static final String KEY_SP_AUTHORIZATION_LRJK = "key_sp_authorization_lrjk";   //mac加密串
    public static final String KEY_SP_ACCOUNT = "key_sp_account";
    public static final String KEY_SP_FORMAL_USER_KEY = "key_sp_formal_user_key";   // 正式用户登录的key
    public static final String KEY_SP_TEMP_USER_KEY = "key_sp_temp_user_key";      // 临时用户登录的key
    public static final String KEY_SP_USERVIP_INFO = "key_sp_uservip_info";          //用户是否是vip相关信息
    public static final String KEY_SP_SUBJECT5 = "key_sp_subject5";            //是否是5科
    public static final String KEY_CAR_TYPE = "key_sp_car_type";            //车型
    public static final String KEY_CAR_SUBJECT = "key_sp_car_subject";            //选择的考试科目
    public static final String KEY_SP_ISFRIST_OPEN_APP = "key_sp_isfrist_open_app"; //是否是第一次打开APP

    /**
     * These values have the dotted form that AppHelper.sendBroadcast passes as an intent action; a
     * receiver matches only the exact string, so renaming one silently disconnects its listeners.
     */
    public static final String ACTION_EXIT_APP = "android.findplace.action.exit_app"; //退出app
    public static final String ACTION_LOGIN_APP = "android.findplace.action.login_app";  //登录app
    public static final String ACTION_USER_INFO = "android.findplace.action.user_info";  //更新userinfo
    public static final String ACTION_REFRESH_VIDEO = "android.lrjk.action.refresh.video";  //刷新下载的视频，考试成绩
    public static final String ACTION_REFRESH_USER_INFO = "android.lrjk.action.refresh.user_info";  //刷新userinfo
    public static final String ACTION_REFRESH_USER_INFO_VIP = "android.lrjk.action.refresh.user_info_vip";  //刷新userinfo 学生关联会员
    public static final String ACTION_REFRESH_PAY = "android.lrjk.action.refresh.pay";  //刷新pay状态

    /**
     * Unlike every other member, this field is not final, so any code can reassign it at run time.
     */
    public static String KEY_CLEAR_PROGRESS = "key_clear_progress";  //刷新话术进度

    public static final String WX_APPID = "YOUR_WX_APP_ID";
    public static final String WX_AppSecret = "YOUR_WX_APP_SECRET";
    public static final String KEY_SP_WX_NICKNAME = "key_sp_wx_nickname";
    public static final String KEY_SP_WX_IS_BIND = "key_sp_wx_is_bind";
    public static final String KEY_K1_ID_LIST = "key_mmkv_k1_ids";   //k1题目
    public static final String KEY_K4_ID_LIST = "key_mmkv_k4_ids";
    public static final String KEY_OAID = "key_sp_oaid";
    public static final String KEY_AGREE_XY = "key_sp_agree_xy";
    public static final String KEY_VIP_INFO = "key_sp_vip_info";     //vip信息

    public static final String KEY_BANKS_INDEX = "bi_";     //题目id

    public static final String KEY_STATIC_INFO = "key_sp_static_info";     //统计信息
}
