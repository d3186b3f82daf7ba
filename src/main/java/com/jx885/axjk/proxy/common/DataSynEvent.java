/*
 * Defines the integer event codes this app passes to the shared data-sync event base class. The
 * constructors forward a code, optionally with a payload object, straight to that base.
 */
package com.jx885.axjk.proxy.common;

import com.jx885.library.util.BaseDataSynEvent;

/**
 * 数据同步 需要统一管理的event
 */
public class DataSynEvent extends BaseDataSynEvent {

    /**
     * Codes run 101 to 107, then 111 to 113, 120 and 121. A new code must not reuse any of these
     * values, because two names with one value could not be told apart by the int alone.
     */
    public static final int APPLY_PROXY_SUCC = 101;
    public static final int REFRESH_BALANCE = 102;
    public static final int REFRESH_CUSTOM_PAY = 103;
    public static final int FEEDBACK_INPUT_SUCC = 104;
    public static final int JUMP_TO_AGENT = 105;
    public static final int EXAM_S95TIME_ALREADY = 106;
    public static final int BIND_PHONE_SUCC_AND_LOGIN = 107;
    public static final int LEARN_REMOVE_ERROR = 111;
    public static final int LEARN_REMOVE_FAV = 112;
    public static final int LEARN_ADD_FAV = 113;
    public static final int LEARN_ALL_TO_MUST = 120;
    public static final int PICK_CITY = 121;

    public DataSynEvent(int eventType) {
        super(eventType);
    }

    public DataSynEvent(int eventType, Object msgObj) {
        super(eventType, msgObj);
    }

}
