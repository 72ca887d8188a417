package com.wellelin.innstatracker

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Environment
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.wellelin.innstatracker.Activities.ProfilePostFullScreenActivity
import com.wellelin.innstatracker.Activities.SideCarPostFullScreenActivity
import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.Data.PublicPostListModel
import com.wellelin.innstatracker.Data.SideCarPostListModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.io.Serializable

/** Job 8: the full-screen post viewers on alice's posts (stand-in server). */
@RunWith(RobolectricTestRunner::class)
class PostViewerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Media urls point at the same server the app is pointed at.
     */
    private val media = StandIn.baseUrl() + "media/"

    @Before
    fun pointApp() {
        StandIn.pointApp()
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun <T : Activity> open(type: Class<T>, posts: Serializable): T {
        // The viewers read "title", "position" and "storylist"; position 0 opens on the first
        // post.
        val intent = Intent(app, type).putExtra("title", app.getString(R.string.live_status))
            .putExtra("position", 0).putExtra("storylist", posts)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    private fun saved(folder: String, name: String) = File(Environment.getExternalStorageDirectory(),
        "Android/media/${app.packageName}/${app.getString(R.string.app_name)}/Post/$folder/$name")

    private fun saveAndWait(activity: Activity) {
        // Cleared so an earlier toast cannot end the wait.
        ShadowToast.reset()
        activity.findViewById<View>(R.id.downloadbtn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Download completed") == true }
    }

    @Test
    fun savesImageAndVideoPostsOnce() {
        val activity = open(ProfilePostFullScreenActivity::class.java, arrayListOf(
            PublicPostListModel("2001", "GraphImage", media + "CAlice01.png", "CAlice01", listOf()),
            PublicPostListModel("2002", "GraphVideo", media + "CAlice02.png", "CAlice02", listOf())))
        saveAndWait(activity)
        assertTrue(saved("Images", "PublicPost_2001.jpg").length() > 0)

        // Saving the same post again only reports it. No new download starts.
        activity.findViewById<View>(R.id.downloadbtn).performClick()
        assertEquals("File already downloaded", ShadowToast.getTextOfLatestToast())

        // The video's url comes from the post-info lookup by its shortcode.
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        saveAndWait(activity)
        assertTrue(saved("Videos", "PostVideo_2002.mp4").length() > 0)
    }

    @Test
    fun carouselSavesTheChildOnScreen() {
        val activity = open(SideCarPostFullScreenActivity::class.java, arrayListOf(
            SideCarPostListModel("2031", "GraphImage", media + "CAlice03a.png", ""),
            SideCarPostListModel("2032", "GraphVideo", media + "CAlice03b.png", media + "clip_64.mp4")))
        // Only the child on screen is saved: the video, not the image.
        activity.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        saveAndWait(activity)
        assertTrue(saved("Videos", "PostVideo_2032.mp4").length() > 0)
        assertFalse(saved("Images", "PublicPost_2031.jpg").exists())
    }

    @Test
    fun loadingDialogClosesAfterThePromptAndOffline() {
        val showing = { MyApplication.getInstance().loadingDialog?.isShowing == true }
        // An existing 16-byte file makes post 2002 count as already downloaded.
        saved("Videos", "PostVideo_2002.mp4").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(16)) }
        val viewer = open(ProfilePostFullScreenActivity::class.java, arrayListOf(
            PublicPostListModel("2002", "GraphVideo", media + "CAlice02.png", "CAlice02", listOf()),
            PublicPostListModel("2101", "GraphVideo", media + "TAlice01.png", "TAlice01", listOf())))
        // Denied so the click has to go through the prompt.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        viewer.findViewById<View>(R.id.downloadbtn).performClick()
        grantOnPrompt(viewer)
        assertEquals("File already downloaded", ShadowToast.getTextOfLatestToast())
        // The loading dialog is closed even though nothing was downloaded.
        assertFalse(showing())

        val carousel = open(SideCarPostFullScreenActivity::class.java, arrayListOf(
            SideCarPostListModel("2032", "GraphVideo", media + "CAlice03b.png", media + "clip_64.mp4")))
        // The earlier grant still holds, so it is denied again.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        carousel.findViewById<View>(R.id.downloadbtn).performClick()
        grantOnPrompt(carousel)
        // The dialog is already gone while the download still runs.
        assertFalse(showing())
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Download completed") == true }

        // offline: the lookup of the video's link only reports it
        app.getSystemService(ConnectivityManager::class.java).allNetworkInfo.forEach { shadowOf(it).setConnectionStatus(NetworkInfo.State.DISCONNECTED) }
        viewer.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        viewer.findViewById<View>(R.id.downloadbtn).performClick()
        // Offline, the lookup leaves no loading dialog showing.
        assertFalse(showing())
    }
}
