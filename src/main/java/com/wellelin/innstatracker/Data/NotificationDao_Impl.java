package com.wellelin.innstatracker.Data;

import android.database.Cursor;

import j.w.a;
import j.x.b;
import j.x.g;
import j.x.i_2;
import j.x.k_2;
import j.z.a.f;
import j.z.a.g.e_2;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class NotificationDao_Impl implements NotificationDao {
  @SuppressWarnings("all")
  private final g __db;

  private final b<NotificationModel> __insertionAdapterOfNotificationModel;

  private final b<HistoryModel> __insertionAdapterOfHistoryModel;

  private final b<NotificationMessageModel> __insertionAdapterOfNotificationMessageModel;

  private final k_2 __preparedStmtOfUpdateUser;

  private final k_2 __preparedStmtOfDeletemessages;

  private final k_2 __preparedStmtOfDeleteprofile;

  private final k_2 __preparedStmtOfDeleteAllmessages;

  private final k_2 __preparedStmtOfDeleteAllHistory;

  private final k_2 __preparedStmtOfDeleteUser;

  private final k_2 __preparedStmtOfDeleteNotification;

  // Each adapter and statement below is built once here, then reused by every call on this
  // instance.
  public NotificationDao_Impl(
      final g __db) {
    this.__db = __db;
    this.__insertionAdapterOfNotificationModel = new b<NotificationModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a fresh rowid; any other id
        // replaces the row that already has it.
        return "INSERT OR REPLACE INTO `notification` (`id`,`UserName`,`LastMessage`,`Post_Time`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final f stmt,
          final NotificationModel value) {
        ((e_2) stmt).a.bindLong(1, value.getId());
        // Null strings are bound as SQL NULL, not as the text "null".
        if (value.getUsername() == null) {
          ((e_2) stmt).a.bindNull(2);
        } else {
          ((e_2) stmt).a.bindString(2, value.getUsername());
        }
        if (value.getLastmessage() == null) {
          ((e_2) stmt).a.bindNull(3);
        } else {
          ((e_2) stmt).a.bindString(3, value.getLastmessage());
        }
        ((e_2) stmt).a.bindLong(4, value.getPost_time());
      }
    };
    this.__insertionAdapterOfHistoryModel = new b<HistoryModel>(__db) {
      @Override
      public String createQuery() {
        // As with notifications, an id of 0 lets SQLite choose the key.
        return "INSERT OR REPLACE INTO `history` (`id`,`Picture`,`UserName`,`PictureId`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(final f stmt, final HistoryModel value) {
        ((e_2) stmt).a.bindLong(1, value.getId());
        if (value.getPic() == null) {
          ((e_2) stmt).a.bindNull(2);
        } else {
          ((e_2) stmt).a.bindString(2, value.getPic());
        }
        if (value.getName() == null) {
          ((e_2) stmt).a.bindNull(3);
        } else {
          ((e_2) stmt).a.bindString(3, value.getName());
        }
        if (value.getPid() == null) {
          ((e_2) stmt).a.bindNull(4);
        } else {
          ((e_2) stmt).a.bindString(4, value.getPid());
        }
      }
    };
    this.__insertionAdapterOfNotificationMessageModel = new b<NotificationMessageModel>(__db) {
      @Override
      public String createQuery() {
        // The key column here is mid, and 0 again means a new row. Getter order must match the
        // column order: Name is bound from getGroupusername.
        return "INSERT OR REPLACE INTO `message` (`mid`,`UserName`,`Message`,`Post_Time`,`Name`,`Isdeleted`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(final f stmt,
          final NotificationMessageModel value) {
        ((e_2) stmt).a.bindLong(1, value.getMid());
        if (value.getUsername() == null) {
          ((e_2) stmt).a.bindNull(2);
        } else {
          ((e_2) stmt).a.bindString(2, value.getUsername());
        }
        if (value.getMessage() == null) {
          ((e_2) stmt).a.bindNull(3);
        } else {
          ((e_2) stmt).a.bindString(3, value.getMessage());
        }
        ((e_2) stmt).a.bindLong(4, value.getPost_time());
        if (value.getGroupusername() == null) {
          ((e_2) stmt).a.bindNull(5);
        } else {
          ((e_2) stmt).a.bindString(5, value.getGroupusername());
        }
        ((e_2) stmt).a.bindLong(6, value.getIsdeleted());
      }
    };
    this.__preparedStmtOfUpdateUser = new k_2(__db) {
      @Override
      public String createQuery() {
        // Parameter order is LastMessage, Post_Time, UserName, while the method takes time first,
        // so bind indexes do not follow argument order.
        final String _query = "UPDATE notification SET LastMessage = ?, Post_Time = ? WHERE UserName = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeletemessages = new k_2(__db) {
      @Override
      public String createQuery() {
        // LIKE with no wildcard matches the exact name, ignoring ASCII case, and removes all
        // messages of that user.
        final String _query = "DELETE from message WHERE UserName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteprofile = new k_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from history WHERE UserName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllmessages = new k_2(__db) {
      @Override
      public String createQuery() {
        // No WHERE clause, so every message row is removed.
        final String _query = "DELETE from message";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllHistory = new k_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteUser = new k_2(__db) {
      @Override
      public String createQuery() {
        // Removes every notification row whose name matches the pattern, not just one.
        final String _query = "DELETE from notification WHERE UserName LIKE ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteNotification = new k_2(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE from notification";
        return _query;
      }
    };
  }

  @Override
  public long insert(final NotificationModel notificationModel) {
    // Each insert runs in its own transaction. setTransactionSuccessful is reached only if the
    // insert returns, so a throw rolls it back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfNotificationModel.insertAndReturnId(notificationModel);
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
    // The acquired statement is shared. It must be released in finally, after endTransaction, or
    // later calls cannot reuse it.
    final f _stmt = __preparedStmtOfUpdateUser.acquire();
    int _argIndex = 1;
    if (lastmessage == null) {
      ((e_2) _stmt).a.bindNull(_argIndex);
    } else {
      ((e_2) _stmt).a.bindString(_argIndex, lastmessage);
    }
    // Index 2 is Post_Time, bound from time.
    _argIndex = 2;
    ((e_2) _stmt).a.bindLong(_argIndex, time);
    _argIndex = 3;
    if (username == null) {
      ((e_2) _stmt).a.bindNull(_argIndex);
    } else {
      ((e_2) _stmt).a.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      // The returned value is the count of rows this update changed; 0 means no row matched
      // username.
      final int _result = ((j.z.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateUser.release(_stmt);
    }
  }

  @Override
  public void deletemessages(final String username) {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeletemessages.acquire();
    int _argIndex = 1;
    if (username == null) {
      ((e_2) _stmt).a.bindNull(_argIndex);
    } else {
      ((e_2) _stmt).a.bindString(_argIndex, username);
    }
    // A null username binds NULL, and LIKE NULL matches no rows, so nothing is deleted.
    __db.beginTransaction();
    try {
      ((j.z.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeletemessages.release(_stmt);
    }
  }

  @Override
  public void deleteprofile(final String username) {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeleteprofile.acquire();
    int _argIndex = 1;
    if (username == null) {
      ((e_2) _stmt).a.bindNull(_argIndex);
    } else {
      ((e_2) _stmt).a.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      ((j.z.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteprofile.release(_stmt);
    }
  }

  @Override
  public void deleteAllmessages() {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeleteAllmessages.acquire();
    __db.beginTransaction();
    try {
      ((j.z.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllmessages.release(_stmt);
    }
  }

  @Override
  public void deleteAllHistory() {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeleteAllHistory.acquire();
    __db.beginTransaction();
    try {
      ((j.z.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllHistory.release(_stmt);
    }
  }

  @Override
  public void deleteUser(final String username) {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeleteUser.acquire();
    int _argIndex = 1;
    if (username == null) {
      ((e_2) _stmt).a.bindNull(_argIndex);
    } else {
      ((e_2) _stmt).a.bindString(_argIndex, username);
    }
    __db.beginTransaction();
    try {
      ((j.z.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteUser.release(_stmt);
    }
  }

  @Override
  public void deleteNotification() {
    __db.assertNotSuspendingTransaction();
    final f _stmt = __preparedStmtOfDeleteNotification.acquire();
    __db.beginTransaction();
    try {
      ((j.z.a.g.f) _stmt).b();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteNotification.release(_stmt);
    }
  }

  @Override
  public List<NotificationModel> getNotification() {
    // Newest first by Post_Time. The list is presized to the cursor row count.
    final String _sql = "SELECT * from notification ORDER BY Post_Time DESC";
    final i_2 _statement = i_2.d(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = j.x.n.b.c(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name once, before the loop, so column order in the table
      // does not matter.
      final int _cursorIndexOfId = a.o(_cursor, "id");
      final int _cursorIndexOfUsername = a.o(_cursor, "UserName");
      final int _cursorIndexOfLastmessage = a.o(_cursor, "LastMessage");
      final int _cursorIndexOfPostTime = a.o(_cursor, "Post_Time");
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
      _cursor.close();
      // The cursor is closed and the statement released even if reading a row throws.
      _statement.B();
    }
  }

  @Override
  public List<String> getUserName() {
    final String _sql = "SELECT UserName from notification ORDER BY UserName ASC";
    final i_2 _statement = i_2.d(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = j.x.n.b.c(__db, _statement, false, null);
    try {
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final String _item;
        // Only one column is selected, so index 0 is UserName.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.B();
    }
  }

  @Override
  public List<NotificationModel> getNotification(final String username) {
    // Matches rows whose UserName fits the pattern and orders them newest first.
    final String _sql = "SELECT * from notification WHERE UserName LIKE ? ORDER BY Post_Time DESC";
    final i_2 _statement = i_2.d(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.v(_argIndex);
    } else {
      _statement.z(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = j.x.n.b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a.o(_cursor, "id");
      final int _cursorIndexOfUsername = a.o(_cursor, "UserName");
      final int _cursorIndexOfLastmessage = a.o(_cursor, "LastMessage");
      final int _cursorIndexOfPostTime = a.o(_cursor, "Post_Time");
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
      _statement.B();
    }
  }

  @Override
  public List<NotificationMessageModel> getMessages(final String username) {
    // All rows share the matched name when no wildcard is used, so ordering by UserName leaves the
    // order of rows otherwise undefined.
    final String _sql = "SELECT * from message WHERE UserName LIKE ? ORDER BY UserName ASC";
    final i_2 _statement = i_2.d(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.v(_argIndex);
    } else {
      _statement.z(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = j.x.n.b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfMid = a.o(_cursor, "mid");
      final int _cursorIndexOfUsername = a.o(_cursor, "UserName");
      final int _cursorIndexOfMessage = a.o(_cursor, "Message");
      final int _cursorIndexOfPostTime = a.o(_cursor, "Post_Time");
      // The Name column is read into the groupusername field.
      final int _cursorIndexOfGroupusername = a.o(_cursor, "Name");
      final int _cursorIndexOfIsdeleted = a.o(_cursor, "Isdeleted");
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
      _statement.B();
    }
  }

  @Override
  public int getAllMessages(final String search) {
    // SELECT * makes index 0 the first column of the table, not a count of matches.
    final String _sql = "SELECT * from message WHERE Message LIKE ?";
    final i_2 _statement = i_2.d(_sql, 1);
    int _argIndex = 1;
    if (search == null) {
      _statement.v(_argIndex);
    } else {
      _statement.z(_argIndex, search);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = j.x.n.b.c(__db, _statement, false, null);
    try {
      final int _result;
      // An empty result gives 0 instead of an exception.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.B();
    }
  }

  @Override
  public long findUser(final String username) {
    final String _sql = "SELECT * from notification WHERE UserName LIKE ?";
    final i_2 _statement = i_2.d(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.v(_argIndex);
    } else {
      _statement.z(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = j.x.n.b.c(__db, _statement, false, null);
    try {
      final long _result;
      if(_cursor.moveToFirst()) {
        // Index 0 is the first column of the first match; later matches are ignored.
        _result = _cursor.getLong(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.B();
    }
  }

  @Override
  public long findProfile(final String username) {
    // Same shape as findUser, but on the history table.
    final String _sql = "SELECT * from history WHERE UserName LIKE ?";
    final i_2 _statement = i_2.d(_sql, 1);
    int _argIndex = 1;
    if (username == null) {
      _statement.v(_argIndex);
    } else {
      _statement.z(_argIndex, username);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = j.x.n.b.c(__db, _statement, false, null);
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
      _statement.B();
    }
  }

  @Override
  public List<HistoryModel> gethistory() {
    // Highest id first, which follows insertion order only while ids come from SQLite.
    final String _sql = "SELECT * from history ORDER BY id DESC";
    final i_2 _statement = i_2.d(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = j.x.n.b.c(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = a.o(_cursor, "id");
      final int _cursorIndexOfPic = a.o(_cursor, "Picture");
      final int _cursorIndexOfName = a.o(_cursor, "UserName");
      final int _cursorIndexOfPid = a.o(_cursor, "PictureId");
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
        _item = new HistoryModel(id,pic,name,pid);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.B();
    }
  }
}
