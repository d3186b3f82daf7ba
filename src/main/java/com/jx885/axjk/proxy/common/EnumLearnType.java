package com.jx885.axjk.proxy.common;

/**
 * 学习类型
 */
public enum  EnumLearnType {
    /**
     * Only constant names are shown here. Appending new types at the end keeps the ordinals of
     * existing types unchanged.
     */
    TYPE_NORMAL,            // 顺序练习（普通）
    TYPE_NORMAL_ALL,
    TYPE_EXPERIENCE,        // 体验练习
    TYPE_ERROR,             // 错题练习
    TYPE_COLLECT,           // 收藏练习
    TYPE_EXAM_NOR,       // 模拟考试
    TYPE_READ_EXAM,
    TYPE_READ_EXAM_ERR,
}
