package com.wellelin.innstatracker.Data;

import android.content.Context;

import j.x.e_2;
import j.x.g;
import j.x.h_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public final class NotificationDatabase_Impl extends NotificationDatabase {
  private volatile NotificationDao _notificationDao;

  @Override
  public j.z.a.c createOpenHelper(j.x.a config) {
    final h_2 _openHelper = new h_2(config, new h_2.a(1) {
      @Override
      public void createAllTables(j.z.a.b _db) {
        ((j.z.a.g.a) _db).a.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UserName` TEXT NOT NULL, `LastMessage` TEXT NOT NULL, `Post_Time` INTEGER NOT NULL)");
        j.z.a.g.a frameworkDb = (j.z.a.g.a) _db;
        // Every column is NOT NULL, so inserts must supply UserName, Message, Name, Post_Time and
        // Isdeleted for each row.
        frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS `message` (`mid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `UserName` TEXT NOT NULL, `Message` TEXT NOT NULL, `Post_Time` INTEGER NOT NULL, `Name` TEXT NOT NULL, `Isdeleted` INTEGER NOT NULL)");
        frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS `history` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Picture` TEXT NOT NULL, `UserName` TEXT NOT NULL, `PictureId` TEXT NOT NULL)");
        frameworkDb.a.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here is the same first string passed to the helper constructor below;
        // change both together whenever the table definitions change, or opening the database will
        // see a mismatch.
        frameworkDb.a.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '50e5f6aa7e32fabbec2b9f82a69c83b2')");
      }

      @Override
      public void dropAllTables(j.z.a.b _db) {
        ((j.z.a.g.a) _db).a.execSQL("DROP TABLE IF EXISTS `notification`");
        j.z.a.g.a frameworkDb = (j.z.a.g.a) _db;
        frameworkDb.a.execSQL("DROP TABLE IF EXISTS `message`");
        frameworkDb.a.execSQL("DROP TABLE IF EXISTS `history`");
        // mCallbacks may be null when no callbacks were registered, so every loop over it is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((g.b) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onCreate(j.z.a.b _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull((g.b) mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(j.z.a.b _db) {
        // mDatabase is assigned before the invalidation tracker is initialised and before
        // callbacks run, so both see the open database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            ((g.b) mCallbacks.get(_i)).a(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(j.z.a.b _db) {
        j.x.n.b.a(_db);
      }

      @Override
      public void onPostMigrate(j.z.a.b _db) {
      }

      // Each table is checked in turn and the first mismatch returns at once, so later tables go
      // unchecked and the message names only that one table and its model class.
      @Override
      public h_2.b onValidateSchema(j.z.a.b _db) {
        final HashMap<String, j.x.n.c.a> _columnsNotification = new HashMap<String, j.x.n.c.a>(4);
        // id is the only primary key column, at position 1; every other column uses 0.
        _columnsNotification.put("id", new j.x.n.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsNotification.put("UserName", new j.x.n.c.a("UserName", "TEXT", true, 0, null, 1));
        _columnsNotification.put("LastMessage", new j.x.n.c.a("LastMessage", "TEXT", true, 0, null, 1));
        _columnsNotification.put("Post_Time", new j.x.n.c.a("Post_Time", "INTEGER", true, 0, null, 1));
        final HashSet<j.x.n.c.b> _foreignKeysNotification = new HashSet<j.x.n.c.b>(0);
        final HashSet<j.x.n.c.d> _indicesNotification = new HashSet<j.x.n.c.d>(0);
        final j.x.n.c _infoNotification = new j.x.n.c("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
        final j.x.n.c _existingNotification = j.x.n.c.a(_db, "notification");
        // Any difference in columns, foreign keys or indices fails validation; both sets are empty
        // here, so an index or foreign key added to the table alone also fails it.
        if (! _infoNotification.equals(_existingNotification)) {
          return new h_2.b(false, "notification(com.wellelin.innstatracker.Data.NotificationModel).\n"
                  + " Expected:\n" + _infoNotification + "\n"
                  + " Found:\n" + _existingNotification);
        }
        final HashMap<String, j.x.n.c.a> _columnsMessage = new HashMap<String, j.x.n.c.a>(6);
        _columnsMessage.put("mid", new j.x.n.c.a("mid", "INTEGER", true, 1, null, 1));
        _columnsMessage.put("UserName", new j.x.n.c.a("UserName", "TEXT", true, 0, null, 1));
        _columnsMessage.put("Message", new j.x.n.c.a("Message", "TEXT", true, 0, null, 1));
        _columnsMessage.put("Post_Time", new j.x.n.c.a("Post_Time", "INTEGER", true, 0, null, 1));
        _columnsMessage.put("Name", new j.x.n.c.a("Name", "TEXT", true, 0, null, 1));
        _columnsMessage.put("Isdeleted", new j.x.n.c.a("Isdeleted", "INTEGER", true, 0, null, 1));
        final HashSet<j.x.n.c.b> _foreignKeysMessage = new HashSet<j.x.n.c.b>(0);
        final HashSet<j.x.n.c.d> _indicesMessage = new HashSet<j.x.n.c.d>(0);
        final j.x.n.c _infoMessage = new j.x.n.c("message", _columnsMessage, _foreignKeysMessage, _indicesMessage);
        final j.x.n.c _existingMessage = j.x.n.c.a(_db, "message");
        if (! _infoMessage.equals(_existingMessage)) {
          return new h_2.b(false, "message(com.wellelin.innstatracker.Data.NotificationMessageModel).\n"
                  + " Expected:\n" + _infoMessage + "\n"
                  + " Found:\n" + _existingMessage);
        }
        final HashMap<String, j.x.n.c.a> _columnsHistory = new HashMap<String, j.x.n.c.a>(4);
        _columnsHistory.put("id", new j.x.n.c.a("id", "INTEGER", true, 1, null, 1));
        _columnsHistory.put("Picture", new j.x.n.c.a("Picture", "TEXT", true, 0, null, 1));
        _columnsHistory.put("UserName", new j.x.n.c.a("UserName", "TEXT", true, 0, null, 1));
        _columnsHistory.put("PictureId", new j.x.n.c.a("PictureId", "TEXT", true, 0, null, 1));
        final HashSet<j.x.n.c.b> _foreignKeysHistory = new HashSet<j.x.n.c.b>(0);
        final HashSet<j.x.n.c.d> _indicesHistory = new HashSet<j.x.n.c.d>(0);
        final j.x.n.c _infoHistory = new j.x.n.c("history", _columnsHistory, _foreignKeysHistory, _indicesHistory);
        final j.x.n.c _existingHistory = j.x.n.c.a(_db, "history");
        if (! _infoHistory.equals(_existingHistory)) {
          return new h_2.b(false, "history(com.wellelin.innstatracker.Data.HistoryModel).\n"
                  + " Expected:\n" + _infoHistory + "\n"
                  + " Found:\n" + _existingHistory);
        }
        return new h_2.b(true, null);
      }
    }, "50e5f6aa7e32fabbec2b9f82a69c83b2", "c9d7ce43f4b30922d692d7373b003e3c");
    final Context _context = config.b;
    final String _name = config.c;
    // Only the context is checked; a null name is passed through unchanged.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    // The factory from the config is cast but not used; the helper is always built directly here.
    final j.z.a.g.d _factory = (j.z.a.g.d) config.a;
    return new j.z.a.g.c(_context, _name, _openHelper);
  }

  @Override
  public e_2 createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // These three table names must match the tables created above, or changes to a missing table
    // will not be tracked.
    return new e_2(this, _shadowTablesMap, _viewTables, "notification","message","history");
  }

  @Override
  public void clearAllTables() {
    // The deletes block on disk I/O, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final j.z.a.b _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction, so a failure part way leaves every table as it
      // was.
      super.beginTransaction();
      ((j.z.a.g.a) _db).a.execSQL("DELETE FROM `notification`");
      j.z.a.g.a frameworkDb = (j.z.a.g.a) _db;
      frameworkDb.a.execSQL("DELETE FROM `message`");
      frameworkDb.a.execSQL("DELETE FROM `history`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      ((j.z.a.g.a) _db).d(new j.z.a.a("PRAGMA wal_checkpoint(FULL)")).close();
      j.z.a.g.a frameworkDb = (j.z.a.g.a) _db;
      // VACUUM is skipped when b() returns true.
      if (!frameworkDb.b()) {
          frameworkDb.a.execSQL("VACUUM");
      }
    }
  }

  @Override
  public NotificationDao notificationDao() {
    // Double-checked locking: the volatile field lets the fast path skip the lock, and the second
    // check inside the lock keeps two threads from each creating an instance.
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
