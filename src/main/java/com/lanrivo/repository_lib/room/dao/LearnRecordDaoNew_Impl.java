/*
 * Stores and reads answer records in the learnRecordNew table through Room. The question, picked
 * item and classify ids are text, while isRight and isExam are integers. The constructor builds
 * one insert adapter, one update adapter and three reusable delete statements on the shared
 * RoomDatabase. Each write method wraps its statement in a transaction that commits only once
 * setTransactionSuccessful is reached. The list queries and the count query run without a
 * transaction, map each cursor row into a LearnRecordBeanNew, and release their pooled query
 * object after closing the cursor.
 */
package com.lanrivo.repository_lib.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.lanrivo.repository_lib.room.entity.LearnRecordBeanNew;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LearnRecordDaoNew_Impl implements LearnRecordDaoNew {
  // Database that every adapter and statement is bound to; it supplies the transactions and the
  // query entry point used by each method.
  private final RoomDatabase __db;

  // Built once here and reused for every insert; it turns each LearnRecordBeanNew into one
  // execution of the INSERT below.
  private final EntityInsertionAdapter<LearnRecordBeanNew> __insertionAdapterOfLearnRecordBeanNew;

  // Runs one UPDATE per bean, matched on the bean's own questionId.
  private final EntityDeletionOrUpdateAdapter<LearnRecordBeanNew> __updateAdapterOfLearnRecordBeanNew;

  // Each SharedSQLiteStatement compiles its SQL once and is lent out by acquire, so every delete
  // method must hand it back with release, which is why release sits in a finally block.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExamLearnRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnRecordAll;

  public LearnRecordDaoNew_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLearnRecordBeanNew = new EntityInsertionAdapter<LearnRecordBeanNew>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that breaks a uniqueness constraint replaces the row it collides
        // with instead of throwing.
        return "INSERT OR REPLACE INTO `learnRecordNew` (`questionId`,`isRight`,`itemPick`,`classifyId`,`isExam`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnRecordBeanNew value) {
        // Placeholders 1 to 5 must follow the column order above, and null strings are bound as
        // SQL NULL rather than passed to bindString.
        if (value.getQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuestionId());
        }
        // isRight and isExam are already ints on the bean and are stored as they are; the queries
        // below select on the values 0 and 1.
        stmt.bindLong(2, value.isRight());
        if (value.getItemPick() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItemPick());
        }
        if (value.getClassifyId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassifyId());
        }
        stmt.bindLong(5, value.isExam());
      }
    };
    this.__updateAdapterOfLearnRecordBeanNew = new EntityDeletionOrUpdateAdapter<LearnRecordBeanNew>(__db) {
      @Override
      public String createQuery() {
        // Because the WHERE key is the bean's own questionId, the call rewrites the other four
        // columns and cannot change a row's questionId; for example, a bean with questionId "12"
        // touches only rows whose questionId is "12".
        return "UPDATE OR REPLACE `learnRecordNew` SET `questionId` = ?,`isRight` = ?,`itemPick` = ?,`classifyId` = ?,`isExam` = ? WHERE `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnRecordBeanNew value) {
        if (value.getQuestionId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getQuestionId());
        }
        stmt.bindLong(2, value.isRight());
        if (value.getItemPick() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getItemPick());
        }
        if (value.getClassifyId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getClassifyId());
        }
        stmt.bindLong(5, value.isExam());
        // The sixth placeholder repeats questionId for the WHERE clause; when it is null,
        // questionId = NULL is never true in SQL, so nothing is updated.
        if (value.getQuestionId() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getQuestionId());
        }
      }
    };
    this.__preparedStmtOfDeleteExamLearnRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM learnRecordNew WHERE isExam = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes both exam and practice rows of the classify, although queryClassifyIdList reads
        // only the practice ones.
        final String _query = "DELETE FROM learnRecordNew WHERE classifyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnRecordAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM learnRecordNew";
        return _query;
      }
    };
  }

  @Override
  public void insertLearnRecord(final LearnRecordBeanNew... data) {
    // Fails fast if this blocking call is made while a suspending Room transaction is open.
    __db.assertNotSuspendingTransaction();
    // All beans of one call share this transaction. If any insert throws, setTransactionSuccessful
    // is skipped, and endTransaction then rolls back the beans already inserted.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearnRecordBeanNew.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLearnRecord(final LearnRecordBeanNew data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of changed rows, and this method drops it, so callers cannot
      // tell whether a row with that questionId existed.
      __updateAdapterOfLearnRecordBeanNew.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteExamLearnRecord() {
    __db.assertNotSuspendingTransaction();
    // The statement is acquired before the transaction and released after it, so it is returned
    // even when execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExamLearnRecord.acquire();
    __db.beginTransaction();
    try {
      // This is the number of exam rows deleted, or 0 when there were none; rows with isExam 0
      // stay.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExamLearnRecord.release(_stmt);
    }
  }

  @Override
  public void deleteLearnRecord(final String classify) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLearnRecord.acquire();
    int _argIndex = 1;
    // A null classify binds NULL, and classifyId = NULL matches no row, so nothing is deleted and
    // rows with a NULL classifyId cannot be removed this way.
    if (classify == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, classify);
    }
    __db.beginTransaction();
    try {
      // The deleted-row count is discarded here, unlike in deleteExamLearnRecord and
      // deleteLearnRecordAll.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLearnRecord.release(_stmt);
    }
  }

  @Override
  public int deleteLearnRecordAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLearnRecordAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLearnRecordAll.release(_stmt);
    }
  }

  @Override
  public List<LearnRecordBeanNew> queryClassifyIdList(final String classify) {
    // Only practice rows are returned; exam rows of the same classify are left out.
    final String _sql = "SELECT * FROM learnRecordNew WHERE classifyId = ? AND isExam = 0";
    // This pooled query object holds one argument and goes back to the pool in the finally block,
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (classify == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, classify);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up once by name, so the loop does not depend on the table's
      // column order; a missing column throws before any row is read.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      // The list capacity comes from the row count, and a query with no matches returns an empty
      // list rather than null.
      final List<LearnRecordBeanNew> _result = new ArrayList<LearnRecordBeanNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBeanNew _item;
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        final int _tmpIsRight;
        _tmpIsRight = _cursor.getInt(_cursorIndexOfIsRight);
        final String _tmpItemPick;
        _tmpItemPick = _cursor.getString(_cursorIndexOfItemPick);
        final String _tmpClassifyId;
        _tmpClassifyId = _cursor.getString(_cursorIndexOfClassifyId);
        final int _tmpIsExam;
        _tmpIsExam = _cursor.getInt(_cursorIndexOfIsExam);
        // Arguments follow the bean constructor's order: questionId, isRight, itemPick,
        // classifyId, isExam.
        _item = new LearnRecordBeanNew(_tmpQuestionId,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecordBeanNew> queryExamLearnRecord() {
    // Returns every exam row, whether it was answered right or wrong.
    final String _sql = "SELECT * FROM learnRecordNew WHERE isExam = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecordBeanNew> _result = new ArrayList<LearnRecordBeanNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBeanNew _item;
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        final int _tmpIsRight;
        _tmpIsRight = _cursor.getInt(_cursorIndexOfIsRight);
        final String _tmpItemPick;
        _tmpItemPick = _cursor.getString(_cursorIndexOfItemPick);
        final String _tmpClassifyId;
        _tmpClassifyId = _cursor.getString(_cursorIndexOfClassifyId);
        final int _tmpIsExam;
        _tmpIsExam = _cursor.getInt(_cursorIndexOfIsExam);
        _item = new LearnRecordBeanNew(_tmpQuestionId,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecordBeanNew> queryExamLearnRecordError() {
    // Returns only exam rows whose isRight is exactly 0; any other isRight value counts as not
    // wrong here.
    final String _sql = "SELECT * FROM learnRecordNew WHERE isExam = 1 AND isRight = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecordBeanNew> _result = new ArrayList<LearnRecordBeanNew>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBeanNew _item;
        final String _tmpQuestionId;
        _tmpQuestionId = _cursor.getString(_cursorIndexOfQuestionId);
        final int _tmpIsRight;
        _tmpIsRight = _cursor.getInt(_cursorIndexOfIsRight);
        final String _tmpItemPick;
        _tmpItemPick = _cursor.getString(_cursorIndexOfItemPick);
        final String _tmpClassifyId;
        _tmpClassifyId = _cursor.getString(_cursorIndexOfClassifyId);
        final int _tmpIsExam;
        _tmpIsExam = _cursor.getInt(_cursorIndexOfIsExam);
        _item = new LearnRecordBeanNew(_tmpQuestionId,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findQuestionId(final String questionId) {
    // Counts the rows holding this questionId, so 0 means absent; a result above 1 can occur only
    // if the table lets the id repeat.
    final String _sql = "SELECT COUNT(*) FROM learnRecordNew WHERE questionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id compares as NULL and counts 0 rows.
    if (questionId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, questionId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields a single row; the else branch still returns 0 if the cursor is empty.
      if (_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
