package com.wellelin.innstatracker.Data;

import j.x.g;

/**
 * Subclasses supply the single DAO used for all three tables.
 */
public abstract class NotificationDatabase extends g {
  public abstract NotificationDao notificationDao();

}
