/*
 * Shows a searched user's profile screen: onCreate loads the basic profile over HTTP, hosts a
 * two-tab pager of post and video fragments, and wires five clickable views to one ClickHandler
 * that branches by index. Tapping the picture either opens the full-size picture or slides up a
 * dialog offering the HD picture or the user's stories, sometimes behind a rewarded-ad prompt. The
 * HD path posts to the InstaApi service with this activity as the Retrofit callback and caches the
 * result in fullPicUrl. The story path fetches JSON, saves it under "story_<name>" in
 * InstaPreferences, then parses that saved text in openStories. dialogVisible and dialogHeight are
 * shared by animateDialog, onBackPressed and the click branches, and dialogHeight is only valid
 * after the first window focus change.
 */
package com.wellelin.innstatracker.Activities

import android.animation.ObjectAnimator
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.viewpager.widget.ViewPager

import com.gustavofao.materialtabs.SlidingTabLayout
import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.R
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.TextHttpResponseHandler
import com.squareup.picasso.Picasso
import okhttp3.OkHttpClient
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

import cz.msebera.android.httpclient.Header

import app.base.BaseActivity
import app.base.CancelClickListener
import app.base.HdProfileCallback
import app.base.PostsCallback
import app.base.ProfileCallback
import app.base.WatchClickListener
import app.feed.IgtvFragment
import app.feed.ProfilePostsFragment
import app.network.IndexApi
import app.network.InstaApi
import app.network.PrefUserAgentInterceptor
import app.network.SavedUserAgentInterceptor
import app.prefs.InstaPreferences
import app.prefs.Preferences
import app.story.Story
import app.story.StoryUser
import app.util.TimeFormatter

import com.google.gson.GsonBuilder
import com.gustavofao.materialtabs.TabType.ICON_ONLY
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt

import org.json.JSONArray
import org.json.JSONObject

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import com.gustavofao.materialtabs.SlidingFragmentPagerAdapter

class ProfileSearchDetailsActivity : BaseActivity(), Callback<com.google.gson.JsonObject>, ViewPager.OnPageChangeListener {

    /**
     * Filled from the launching intent's "UserId" and "UserName" extras in onCreate; toString
     * turns a missing extra into the text "null" rather than failing.
     */
    lateinit var userId: String
    lateinit var userName: String
    /**
     * Taken from the "userpic" extra; fallbackPicUrl copies it and is opened whenever the HD
     * lookup is turned off, fails or reports a false status.
     */
    lateinit var picUrl: String
    lateinit var fallbackPicUrl: String

    /**
     * Theme-dependent colors and icon resource ids set in onCreate; they stay 0 if "selectedtheme"
     * holds a value other than 0, 1 or 2.
     */
    var indicatorColor: Int = 0
    var postsIcon: Int = 0
    var videoIcon: Int = 0
    var textColor: Int = 0
    /**
     * Empty until a successful HD response; openHdProfile treats the empty value as not yet
     * fetched and calls the API, otherwise it reuses this URL without a request.
     */
    var fullPicUrl = ""
    /**
     * When true, tapping the picture opens the HD picture at once instead of toggling the dialog.
     */
    var hdProfileLoaded = false
    /**
     * Read and cleared by onResume, which runs at most one of the two loads per resume, stories
     * first.
     */
    var pendingHdLoad = false
    var pendingStoryLoad = false
    /**
     * Passed to StoryActivity as a parcelable list; openStories rebuilds it with a single entry
     * each time.
     */
    var storyUsers = ArrayList<StoryUser>()
    /**
     * needsDialogMeasure limits the measure-and-hide step to the first focus change; dialogHeight
     * is the measured height used as the dialog's hidden translationY, and dialogVisible is
     * flipped by every animateDialog call.
     */
    var needsDialogMeasure = true
    var dialogHeight = 0f
    var dialogVisible = false

    /**
     * Created in onCreate; onResponse and the companion helpers reach them to show private-account
     * views or cached posts.
     */
    lateinit var postFragment: ProfilePostsFragment
    lateinit var igtvFragment: IgtvFragment
    lateinit var feedsPager: ViewPager
    /**
     * profileService targets the "INSTA_API_URL" base and serves the HD picture request;
     * storyService targets "BASE_URL".
     */
    lateinit var profileService: InstaApi
    lateinit var storyService: IndexApi
    lateinit var appContext: Context
    /**
     * Shared async client for the profile, story and post GET requests, built in onCreate with 60
     * second timeouts.
     */
    lateinit var httpClient: AsyncHttpClient

    /**
     * Keeps three parallel lists, so index i of each describes one tab; addFragment appends to all
     * three, which keeps their sizes equal so getPageTitle and getPageDrawable never go out of
     * range for a count taken from fragments.
     */
    class TabAdapter(fm: FragmentManager, val context: Context) :
        SlidingFragmentPagerAdapter(fm) {
        val fragments = ArrayList<Fragment>()
        val titles = ArrayList<String>()
        val icons = ArrayList<Int>()

        override fun getCount(): Int = fragments.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun getItem(position: Int): Fragment = fragments[position]

        /**
         * Resolves the icon resource id stored for this tab, such as the grid or video mipmap
         * chosen from the theme.
         */
        override fun getPageDrawable(position: Int): Drawable = context.resources.getDrawable(icons[position])

        fun addFragment(fragment: Fragment, title: String, icon: Int) {
            fragments.add(fragment)
            titles.add(title)
            icons.add(icon)
        }
    }

    /**
     * One listener class for five views, with behavior chosen by the index given in onCreate: 0
     * back, 1 picture, 2 cancel, 3 HD picture button, 4 story button; any other index throws.
     */
    private class ClickHandler(
        private val index: Int,
        private val target: Any
    ) : View.OnClickListener {

        override fun onClick(view: View) {
            when (index) {
                0 -> (target as ProfileSearchDetailsActivity).onBackPressed()

                1 -> {
                    val activity = target as ProfileSearchDetailsActivity
                    if (activity.hdProfileLoaded) {
                        activity.openHdProfile()
                    } else {
                        // With "CALL_STORY_API" at its default 1, the tap toggles the slide-up
                        // dialog: when visible it slides down by dialogHeight, when hidden it
                        // slides up to 0; any other value skips the dialog and goes to the HD
                        // picture.
                        val callStoryApi = Preferences.prefs?.getInt("CALL_STORY_API", 1) ?: 1
                        if (callStoryApi == 1) {
                            if (activity.dialogVisible) {
                                activity.animateDialog(0f, activity.dialogHeight)
                            } else {
                                activity.animateDialog(activity.dialogHeight, 0f)
                            }
                        } else {
                            activity.openHdProfile()
                        }
                    }
                }

                2 -> {
                    val activity = target as ProfileSearchDetailsActivity
                    activity.animateDialog(0f, activity.dialogHeight)
                }

                3 -> {
                    // With the key absent the default text contains the marker, so this is true;
                    // if Preferences.prefs is null the empty fallback makes it false.
                    val showRewarded =
                        (Preferences.prefs?.getString("rmb_bgn_id", "get_don_id")
                            ?: "").contains("get_don_id")
                    if (showRewarded) {
                        // The ad prompt is shown only when a rewarded ad is already held; without
                        // one the HD picture opens directly.
                        if (BaseActivity.rewardedAd != null) {
                            showRewardedAdDialog(target as ProfileSearchDetailsActivity, true)
                        } else {
                            val activity = target as ProfileSearchDetailsActivity
                            activity.openHdProfile()
                        }
                    } else {
                        val activity = target as ProfileSearchDetailsActivity
                        activity.openHdProfile()
                    }
                }

                4 -> {
                    val activity = target as ProfileSearchDetailsActivity
                    // Closes the dialog before either showing the ad prompt or loading stories, so
                    // the dialog is out of view while the next screen or loading dialog appears.
                    activity.animateDialog(0f, activity.dialogHeight)
                    val showRewarded =
                        (Preferences.prefs?.getString("rmb_bgn_id", "get_don_id")
                            ?: "").contains("get_don_id")
                    if (showRewarded) {
                        if (BaseActivity.rewardedAd != null) {
                            // Passes false so the ad prompt words itself for stories and
                            // WatchClickListener receives the story choice.
                            showRewardedAdDialog(target as ProfileSearchDetailsActivity, false)
                        } else {
                            val activity = target as ProfileSearchDetailsActivity
                            activity.loadStories(activity.userName)
                        }
                    } else {
                        val activity = target as ProfileSearchDetailsActivity
                        activity.loadStories(activity.userName)
                    }
                }

                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Starts ProfilePictureActivity with the picture URL, the user name and the user id as extras.
     */
    fun openProfilePicture(pic: String) {
        val intent = Intent(this@ProfileSearchDetailsActivity, ProfilePictureActivity::class.java)
            .putExtra("photoUrl", pic)
            .putExtra("Name", userName)
            .putExtra("profileuserId", userId)
        startActivity(intent)
    }

    /**
     * Parses the cached story JSON for userName into Story items; an item whose "video_url" is the
     * text "null" is shown by its "thumbnail_url", otherwise by its video. Any parse error in the
     * cached text shows the same "No story found" snackbar as an empty array.
     */
    fun openStories() {
        try {
            val storyItems = JSONArray(
                InstaPreferences.prefs?.getString("story_$userName", "") ?: ""
            )
            val stories = ArrayList<Story>()
            if (storyItems.length() > 0) {
                var username = ""
                var picUrl = ""
                for (i in 0 until storyItems.length()) {
                    val data = storyItems.getJSONObject(i)
                    val user = data.getJSONObject("user")
                    username = user.getString("username")
                    picUrl = user.getString("profile_pic_url")
                    val videoUrl = data.getString("video_url")
                    val url = if (videoUrl == "null") {
                        data.getString("thumbnail_url")
                    } else {
                        data.getString("video_url")
                    }
                    val application = MyApplication.getInstance()
                    val takenAt = data.getString("taken_at")
                    // Parses "taken_at" in the app's time zone; a ParseException leaves the time
                    // text empty rather than dropping the story.
                    val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                    format.timeZone = TimeZone.getTimeZone(application.getTimeZoneId())
                    val date: Date? = try {
                        format.parse(takenAt)
                    } catch (error: ParseException) {
                        error.printStackTrace()
                        null
                    }
                    val time = if (date == null) "" else TimeFormatter.formatTimestamp(date.time)
                    // Each Story carries the media URL, the formatted time and the item's "pk"
                    // value.
                    stories.add(Story(url, time, data.getString("pk")))
                }
                // The StoryUser takes the username and picture from the last item. storyUsers is a
                // field, so it is cleared first: opening stories again shows this user once.
                storyUsers.clear()
                storyUsers.add(StoryUser(username, picUrl, stories))
                startActivity(
                    Intent(appContext, StoryActivity::class.java)
                        .putParcelableArrayListExtra("storyUserList", storyUsers)
                )
            } else {
                MyApplication.getInstance().showSnackbar(
                    appContext,
                    findViewById(R.id.profiledetailcoordinatelayout),
                    "No story found"
                )
            }
        } catch (error: Exception) {
            MyApplication.getInstance().showSnackbar(
                appContext,
                findViewById(R.id.profiledetailcoordinatelayout),
                "No story found"
            )
        }
    }

    /**
     * Fetches stories from the "STORY_API" prefix followed by the user name, shows a loading
     * dialog while waiting, and hands the raw response to openStories through InstaPreferences.
     */
    fun loadStories(user: String) {
        val savedStory = InstaPreferences.prefs?.getString("story_$user", "") ?: ""
        if (savedStory.contains("")) {
            if (MyApplication.getInstance().isNetworkConnected()) {
                MyApplication.getInstance().showLoadingDialog(this)
                // The URL is plain concatenation: a "STORY_API" value ending in a slash plus user
                // "abc" gives a path ending in "/abc".
                httpClient.get(
                    (Preferences.prefs?.getString("STORY_API", "") ?: "") + user,
                    object : TextHttpResponseHandler() {
                        override fun onSuccess(
                            statusCode: Int,
                            headers: Array<Header>?,
                            responseString: String?
                        ) {
                            MyApplication.getInstance().hideLoadingDialog()
                            // commit writes synchronously, so the saved text is in place before
                            // openStories reads the same "story_<name>" key back.
                            InstaPreferences.prefs!!
                                .edit()
                                .putString("story_$user", responseString)
                                .commit()
                            openStories()
                        }

                        // Any failed request, whatever the status, only hides the loading dialog
                        // and reports no story.
                        override fun onFailure(
                            statusCode: Int,
                            headers: Array<Header>?,
                            responseString: String?,
                            throwable: Throwable?
                        ) {
                            MyApplication.getInstance().hideLoadingDialog()
                            MyApplication.getInstance().showSnackbar(
                                this@ProfileSearchDetailsActivity,
                                findViewById(R.id.profiledetailcoordinatelayout),
                                "No story found"
                            )
                        }
                    })
            } else {
                MyApplication.getInstance().showSnackbar(
                    this,
                    findViewById(R.id.profiledetailcoordinatelayout),
                    this.resources.getString(R.string.error_internet)
                )
            }
        } else {
            openStories()
        }
    }

    /**
     * Shows the tap-target prompt over the profile picture only while "INSOVERLAY_PROFILEPIC" is
     * false; PromptListener sets it to true, so the prompt appears until dismissed or tapped once.
     */
    fun showProfileOverlay() {
        if (!(Preferences.prefs?.getBoolean("INSOVERLAY_PROFILEPIC", false) ?: false)) {
            val options = MaterialTapTargetPrompt.Builder(this)
            options.setTarget(R.id.profilelayout)
            options.setPrimaryText("Profile picture and User Stories")
            options.setBackgroundColour(this.resources.getColor(R.color.colorhintbg))
            options.setSecondaryText("Tap here to view user full hd profile picture and stories")
            options.setFocalColour(textColor)
            options.setSecondaryTextColour(Color.WHITE)
            options.setPrimaryTextColour(Color.WHITE)
            options.setPromptStateChangeListener(PromptListener)
            options.show()
        }
    }

    /**
     * Closes the dialog if open, then opens the fallback picture when "IsCallProfileHDApi" is not
     * 1, the cached fullPicUrl when present, or starts the HD request otherwise.
     */
    fun openHdProfile() {
        if (dialogVisible) {
            animateDialog(0f, dialogHeight)
        }
        val callProfileHdApi = Preferences.prefs?.getInt("IsCallProfileHDApi", 1) ?: 1
        if (callProfileHdApi == 1) {
            if (fullPicUrl == "") {
                if (MyApplication.getInstance().isNetworkConnected()) {
                    MyApplication.getInstance().showLoadingDialog(this)
                    // This activity is the Retrofit callback, so the answer arrives in onResponse
                    // or onFailure below, which hide the loading dialog.
                    profileService.postInstaAccount(userId, userName).enqueue(this)
                } else {
                    MyApplication.getInstance().showSnackbar(
                        this,
                        findViewById(R.id.profiledetailcoordinatelayout),
                        this.resources.getString(R.string.error_internet)
                    )
                }
            } else {
                openProfilePicture(fullPicUrl)
            }
        } else {
            openProfilePicture(fallbackPicUrl)
        }
    }

    /**
     * Animates translationY over 300 ms and flips dialogVisible on every call whatever the
     * direction, so callers pick the direction from the current state: with dialogHeight 400,
     * (400f, 0f) slides the dialog into view and (0f, 400f) slides it out.
     */
    fun animateDialog(from: Float, to: Float) {
        ObjectAnimator.ofFloat(findViewById<RelativeLayout>(R.id.dialogcardview), "translationY", from, to)
            .apply {
                duration = 300
                start()
            }
        // The view is made visible each time; hiding relies on the translation pushing it down by
        // its own height.
        findViewById<RelativeLayout>(R.id.dialogcardview).visibility = View.VISIBLE
        dialogVisible = !dialogVisible
    }

    /**
     * Back first closes an open dialog; only a second back leaves the screen.
     */
    override fun onBackPressed() {
        if (dialogVisible) {
            animateDialog(0f, dialogHeight)
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Theme values are set before the tab bar because the indicator color and tab icons are read
     * during its setup; the click listeners are attached last.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportActionBar?.hide()
        setContentView(R.layout.activity_profile_search_detail)
        appContext = this

        // Theme 0 follows the system dark mode, 1 uses the light icons and black indicator, 2 uses
        // the dark icons and white indicator.
        val selectedTheme = Preferences.prefs?.getInt("selectedtheme", 0) ?: 0
        if (selectedTheme == 0) {
            if (isDarkTheme(this)) {
                indicatorColor = resources.getColor(android.R.color.white)
                postsIcon = R.mipmap.grid_d
                videoIcon = R.mipmap.video_d
                textColor = resources.getColor(R.color.colorblack)
            } else {
                indicatorColor = resources.getColor(android.R.color.black)
                postsIcon = R.mipmap.grid
                videoIcon = R.mipmap.video
                textColor = resources.getColor(R.color.colorwhite)
            }
        } else if (Preferences.prefs?.getInt("selectedtheme", 0) == 1) {
            indicatorColor = resources.getColor(android.R.color.black)
            postsIcon = R.mipmap.grid
            videoIcon = R.mipmap.video
            textColor = resources.getColor(R.color.colorwhite)
        } else if (Preferences.prefs?.getInt("selectedtheme", 0) == 2) {
            indicatorColor = resources.getColor(android.R.color.white)
            postsIcon = R.mipmap.grid_d
            videoIcon = R.mipmap.video_d
            textColor = resources.getColor(R.color.colorblack)
        }

        // The pager gets the posts tab at position 0 and the video tab at position 1, and this
        // activity listens to its page changes.
        findViewById<SlidingTabLayout>(R.id.feed_tab_bar).apply {
            setTabType(ICON_ONLY)
            setDistributeEvenly(true)
            setSelectedIndicatorColors(indicatorColor)

            val tabAdapter = TabAdapter(supportFragmentManager, this@ProfileSearchDetailsActivity)
            postFragment = ProfilePostsFragment()
            igtvFragment = IgtvFragment()
            tabAdapter.addFragment(postFragment, "Post", postsIcon)
            tabAdapter.addFragment(igtvFragment, "Igtv", videoIcon)

            feedsPager = this@ProfileSearchDetailsActivity.findViewById(R.id.feeds_view_pager)
            feedsPager.adapter = tabAdapter
            setViewPager(feedsPager)
            feedsPager.addOnPageChangeListener(this@ProfileSearchDetailsActivity)
        }

        // All three timeouts are in milliseconds, so 60000 means 60 seconds; the user agent comes
        // from the "userAgent" preference.
        httpClient = AsyncHttpClient().apply {
            setTimeout(60000)
            setConnectTimeout(60000)
            setResponseTimeout(60000)
            setUserAgent(Preferences.prefs?.getString("userAgent", "") ?: "")
        }

        // Both Retrofit services use Gson and 120 second OkHttp timeouts with a user-agent
        // interceptor; only this one sets a main-thread callback executor.
        profileService = Retrofit.Builder()
            .baseUrl(Preferences.prefs?.getString("INSTA_API_URL", "https://api.backend.example/") ?: "")
            .addConverterFactory(GsonConverterFactory.create())
            // Answers on the main thread, where onResponse and onFailure hide the loading dialog.
            .callbackExecutor(ContextCompat.getMainExecutor(this))
            .client(
                OkHttpClient().newBuilder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(PrefUserAgentInterceptor())
                    .build()
            )
            .build()
            .create(InstaApi::class.java)

        storyService = Retrofit.Builder()
            .baseUrl(
                Preferences.prefs?.getString("BASE_URL", "https://www.instagram.com/") ?: ""
            )
            .addConverterFactory(GsonConverterFactory.create())
            .client(
                OkHttpClient().newBuilder()
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .addInterceptor(SavedUserAgentInterceptor())
                    .build()
            )
            .build()
            .create(IndexApi::class.java)

        GsonBuilder().create()
        userId = intent.getStringExtra("UserId").toString()
        userName = intent.getStringExtra("UserName").toString()

        // Loads the small picture into Pic_HD resized to the dim_80 dimension square; any
        // exception here is ignored, leaving the view as laid out.
        try {
            picUrl = intent.getStringExtra("userpic").toString()
            Picasso.get().load(picUrl)
                .resize(
                    resources.getDimension(R.dimen.dim_80).toInt(),
                    resources.getDimension(R.dimen.dim_80).toInt()
                )
                .into(findViewById<ImageView>(R.id.Pic_HD), null)
        } catch (ignored: Exception) {
        }

        // Captured after the try block, so it holds whatever picUrl was set to, the extra's text
        // or "null".
        fallbackPicUrl = picUrl
        findViewById<TextView>(R.id.header_text).text = userName.trim()
        // With user "abc" the request URL becomes the "BASE_URL" value followed by "abc/?__a=1";
        // ProfileCallback receives the answer.
        val profileUrl = "$userName/?__a=1"

        if (MyApplication.getInstance().isNetworkConnected()) {
            MyApplication.getInstance().showLoadingDialog(this)
            httpClient.get(
                (Preferences.prefs?.getString("BASE_URL", "") ?: "") + profileUrl,
                ProfileCallback(this)
            )
        } else {
            MyApplication.getInstance().showSnackbar(
                this,
                findViewById(R.id.profiledetailcoordinatelayout),
                this.resources.getString(R.string.error_internet)
            )
        }

        findViewById<ImageView>(R.id.back).setOnClickListener(ClickHandler(0, this))
        findViewById<ImageView>(R.id.Pic_HD).setOnClickListener(ClickHandler(1, this))
        findViewById<LinearLayout>(R.id.cancelbtn).setOnClickListener(ClickHandler(2, this))
        findViewById<LinearLayout>(R.id.viewprofilepic).setOnClickListener(ClickHandler(3, this))
        findViewById<LinearLayout>(R.id.viewstorybtn).setOnClickListener(ClickHandler(4, this))
    }

    /**
     * Replays a deferred action once when its flag is set; the flag is cleared before the call so
     * a later resume does not repeat it.
     */
    override fun onResume() {
        super.onResume()
        if (pendingStoryLoad) {
            pendingStoryLoad = false
            loadStories(userName)
        } else if (pendingHdLoad) {
            pendingHdLoad = false
            openHdProfile()
        }
    }

    /**
     * The dialog's height is only known after layout, so the first focus change measures it and
     * slides the dialog down by that height to hide it; dialogVisible stays false to match.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (needsDialogMeasure) {
            dialogHeight = findViewById<RelativeLayout>(R.id.dialogcardview).height.toFloat()
            ObjectAnimator.ofFloat(
                findViewById<RelativeLayout>(R.id.dialogcardview),
                "translationY",
                0f,
                dialogHeight
            ).start()
            needsDialogMeasure = false
        }
    }

    /**
     * Converts the Gson body to text and re-parses it with org.json; a null body becomes the text
     * "null", which fails to parse and ends in the error toast.
     */
    override fun onResponse(call: retrofit2.Call<com.google.gson.JsonObject>, response: Response<com.google.gson.JsonObject>) {
        MyApplication.getInstance().hideLoadingDialog()
        try {
            val json = JSONObject(response.body().toString())
            // A true "status" fills the name and the follower, following and media counts through
            // formatCount, caches the HD URL and opens it; a false status opens the fallback
            // picture.
            if (json.getBoolean("status")) {
                fullPicUrl = json.getJSONObject("data").getString("url")
                findViewById<TextView>(R.id.accountname).text =
                    json.getJSONObject("data").getString("full_name")
                findViewById<TextView>(R.id.followers).text =
                    MyApplication.getInstance()
                        .formatCount(json.getJSONObject("data").getString("follower_count").toDouble())
                        .toString()
                findViewById<TextView>(R.id.following).text =
                    MyApplication.getInstance()
                        .formatCount(json.getJSONObject("data").getString("following_count").toDouble())
                        .toString()
                findViewById<TextView>(R.id.posts).text =
                    MyApplication.getInstance()
                        .formatCount(json.getJSONObject("data").getString("media_count").toDouble())
                        .toString()
                var isPrivate = false
                // "is_private" is optional here: when absent or not a boolean, the account is
                // treated as public and the tabs stay as they are.
                try {
                    isPrivate = json.getJSONObject("data").getBoolean("is_private")
                } catch (ignored: Exception) {
                }
                if (isPrivate) {
                    postFragment.showPrivateAccountView()
                    igtvFragment.showPrivateAccountView()
                }
                openProfilePicture(json.getJSONObject("data").getString("url"))
            } else {
                openProfilePicture(fallbackPicUrl)
            }
        } catch (error: Exception) {
            Toast.makeText(appContext, error.toString(), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * A network or conversion failure still opens a picture, the fallback one, so the tap is never
     * left without a result.
     */
    override fun onFailure(call: retrofit2.Call<com.google.gson.JsonObject>, t: Throwable) {
        MyApplication.getInstance().hideLoadingDialog()
        openProfilePicture(fallbackPicUrl)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    // Marks the profile overlay as seen once the prompt is dismissed or its target is tapped
    private object PromptListener : MaterialTapTargetPrompt.PromptStateChangeListener {
        override fun onPromptStateChanged(prompt: MaterialTapTargetPrompt, state: Int) {
            when {
                // Both states mark the overlay as seen, so it is never shown again.
                state == MaterialTapTargetPrompt.STATE_DISMISSED -> {
                    Preferences.prefs!!.edit().putBoolean("INSOVERLAY_PROFILEPIC", true).commit()
                }

                state == MaterialTapTargetPrompt.STATE_FOCAL_PRESSED -> {
                    Preferences.prefs!!.edit().putBoolean("INSOVERLAY_PROFILEPIC", true).commit()
                }
            }
        }
    }

    companion object {
        const val ZERO_INDEX = 0

        /**
         * Same check and request as the network branch of openHdProfile, but the answer goes to
         * HdProfileCallback with the user name instead of this activity.
         */
        fun loadHdProfile(target: ProfileSearchDetailsActivity, userId: String?, userName: String?) {
            if (MyApplication.getInstance().isNetworkConnected()) {
                MyApplication.getInstance().showLoadingDialog(target)
                target.profileService.postInstaAccount(userId, userName)
                    .enqueue(HdProfileCallback(target, userName))
            } else {
                MyApplication.getInstance().showSnackbar(
                    target,
                    target.findViewById(R.id.profiledetailcoordinatelayout),
                    target.resources.getString(R.string.error_internet)
                )
            }
        }

        /**
         * Requests posts from the "USER_POST_API" prefix plus the user name and hands the answer
         * to PostsCallback; the cached branch feeds the saved "post_<name>" text to both tabs and
         * then shows the profile prompt.
         */
        fun loadPosts(target: ProfileSearchDetailsActivity, userName: String?) {
            if ((InstaPreferences.prefs?.getString("post_$userName", "") ?: "").contains("")) {
                if (MyApplication.getInstance().isNetworkConnected()) {
                    MyApplication.getInstance().showLoadingDialog(target)
                    target.httpClient.get(
                        (Preferences.prefs?.getString("USER_POST_API", "") ?: "") + userName,
                        PostsCallback(target, userName)
                    )
                } else {
                    MyApplication.getInstance().showSnackbar(
                        target,
                        target.findViewById(R.id.profiledetailcoordinatelayout),
                        target.resources.getString(R.string.error_internet)
                    )
                }
            } else {
                // The same cached text is parsed twice, once by the posts fragment and once by the
                // video fragment, which picks out its own items.
                target.postFragment.parsePostsResponse(InstaPreferences.prefs?.getString("post_$userName", "") ?: "")
                target.igtvFragment.parseVideoListResponse(InstaPreferences.prefs?.getString("post_$userName", "") ?: "")
                target.showProfileOverlay()
            }
        }

        /**
         * Does nothing if the activity is finishing; otherwise the created dialog is made
         * non-cancelable, which overrides the builder's setCancelable(true), so only Cancel or
         * Watch closes it, and Watch receives loadHd to pick HD picture or stories.
         */
        fun showRewardedAdDialog(target: ProfileSearchDetailsActivity, loadHd: Boolean) {
            if (!target.isFinishing) {
                AlertDialog.Builder(target).apply {
                    setTitle("Rewarded Ad")
                    setMessage(
                        if (loadHd) {
                            "Watch this complete video in order to view user Hd profile picture"
                        } else {
                            "Watch this complete video in order to view user story"
                        }
                    )
                    setCancelable(true)
                    setNegativeButton(target.resources.getString(R.string.cancel), CancelClickListener)
                    setPositiveButton("Watch", WatchClickListener(target, loadHd))
                    create().apply {
                        setCancelable(false)
                        setCanceledOnTouchOutside(false)
                        show()
                    }
                }
            }
        }
    }
}
