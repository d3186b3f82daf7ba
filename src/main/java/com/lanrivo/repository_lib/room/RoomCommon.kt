/*
 * Hands out DAOs for two separate database files, one per record table, each opened on first
 * request and cached in a lateinit field for the rest of the process. Every database is built
 * through getLearnDatabase with the 1 to 2 migration attached. The upsert helpers first count rows
 * with the record's questionId, then update the existing row or insert a new one. Callers reach
 * all of this through the static getters.
 */
package com.lanrivo.repository_lib.room

import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.lanrivo.repository_lib.room.dao.LearnRecordDao
import com.lanrivo.repository_lib.room.dao.LearnRecordDaoNew
import com.lanrivo.repository_lib.room.entity.LearnRecordBean
import com.lanrivo.repository_lib.room.entity.LearnRecordBeanNew
import com.jx885.library.BaseApp

object RoomCommon {

    /**
     * End version of MIGRATION_1_2; Room runs a migration only when its versions match the stored
     * version and the declared version.
     */
    const val nowVersion: Int = 2
    /**
     * Each name is a separate database file, so the old and new DAOs never share one database.
     */
    const val learnRecordName: String = "learnRecord"
    const val learnRecordNameNew: String = "learnRecordNew"

    /**
     * Filled by the first getLearnRecordDao call and reused afterwards.
     */
    private lateinit var learnRecordDao: LearnRecordDao
    private lateinit var learnRecordDaoNew: LearnRecordDaoNew

    /**
     * 学习记录数据库 1 -> 2 迁移
     * 新建 learnRecordNew 与 learnIndex 表
     */
    val MIGRATION_1_2: Migration = object : Migration(1, nowVersion) {
        override fun migrate(database: SupportSQLiteDatabase) {
            // Room checks this schema against LearnRecordBeanNew on open, so the columns must stay
            // in step: one row per questionId.
            database.execSQL("CREATE TABLE 'learnRecordNew' ('classifyId'  TEXT NOT NULL,'questionId' TEXT NOT NULL,'isRight' INTEGER NOT NULL DEFAULT 0,'isExam' INTEGER NOT NULL DEFAULT 0,'itemPick'  TEXT NOT NULL,PRIMARY KEY ('questionId')) ")
            // One lastIndex per classifyId, defaulting to 0 when no value is given.
            database.execSQL("CREATE TABLE 'learnIndex' ('classifyId'  TEXT NOT NULL,'lastIndex' INTEGER NOT NULL DEFAULT 0,PRIMARY KEY ('classifyId')) ")
        }
    }

    @JvmStatic
    fun getLearnRecordDao(): LearnRecordDao {
        // The isInitialized check means the builder runs only on the first call; later calls
        // return the cached DAO.
        if (!::learnRecordDao.isInitialized) {
            // Only the DAO is kept; the database object stays reachable through it.
            learnRecordDao = getLearnDatabase(learnRecordName).learnRecordDao()
        }
        return learnRecordDao
    }

    @JvmStatic
    fun getLearnRecordDaoNew(): LearnRecordDaoNew {
        if (!::learnRecordDaoNew.isInitialized) {
            learnRecordDaoNew = getLearnDatabase(learnRecordNameNew).learnRecordDaoNew()
        }
        return learnRecordDaoNew
    }

    /**
     * 增加/修改学习记录
     * @param learnRecordBean LearnRecordBean 实体
     */
    @JvmStatic
    fun updateLearnRecordDb(learnRecordBean: LearnRecordBean) {
        //查询是否存在数据
        if (getLearnRecordDao().findQuestionId(learnRecordBean.questionId) > 0) {
            // A count above 0 means a row with this questionId exists, so the update replaces it
            // by primary key. For example, questionId 5 with a count of 1 is updated, not inserted
            // again.
            getLearnRecordDao().updateLearnRecord(learnRecordBean)
        }else{
            // The insert uses REPLACE, so a row added between the count and this call is
            // overwritten rather than failing.
            getLearnRecordDao().insertLearnRecord(learnRecordBean)
        }
    }

    /**
     * 增加/修改学习记录
     * @param learnRecordBean LearnRecordBeanNew 实体
     */
    @JvmStatic
    fun updateLearnRecordDbNew(learnRecordBean: LearnRecordBeanNew) {
        //查询是否存在数据
        if (getLearnRecordDaoNew().findQuestionId(learnRecordBean.questionId) > 0) {
            // The update matches that row by its questionId primary key.
            getLearnRecordDaoNew().updateLearnRecord(learnRecordBean)
        }else{
            // A count of 0 means no row has this questionId yet.
            getLearnRecordDaoNew().insertLearnRecord(learnRecordBean)
        }
    }

    /**
     * Each call builds a new database instance; the getters call this only once per file name.
     */
    fun getLearnDatabase(dbName:String): AppDatabase {
        // The app context comes from BaseApp, so it must be available before the first DAO is
        // requested.
        return Room.databaseBuilder(
            BaseApp.getContext(),
            AppDatabase::class.java,
            dbName
        )
            .addMigrations(MIGRATION_1_2)
            .build()
    }

}
