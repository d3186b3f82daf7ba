/*
 * Room DAO for the learnRecord table, keyed by an Int questionId. Deletes and selects filter by
 * classifyId or by the isExam flag. Room stores the Boolean fields as 0 or 1, so isExam == 1
 * matches exam records. Because questionId is the primary key, findQuestionId returns only 0 or 1.
 * RoomCommon uses that count to choose between update and insert.
 */
package com.lanrivo.repository_lib.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.lanrivo.repository_lib.room.entity.LearnRecordBean

/**
 * Unlike the LearnRecordDaoNew version, queryClassifyIdList here does not filter on isExam, so a
 * set's list also includes its exam rows.
 */
@Dao
interface LearnRecordDao {

    /**
     * 增加学习记录
     * @param learnRecordBean LearnRecordBean 实体
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLearnRecord(vararg learnRecordBean: LearnRecordBean)

    /**
     * 修改学习记录
     * @param learnRecordBean LearnRecordBean 实体
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateLearnRecord(learnRecordBean: LearnRecordBean)

    /**
     * 清除有成绩的学习记录
     * @param classifyId 题目源头id
     */
    @Query("delete from 'learnRecord' where classifyId == :classifyId")
    fun deleteLearnRecord(classifyId: Int)

    /**
     * 清除有成绩的考试记录
     */
    @Query("delete from 'learnRecord' where isExam == 1")
    fun deleteExamLearnRecord(): Int

    /**
     * 清除全部的学习记录
     */
    @Query("delete from 'learnRecord'")
    fun deleteLearnRecordAll(): Int

    /**
     * 查询考试记录
     * @return List<LearnRecordBean> 考试记录
     */
    @Query("select * from 'learnRecord' where isExam == 1")
    fun queryExamLearnRecord(): List<LearnRecordBean>

    /**
     * 查询考试记录 错题
     * @return List<LearnRecordBean> 考试记录
     */
    @Query("select * from 'learnRecord' where isExam == 1 and isRight == 0")
    fun queryExamLearnRecordError(): List<LearnRecordBean>

    /**
     * 查询学习记录
     * @return List<LearnRecordBean> 学习记录
     */
    @Query("select * from 'learnRecord' where classifyId == :classifyId")
    fun queryClassifyIdList(classifyId: Int): List<LearnRecordBean>

    /*
     * 查询数据
     */
    @Query("select count(*) from 'learnRecord' where questionId == :questionId")
    fun findQuestionId(questionId: Int): Int

}
