package com.lanrivo.repository_lib.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 学习记录
 * @property questionId Int 问题id 题干
 * @property isRight Boolean 是否做对
 * @property itemPick Int 选项
 * @property classifyId Int 哪个版本刷题id
 * @property isExam Boolean 是否考试
 */
@Entity(
    tableName = "learnRecord",
)
/**
 * questionId is the primary key, so each question keeps one record, which is overwritten on
 * replace.
 */
data class LearnRecordBean(
    @PrimaryKey
    val questionId: Int,
    var isRight: Boolean,
    var itemPick: Int,
    val classifyId: Int,
    val isExam: Boolean = false
)
