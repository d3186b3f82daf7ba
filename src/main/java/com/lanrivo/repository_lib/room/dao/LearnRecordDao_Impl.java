/*
 * Keeps answer records in the learnRecord table through Room, storing every field as an integer.
 * The two flags are written as 1 or 0 and read back as true for any nonzero value. The constructor
 * prepares an insert adapter, an update adapter and three reusable delete statements, and each
 * write method runs inside a transaction that rolls back if its statement throws. The read methods
 * bind their integer arguments, scan the cursor into LearnRecordBean objects or a single count,
 * then close the cursor and return the pooled query. Rows are split by isExam, so practice and
 * exam records share the table but are fetched and cleared separately.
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

import com.lanrivo.repository_lib.room.entity.LearnRecordBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LearnRecordDao_Impl implements LearnRecordDao {
  // Database shared by all adapters and statements; it supplies transactions and the query entry
  // point.
  private final RoomDatabase __db;

  // Turns each LearnRecordBean into one INSERT execution, converting its boolean fields to
  // integers.
  private final EntityInsertionAdapter<LearnRecordBean> __insertionAdapterOfLearnRecordBean;

  private final EntityDeletionOrUpdateAdapter<LearnRecordBean> __updateAdapterOfLearnRecordBean;

  // Each of these three statements is compiled once and lent out by acquire; the delete methods
  // release it in finally, so it is returned even on failure.
  private final SharedSQLiteStatement __preparedStmtOfDeleteExamLearnRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnRecord;

  private final SharedSQLiteStatement __preparedStmtOfDeleteLearnRecordAll;

  public LearnRecordDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfLearnRecordBean = new EntityInsertionAdapter<LearnRecordBean>(__db) {
      @Override
      public String createQuery() {
        // With OR ABORT, a constraint collision throws instead of replacing the existing row, and
        // inside insertLearnRecord that exception also rolls back the other beans of the same
        // call.
        return "INSERT OR ABORT INTO `learnRecord` (`questionId`,`isRight`,`itemPick`,`classifyId`,`isExam`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnRecordBean value) {
        // questionId, itemPick and classifyId are ints, so unlike the text columns they need no
        // null branch.
        stmt.bindLong(1, value.getQuestionId());
        final int _tmp;
        // Booleans become 1 or 0, the values the queries filter on; for example, isRight false and
        // isExam true bind 0 at position 2 and 1 at position 5.
        _tmp = value.isRight() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getItemPick());
        stmt.bindLong(4, value.getClassifyId());
        final int _tmp_1;
        _tmp_1 = value.isExam() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
      }
    };
    this.__updateAdapterOfLearnRecordBean = new EntityDeletionOrUpdateAdapter<LearnRecordBean>(__db) {
      @Override
      public String createQuery() {
        // The row is matched on the bean's questionId; under OR ABORT, a change that breaks a
        // constraint throws and the surrounding transaction rolls back.
        return "UPDATE OR ABORT `learnRecord` SET `questionId` = ?,`isRight` = ?,`itemPick` = ?,`classifyId` = ?,`isExam` = ? WHERE `questionId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LearnRecordBean value) {
        stmt.bindLong(1, value.getQuestionId());
        final int _tmp;
        _tmp = value.isRight() ? 1 : 0;
        stmt.bindLong(2, _tmp);
        stmt.bindLong(3, value.getItemPick());
        stmt.bindLong(4, value.getClassifyId());
        final int _tmp_1;
        _tmp_1 = value.isExam() ? 1 : 0;
        stmt.bindLong(5, _tmp_1);
        // Repeating questionId for the WHERE clause means a bean with questionId 7 updates the row
        // with id 7 and leaves the id itself unchanged.
        stmt.bindLong(6, value.getQuestionId());
      }
    };
    this.__preparedStmtOfDeleteExamLearnRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Clears exam rows only, leaving practice rows with isExam 0 in place.
        final String _query = "DELETE FROM learnRecord WHERE isExam = 1";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnRecord = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes both exam and practice rows of this classify, whereas queryClassifyIdList reads
        // only practice rows.
        final String _query = "DELETE FROM learnRecord WHERE classifyId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteLearnRecordAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM learnRecord";
        return _query;
      }
    };
  }

  @Override
  public void insertLearnRecord(final LearnRecordBean... data) {
    // Rejects this blocking call if a suspending Room transaction is open.
    __db.assertNotSuspendingTransaction();
    // One transaction covers the whole varargs array, so on a throw none of the beans are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLearnRecordBean.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateLearnRecord(final LearnRecordBean data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The matched-row count that handle returns is ignored, so a bean with no matching
      // questionId passes silently.
      __updateAdapterOfLearnRecordBean.handle(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteExamLearnRecord() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteExamLearnRecord.acquire();
    __db.beginTransaction();
    try {
      // Returns how many exam rows were removed, or 0 when there were none.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteExamLearnRecord.release(_stmt);
    }
  }

  @Override
  public void deleteLearnRecord(final int classify) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteLearnRecord.acquire();
    int _argIndex = 1;
    // The int classify is widened to long for binding; a classify with no rows deletes nothing,
    // and no count is reported.
    _stmt.bindLong(_argIndex, classify);
    __db.beginTransaction();
    try {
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
      // This equals the number of rows the table held before it was cleared.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteLearnRecordAll.release(_stmt);
    }
  }

  @Override
  public List<LearnRecordBean> queryClassifyIdList(final int classify) {
    // isExam = 0 restricts the result to practice rows of this classify.
    final String _sql = "SELECT * FROM learnRecord WHERE classifyId = ? AND isExam = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // There is one argument, matching the single slot the pooled query was acquired with.
    _statement.bindLong(_argIndex, classify);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are resolved by name once, before the loop; a missing column throws before any row
      // is read.
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      // An empty result gives an empty list, not null.
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final boolean _tmpIsRight;
        final int _tmp;
        // Any nonzero stored value reads as true, so 1 and 2 both become true and only 0 is false.
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        // Arguments follow the bean constructor's order: questionId, isRight, itemPick,
        // classifyId, isExam.
        _item = new LearnRecordBean(_tmpQuestionId,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor before release returns the pooled query object only after its results
      // are no longer read.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecordBean> queryExamLearnRecord() {
    // Returns every exam row, right or wrong, with no classify filter.
    final String _sql = "SELECT * FROM learnRecord WHERE isExam = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        _item = new LearnRecordBean(_tmpQuestionId,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<LearnRecordBean> queryExamLearnRecordError() {
    // Returns only the wrongly answered exam rows, those whose stored isRight is 0; rows written
    // by the insert adapter with isRight false qualify.
    final String _sql = "SELECT * FROM learnRecord WHERE isExam = 1 AND isRight = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfQuestionId = CursorUtil.getColumnIndexOrThrow(_cursor, "questionId");
      final int _cursorIndexOfIsRight = CursorUtil.getColumnIndexOrThrow(_cursor, "isRight");
      final int _cursorIndexOfItemPick = CursorUtil.getColumnIndexOrThrow(_cursor, "itemPick");
      final int _cursorIndexOfClassifyId = CursorUtil.getColumnIndexOrThrow(_cursor, "classifyId");
      final int _cursorIndexOfIsExam = CursorUtil.getColumnIndexOrThrow(_cursor, "isExam");
      final List<LearnRecordBean> _result = new ArrayList<LearnRecordBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final LearnRecordBean _item;
        final int _tmpQuestionId;
        _tmpQuestionId = _cursor.getInt(_cursorIndexOfQuestionId);
        final boolean _tmpIsRight;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsRight);
        _tmpIsRight = _tmp != 0;
        final int _tmpItemPick;
        _tmpItemPick = _cursor.getInt(_cursorIndexOfItemPick);
        final int _tmpClassifyId;
        _tmpClassifyId = _cursor.getInt(_cursorIndexOfClassifyId);
        final boolean _tmpIsExam;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsExam);
        _tmpIsExam = _tmp_1 != 0;
        _item = new LearnRecordBean(_tmpQuestionId,_tmpIsRight,_tmpItemPick,_tmpClassifyId,_tmpIsExam);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int findQuestionId(final int questionId) {
    // Counts the rows holding this questionId, so 0 means the question has no record yet.
    final String _sql = "SELECT COUNT(*) FROM learnRecord WHERE questionId = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, questionId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) returns one row, and the else branch still yields 0 if the cursor comes back
      // empty.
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
