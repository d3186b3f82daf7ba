/*
 * Backs the Room database with two tables: learnRecord keys rows by an integer questionId, and
 * learnRecordNew has the same columns but stores questionId, itemPick and classifyId as text.
 * createOpenHelper gives RoomOpenHelper a delegate that creates, drops, validates and opens this
 * schema at version 2, then hands it to the configured SQLite helper factory. The invalidation
 * tracker watches both tables. clearAllTables empties them in one transaction. Each DAO accessor
 * builds its DAO once on this database. The hash written into room_master_table is the first one
 * passed to RoomOpenHelper, which compares them on open, so both must change together with the
 * schema.
 */
package com.lanrivo.repository_lib.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.lanrivo.repository_lib.room.dao.LearnRecordDao;
import com.lanrivo.repository_lib.room.dao.LearnRecordDaoNew;
import com.lanrivo.repository_lib.room.dao.LearnRecordDaoNew_Impl;
import com.lanrivo.repository_lib.room.dao.LearnRecordDao_Impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so that a DAO assigned inside the synchronized block is seen fully built by threads
  // reading it on the unlocked fast path.
  private volatile LearnRecordDao _learnRecordDao;

  private volatile LearnRecordDaoNew _learnRecordDaoNew;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
    // 2 is the schema version RoomOpenHelper compares with the file's version to choose between
    // creating, migrating and a plain open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(final SupportSQLiteDatabase db) {
        // questionId is the only key in each table, so a question holds at most one row per table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `learnRecord` (`questionId` INTEGER NOT NULL, `isRight` INTEGER NOT NULL, `itemPick` INTEGER NOT NULL, `classifyId` INTEGER NOT NULL, `isExam` INTEGER NOT NULL, PRIMARY KEY(`questionId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `learnRecordNew` (`questionId` TEXT NOT NULL, `isRight` INTEGER NOT NULL, `itemPick` TEXT NOT NULL, `classifyId` TEXT NOT NULL, `isExam` INTEGER NOT NULL, PRIMARY KEY(`questionId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This single row stores the schema hash that the open step reads back to detect a changed
        // schema.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5709d058d1de1f2a8bf92d042a1090ad')");
      }

      @Override
      public void dropAllTables(final SupportSQLiteDatabase db) {
        // Used when Room rebuilds the schema destructively: both tables are dropped and every
        // registered callback is told, before Room creates the tables again.
        db.execSQL("DROP TABLE IF EXISTS `learnRecord`");
        db.execSQL("DROP TABLE IF EXISTS `learnRecordNew`");
        // mCallbacks is read into a local, so the null check and the loop see the same list.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(final SupportSQLiteDatabase db) {
        // Stored first, so the tracker set-up and the callbacks that follow see an open database.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(final SupportSQLiteDatabase db) {
        // Removes Room's FTS content sync triggers before a migration changes the schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(final SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase db) {
        // Column(name, type, notNull, primaryKeyPosition, default, origin): questionId has key
        // position 1 and the rest 0, and every column is NOT NULL, matching createAllTables.
        final HashMap<String, TableInfo.Column> _columnsLearnRecord = new HashMap<String, TableInfo.Column>(5);
        _columnsLearnRecord.put("questionId", new TableInfo.Column("questionId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("isRight", new TableInfo.Column("isRight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("itemPick", new TableInfo.Column("itemPick", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("classifyId", new TableInfo.Column("classifyId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecord.put("isExam", new TableInfo.Column("isExam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearnRecord = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearnRecord = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearnRecord = new TableInfo("learnRecord", _columnsLearnRecord, _foreignKeysLearnRecord, _indicesLearnRecord);
        // TableInfo.read inspects the real file, and equals compares columns, foreign keys and
        // indices. Any drift, such as a TEXT questionId in learnRecord, fails validation with both
        // descriptions in the message.
        final TableInfo _existingLearnRecord = TableInfo.read(db, "learnRecord");
        if (!_infoLearnRecord.equals(_existingLearnRecord)) {
          return new RoomOpenHelper.ValidationResult(false, "learnRecord(com.lanrivo.repository_lib.room.entity.LearnRecordBean).\n"
                  + " Expected:\n" + _infoLearnRecord + "\n"
                  + " Found:\n" + _existingLearnRecord);
        }
        final HashMap<String, TableInfo.Column> _columnsLearnRecordNew = new HashMap<String, TableInfo.Column>(5);
        _columnsLearnRecordNew.put("questionId", new TableInfo.Column("questionId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecordNew.put("isRight", new TableInfo.Column("isRight", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecordNew.put("itemPick", new TableInfo.Column("itemPick", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecordNew.put("classifyId", new TableInfo.Column("classifyId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLearnRecordNew.put("isExam", new TableInfo.Column("isExam", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLearnRecordNew = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLearnRecordNew = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLearnRecordNew = new TableInfo("learnRecordNew", _columnsLearnRecordNew, _foreignKeysLearnRecordNew, _indicesLearnRecordNew);
        final TableInfo _existingLearnRecordNew = TableInfo.read(db, "learnRecordNew");
        // Checked only after learnRecord passed, so the first mismatching table is the one
        // reported.
        if (!_infoLearnRecordNew.equals(_existingLearnRecordNew)) {
          return new RoomOpenHelper.ValidationResult(false, "learnRecordNew(com.lanrivo.repository_lib.room.entity.LearnRecordBeanNew).\n"
                  + " Expected:\n" + _infoLearnRecordNew + "\n"
                  + " Found:\n" + _existingLearnRecordNew);
        }
        // Opening continues only when both tables match.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5709d058d1de1f2a8bf92d042a1090ad", "dc5f1f337169500e50e5eafd27aa22f5");
    // The configured name is passed through unchanged; with a null name the platform helper opens
    // an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no FTS shadow tables and no views depend on these tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Writes to these two tables are what notify observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "learnRecord","learnRecordNew");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless main-thread queries were allowed when the
    // database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // setTransactionSuccessful is reached only after both deletes, so if either throws, neither
      // delete is committed.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `learnRecord`");
      _db.execSQL("DELETE FROM `learnRecordNew`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint and a VACUUM give the freed pages back
      // to the file; VACUUM runs only when no outer transaction is still open, because SQLite
      // refuses it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Neither DAO uses a type converter.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LearnRecordDao.class, Collections.<Class<?>>emptyList());
    _typeConvertersMap.put(LearnRecordDaoNew.class, Collections.<Class<?>>emptyList());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LearnRecordDao learnRecordDao() {
    // Double-checked locking: the unlocked read returns an existing DAO, and the second null check
    // inside the lock stops two threads from each building one. learnRecordDaoNew follows the same
    // pattern.
    if (_learnRecordDao != null) {
      return _learnRecordDao;
    } else {
      synchronized(this) {
        if(_learnRecordDao == null) {
          _learnRecordDao = new LearnRecordDao_Impl(this);
        }
        return _learnRecordDao;
      }
    }
  }

  @Override
  public LearnRecordDaoNew learnRecordDaoNew() {
    if (_learnRecordDaoNew != null) {
      return _learnRecordDaoNew;
    } else {
      synchronized(this) {
        if(_learnRecordDaoNew == null) {
          _learnRecordDaoNew = new LearnRecordDaoNew_Impl(this);
        }
        return _learnRecordDaoNew;
      }
    }
  }
}
