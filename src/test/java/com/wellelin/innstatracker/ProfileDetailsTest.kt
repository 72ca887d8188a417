package com.wellelin.innstatracker

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import com.wellelin.innstatracker.Activities.ProfilePictureActivity
import com.wellelin.innstatracker.Activities.ProfilePostFullScreenActivity
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity
import com.wellelin.innstatracker.Activities.SideCarPostFullScreenActivity
import com.wellelin.innstatracker.Application.MyApplication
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Issue 6: profile header, Posts and IGTV grids with paging, private notice, HD picture. */
@RunWith(RobolectricTestRunner::class)
class ProfileDetailsTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun point() = StandIn.pointApp()

    /**
     * Builds the details screen with the three extras it reads. The "userpic" URL is also the
     * picture the HD lookup falls back to.
     */
    private fun open(user: String, id: String): ProfileSearchDetailsActivity {
        val intent = Intent(app, ProfileSearchDetailsActivity::class.java).putExtra("UserId", id)
            .putExtra("UserName", user).putExtra("userpic", StandIn.baseUrl() + "media/$user.png")
        return Robolectric.buildActivity(ProfileSearchDetailsActivity::class.java, intent).setup().get()
    }

    private fun text(activity: ProfileSearchDetailsActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    /**
     * Scrolls so the row at [position] gets bound, then runs 100 ms of posted layout work. The !!
     * fails the test if the row still has no view holder.
     */
    private fun cell(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        return list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById(R.id.post_feed_layout)
    }

    @Test
    fun headerAndBothGridsComeFromTheServerPageByPage() {
        val activity = open("alice", "1001")
        // The followers count is filled in only once the profile request has answered, so it marks
        // the header as loaded.
        waitUntil { text(activity, R.id.followers).isNotEmpty() }
        assertEquals("Alice Walker", text(activity, R.id.accountname))
        assertEquals(MyApplication.getInstance().formatCount(15230.0), text(activity, R.id.followers))
        assertEquals(MyApplication.getInstance().formatCount(312.0), text(activity, R.id.following))

        val posts = activity.postFragment
        // Waits for the first page only; the rest of the posts arrive after scrolling.
        waitUntil { (posts.posts?.size ?: 0) >= 4 }
        assertEquals("1001", posts.userId) // read from the profile page, whose posts come in pages
        assertEquals(listOf("CAlice01", "CAlice02", "CAlice03", "CAlice04"), posts.posts!!.take(4).map { it.shortcode })
        val postGrid = posts.requireView().findViewById<RecyclerView>(R.id.post_recycler_view)
        // Bringing the fourth cell into view asks for the next page. After that the grid holds all
        // six posts and reports no further page.
        cell(postGrid, 3)
        waitUntil { posts.posts!!.size == 6 }
        assertFalse(posts.hasNextPage)
        assertEquals(6, postGrid.adapter!!.itemCount)

        val igtv = activity.igtvFragment
        waitUntil { (igtv.posts?.size ?: 0) >= 4 }
        // The same for IGTV: five items in all, and the fifth comes from the second page.
        cell(igtv.requireView().findViewById(R.id.igtv_recycler_view), 3)
        waitUntil { igtv.posts!!.size == 5 }
        assertEquals("TAlice05", igtv.posts!![4].shortcode)

        // a carousel opens its children, any other post the whole list at its position
        cell(postGrid, 2).performClick()
        // nextStartedActivity pops the intent, so each click is checked against its own intent.
        var next = shadowOf(activity).nextStartedActivity
        assertEquals(SideCarPostFullScreenActivity::class.java.name, next.component!!.className)
        @Suppress("UNCHECKED_CAST")
        val children = next.getSerializableExtra("storylist") as ArrayList<SideCarPostListModel>
        assertEquals(listOf("2031", "2032"), children.map { it.id })
        cell(postGrid, 1).performClick()
        next = shadowOf(activity).nextStartedActivity
        assertEquals(ProfilePostFullScreenActivity::class.java.name, next.component!!.className)
        // "position" is the tapped cell's adapter index.
        assertEquals(1, next.getIntExtra("position", -1))
    }

    @Test
    fun privateProfileShowsTheNoticeOnBothTabs() {
        val activity = open("amber", "1002")
        waitUntil { text(activity, R.id.followers).isNotEmpty() }
        waitUntil {
            activity.postFragment.requireView().findViewById<View>(R.id.privateaccoutimg).visibility == View.VISIBLE &&
                activity.igtvFragment.requireView().findViewById<View>(R.id.privateaccoutimgigtv).visibility == View.VISIBLE
        }
        // A private profile leaves the post list empty but not null.
        assertEquals(0, activity.postFragment.posts!!.size)
    }

    /** Picture tap, "view profile picture", the rewarded-ad dialog's Watch: the picture screen that opens. */
    private fun watchForHdPicture(activity: ProfileSearchDetailsActivity): Intent {
        // The Watch step needs a loaded rewarded ad, so wait until BaseActivity holds one.
        waitUntil { BaseActivity.rewardedAd != null }
        activity.findViewById<View>(R.id.Pic_HD).performClick()
        activity.findViewById<View>(R.id.viewprofilepic).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        var next: Intent? = null
        // The picture screen starts only after the ad, so poll, and keep the intent, since reading
        // it pops it.
        waitUntil { shadowOf(activity).nextStartedActivity?.also { next = it } != null }
        assertEquals(ProfilePictureActivity::class.java.name, next!!.component!!.className)
        return next!!
    }

    @Test
    fun hdPictureOpensAfterTheRewardedAdAndIsSavedAndShared() {
        val activity = open("alice", "1001")
        waitUntil { text(activity, R.id.followers).isNotEmpty() }
        val intent = watchForHdPicture(activity)
        assertEquals(StandIn.baseUrl() + "media/alice_hd.png", intent.getStringExtra("photoUrl"))

        // Granting storage up front lets the save run without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val picture = Robolectric.buildActivity(ProfilePictureActivity::class.java, intent).setup().get()
        picture.findViewById<View>(R.id.post_download_btn).performClick()
        // The saved name is IMG_<user>_<id>.jpg under the app's media folder, e.g.
        // IMG_alice_1001.jpg.
        val saved = File(Environment.getExternalStorageDirectory(),
            "Android/media/${app.packageName}/${app.getString(R.string.app_name)}/ProfilePic/IMG_alice_1001.jpg")
        // The download is asynchronous; a non-empty file means it finished.
        waitUntil { saved.length() > 0 }

        picture.findViewById<View>(R.id.postsharebtn).performClick()
        val share = shadowOf(picture).nextStartedActivity
        assertEquals(Intent.ACTION_SEND, share.action)
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file is shared through the app's FileProvider authority, not as a file URI.
        assertEquals("com.wellelin.innstatracker.provider", uri.authority)
        assertTrue(uri.path!!.endsWith("IMG_alice_1001.jpg"))

        // saving again fetches the picture anew, it does not only delete the saved one
        ShadowToast.reset()
        picture.findViewById<View>(R.id.post_download_btn).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast()?.startsWith("Download Completed") == true }
        assertTrue(saved.length() > 0)
    }

    @Test
    fun failedHdLookupFallsBackToTheSmallPicture() {
        val activity = open("ghost", "999")
        // The profile request for this user fails. The loading dialog being gone means that
        // attempt is over.
        waitUntil { MyApplication.getInstance().loadingDialog == null }
        // The HD lookup fails as well, so the picture screen gets the small picture from
        // "userpic".
        assertEquals(StandIn.baseUrl() + "media/ghost.png", watchForHdPicture(activity).getStringExtra("photoUrl"))
    }
}
