package com.wellelin.innstatracker

import android.os.Looper
import android.os.SystemClock
import android.view.View
import app.prefs.InstaPreferences
import com.wellelin.innstatracker.Activities.DownloadedPostActivity
import com.wellelin.innstatracker.Activities.HomeActivity
import com.wellelin.innstatracker.Activities.PostDownloadActivity
import com.wellelin.innstatracker.Activities.ProfileSearchActivity
import com.wellelin.innstatracker.Activities.RestoreIGMsgActivity
import com.wellelin.innstatracker.Activities.SettingScreenActivity
import com.wellelin.innstatracker.Activities.SplashScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchHomeTest {
    /**
     * One day in milliseconds.
     */
    private val day = 86400000L

    // Launches the splash screen, checks Home opens only once the 3 s have passed, and returns
    // the "refreshime" deadline it left behind.
    private fun launchToHome(): Long {
        val controller = Robolectric.buildActivity(SplashScreenActivity::class.java).create()
        // Times are measured from create. The looper runs to 2.9 s after it, where no screen may
        // have opened yet, then 200 ms more to 3.1 s.
        val created = SystemClock.uptimeMillis()
        val splash = controller.start().resume().visible().get()
        // Read before the clock runs, so this is the value written during launch.
        val deadline = InstaPreferences.prefs.getLong("refreshime", 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(created + 2900 - SystemClock.uptimeMillis()))
        assertNull(shadowOf(splash).nextStartedActivity)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(HomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
        return deadline
    }

    private fun assertNextDay(deadline: Long) {
        val expected = System.currentTimeMillis() + day
        // A minute of slack covers the time between the write and this check.
        assertTrue("deadline $deadline, expected about $expected", Math.abs(deadline - expected) < 60000)
    }

    @Test
    fun firstLaunchWritesTheDeadlineKeepsStoredDataAndOpensHome() {
        // Data stored before launch. With no deadline stored yet, it survives.
        InstaPreferences.prefs.edit().putString("story_someone", "[]").commit()
        assertNextDay(launchToHome())
        assertEquals("[]", InstaPreferences.prefs.getString("story_someone", null))
    }

    @Test
    fun launchAfterTheDeadlineClearsTheCacheAndWritesANewDeadline() {
        // A deadline 1 ms in the past makes launch clear the stored data.
        InstaPreferences.prefs.edit().putLong("refreshime", System.currentTimeMillis() - 1)
            .putString("story_someone", "[]").commit()
        assertNextDay(launchToHome())
        assertNull(InstaPreferences.prefs.getString("story_someone", null))
    }

    @Test
    fun eachHomeLinkOpensItsScreen() {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val links = mapOf(
            R.id.home_post_download to PostDownloadActivity::class.java,
            R.id.home_profile_search to ProfileSearchActivity::class.java,
            R.id.home_downloads to DownloadedPostActivity::class.java,
            R.id.home_restore_messages to RestoreIGMsgActivity::class.java,
            R.id.home_settings to SettingScreenActivity::class.java,
        )
        for ((id, screen) in links) {
            // Each click is checked right away. A link that opens nothing gives a null intent and
            // fails on .component.
            home.findViewById<View>(id).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
    }
}
