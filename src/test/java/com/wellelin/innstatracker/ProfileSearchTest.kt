package com.wellelin.innstatracker

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellelin.innstatracker.Activities.ProfileSearchActivity
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Issue 5: profile search against the stand-in server, and the search history. */
@RunWith(RobolectricTestRunner::class)
class ProfileSearchTest {
    private lateinit var activity: ProfileSearchActivity
    private val results get() = activity.findViewById<RecyclerView>(R.id.recycle_view_Profile)
    private val history get() = activity.findViewById<RecyclerView>(R.id.recycle_view_History)

    @Before
    fun start() {
        StandIn.pointApp()
        // The preferences are pointed first, so the activity's first requests go to the server.
        activity = Robolectric.buildActivity(ProfileSearchActivity::class.java).setup().get()
    }

    /**
     * Setting the text alone starts the search; there is no submit step.
     */
    private fun search(text: String) = activity.findViewById<EditText>(R.id.username).setText(text)

    /** The row view at [position], once the list has been laid out. */
    private fun row(list: RecyclerView, position: Int): View {
        // Rows are bound by layout passes posted to the main looper.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun openResult(position: Int): String {
        row(results, position).findViewById<View>(R.id.profile_layout).performClick()
        // Pops the started intent, so each call sees only its own click.
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileSearchDetailsActivity::class.java.name, intent.component!!.className)
        // The result is "user/id", e.g. "alice/1001".
        return intent.getStringExtra("UserName") + "/" + intent.getStringExtra("UserId")
    }

    private fun historyNames(): List<String> {
        // A hidden history layout counts as empty, whatever the adapter holds.
        if (activity.findViewById<View>(R.id.history_layout).visibility != View.VISIBLE) return emptyList()
        return (0 until history.adapter!!.itemCount).map { row(history, it).findViewById<TextView>(R.id.profile_name).text.toString() }
    }

    @Test
    fun searchListsTheServersMatchesAndResetClearsTheField() {
        search("a")
        // "a" matches three users on the server.
        waitUntil { activity.profiles?.size == 3 }
        assertEquals(listOf("alice", "amber", "andrew"), activity.profiles!!.map { it.username })
        assertEquals("Alice Walker", row(results, 0).findViewById<TextView>(R.id.profilename).text.toString())
        // The tick is shown for alice and gone for amber, as the server data has them.
        assertEquals(View.VISIBLE, row(results, 0).findViewById<View>(R.id.bluetick).visibility)
        assertEquals(View.GONE, row(results, 1).findViewById<View>(R.id.bluetick).visibility)

        // Search matches more than the username: "holt" returns tom.
        search("holt")
        waitUntil { activity.profiles?.map { it.username } == listOf("tom") }
        search("zz")
        // No match hides the list and leaves profiles empty but not null.
        waitUntil { results.visibility == View.GONE }
        assertEquals(0, activity.profiles!!.size)

        activity.findViewById<View>(R.id.searchtext_reset).performClick()
        assertEquals("", activity.findViewById<EditText>(R.id.username).text.toString())
        assertEquals(0, results.adapter!!.itemCount)
    }

    @Test
    fun historyKeepsEachOpenedProfileOnceNewestFirstAndRemovesOneOrAll() {
        assertEquals(emptyList<String>(), historyNames())
        search("a")
        waitUntil { activity.profiles?.size == 3 }
        assertEquals("alice/1001", openResult(0))
        // Opening alice twice must leave only one history entry.
        assertEquals("alice/1001", openResult(0))
        assertEquals("andrew/1003", openResult(2))
        activity.refreshHistoryList()
        // Newest first: andrew, opened last, leads.
        assertEquals(listOf("andrew", "alice"), historyNames())

        // a history row opens its profile
        row(history, 1).findViewById<View>(R.id.profile_layout_history).performClick()
        assertEquals("alice", shadowOf(activity).nextStartedActivity.getStringExtra("UserName"))

        // the row's clear button removes only that row
        row(history, 0).findViewById<View>(R.id.clearprofile).performClick()
        assertEquals(listOf("alice"), historyNames())

        // Clear-all hides the history layout, so historyNames returns an empty list.
        activity.findViewById<View>(R.id.clearlist).performClick()
        assertEquals(emptyList<String>(), historyNames())
    }
}
