package com.wellelin.innstatracker

import android.Manifest
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import app.feed.StoryDisplayFragment
import app.story.StoryUser
import app.prefs.Preferences
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity
import com.wellelin.innstatracker.Activities.StoryActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Job 7: alice's stories (stand-in server: 3101 photo, 3102 video), opened from her profile. */
@RunWith(RobolectricTestRunner::class)
class StoryTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: StoryActivity
    private lateinit var page: StoryDisplayFragment
    private lateinit var details: ProfileSearchDetailsActivity

    @Before
    fun openStories() {
        StandIn.pointApp()
        // Storage is granted up front, so saving a story writes without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Ads off, so the story button goes straight to the stories.
        Preferences.putString("rmb_bgn_id", "por_hgn_id")
        val profile = Intent(app, ProfileSearchDetailsActivity::class.java).putExtra("UserId", "1001")
            .putExtra("UserName", "alice").putExtra("userpic", StandIn.baseUrl() + "media/alice.png")
        details = Robolectric.buildActivity(ProfileSearchDetailsActivity::class.java, profile).setup().get()
        details.findViewById<View>(R.id.viewstorybtn).performClick()
        // The stories load asynchronously, so wait until the story screen has been started.
        waitUntil { shadowOf(details).peekNextStartedActivity() != null }
        activity = Robolectric.buildActivity(StoryActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        // single() fails if the screen holds no story page or more than one.
        page = activity.supportFragmentManager.fragments.filterIsInstance<StoryDisplayFragment>().single()
    }

    /**
     * Touches at (1, 1) with down time and event time 0; only the action differs.
     */
    private fun touch(view: View, action: Int) = view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1f, 1f, 0))

    /**
     * Down then up with no time between them: a tap, not a hold.
     */
    private fun tap(view: View) {
        touch(view, MotionEvent.ACTION_DOWN)
        touch(view, MotionEvent.ACTION_UP)
    }

    @Test
    fun nextGoesToTheVideoThenClosesAfterTheLastStory() {
        assertEquals(2, page.storiesProgressView.progressBars.size)
        assertEquals("alice", page.storyDisplayNick.text.toString())
        assertEquals(View.VISIBLE, page.storyDisplayImage.visibility)

        tap(page.next)
        // Index 1 is the second story, the video.
        assertEquals(1, page.storiesProgressView.current)
        assertEquals(View.VISIBLE, page.storyDisplayVideo.visibility)
        assertEquals(View.GONE, page.storyDisplayImage.visibility)

        tap(page.next)
        // Next on the last story closes the screen rather than wrapping around.
        assertTrue(activity.isFinishing)

        // opened again from the same profile: alice once, with her two stories
        details.findViewById<View>(R.id.viewstorybtn).performClick()
        waitUntil { shadowOf(details).peekNextStartedActivity() != null }
        val users = shadowOf(details).nextStartedActivity.getParcelableArrayListExtra<StoryUser>("storyUserList")!!
        // alice is listed once with two stories: reopening adds no duplicate.
        assertEquals(listOf(2), users.map { it.stories.size })
    }

    @Test
    fun holdPausesTheStoryWhichThenGoesOnByItself() {
        val looper = shadowOf(Looper.getMainLooper())
        // Held down for 5 s of looper time plus 600 ms of real time, yet the first story stays
        // current.
        touch(page.next, MotionEvent.ACTION_DOWN)
        looper.idleFor(Duration.ofSeconds(5))
        Thread.sleep(600)
        touch(page.next, MotionEvent.ACTION_UP)
        assertEquals(0, page.storiesProgressView.current)

        // After release, the story runs on by itself and reaches the second within 5 s.
        looper.idleFor(Duration.ofSeconds(5))
        assertEquals(1, page.storiesProgressView.current)
    }

    @Test
    fun saveWritesTheStoryFile() {
        page.storydownloadbtn.performClick()
        val dir = "Android/media/${app.packageName}/${app.getString(R.string.app_name)}/Story"
        // Saved as story_<id>.jpg; 3101 is alice's photo story.
        val file = File(Environment.getExternalStorageDirectory(), "$dir/story_3101.jpg")
        // Waits for the completion toast before checking the file.
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Download completed") == true }
        assertTrue(file.length() > 0)
    }
}
