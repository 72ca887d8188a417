package com.wellelin.innstatracker

import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.os.Looper
import android.os.Process
import android.provider.Settings
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.RecyclerView
import app.adapters.ChatListAdapter
import com.wellelin.innstatracker.Activities.RestoreIGMsgActivity
import com.wellelin.innstatracker.Activities.RestorechatmessageActivity
import com.wellelin.innstatracker.Services.NotificationService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RestoreMessagesTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Only notifications from this package are kept.
     */
    private val instagram = "com.instagram.android"

    /**
     * Builds the notification as the listener receives it, with package, id, content and post
     * time. pkg is passed as both package and op package.
     */
    private fun sbn(pkg: String, id: Int, title: String, text: String, time: Long) = StatusBarNotification(
        pkg, pkg, id, null, 0, 0,
        NotificationCompat.Builder(app, "dm").setSmallIcon(android.R.drawable.sym_def_app_icon)
            .setContentTitle(title).setContentText(text).build(),
        Process.myUserHandle(), null, time)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Each row as (username, last message), in adapter order.
     */
    private fun RestoreIGMsgActivity.conversations() =
        (recycled_view.adapter as ChatListAdapter).items.map { it.username to it.lastmessage }

    // taps the conversation row and reads the headers of the chat it opens
    private fun RestoreIGMsgActivity.chatHeaders(row: Int): List<String> {
        // Read before the click, because the opened chat's title must equal it.
        val user = (recycled_view.adapter as ChatListAdapter).items[row].username
        recycled_view.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        val chat = Robolectric.buildActivity(RestorechatmessageActivity::class.java,
            shadowOf(this).nextStartedActivity).setup().get()
        idle()
        assertEquals(user, chat.supportActionBar!!.title)
        val list = chat.findViewById<RecyclerView>(R.id.chat_message_list)
        return (0 until list.adapter!!.itemCount).map {
            // A header counts only when visible; hidden ones read as "", so a list of only "" has
            // no marked message.
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.tilename).let { v ->
                if (v.visibility == View.VISIBLE) v.text.toString() else ""
            }
        }
    }

    @Test
    fun instagramNotificationsAreKept_deletedOneMarked_searchAndDeleteAll() {
        // without notification access only the permission panel shows
        val first = Robolectric.buildActivity(RestoreIGMsgActivity::class.java).setup()
        val before = first.get()
        assertEquals(View.VISIBLE, before.permission.visibility)
        // Notification access is granted through the secure setting; only screens built after this
        // see it.
        Settings.Secure.putString(app.contentResolver, "enabled_notification_listeners",
            ComponentName(app, NotificationService::class.java).flattenToString())

        val service = Robolectric.setupService(NotificationService::class.java)
        service.onNotificationPosted(sbn(instagram, 1, "ann", "hi there", 1_000L))
        service.onNotificationPosted(sbn(instagram, 2, "bob", "see you", 2_000L))
        // Id 1 again from ann: her conversation shows this newer text as its last message.
        service.onNotificationPosted(sbn(instagram, 1, "ann", "are you there?", 3_000L))
        // Another package: dropped, so eve never appears.
        service.onNotificationPosted(sbn("com.other.app", 3, "eve", "not instagram", 4_000L))

        val controller = Robolectric.buildActivity(RestoreIGMsgActivity::class.java).setup()
        val activity = controller.get()
        idle()
        assertEquals(View.GONE, activity.permission.visibility)
        // One row per sender, each with that sender's latest text.
        assertEquals(listOf("ann" to "are you there?", "bob" to "see you"), activity.conversations())

        // Instagram withdraws ann's latest notification: that message is marked and the alert posted
        service.onNotificationRemoved(sbn(instagram, 1, "ann", "are you there?", 3_000L), null,
            NotificationListenerService.REASON_APP_CANCEL)
        // A cancel with REASON_CANCEL, unlike REASON_APP_CANCEL, leaves bob's message unmarked.
        service.onNotificationRemoved(sbn(instagram, 2, "bob", "see you", 2_000L), null,
            NotificationListenerService.REASON_CANCEL)
        idle()
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The alert is read back by the id the app posts it under.
        val alert = shadowOf(notifications).getNotification(12)
        assertEquals("ann", alert.extras.getCharSequence("android.title").toString())
        assertEquals("Deleted a Message", alert.extras.getCharSequence("android.text").toString())
        // ann's chat has two messages; only the withdrawn second one is headed "Deleted Message".
        assertEquals(listOf("", "Deleted Message"), activity.chatHeaders(0))
        assertEquals(listOf(""), activity.chatHeaders(1))

        // search filters the conversations; delete all empties the list
        val menu = activity.chattoolbar.menu
        (menu.findItem(R.id.menu_search).actionView as SearchView).setQuery("bo", false)
        assertEquals(listOf("bob" to "see you"), activity.conversations())
        // Called directly, so the delete runs without opening the menu.
        activity.onOptionsItemSelected(menu.findItem(R.id.action_delete))
        assertEquals(View.VISIBLE, activity.no_deleted_msg.visibility)
        assertEquals(View.GONE, activity.messagelayout.visibility)

        // once both screens are closed, they post no alert
        first.destroy()
        controller.destroy()
        // Clears earlier alerts, so any count after this can only come from cat's withdrawal.
        notifications.cancelAll()
        service.onNotificationPosted(sbn(instagram, 4, "cat", "bye", 5_000L))
        service.onNotificationRemoved(sbn(instagram, 4, "cat", "bye", 5_000L), null,
            NotificationListenerService.REASON_APP_CANCEL)
        idle()
        assertEquals(0, shadowOf(notifications).size())
    }
}
