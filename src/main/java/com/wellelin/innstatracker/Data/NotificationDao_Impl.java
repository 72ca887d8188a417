/*
 * Carries out each NotificationDao call against the Room database passed to the constructor,
 * across three tables: notification, message and history. The constructor builds every insert
 * adapter and shared statement once. Each write then binds its arguments, runs inside a
 * transaction that commits only if the statement finishes, and hands any shared statement back for
 * reuse. Each read binds its arguments into a pooled RoomSQLiteQuery, walks the cursor into model
 * objects or a single value, and closes the cursor and releases the query in a finally block.
 * Every string given as null is bound as SQL NULL.
 */
package com.wellelin.innstatracker.Data;

import android.database.Cursor;

import androidx.room.util.CursorUtil;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;
import androidx.room.util.DBUtil;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  // The database that every query, statement and transaction in this class runs against.
  @SuppressWarnings("all")
  private final RoomDatabase __db;

  // Insert helpers, one per table, each turning a model into bound values for its INSERT OR
  // REPLACE statement.
  private final EntityInsertionAdapter<NotificationModel> __insertionAdapterOfNotificationModel;

  private final EntityInsertionAdapter<HistoryModel> __insertionAdapterOfHistoryModel;

  private final EntityInsertionAdapter<NotificationMessageModel> __insertionAdapterOfNotificationMessageModel;

  // Compiled UPDATE and DELETE statements reused across calls. Each method acquires its statement,
  // binds values, runs it and releases it in finally, so the next call can take it again.
  private final SharedSQLiteStatement __preparedStmtOfUpdateUser;

  private final SharedSQLiteStatement __preparedStmtOfDeletemessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteprofile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllmessages;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllHistory;

  private final SharedSQLiteStatement __preparedStmtOfDeleteUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteNotification;

  public NotificationDao_Impl(
      final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationModel = new EntityInsertionAdapter<NotificationModel>(__db) {
      @Override
      public String createQuery() {
        // INSERT OR REPLACE deletes any row that conflicts on a unique or primary key and then
        // inserts the new one. nullif(?, 0) sends an id of 0 as NULL instead of 0, which lets
        // SQLite assign the key when the column is an integer primary key.
        return "INSERT OR REPLACE INTO `notification` (`id`,`UserName`,`LastMessage`,`Post_Time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final NotificationModel value) {
        // Bind positions follow the column list in createQuery: 1 is id, 2 is UserName, 3 is
        // LastMessage and 4 is Post_Time. A null string is bound as SQL NULL.
        stmt.bindLong(1, value.getId());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getLastmessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLastmessage());
        }
        stmt.bindLong(4, value.getPost_time());
      }
    };
    this.__insertionAdapterOfHistoryModel = new EntityInsertionAdapter<HistoryModel>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `history` (`id`,`Picture`,`UserName`,`PictureId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt, final HistoryModel value) {
        // getPic fills Picture, getName fills UserName and getPid fills PictureId, at positions 2
        // to 4.
        stmt.bindLong(1, value.getId());
        if (value.getPic() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPic());
        }
        if (value.getName() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getName());
        }
        if (value.getPid() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getPid());
        }
      }
    };
    this.__insertionAdapterOfNotificationMessageModel = new EntityInsertionAdapter<NotificationMessageModel>(__db) {
      @Override
      public String createQuery() {
        // The same nullif rule applies to mid, so a model with mid 0 is inserted with a NULL mid.
        return "INSERT OR REPLACE INTO `message` (`mid`,`UserName`,`Message`,`Post_Time`,`Name`,`Isdeleted`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement stmt,
          final NotificationMessageModel value) {
        stmt.bindLong(1, value.getMid());
        if (value.getUsername() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUsername());
        }
        if (value.getMessage() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage());
        }
        stmt.bindLong(4, value.getPost_time());
        // getGroupusername is stored in the Name column, and Isdeleted is bound as an integer.
        if (value.getGroupusername() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getGroupusername());
        }
        stmt.bindLong(6, value.getIsdeleted());
      }
    };
    this.__preparedStmtOfUpdateUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // The placeholder order here is LastMessage, Post_Time, UserName, which differs from the
        // parameter order of updateUser(time, lastmessage, username).
        final String _query = "UPDATE notification SET LastMessage = ?, Post_Time = ? WHERE UserName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletemessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // LIKE treats the argument as a pattern, so % and _ in a username act as wildcards, and
        // SQLite matches ASCII letters without regard to case.
        final String _query = "DELETE from message WHERE UserName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteprofile = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from history WHERE UserName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllmessages = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so every row of the message table is deleted.
        final String _query = "DELETE from message";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllHistory = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUser = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // This uses the same LIKE matching as the message and history deletes, applied to
        // notification rows.
        final String _query = "DELETE from notification WHERE UserName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotification = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from notification";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NotificationModel notificationModel) {
    // Room throws here if the call is made inside a suspending transaction, before any blocking
    // database work starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the SQLite row id of the inserted row; after a REPLACE, this is
      // the row id of the new row.
      long _result = __insertionAdapterOfNotificationModel.insertAndReturnId(notificationModel);
      // Without this call, endTransaction rolls the insert back. An exception skips this line, so
      // a failed insert leaves the table unchanged.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long inserthistory(final HistoryModel historyModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Follows the same transaction pattern as insert, for one history row.
      long _result = __insertionAdapterOfHistoryModel.insertAndReturnId(historyModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public long insertmsg(final NotificationMessageModel notificationMessageModel) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Follows the same transaction pattern as insert, for one message row.
      long _result = __insertionAdapterOfNotificationMessageModel.insertAndReturnId(notificationMessageModel);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int updateUser(final long time, final String lastmessage, final String username) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUser.acquire();
    // Binding maps the arguments onto the SQL order: lastmessage to 1, time to 2 and username to
    // 3. For updateUser(5000, "hi", "bob"), the statement runs as SET LastMessage = 'hi',
    // Post_Time = 5000 WHERE UserName = 'bob'.
    int _argIndex = 1;
    if (lastmessage == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, lastmessage);
    }
    _argIndex = 2;
    _stmt.bindLong(_argIndex, time);
    _argIndex = 3;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      // This is the number of notification rows changed. It is 0 when no UserName equals the
      // argument, and also for a null username, since = NULL is never true.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released after endTransaction in the same finally block, so it goes back
      // even when execution throws.
      __preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  @Override
  public void deletemessages(final String username) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeletemessages.acquire();
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      // The row count is discarded. A null username deletes nothing, because LIKE NULL is never
      // true.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletemessages.release(_stmt);
    }
  }

  @Override
  public void deleteprofile(final String username) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteprofile.acquire();
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      // This removes history rows, not notification rows, whose UserName matches the pattern.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteprofile.release(_stmt);
    }
  }

  @Override
  public void deleteAllmessages() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllmessages.acquire();
    __db.beginTransaction();
    try {
      // Empties the message table inside its own transaction, like the other writes.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllmessages.release(_stmt);
    }
  }

  @Override
  public void deleteAllHistory() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllHistory.acquire();
    __db.beginTransaction();
    try {
      // Empties the history table the same way.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllHistory.release(_stmt);
    }
  }

  @Override
  public void deleteUser(final String username) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteUser.acquire();
    int _argIndex = 1;
    if (username == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      // This removes only notification rows; message and history rows for the same name stay until
      // deletemessages or deleteprofile is called.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  @Override
  public void deleteNotification() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteNotification.acquire();
    __db.beginTransaction();
    try {
      // Empties the notification table the same way.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotification.release(_stmt);
    }
  }

  @Override
  public List<NotificationModel> getNotification() {
    // Newest first: larger Post_Time values come earlier.
    final String _sql = "SELECT * from notification ORDER BY Post_Time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false and null arguments mean the cursor is not copied and no cancellation signal is
    // passed.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, and getColumnIndexOrThrow
      // fails if a column is missing from the result.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "UserName");
      final int _cursorIndexOfLastmessage = CursorUtil.getColumnIndexOrThrow(_cursor, "LastMessage");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Post_Time");
      // getCount presizes the list to the number of rows.
      final List<NotificationModel> _result = new ArrayList<NotificationModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationModel _item;
        final int id;
        id = _cursor.getInt(_cursorIndexOfId);
        final String username;
        username = _cursor.getString(_cursorIndexOfUsername);
        final String lastmessage;
        lastmessage = _cursor.getString(_cursorIndexOfLastmessage);
        final long post_time;
        post_time = _cursor.getLong(_cursorIndexOfPostTime);
        _item = new NotificationModel(id,username,lastmessage,post_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<String> getUserName() {
    // There is no DISTINCT, so a name stored in several rows appears once per row, in ascending
    // order.
    final String _sql = "SELECT UserName from notification ORDER BY UserName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Index 0 is UserName, the only selected column.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationModel> getNotification(final String username) {
    // This returns the same columns and order as getNotification(), filtered by a LIKE pattern;
    // passing "%" selects every row with a non-null UserName.
    final String _sql = "SELECT * from notification WHERE UserName LIKE ? ORDER BY Post_Time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "UserName");
      final int _cursorIndexOfLastmessage = CursorUtil.getColumnIndexOrThrow(_cursor, "LastMessage");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Post_Time");
      final List<NotificationModel> _result = new ArrayList<NotificationModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationModel _item;
        final int id;
        id = _cursor.getInt(_cursorIndexOfId);
        final String rowUsername;
        rowUsername = _cursor.getString(_cursorIndexOfUsername);
        final String lastmessage;
        lastmessage = _cursor.getString(_cursorIndexOfLastmessage);
        final long post_time;
        post_time = _cursor.getLong(_cursorIndexOfPostTime);
        _item = new NotificationModel(id,rowUsername,lastmessage,post_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<NotificationMessageModel> getMessages(final String username) {
    // Rows are sorted by UserName only, so rows that share a UserName come back in no guaranteed
    // order.
    final String _sql = "SELECT * from message WHERE UserName LIKE ? ORDER BY UserName ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMid = CursorUtil.getColumnIndexOrThrow(_cursor, "mid");
      final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "UserName");
      final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "Message");
      final int _cursorIndexOfPostTime = CursorUtil.getColumnIndexOrThrow(_cursor, "Post_Time");
      // The Name column fills the model's groupusername argument.
      final int _cursorIndexOfGroupusername = CursorUtil.getColumnIndexOrThrow(_cursor, "Name");
      final int _cursorIndexOfIsdeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "Isdeleted");
      final List<NotificationMessageModel> _result = new ArrayList<NotificationMessageModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final NotificationMessageModel _item;
        final int mid;
        mid = _cursor.getInt(_cursorIndexOfMid);
        final String rowUsername;
        rowUsername = _cursor.getString(_cursorIndexOfUsername);
        final String message;
        message = _cursor.getString(_cursorIndexOfMessage);
        final long post_time;
        post_time = _cursor.getLong(_cursorIndexOfPostTime);
        final String groupusername;
        groupusername = _cursor.getString(_cursorIndexOfGroupusername);
        final int isdeleted;
        isdeleted = _cursor.getInt(_cursorIndexOfIsdeleted);
        _item = new NotificationMessageModel(mid,rowUsername,message,post_time,groupusername,isdeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getAllMessages(final String search) {
    // SELECT * with getInt(0) returns the first column of the first matching row, not a count of
    // rows; the column order of * follows the table definition.
    final String _sql = "SELECT * from message WHERE Message LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (search == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // moveToFirst is false on an empty result, which yields 0.
      if(_cursor.moveToFirst()) {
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

  @Override
  public long findUser(final String username) {
    // Like getAllMessages, this returns the first column of the first matching notification row as
    // a long, or 0 when no UserName matches the pattern.
    final String _sql = "SELECT * from notification WHERE UserName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public long findProfile(final String username) {
    // This is the same lookup as findUser, run against history: it returns the first column of the
    // first row whose UserName matches, otherwise 0.
    final String _sql = "SELECT * from history WHERE UserName LIKE ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<HistoryModel> gethistory() {
    // Highest id first.
    final String _sql = "SELECT * from history ORDER BY id DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfPic = CursorUtil.getColumnIndexOrThrow(_cursor, "Picture");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "UserName");
      final int _cursorIndexOfPid = CursorUtil.getColumnIndexOrThrow(_cursor, "PictureId");
      final List<HistoryModel> _result = new ArrayList<HistoryModel>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final HistoryModel _item;
        final int id;
        id = _cursor.getInt(_cursorIndexOfId);
        final String pic;
        pic = _cursor.getString(_cursorIndexOfPic);
        final String name;
        name = _cursor.getString(_cursorIndexOfName);
        final String pid;
        pid = _cursor.getString(_cursorIndexOfPid);
        // The constructor argument order is id, pic, name, pid, mirroring the binds in the history
        // insert adapter.
        _item = new HistoryModel(id,pic,name,pid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
