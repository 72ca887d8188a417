/*
 * Handles clicks on two views of RestoreIGMsgActivity, with the action code given at construction
 * choosing the behaviour. Action 0 checks whether this app's package is among the enabled
 * notification listeners. If it is not, action 0 shows a toast and opens the system listener
 * settings; if it is, action 0 hides the permission panel. Action 1 acts like the back key, and
 * any other code throws NullPointerException on click. The target is cast to RestoreIGMsgActivity,
 * so another type fails with ClassCastException.
 */
package com.wellelin.innstatracker.Activities

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.ScrollView
import android.widget.Toast
import androidx.core.app.NotificationManagerCompat

import com.wellelin.innstatracker.R

class PermissionClickListener(val action: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View?) {
        when(action) {
            0 -> {
                val activity = target as RestoreIGMsgActivity
                if (!NotificationManagerCompat.getEnabledListenerPackages(
                        activity.applicationContext
                    ).contains(
                        activity.applicationContext.packageName
                    )
                ) {
                    Toast.makeText(
                        activity.applicationContext,
                        "Please Enable Notification Access",
                        Toast.LENGTH_LONG
                    ).show()
                    // NEW_TASK lets the settings screen start from the application context's check
                    // without depending on the activity's task.
                    val intent =
                        Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS).addFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK
                        )
                    activity.startActivity(intent)
                } else {
                    // When access is granted in settings and the user returns, the activity's
                    // onResume hides this panel too.
                    activity.findViewById<ScrollView>(R.id.permission).visibility = View.GONE
                }
            }
            1 -> {
                (target as RestoreIGMsgActivity).onBackPressed()
            }
            else -> throw NullPointerException()
        }
    }
}
