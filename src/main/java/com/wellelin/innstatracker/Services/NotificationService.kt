package com.wellelin.innstatracker.Services

import android.app.Notification
import android.content.Intent
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.room.Room
import com.wellelin.innstatracker.Data.NotificationDao
import com.wellelin.innstatracker.Data.NotificationDatabase
import com.wellelin.innstatracker.Data.NotificationMessageModel
import com.wellelin.innstatracker.Data.NotificationModel

/**
 * Records the Instagram notifications in "NotificationDB": the conversation (title) with its last
 * message and time, and each message once. When Instagram itself withdraws a notification (an
 * unsent message), the stored message is marked deleted and announced with "Msg".
 */
class NotificationService : NotificationListenerService() {

    private val notificationDao: NotificationDao by lazy {
        Room.databaseBuilder(applicationContext, NotificationDatabase::class.java, "NotificationDB")
            .allowMainThreadQueries().build().notificationDao()
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val (username, message) = instagramMessage(sbn) ?: return
        val time = sbn.postTime
        if (notificationDao.findUser(username) != 0L) {
            notificationDao.updateUser(time, message, username)
        } else {
            notificationDao.insert(NotificationModel(0, username, message, time))
        }
        // getAllMessages gives 0 while no stored message has this text
        if (notificationDao.getAllMessages(message) == 0) {
            notificationDao.insertmsg(NotificationMessageModel(0, username, message, time, "", 0))
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("NewMsg"))
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification, rankingMap: RankingMap?, reason: Int) {
        // Taps and swipes by the user are not deletions; only a withdrawal by Instagram is.
        if (reason != REASON_APP_CANCEL) return
        val (username, message) = instagramMessage(sbn) ?: return
        val stored = notificationDao.getMessages(username).lastOrNull { it.message == message } ?: return
        // Same mid, so the insert replaces the stored row.
        notificationDao.insertmsg(stored.copy(Isdeleted = 1))
        LocalBroadcastManager.getInstance(this)
            .sendBroadcast(Intent("Msg").putExtra("title", username).putExtra("text", message))
    }

    private fun instagramMessage(sbn: StatusBarNotification): Pair<String, String>? {
        if (sbn.packageName != "com.instagram.android") return null
        val extras = sbn.notification.extras
        val username = extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: return null
        val message = extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: return null
        return Pair(username, message)
    }
}
