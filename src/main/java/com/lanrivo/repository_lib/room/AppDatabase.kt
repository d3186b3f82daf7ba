/*
 * Room database base class exposing one DAO per learning-record table; RoomCommon builds an
 * instance of it per database file name.
 */
package com.lanrivo.repository_lib.room

import androidx.room.RoomDatabase
import com.lanrivo.repository_lib.room.dao.LearnRecordDao
import com.lanrivo.repository_lib.room.dao.LearnRecordDaoNew

abstract class AppDatabase : RoomDatabase(){
    /**
     * 学习记录表(旧)
     * */
    abstract fun learnRecordDao(): LearnRecordDao

    /**
     * 学习记录表(too)
     * */
    abstract fun learnRecordDaoNew(): LearnRecordDaoNew

}
