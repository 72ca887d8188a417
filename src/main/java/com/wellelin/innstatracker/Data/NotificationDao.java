/*
 * Declares the reads, writes and deletes on the notification, message and history tables, which
 * NotificationDao_Impl carries out with SQLite through Room.
 */
package com.wellelin.innstatracker.Data;

import java.util.List;

public interface NotificationDao {
    public List<NotificationModel> getNotification();
    public List<String> getUserName();
    public List<NotificationModel> getNotification(String username);
    public List<NotificationMessageModel> getMessages(String username);
    /**
     * In NotificationDao_Impl the result is the first column of the first row whose Message
     * matches the pattern, or 0 if no row matches.
     */
    public int getAllMessages(String search);
    public long findUser(String username);
    public long findProfile(String username);
    public List<HistoryModel> gethistory();
    int updateUser(long time, String lastmessage, String username);
    void deleteNotification();
    void deleteAllHistory();
    void deleteAllmessages();
    void deleteUser(String username);
    void deletemessages(String username);
    void deleteprofile(String username);
    public long insert(NotificationModel notificationModel);
    public long inserthistory(HistoryModel historyModel);
    public long insertmsg(NotificationMessageModel notificationMessageModel);

}
