/*
 * Gives NotificationDatabase its Room-backed database, which holds three tables: notification,
 * message and history. createOpenHelper builds a delegate that the SQLite helper calls back into
 * to create, drop, open and validate the schema. On open, the delegate stores the connection and
 * starts invalidation tracking for the three tables before notifying callbacks. notificationDao
 * lazily creates one shared DAO for this database. clearAllTables empties every table in one
 * transaction and then compacts the file.
 */
package com.wellelin.innstatracker.Data;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class NotificationDatabase_Impl extends NotificationDatabase {
  /**
   * Volatile so that a DAO assigned inside the synchronized block in notificationDao is fully
   * visible to threads that read it on the unlocked fast path.
   */
  private volatile NotificationDao _notificationDao;

  @Override
  public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // The delegate carries schema version 1, and the two hash strings after it are the identity
    // hashes that RoomOpenHelper compares with the one stored in the database to detect a schema
    // change.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Every table has an autoincrementing integer key and only NOT NULL columns; these
        // statements must stay in step with onValidateSchema below, or opening the database fails
        // validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UserName` TEXT NOT NULL, `LastMessage` TEXT NOT NULL, `Post_Time` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `message` (`mid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UserName` TEXT NOT NULL, `Message` TEXT NOT NULL, `Post_Time` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Isdeleted` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Picture` TEXT NOT NULL, `UserName` TEXT NOT NULL, `PictureId` TEXT NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps exactly one master row (id 42) holding the identity hash, which
        // a later open reads back to check the schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50e5f6aa7e32fabbec2b9f82a69c83b2')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the app tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `notification`");
        _db.execSQL("DROP TABLE IF EXISTS `message`");
        _db.execSQL("DROP TABLE IF EXISTS `history`");
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((RoomDatabase.Callback) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is stored and the invalidation tracker is started before any callback's
        // onOpen runs, so callbacks see a fully initialised database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes full-text-search sync triggers before a migration runs.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsNotification = new HashMap<String, TableInfo.Column>(4);
        // The arguments are name, type, not-null, primary-key position, default value and origin;
        // position 1 marks id as the only key column, and 0 marks non-key columns.
        _columnsNotification.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsNotification.put("UserName", new TableInfo.Column("UserName", "TEXT", true, 0, null, 1));
        _columnsNotification.put("LastMessage", new TableInfo.Column("LastMessage", "TEXT", true, 0, null, 1));
        _columnsNotification.put("Post_Time", new TableInfo.Column("Post_Time", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysNotification = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesNotification = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoNotification = new TableInfo("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        // TableInfo.read reads the live table's columns, foreign keys and indices, so a missing,
        // extra or retyped column makes equals false.
        final TableInfo _existingNotification = TableInfo.read(_db, "notification");
        if (! _infoNotification.equals(_existingNotification)) {
          // The check stops at the first mismatched table, and the message names the model class
          // and prints the expected layout next to the found one.
          return new RoomOpenHelper.ValidationResult(false, "notification(com.wellelin.innstatracker.Data.NotificationModel).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        // Same check for message, with six columns and mid as its key.
        final HashMap<String, TableInfo.Column> _columnsMessage = new HashMap<String, TableInfo.Column>(6);
        _columnsMessage.put("mid", new TableInfo.Column("mid", "INTEGER", true, 1, null, 1));
        _columnsMessage.put("UserName", new TableInfo.Column("UserName", "TEXT", true, 0, null, 1));
        _columnsMessage.put("Message", new TableInfo.Column("Message", "TEXT", true, 0, null, 1));
        _columnsMessage.put("Post_Time", new TableInfo.Column("Post_Time", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("Name", new TableInfo.Column("Name", "TEXT", true, 0, null, 1));
        _columnsMessage.put("Isdeleted", new TableInfo.Column("Isdeleted", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMessage = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMessage = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMessage = new TableInfo("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final TableInfo _existingMessage = TableInfo.read(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new RoomOpenHelper.ValidationResult(false, "message(com.wellelin.innstatracker.Data.NotificationMessageModel).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        // Same check for history, with four columns and id as its key.
        final HashMap<String, TableInfo.Column> _columnsHistory = new HashMap<String, TableInfo.Column>(4);
        _columnsHistory.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsHistory.put("Picture", new TableInfo.Column("Picture", "TEXT", true, 0, null, 1));
        _columnsHistory.put("UserName", new TableInfo.Column("UserName", "TEXT", true, 0, null, 1));
        _columnsHistory.put("PictureId", new TableInfo.Column("PictureId", "TEXT", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistory = new TableInfo("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final TableInfo _existingHistory = TableInfo.read(_db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "history(com.wellelin.innstatracker.Data.HistoryModel).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        // All three tables matched their expected layouts.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "50e5f6aa7e32fabbec2b9f82a69c83b2", "c9d7ce43f4b30922d692d7373b003e3c");
    final Context _context = config.context;
    final String _name = config.name;
    // Only the context is required; the name is passed through as given.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    final SupportSQLiteOpenHelper.Factory _factory = config.sqliteOpenHelperFactory;
    // The configured factory builds the real SQLite helper, with _openHelper as its callback, so
    // create, upgrade and open events reach the delegate above.
    return _factory.create(SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openHelper).build());
  }

  @Override
  public InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views are used, so both maps are empty and the tracker watches only the
    // three named tables.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "notification","message","history");
  }

  @Override
  public void clearAllTables() {
    // Deleting does disk I/O, so this check rejects calls from the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The three deletes share one transaction, so a failure part-way rolls back and leaves all
      // tables as they were.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `notification`");
      _db.execSQL("DELETE FROM `message`");
      _db.execSQL("DELETE FROM `history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // This runs in finally, so it happens even after a failed delete; a FULL checkpoint writes
      // the log back into the main file before VACUUM, and close releases the cursor.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM is skipped when inTransaction() returns true.
      if (!_db.inTransaction()) {
          _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    // Fast path with no lock once the DAO exists; the second null check inside the lock stops two
    // racing threads from each creating one.
    if (_notificationDao != null) {
      return _notificationDao;
    } else {
      synchronized(this) {
        if(_notificationDao == null) {
          _notificationDao = new NotificationDao_Impl(this);
        }
        return _notificationDao;
      }
    }
  }
}
