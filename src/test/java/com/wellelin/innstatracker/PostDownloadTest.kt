package com.wellelin.innstatracker

import android.Manifest
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.wellelin.innstatracker.Activities.PostDownloadActivity
import com.wellelin.innstatracker.Activities.PostInfoActivity
import com.wellelin.innstatracker.Activities.ProfilePostFullScreenActivity
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity
import com.wellelin.innstatracker.Activities.PublicPostActivity
import com.wellelin.innstatracker.Activities.SideCarPostFullScreenActivity
import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.Data.SideCarPostListModel
import org.junit.Assert.assertArrayEquals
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
import java.time.Duration
import java.util.Properties

/** Job: a post, a Facebook video or a hashtag by link (PostDownloadActivity, PublicPostActivity). */
@RunWith(RobolectricTestRunner::class)
class PostDownloadTest {
    /**
     * These paths are relative to the working directory, which must hold stubs/server/data.
     */
    private val data = Properties().apply { File("stubs/server/data/standin.properties").reader().use { load(it) } }
    /**
     * A key missing from the properties gives a null name, and File rejects it with a
     * NullPointerException.
     */
    private fun media(key: String) = File("stubs/server/data/media", data.getProperty(key))

    @Before
    fun pointAtServer() {
        StandIn.pointApp()
        // Write access is granted up front so downloads start without a prompt. Tests that need
        // the prompt deny it themselves.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    private fun open(intent: Intent? = null): PostDownloadActivity =
        Robolectric.buildActivity(PostDownloadActivity::class.java, intent).setup().get()

    private fun PostDownloadActivity.submit(text: String) {
        // Typing and tapping search, as a user does.
        post_url.setText(text)
        searchbtn.performClick()
    }

    /** Waits while letting the main looper's clock run, for delayed posts and frames. */
    private fun settle(cond: () -> Boolean) =
        waitUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); cond() }

    /**
     * <external>/Android/media/<package>/<app name>/Post/<folder>/<name>.
     */
    private fun saved(activity: PostDownloadActivity, folder: String, name: String) = File(
        Environment.getExternalStorageDirectory(),
        "Android/media/${activity.packageName}/${activity.getString(R.string.app_name)}/Post/$folder/$name"
    )

    private fun awaitDownload(file: File) =
        settle { ShadowToast.getTextOfLatestToast() == "Download completed at location " + file.absolutePath }

    @Test
    fun imageLinkShowsThePanelAndDownloadsSharesAndOpensTheOwner() {
        val activity = open()
        // The link has a query string after the shortcode, and the panel must still open.
        activity.submit("https://www.instagram.com/p/CAlice01/?igsh=x")
        settle { activity.isDetailsShown }
        assertEquals(View.VISIBLE, activity.postlayout.visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.video_icon).visibility)
        assertEquals(data.getProperty("user.alice.full_name"), activity.userName.text.toString())
        assertEquals(data.getProperty("post.CAlice01.caption"), activity.captiontextview.text.toString())

        activity.downloadposticon.performClick()
        // Named by the post's id, not its shortcode.
        val file = saved(activity, "Images", "PublicPost_" + data.getProperty("post.CAlice01.id") + ".jpg")
        awaitDownload(file)
        assertArrayEquals(media("post.CAlice01.image").readBytes(), file.readBytes())

        activity.shareposticon.performClick()
        val share = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        // The file is shared as a content: uri.
        assertEquals("content", share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.scheme)

        activity.profilepicturelayout.performClick()
        val profile = shadowOf(activity).nextStartedActivity
        assertEquals(ProfileSearchDetailsActivity::class.java.name, profile.component!!.className)
        assertEquals(data.getProperty("user.alice.id"), profile.getStringExtra("UserId"))
        assertEquals("alice", profile.getStringExtra("UserName"))

        activity.postimage.performClick()
        assertTrue(activity.dialog!!.isShowing)
    }

    @Test
    fun facebookLinkFillsBothSizesAndDownloadsTheSdVideo() {
        val activity = open()
        activity.submit("https://www.facebook.com/alice/videos/3901/")
        val hd = activity.findViewById<TextView>(R.id.hdvideosize)
        val sd = activity.findViewById<TextView>(R.id.sdvideosize)
        // Expected sizes use the activity's own formatter, so units and rounding match.
        val hdSize = activity.formatFileSize(File("stubs/server/data/media/clip_128.mp4").length())
        val sdSize = activity.formatFileSize(File("stubs/server/data/media/clip_64.mp4").length())
        settle { hd.text.toString() == hdSize && sd.text.toString() == sdSize }
        assertEquals(View.VISIBLE, activity.facebookvideolayout.visibility)
        assertEquals("Sunset over the bay", activity.facebooktitle.text.toString())

        activity.normalvideodownloadbtn.performClick()
        // The name comes from the id in the link's path plus "_sd".
        val file = saved(activity, "Videos", "PostVideo_3901_sd.mp4")
        awaitDownload(file)
        assertArrayEquals(File("stubs/server/data/media/clip_64.mp4").readBytes(), file.readBytes())
    }

    @Test
    fun hashtagListsItsPostsPageByPageAndOpensThem() {
        val activity = open()
        // Surrounding spaces and the '#' are stripped, so the tag is "sunset".
        activity.submit(" #sunset ")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals("sunset", intent.getStringExtra("TAG"))

        val tagScreen = Robolectric.buildActivity(PublicPostActivity::class.java, intent).setup().get()
        // Six posts gathered across pages, in the order checked below.
        settle { tagScreen.posts.size == 6 }
        assertEquals(listOf("CAlice01", "CTom01", "CAlice02", "CAlice03", "CAlice05", "CTom02"), tagScreen.posts.map { it.shortcode })

        val grid = tagScreen.findViewById<RecyclerView>(R.id.public_post_recycler_view)
        // Waits for the fourth row to be laid out, since it is clicked later.
        settle { grid.findViewHolderForAdapterPosition(3) != null }
        grid.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val viewer = shadowOf(tagScreen).nextStartedActivity
        assertEquals(ProfilePostFullScreenActivity::class.java.name, viewer.component!!.className)
        // The viewer gets the whole list, not just the tapped post.
        assertEquals(6, (viewer.getSerializableExtra("storylist") as ArrayList<*>).size)

        // Position 3 is CAlice03, a carousel. It opens the carousel viewer with its children 2031
        // and 2032.
        grid.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        val carousel = shadowOf(tagScreen).nextStartedActivity
        assertEquals(SideCarPostFullScreenActivity::class.java.name, carousel.component!!.className)
        assertEquals(listOf("2031", "2032"), (carousel.getSerializableExtra("storylist") as ArrayList<*>).map { (it as SideCarPostListModel).id })
    }

    @Test
    fun emptyFieldShowsTheError() {
        val activity = open()
        activity.submit("")
        // An empty field shows this error and no panel.
        assertEquals("Please enter valid Url or #Tag", activity.post_url.error.toString())
        assertFalse(activity.isDetailsShown)
    }

    @Test
    fun unknownOrPrivatePostIsNotPublic() {
        val activity = open()
        activity.submit("https://www.instagram.com/p/CAmber01/")
        settle { ShadowToast.getTextOfLatestToast() == "This Post is not public" }
        assertFalse(activity.isDetailsShown)
    }

    @Test
    fun videoAndCarouselPanels() {
        val activity = open()
        activity.submit("https://www.instagram.com/reel/CAlice02/")
        settle { activity.isDetailsShown && activity.isVideo }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.video_icon).visibility)
        activity.downloadposticon.performClick()
        val video = saved(activity, "Videos", "PostVideo_" + data.getProperty("post.CAlice02.id") + ".mp4")
        awaitDownload(video)
        assertArrayEquals(media("post.CAlice02.video").readBytes(), video.readBytes())

        activity.submit("https://www.instagram.com/p/CAlice03/")
        // Waiting on the media type means the previous post's panel is not checked by mistake.
        settle { activity.mediaType == "GraphSidecar" }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.sidecaricon).visibility)
        activity.postimage.performClick()
        val carousel = shadowOf(activity).nextStartedActivity
        assertEquals(SideCarPostFullScreenActivity::class.java.name, carousel.component!!.className)
        assertEquals(listOf("GraphImage", "GraphVideo"), (carousel.getSerializableExtra("storylist") as ArrayList<*>).map { (it as SideCarPostListModel).type })

        // a post without a caption shows with an empty one
        activity.submit("https://www.instagram.com/p/CAndrew2/")
        settle { activity.mediaType == "GraphImage" }
        assertEquals("", activity.captiontextview.text.toString())

        // a Facebook video saved after these posts, from the permission prompt, is named by its own link
        activity.submit("https://www.facebook.com/alice/videos/3901/")
        // Write access is denied only once the panel is ready, so the click goes through the
        // permission prompt. The file must still be named by 3901 from this link, not by an
        // earlier post's id.
        settle { activity.sdVideoUrl != null }
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity.normalvideodownloadbtn.performClick()
        grantOnPrompt(activity)
        awaitDownload(saved(activity, "Videos", "PostVideo_3901_sd.mp4"))
    }

    @Test
    fun facebookSdOnlyAndUnknownLinks() {
        val activity = open()
        activity.submit("https://www.facebook.com/watch/?v=3902")
        settle { activity.isDetailsShown }
        assertEquals(View.GONE, activity.hdvideodownloadbtn.visibility)
        // With no HD link, the video url is the SD one.
        assertEquals(activity.sdVideoUrl, activity.videoUrl)
        assertEquals("Facebook", activity.facebooktitle.text.toString())

        activity.submit("https://www.facebook.com/nobody/videos/1/")
        // Null until a snackbar exists, so the wait keeps polling.
        val snackbar = { MyApplication.getInstance().snackbar?.view?.findViewById<TextView>(R.id.snackbar_text)?.text?.toString() }
        settle { snackbar() == activity.getString(R.string.something_wrong) }
    }

    @Test
    fun sharedTextAndClipboardLinksAreSubmitted() {
        // The link sits inside other shared text.
        val shared = open(Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "See https://www.instagram.com/p/CAlice04/"))
        settle { shared.isDetailsShown }
        assertEquals(data.getProperty("post.CAlice04.caption"), shared.captiontextview.text.toString())

        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://www.instagram.com/p/CAlice05/"))
        val pasted = open()
        assertEquals("https://www.instagram.com/p/CAlice05/", pasted.post_url.text.toString())
        // After taking the link, the app leaves the clipboard empty.
        assertEquals("", clipboard.primaryClip!!.getItemAt(0).text.toString())
        settle { pasted.isDetailsShown }
    }

    @Test
    fun infoAndClearButtons() {
        val activity = open()
        activity.infobtn.performClick()
        assertEquals(PostInfoActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.post_url.setText("#sunset")
        activity.postsearchtext_reset.performClick()
        assertEquals("", activity.post_url.text.toString())
    }

    @Test
    fun unknownHashtagShowsTheEmptyView() {
        // The tag is passed directly, without going through search.
        val tagScreen = Robolectric.buildActivity(PublicPostActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PublicPostActivity::class.java).putExtra("TAG", "nothing")).setup().get()
        val message = tagScreen.findViewById<TextView>(R.id.public_post_message)
        settle { message.visibility == View.VISIBLE }
        assertEquals(tagScreen.getString(R.string.public_post_empty, "nothing"), message.text.toString())
    }
}
