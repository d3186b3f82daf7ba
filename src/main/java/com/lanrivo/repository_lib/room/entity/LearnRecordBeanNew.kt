package com.lanrivo.repository_lib.room.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 学习记录 too
 * @property questionId String 问题id 题干
 * @property isRight Int 是否做对
 * @property itemPick String 选项
 * @property classifyId String 哪个版本刷题id
 * @property isExam Int 是否考试
 */
@Entity(
    tableName = "learnRecordNew",
)
data class LearnRecordBeanNew(
    @PrimaryKey
    val questionId: String,
    var isRight: Int,
    var itemPick: String,
    val classifyId: String,
    val isExam: Int
)
