/*
 * Implements the Room database that AppDatabase declares, with four tables: saved_code,
 * saved_test, test_session and the SessionsAndTests pair table. createOpenHelper wires callbacks
 * that create or drop those tables, turn on foreign keys each time a connection opens, and check
 * the on-disk schema against the expected one. createInvalidationTracker watches the same four
 * tables. clearAllTables empties them in one transaction off the main thread, and saveCodeTestsDao
 * lazily builds a single DAO bound to this database.
 */
package com.telnovo.labz.database;

import android.os.Build;

import androidx.room.b2;
import androidx.room.h1;
import androidx.room.o3.h_2;
import androidx.room.v2;

import com.telnovo.labz.database.dao.SavedCodeTestsDao;
import com.telnovo.labz.database.dao.SavedCodeTestsDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile, so a thread that reads a non-null value in saveCodeTestsDao also sees the fully
  // built object.
  private volatile SavedCodeTestsDao _savedCodeTestsDao;

  @Override
  protected g.b0.a.d createOpenHelper(h1 configuration) {
    // Must equal the string written into room_master_table in createAllTables, so the two are
    // changed together.
    final String _identityHash = "1b74951e2460278caba5891c90d0a744";
    final String _legacyHash = "277b5c5061ebd03db734a4d9b6f864f1";

    final v2 _openHelper = new v2(configuration, new v2.a(1) {
      @Override
      public void createAllTables(g.b0.a.c _db) {
        // saved_code rows take the id the caller supplies (no AUTOINCREMENT), and the unique index
        // keeps labzCode distinct, so a second row with the same code violates that index.
        _db.z("CREATE TABLE IF NOT EXISTS `saved_code` (`id` INTEGER NOT NULL, `labzCode` TEXT NOT NULL, `timeStamp` INTEGER NOT NULL, `testsSavingTime` INTEGER NOT NULL, `continueTestsPushDuration` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.z("CREATE UNIQUE INDEX IF NOT EXISTS `index_saved_code_labzCode` ON `saved_code` (`labzCode`)");
        // saved_test ids are assigned by SQLite through AUTOINCREMENT, while its index keeps
        // testKey unique.
        _db.z("CREATE TABLE IF NOT EXISTS `saved_test` (`tId` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `testKey` TEXT NOT NULL, `testStatus` INTEGER NOT NULL)");
        _db.z("CREATE UNIQUE INDEX IF NOT EXISTS `index_saved_test_tId` ON `saved_test` (`tId`)");
        _db.z("CREATE UNIQUE INDEX IF NOT EXISTS `index_saved_test_testKey` ON `saved_test` (`testKey`)");
        // Deleting a saved_code row also deletes its test_session rows through ON DELETE CASCADE,
        // but only while foreign_keys is ON, which onOpen sets.
        _db.z("CREATE TABLE IF NOT EXISTS `test_session` (`id` INTEGER NOT NULL, `sessionName` TEXT NOT NULL, `savedId` INTEGER NOT NULL, PRIMARY KEY(`id`), FOREIGN KEY(`savedId`) REFERENCES `saved_code`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.z("CREATE UNIQUE INDEX IF NOT EXISTS `index_test_session_id` ON `test_session` (`id`)");
        _db.z("CREATE UNIQUE INDEX IF NOT EXISTS `index_test_session_sessionName` ON `test_session` (`sessionName`)");
        _db.z("CREATE INDEX IF NOT EXISTS `index_test_session_savedId` ON `test_session` (`savedId`)");
        // The composite key forbids a duplicate session and test pair. With no foreign keys
        // declared, these rows are not removed when a session or test is deleted.
        _db.z("CREATE TABLE IF NOT EXISTS `SessionsAndTests` (`sessionsId` INTEGER NOT NULL, `testId` INTEGER NOT NULL, PRIMARY KEY(`sessionsId`, `testId`))");
        // INSERT OR REPLACE overwrites row 42 instead of failing when it already exists, so the
        // table keeps one identity row.
        _db.z("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.z("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1b74951e2460278caba5891c90d0a744')");
      }

      @Override
      public void dropAllTables(g.b0.a.c _db) {
        // Only the four entity tables are dropped; room_master_table is left in place.
        _db.z("DROP TABLE IF EXISTS `saved_code`");
        _db.z("DROP TABLE IF EXISTS `saved_test`");
        _db.z("DROP TABLE IF EXISTS `test_session`");
        _db.z("DROP TABLE IF EXISTS `SessionsAndTests`");
        // Registered callbacks are given the database after the drops, in list order.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void onCreate(g.b0.a.c _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).a(_db);
          }
        }
      }

      @Override
      public void onOpen(g.b0.a.c _db) {
        mDatabase = _db;
        // SQLite leaves foreign-key enforcement off on each new connection, so it is switched on
        // at every open. Without it the cascade from saved_code to test_session would not happen.
        _db.z("PRAGMA foreign_keys = ON");
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).c(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(g.b0.a.c _db) {
        androidx.room.o3.c.b(_db);
      }

      @Override
      public void onPostMigrate(g.b0.a.c _db) {
      }

      @Override
      protected v2.b onValidateSchema(g.b0.a.c _db) {
        // Each table is described as expected and compared with what is read from the open
        // database, in the order saved_code, saved_test, test_session, SessionsAndTests. The first
        // table that differs ends the check with a failure, so later tables are not examined.
        // These descriptions must agree with the CREATE statements in createAllTables.
        final HashMap<String, h_2.a> _columnsSavedCode = new HashMap<String, h_2.a>(5);
        _columnsSavedCode.put("id", new h_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsSavedCode.put("labzCode", new h_2.a("labzCode", "TEXT", true, 0, null, 1));
        _columnsSavedCode.put("timeStamp", new h_2.a("timeStamp", "INTEGER", true, 0, null, 1));
        _columnsSavedCode.put("testsSavingTime", new h_2.a("testsSavingTime", "INTEGER", true, 0, null, 1));
        _columnsSavedCode.put("continueTestsPushDuration", new h_2.a("continueTestsPushDuration", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b> _foreignKeysSavedCode = new HashSet<h_2.b>(0);
        final HashSet<h_2.d> _indicesSavedCode = new HashSet<h_2.d>(1);
        _indicesSavedCode.add(new h_2.d("index_saved_code_labzCode", true, Arrays.asList("labzCode")));
        final h_2 _infoSavedCode = new h_2("saved_code", _columnsSavedCode, _foreignKeysSavedCode, _indicesSavedCode);
        final h_2 _existingSavedCode = h_2.a(_db, "saved_code");
        if (! _infoSavedCode.equals(_existingSavedCode)) {
          // The message names the table and its entity class, then prints both the expected and
          // the found descriptions to locate the mismatch.
          return new v2.b(false, "saved_code(com.telnovo.labz.database.entities.SavedCode).\n"
                  + " Expected:\n" + _infoSavedCode + "\n"
                  + " Found:\n" + _existingSavedCode);
        }
        final HashMap<String, h_2.a> _columnsSavedTest = new HashMap<String, h_2.a>(3);
        _columnsSavedTest.put("tId", new h_2.a("tId", "INTEGER", true, 1, null, 1));
        _columnsSavedTest.put("testKey", new h_2.a("testKey", "TEXT", true, 0, null, 1));
        _columnsSavedTest.put("testStatus", new h_2.a("testStatus", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b> _foreignKeysSavedTest = new HashSet<h_2.b>(0);
        final HashSet<h_2.d> _indicesSavedTest = new HashSet<h_2.d>(2);
        _indicesSavedTest.add(new h_2.d("index_saved_test_tId", true, Arrays.asList("tId")));
        _indicesSavedTest.add(new h_2.d("index_saved_test_testKey", true, Arrays.asList("testKey")));
        final h_2 _infoSavedTest = new h_2("saved_test", _columnsSavedTest, _foreignKeysSavedTest, _indicesSavedTest);
        final h_2 _existingSavedTest = h_2.a(_db, "saved_test");
        if (! _infoSavedTest.equals(_existingSavedTest)) {
          return new v2.b(false, "saved_test(com.telnovo.labz.database.entities.TestObject).\n"
                  + " Expected:\n" + _infoSavedTest + "\n"
                  + " Found:\n" + _existingSavedTest);
        }
        final HashMap<String, h_2.a> _columnsTestSession = new HashMap<String, h_2.a>(3);
        _columnsTestSession.put("id", new h_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsTestSession.put("sessionName", new h_2.a("sessionName", "TEXT", true, 0, null, 1));
        _columnsTestSession.put("savedId", new h_2.a("savedId", "INTEGER", true, 0, null, 1));
        final HashSet<h_2.b> _foreignKeysTestSession = new HashSet<h_2.b>(1);
        // The expected foreign key carries the same saved_code target and the same CASCADE and NO
        // ACTION actions as the CREATE clause, so editing one side alone fails validation.
        _foreignKeysTestSession.add(new h_2.b("saved_code", "CASCADE", "NO ACTION",Arrays.asList("savedId"), Arrays.asList("id")));
        final HashSet<h_2.d> _indicesTestSession = new HashSet<h_2.d>(3);
        _indicesTestSession.add(new h_2.d("index_test_session_id", true, Arrays.asList("id")));
        _indicesTestSession.add(new h_2.d("index_test_session_sessionName", true, Arrays.asList("sessionName")));
        // The savedId index is the only non-unique one, matching the plain CREATE INDEX statement.
        _indicesTestSession.add(new h_2.d("index_test_session_savedId", false, Arrays.asList("savedId")));
        final h_2 _infoTestSession = new h_2("test_session", _columnsTestSession, _foreignKeysTestSession, _indicesTestSession);
        final h_2 _existingTestSession = h_2.a(_db, "test_session");
        if (! _infoTestSession.equals(_existingTestSession)) {
          return new v2.b(false, "test_session(com.telnovo.labz.database.entities.TestSession).\n"
                  + " Expected:\n" + _infoTestSession + "\n"
                  + " Found:\n" + _existingTestSession);
        }
        final HashMap<String, h_2.a> _columnsSessionsAndTests = new HashMap<String, h_2.a>(2);
        _columnsSessionsAndTests.put("sessionsId", new h_2.a("sessionsId", "INTEGER", true, 1, null, 1));
        _columnsSessionsAndTests.put("testId", new h_2.a("testId", "INTEGER", true, 2, null, 1));
        // SessionsAndTests expects no foreign keys and no indices, just as its CREATE statement
        // declares none.
        final HashSet<h_2.b> _foreignKeysSessionsAndTests = new HashSet<h_2.b>(0);
        final HashSet<h_2.d> _indicesSessionsAndTests = new HashSet<h_2.d>(0);
        final h_2 _infoSessionsAndTests = new h_2("SessionsAndTests", _columnsSessionsAndTests, _foreignKeysSessionsAndTests, _indicesSessionsAndTests);
        final h_2 _existingSessionsAndTests = h_2.a(_db, "SessionsAndTests");
        if (! _infoSessionsAndTests.equals(_existingSessionsAndTests)) {
          return new v2.b(false, "SessionsAndTests(com.telnovo.labz.database.entities.SessionsAndTests).\n"
                  + " Expected:\n" + _infoSessionsAndTests + "\n"
                  + " Found:\n" + _existingSessionsAndTests);
        }
        // Reached only when all four tables matched.
        return new v2.b(true, null);
      }
    }, _identityHash, _legacyHash);
    // The open helper built above is combined with values from configuration and passed to
    // configuration.a, whose result is returned.
    final g.b0.a.d.b _sqConfiguration = g.b0.a.d.b.a(configuration.b).c(configuration.c).b(_openHelper).a();
    final g.b0.a.d _helper = configuration.a.a(_sqConfiguration);
    return _helper;
  }

  @Override
  protected b2 createInvalidationTracker() {
    // No shadow tables or views are mapped, so only the four tables named below are watched; a new
    // table has to be listed here as well.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new b2(this, _shadowTablesMap, _viewTables, "saved_code","saved_test","test_session","SessionsAndTests");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread.
    super.assertNotMainThread();
    final g.b0.a.c _db = super.getOpenHelper().A0();
    // From API 21 (LOLLIPOP) foreign-key checks are deferred; older versions switch enforcement
    // off instead.
    boolean _supportsDeferForeignKeys = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    try {
      if (!_supportsDeferForeignKeys) {
        _db.z("PRAGMA foreign_keys = FALSE");
      }
      super.beginTransaction();
      if (_supportsDeferForeignKeys) {
        // defer_foreign_keys postpones constraint checks to commit, so no check fails between the
        // individual DELETE statements below.
        _db.z("PRAGMA defer_foreign_keys = TRUE");
      }
      _db.z("DELETE FROM `saved_code`");
      _db.z("DELETE FROM `saved_test`");
      _db.z("DELETE FROM `test_session`");
      _db.z("DELETE FROM `SessionsAndTests`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction runs even when a delete throws; without setTransactionSuccessful the
      // deletes are rolled back.
      super.endTransaction();
      // Enforcement is restored after the transaction, on failure as well.
      if (!_supportsDeferForeignKeys) {
        _db.z("PRAGMA foreign_keys = TRUE");
      }
      // A full WAL checkpoint is requested, and its result is closed at once.
      _db.C0("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.f1()) {
        _db.z("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Only the one DAO is listed, with the converters that SavedCodeTestsDao_Impl reports as
    // required.
    _typeConvertersMap.put(SavedCodeTestsDao.class, SavedCodeTestsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public SavedCodeTestsDao saveCodeTestsDao() {
    // Double-checked locking: the unlocked read covers the common case, and the second check
    // inside the lock stops two threads from each creating an instance.
    if (_savedCodeTestsDao != null) {
      return _savedCodeTestsDao;
    } else {
      synchronized(this) {
        if(_savedCodeTestsDao == null) {
          _savedCodeTestsDao = new SavedCodeTestsDao_Impl(this);
        }
        return _savedCodeTestsDao;
      }
    }
  }
}
