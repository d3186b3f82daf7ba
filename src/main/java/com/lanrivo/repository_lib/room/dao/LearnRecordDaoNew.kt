package com.lanrivo.repository_lib.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lanrivo.repository_lib.room.entity.LearnRecordBeanNew

/**
 * Queries target learnRecordNew, which is keyed by questionId: one row per question, tagged with
 * the joined classify ids of its set. The isRight and isExam flags are plain Int columns compared
 * against 1 and 0.
 */
@Dao
interface LearnRecordDaoNew {

    /**
     * 增加学习记录
     * @param learnRecordBean LearnRecordBeanNew 实体
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLearnRecord(vararg learnRecordBean: LearnRecordBeanNew)

    /**
     * 修改学习记录
     * @param learnRecordBean LearnRecordBeanNew 实体
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateLearnRecord(learnRecordBean: LearnRecordBeanNew)

    /**
     * 清除有成绩的学习记录
     * @param classifyId 题目源头id
     */
    @Query("delete from 'learnRecordNew' where classifyId == :classifyId")
    fun deleteLearnRecord(classifyId: String)

    /**
     * 清除有成绩的考试记录
     */
    @Query("delete from 'learnRecordNew' where isExam == 1")
    fun deleteExamLearnRecord(): Int

    /**
     * 清除全部的学习记录
     */
    @Query("delete from 'learnRecordNew'")
    fun deleteLearnRecordAll(): Int

    /**
     * 查询考试记录
     * @return List<LearnRecordBeanNew> 考试记录
     */
    @Query("select * from 'learnRecordNew' where isExam == 1")
    fun queryExamLearnRecord(): List<LearnRecordBeanNew>

    /**
     * 查询考试记录 错题
     * @return List<LearnRecordBeanNew> 考试记录
     */
    @Query("select * from 'learnRecordNew' where isExam == 1 and isRight == 0")
    fun queryExamLearnRecordError(): List<LearnRecordBeanNew>

    /**
     * 查询学习记录
     * @return List<LearnRecordBeanNew> 学习记录
     */
    @Query("select * from 'learnRecordNew' where classifyId == :classifyId and isExam == 0")
    fun queryClassifyIdList(classifyId: String): List<LearnRecordBeanNew>

    /*
     * 查询数据
     */
    @Query("select count(*) from 'learnRecordNew' where questionId == :questionId")
    fun findQuestionId(questionId: String): Int

}
