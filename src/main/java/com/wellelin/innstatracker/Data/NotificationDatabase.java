/*
 * A Room database base type whose notificationDao() supplies the DAO for its tables.
 */
package com.wellelin.innstatracker.Data;

import androidx.room.RoomDatabase;

public abstract class NotificationDatabase extends RoomDatabase {
  public abstract NotificationDao notificationDao();

}
