package com.wellelin.innstatracker

import android.content.DialogInterface
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.model.ImageItem
import com.wellelin.innstatracker.Activities.DownloadedPostActivity
import com.wellelin.innstatracker.Activities.DownloadedPostFullScreenActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(RobolectricTestRunner::class)
class DownloadsTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Files go where the downloads screen reads them: <external>/Android/media/<package>/<app
     * name>/<section>. The 16 bytes make the file non-empty, and the modified time sets its place
     * in the list.
     */
    private fun saved(section: String, name: String, modified: Long): File {
        val dir = File(Environment.getExternalStorageDirectory(),
            "Android/media/${app.packageName}/${app.getString(R.string.app_name)}/$section")
        dir.mkdirs()
        return File(dir, name).apply { writeBytes(ByteArray(16)); setLastModified(modified) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun DownloadedPostActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun sectionsFollowFiles_tapOpensPager_deleteRemovesFile() {
        // Order follows last-modified time, not the name, so newer (2,000,000) comes before older
        // (1,000,000).
        val older = saved("Post/Images", "PublicPost_1.jpg", 1_000_000L)
        val newer = saved("Post/Images", "PublicPost_2.jpg", 2_000_000L)
        // A ProfilePic file makes only that section appear. Videos and stories have no files, so
        // they stay hidden.
        saved("ProfilePic", "IMG_ann_1.jpg", 3_000_000L)
        val controller = Robolectric.buildActivity(DownloadedPostActivity::class.java).setup()
        val downloads = controller.get()
        // Runs posted main-looper work so the sections are filled before the checks.
        idle()

        assertTrue(downloads.visible(R.id.downloadedphotoslayout))
        assertTrue(downloads.visible(R.id.profilepiclayout))
        assertFalse(downloads.visible(R.id.downloadedvideolayout))
        assertFalse(downloads.visible(R.id.savedstorylayout))
        assertFalse(downloads.visible(R.id.noimageavailable))
        // newest first
        assertEquals(listOf(newer.path, older.path), downloads.postImages.map { it.imagePath })

        // tap the second photo: the pager opens on it
        val grid = downloads.findViewById<RecyclerView>(R.id.download_photos)
        // The listener is on the card inside the row, not on the row itself.
        grid.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.cardviewsaved).performClick()
        // Other intents may have been started first, so the queue is drained until the full-screen
        // viewer's intent comes up.
        var opened: Intent? = shadowOf(downloads).nextStartedActivity
        while (opened != null && opened.component?.className != DownloadedPostFullScreenActivity::class.java.name) {
            opened = shadowOf(downloads).nextStartedActivity
        }
        // Position 1 is the older file, because the newest is at 0.
        assertEquals(1, opened!!.getIntExtra("position", -1))
        val viewer = Robolectric.buildActivity(DownloadedPostFullScreenActivity::class.java, opened).setup().get()
        idle()
        assertEquals(1, viewer.findViewById<ViewPager>(R.id.view_pager_savepost).currentItem)
        assertEquals(older.path, (viewer.storyList[viewer.currentPage] as ImageItem).imagePath)
        // re-created by the system, e.g. on rotation: the pages still show their files
        val rotated = Robolectric.buildActivity(DownloadedPostFullScreenActivity::class.java, opened).setup().recreate().get()
        idle()
        assertEquals(View.VISIBLE, rotated.findViewById<View>(R.id.imageview).visibility)

        // delete, confirm: that file goes, the viewer closes and the section shows what is left
        viewer.findViewById<View>(R.id.deletebtn).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(older.exists())
        assertTrue(newer.exists())
        assertTrue(viewer.isFinishing)
        // The screen reads the folder again on resume. This check and the next test rely on that.
        controller.pause().resume()
        idle()
        assertEquals(1, grid.adapter!!.itemCount)
        assertEquals(listOf(newer.path), downloads.postImages.map { it.imagePath })
    }

    @Test
    fun noFiles_allSectionsHidden_placeholderShown_untilFilesCome() {
        val controller = Robolectric.buildActivity(DownloadedPostActivity::class.java).setup()
        val downloads = controller.get()
        idle()
        for (id in listOf(R.id.downloadedphotoslayout, R.id.profilepiclayout, R.id.downloadedvideolayout, R.id.savedstorylayout)) {
            assertFalse(downloads.visible(id))
        }
        assertTrue(downloads.visible(R.id.noimageavailable))

        saved("Story", "story_3101.jpg", 1_000_000L)
        controller.pause().resume()
        idle()
        assertTrue(downloads.visible(R.id.savedstorylayout))
        assertFalse(downloads.visible(R.id.noimageavailable))
    }
}
