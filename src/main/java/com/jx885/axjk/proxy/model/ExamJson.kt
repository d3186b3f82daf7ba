package com.jx885.axjk.proxy.model

/**
 * @description 考试成績json 数据
 */
data class ExamJson(
    val score: Int,
    val headImg: String,
    val name: String
)
