/*
 * Takes a post link or a hashtag, looks the post up and shows it in one of two sliding panels,
 * then previews, downloads or shares its media. Instagram links are fetched with AsyncHttpClient
 * and parsed in place. Facebook links go to a Retrofit service whose replies arrive at this
 * activity's onResponse and onFailure. Both lookups write shared fields such as isVideo, imageUrl,
 * videoUrl, postId and the HD and SD links, which ActionClickListener and the download methods
 * read later, so each download acts on the most recent lookup. Any other text opens
 * PublicPostActivity as a tag.
 */
package com.wellelin.innstatracker.Activities

import android.Manifest
import android.animation.ObjectAnimator
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.media.MediaPlayer
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.MediaController
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import android.widget.VideoView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import com.github.lzyzsd.circleprogress.CircleProgress
import com.github.ybq.android.spinkit.SpinKitView
import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.Data.SideCarPostListModel
import com.wellelin.innstatracker.R
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.loopj.android.http.AsyncHttpClient
import com.loopj.android.http.TextHttpResponseHandler
import com.ortiz.touchview.TouchImageView
import cz.msebera.android.httpclient.Header
import app.base.BaseActivity
import app.network.FixedUserAgentInterceptor
import app.network.IndexApi
import app.prefs.Preferences
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import retrofit2.Response
import retrofit2.Call
import retrofit2.Callback
import java.io.File
import java.io.IOException
import java.net.URL
import java.text.DecimalFormat
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import kotlin.math.pow
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.downloader.OnDownloadListener
import com.downloader.PRDownloader
import com.downloader.request.DownloadRequest
import com.downloader.request.DownloadRequestBuilder
import com.github.ybq.android.spinkit.style.Wave
import com.google.android.gms.ads.AdView

/**
 * Screen that takes an Instagram or Facebook link, or a hashtag, shows the post in a sliding panel
 * and downloads or shares its media. It also receives the Retrofit callbacks onResponse and
 * onFailure for the Facebook lookup.
 */
class PostDownloadActivity : BaseActivity(), Callback<JsonObject> {
    /**
     * The __typename of the last Instagram post, such as GraphImage, GraphVideo or GraphSidecar;
     * ActionClickListener code 1 checks it to decide whether to open the carousel pager.
     */
    var mediaType: String = ""
    /**
     * Selects video or image handling in previews, downloads and downloadWithPermission. Each
     * successful lookup sets it, and Facebook results always set it true.
     */
    var isVideo: Boolean = false
    /**
     * Cover or display image of the last lookup. For Instagram image posts it is also the download
     * source.
     */
    var imageUrl: String? = null
    /**
     * Playable link: Instagram's video_url, or for Facebook the HD link, falling back to the SD
     * link when HD is empty.
     */
    var videoUrl: String? = null
    /**
     * Links from the last successful Facebook reply; an empty string means that quality was not
     * offered.
     */
    var hdVideoUrl: String? = null
    var sdVideoUrl: String? = null
    /**
     * Progress ring for downloads started from the Instagram panel and the preview dialog; bound
     * in onCreate.
     */
    var circleProgress: CircleProgress? = null

    var httpClient: AsyncHttpClient? = null
    /**
     * True while a result panel is raised. It stops onResume from reading the clipboard and makes
     * back lower the panels first.
     */
    var isDetailsShown = false
    /**
     * Lets onWindowFocusChanged measure and park the panels only on the first focus change.
     */
    var needsEntryAnimation = true
    /**
     * Measured panel heights, used as the hidden translationY offset. Both stay 0 until the first
     * focus change, so a panel shown earlier would not move.
     */
    var postLayoutHeight = 0f
    var facebookLayoutHeight = 0f

    var username: String? = null
    var fullName: String? = null
    var ownerId: String? = null
    var profilePicUrl: String? = null

    /**
     * Set before a link shared from another app is submitted, and cleared by every lookup
     * callback; while true, onResume skips the clipboard.
     */
    var isLoading = false

    /**
     * Names downloaded files. Instagram lookups set the post id. When it is null or empty,
     * downloadVideo derives one from the URL and keeps it here.
     */
    var postId: String? = null
    var fileName: String? = null
    /**
     * Preview dialog and its view, created by showMediaDialog; onBackPressed dismisses the dialog
     * and sets it to null.
     */
    var dialog: AlertDialog? = null
    var mDialogView: View? = null
    var apiService: IndexApi? = null
    /**
     * Directory and target file of the latest download. The share methods read file, so they only
     * work after a download method has set it.
     */
    var downloadDirectory: String? = null
    var file: File? = null

    /**
     * Children of the last GraphSidecar post, passed whole to the full-screen pager.
     */
    var sidecarList: ArrayList<SideCarPostListModel>? = null

    /**
     * These getters call findViewById on every access instead of caching, so they work only after
     * setContentView.
     */
    val back_postscreen: View get() = findViewById(R.id.back_postscreen)
    val infobtn: View get() = findViewById(R.id.infobtn)
    val instabutton: View get() = findViewById(R.id.instabutton)
    val postsearchtext_reset: View get() = findViewById(R.id.postsearchtext_reset)
    val post_url: EditText get() = findViewById(R.id.post_url)
    val facebookbutton: View get() = findViewById(R.id.facebookbutton)
    val closeposticon: View get() = findViewById(R.id.closeposticon)
    val closevideopost: View get() = findViewById(R.id.closevideopost)
    val searchbtn: View get() = findViewById(R.id.searchbtn)
    val profilepicturelayout: View get() = findViewById(R.id.profilepicturelayout)
    val postlayout: RelativeLayout get() = findViewById(R.id.postlayout)
    val facebooktitle: TextView get() = findViewById(R.id.facebooktitle)
    val postimage: ImageView get() = findViewById(R.id.postimage)
    val videoimage: ImageView get() = findViewById(R.id.videoimage)
    val hdvideodownloadbtn: RelativeLayout get() = findViewById(R.id.hdvideodownloadbtn)
    val sharefbvideo: View get() = findViewById(R.id.sharefbvideo)
    val normalvideodownloadbtn: View get() = findViewById(R.id.normalvideodownloadbtn)
    val downloadposticon: View get() = findViewById(R.id.downloadposticon)
    val shareposticon: View get() = findViewById(R.id.shareposticon)
    val ad_view_container_postdownload: ViewGroup get() = findViewById(R.id.ad_view_container_postdownload)
    val facebookvideolayout: RelativeLayout get() = findViewById(R.id.facebookvideolayout)
    val postlikeuser: TextView get() = findViewById(R.id.postlikeuser)
    val captiontextview: TextView get() = findViewById(R.id.captiontextview)
    val userName: TextView get() = findViewById(R.id.userName)
    val userprofilepic: ImageView get() = findViewById(R.id.userprofilepic)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_post_download)

        // The Instagram lookup uses this client with 30 second limits and the stored user agent,
        // or an empty one when none is saved.
        httpClient = AsyncHttpClient()
        httpClient!!.setTimeout(30000)
        httpClient!!.connectTimeout = 30000
        httpClient!!.responseTimeout = 30000

        httpClient!!.setUserAgent(Preferences.prefs?.getString("userAgent", "") ?: "")
        sidecarList = arrayListOf()

        // A separate OkHttp client with 120 second limits backs Retrofit for the Facebook lookup,
        // and FixedUserAgentInterceptor is added to it.
        val okHttpClientBuilder = okhttp3.OkHttpClient().newBuilder()
        okHttpClientBuilder.connectTimeout(120L, TimeUnit.SECONDS)
        okHttpClientBuilder.readTimeout(120L, TimeUnit.SECONDS)
        okHttpClientBuilder.writeTimeout(120L, TimeUnit.SECONDS)
        okHttpClientBuilder.addInterceptor(FixedUserAgentInterceptor())
        val okHttpClient = okHttpClientBuilder.build()

        val retrofitBuilder = retrofit2.Retrofit.Builder()
        // The base URL comes from the INDEX_API_URL preference, with a built-in default when the
        // key is unset or preferences are not loaded.
        retrofitBuilder.baseUrl(Preferences.prefs?.getString("INDEX_API_URL", null) ?: "http://downloader.example/fb_video_downloader/")
        retrofitBuilder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
        retrofitBuilder.client(okHttpClient)
        // Responses are handed to onResponse / onFailure on the main thread.
        retrofitBuilder.callbackExecutor(ContextCompat.getMainExecutor(this))
        val retrofitClient = retrofitBuilder.build()


        apiService = retrofitClient.create(IndexApi::class.java)

        GsonBuilder().create()

        circleProgress = findViewById(R.id.circle_progress)
        // Each button gets an ActionClickListener code; the cases in that class define what the
        // button does.
        back_postscreen.setOnClickListener(ActionClickListener(8, this))
        infobtn.setOnClickListener(ActionClickListener(9, this))
        instabutton.setOnClickListener(ActionClickListener(10, this))
        postsearchtext_reset.setOnClickListener(ActionClickListener(11, this))
        post_url.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {}
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Shows the reset button only while the field holds text.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (s.isEmpty()) {
                    postsearchtext_reset.visibility = View.GONE
                } else {
                    postsearchtext_reset.visibility = View.VISIBLE
                }
            }
        })
        facebookbutton.setOnClickListener(ActionClickListener(12, this))
        closeposticon.setOnClickListener(ActionClickListener(13, this))
        closevideopost.setOnClickListener(ActionClickListener(14, this))
        searchbtn.setOnClickListener(ActionClickListener(15, this))
        profilepicturelayout.setOnClickListener(ActionClickListener(0, this))
        // The panel backgrounds get do-nothing listeners so that taps on them are consumed.
        postlayout.setOnClickListener(NoOpClickListener.ZERO)
        facebooktitle.setOnClickListener(NoOpClickListener.ONE)
        postimage.setOnClickListener(ActionClickListener(1, this))
        videoimage.setOnClickListener(ActionClickListener(2, this))
        hdvideodownloadbtn.setOnClickListener(ActionClickListener(3, this))
        sharefbvideo.setOnClickListener(ActionClickListener(4, this))
        normalvideodownloadbtn.setOnClickListener(ActionClickListener(5, this))
        downloadposticon.setOnClickListener(ActionClickListener(6, this))
        shareposticon.setOnClickListener(ActionClickListener(7, this))
        // The keyboard search key submits like the search button. Returning false for other
        // actions leaves them to default handling.
        post_url.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    submitUrl()
                    return true
                }
                return false
            }
        })
        try {
            val action = intent.action
            val type = intent.type

            // Only a plain-text share is handled. It is submitted after a 500 ms delay, and only
            // when it contains an Instagram or Facebook host. Any exception here is swallowed.
            if (Intent.ACTION_SEND == action && type != null) {
                if ("text/plain" == type) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        // Handle text being sent
                        val sharedText = intent.getStringExtra(Intent.EXTRA_TEXT)
                        if (sharedText != null && (sharedText.contains("instagram.com") || sharedText.contains(
                                "facebook.com"
                            ) || sharedText.contains("fb.watch")
                            )
                        ) {
                            // Marks a submit in progress so onResume does not also paste from the
                            // clipboard before the lookup answers.
                            isLoading = true
                            post_url.setText(sharedText)
                            submitUrl()
                        }
                    }, 500)
                }
            }
        } catch (e: Exception) {
        }



        // Shows a banner only when the stored value is missing or equals the default. Any other
        // value, and preferences not being loaded, hides the container.
        if (Preferences.prefs?.getString("rmb_bgn_id", "get_don_id") == "get_don_id") {
            val bannerView = AdView(this)
            bannerAdView = bannerView
            bannerView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id))
            ad_view_container_postdownload.addView(bannerAdView)
            loadBannerAd()
        } else {
            ad_view_container_postdownload.visibility = View.GONE

        }
    }

    override fun onResume() {
        super.onResume()
        // When no panel is up and no shared link is pending, a copied Instagram or Facebook link
        // is pasted and submitted. The clipboard is then replaced with empty text so the same link
        // is not submitted again on the next resume.
        if (!isDetailsShown && !isLoading) {
            val clipboard =
                getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // An empty clipboard or an item with no text throws, and the catch skips the paste.
            try {
                val item: ClipData.Item = clipboard.primaryClip!!.getItemAt(0)
                val url = item.text
                if (url.contains("instagram.com") || url.contains("facebook.com") || url.contains("fb.watch")) {
                    post_url.setText(url)
                    clipboard.setPrimaryClip(
                        ClipData.newPlainText(
                            "copyingToClipboard", ""
                        )
                    )
                    submitUrl()
                }
            } catch (e: Exception) {

            }
        }
    }

    // Measures both result panels once and parks them below their resting place until a result is shown
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        if (needsEntryAnimation) {
            // Heights are read here because views have no size yet in onCreate. With a 600 px
            // panel, showing animates translationY from 600 to 0 and hiding from 0 to 600.
            postLayoutHeight = postlayout.height.toFloat()
            facebookLayoutHeight = facebookvideolayout.height.toFloat()
            ObjectAnimator.ofFloat(postlayout, "translationY", 0f, postLayoutHeight).start()
            postlayout.visibility = View.INVISIBLE
            ObjectAnimator.ofFloat(facebookvideolayout, "translationY", 0f, facebookLayoutHeight).start()
            facebookvideolayout.visibility = View.INVISIBLE
            needsEntryAnimation = false
        }
    }

    /**
     * Opens the installed app's launch intent, or the store listing through a market URI when the
     * package has none.
     */
    fun openAppOrStore(packageName: String) {
        if (packageManager.getLaunchIntentForPackage(packageName) != null) {
            val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
            launchIntent!!.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(launchIntent)
        } else {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse("market://details?id=$packageName")
            startActivity(intent)
        }
    }

    /**
     * Routes the field's text. Text containing instagram.com goes to fetchInstagramPost;
     * facebook.com or fb.watch goes to the Retrofit service; anything else becomes a tag for
     * PublicPostActivity. Instagram is checked first, so text naming both hosts goes there.
     */
    fun submitUrl() {
        val postUrl = post_url.text.toString()

        // Empty input only sets an error on the field and focuses it.
        if (TextUtils.isEmpty(postUrl)) {
            post_url.error = "Please enter valid Url or #Tag"
            post_url.requestFocus()
        } else {

            if (postUrl.contains("instagram.com")) {
                try {
                    fetchInstagramPost(postUrl)
                } catch (e: Exception) {
                }
            } else if (postUrl.contains("facebook.com") || postUrl.contains("fb.watch")) {
                // Offline, only a snackbar appears and no loading dialog is opened.
                if (MyApplication.getInstance().isNetworkConnected) {
                    MyApplication.getInstance().showLoadingDialog(this)
                    // The request body is a JSON object holding just the url field.
                    val requestModel = JsonObject()
                    requestModel.add("url", JsonPrimitive(postUrl))
                    val call = apiService!!.postIndex(requestModel)
                    // The result comes back through onResponse on success or onFailure on failure.
                    call.enqueue(this)

                } else {
                    MyApplication.getInstance().showSnackbar(
                        this,
                        findViewById<CoordinatorLayout>(R.id.postdownloadlayout),
                        getString(R.string.error_internet)
                    )
                }
            } else {
                // Spaces and hash signs are removed before the tag is sent; for example, " #Sun
                // Set " becomes "SunSet".
                var hashtag =
                    postUrl.replace(" ", "")
                hashtag = hashtag.replace("#", "")
                val openPubPostActivity =
                    Intent(this, PublicPostActivity::class.java)
                openPubPostActivity.putExtra("TAG", hashtag.trim { it <= ' ' })
                startActivity(openPubPostActivity)
            }
        }
    }

    /**
     * Builds a JSON lookup path from a post, reel or tv link and fetches it against the stored
     * BASE_URL; other Instagram links are ignored. On success it fills the owner fields, caption
     * and like count, then sets up the panel from __typename and slides it up.
     */
    fun fetchInstagramPost(postLink: String) {

        if (!TextUtils.isEmpty(postLink)) {

            if (postLink.contains("instagram.com")) {


                if (postLink.contains("instagram.com/p/") || postLink.contains("instagram.com/reel/") || postLink.contains(
                        "instagram.com/tv/"
                    )
                ) {
                    // Cuts at the first "com/" and then at "?". For example, a link ending in
                    // "com/p/ABC/?x=1" gives "p/ABC/", which becomes "p/ABC/?__a=1".
                    val editLink =
                        postLink.substring(postLink.indexOf("com/") + 4)
                    val queryIndex = editLink.indexOf("?")
                    var postPath = if (queryIndex >= 0) editLink.substring(
                        0,
                        queryIndex
                    ) else editLink
                    postPath =
                        postPath + "?__a=1"

                    if (MyApplication.getInstance().isNetworkConnected) {
                        MyApplication.getInstance().showLoadingDialog(this)
                        httpClient!!.get(
                            (Preferences.prefs?.getString("BASE_URL", "") ?: "") + postPath,
                            object : TextHttpResponseHandler() {
                                override fun onSuccess(
                                    statusCode: Int,
                                    headers: Array<Header>?,
                                    responseString: String?
                                ) {
                                    // isLoading is cleared before parsing, so a later resume can
                                    // read the clipboard again even if parsing fails.
                                    isLoading = false
                                    MyApplication.getInstance().hideLoadingDialog()
                                    // Any missing key or malformed body lands in the catch, which
                                    // shows a generic toast. Fields assigned before the failure
                                    // keep their new values.
                                    try {
                                        val postResponse =
                                            JSONObject(responseString)
                                        val jsonData =
                                            postResponse.getJSONObject("graphql")
                                                .getJSONObject("shortcode_media")

                                        // The post id later names files saved by downloadImage and
                                        // downloadVideo.
                                        postId = jsonData.getString("id")
                                        val ownerObj =
                                            jsonData.getJSONObject("owner")
                                        val captionObj =
                                            jsonData.getJSONObject("edge_media_to_caption")
                                        // A post without a caption has no edges and shows an empty
                                        // caption.
                                        val caption = captionObj.getJSONArray(
                                            "edges"
                                        )
                                            .optJSONObject(0)
                                            ?.getJSONObject("node")
                                            ?.getString("text") ?: ""

                                        val likesObj =
                                            jsonData.getJSONObject("edge_media_preview_like")




                                        fullName = ownerObj.getString("full_name")
                                        username = ownerObj.getString("username")
                                        ownerId = ownerObj.getString("id")
                                        profilePicUrl = ownerObj.getString("profile_pic_url")
                                        val likes = likesObj.getString("count")
                                        // The like count is shown followed by the word "others".
                                        postlikeuser.text = "$likes others"
                                        captiontextview.text = caption
                                        userName.text = fullName
                                        com.squareup.picasso.Picasso.get()
                                            .load(profilePicUrl)
                                            .into(
                                                userprofilepic,
                                                null
                                            )

                                        // A type other than the three handled below leaves the
                                        // panel hidden, although the owner fields and texts are
                                        // already updated.
                                        mediaType =
                                            jsonData.getString("__typename")
                                        if (jsonData.getString("__typename") == "GraphImage") {

                                            // Image posts hide both the video and carousel badges
                                            // and use display_url as preview and download source.
                                            imageUrl =
                                                jsonData.getString("display_url")
                                            findViewById<RelativeLayout>(R.id.postlayout).visibility =
                                                View.VISIBLE
                                            findViewById<ImageView>(R.id.video_icon).visibility =
                                                View.GONE
                                            findViewById<ImageView>(R.id.sidecaricon).visibility =
                                                View.GONE
                                            isVideo = false
                                            com.squareup.picasso.Picasso.get()
                                                .load(imageUrl)
                                                .into(
                                                    postimage,
                                                    null
                                                )
                                            animateImageLayout(
                                                postLayoutHeight,
                                                0f
                                            )
                                            isDetailsShown = true
                                        } else if (jsonData.getString("__typename") == "GraphVideo") {


                                            // Video posts show the cover image and keep video_url
                                            // for playback and download.
                                            imageUrl =
                                                jsonData.getString("display_url")
                                            findViewById<RelativeLayout>(R.id.postlayout).visibility =
                                                View.VISIBLE
                                            findViewById<ImageView>(R.id.sidecaricon).visibility =
                                                View.GONE
                                            isVideo = true
                                            findViewById<ImageView>(R.id.video_icon).visibility =
                                                View.VISIBLE
                                            com.squareup.picasso.Picasso.get()
                                                .load(imageUrl)
                                                .into(
                                                    postimage,
                                                    null
                                                )
                                            videoUrl =
                                                jsonData.getString("video_url")
                                            animateImageLayout(
                                                postLayoutHeight,
                                                0f
                                            )
                                            isDetailsShown = true
                                        } else if (jsonData.getString("__typename") == "GraphSidecar") {


                                            // Carousel posts show the first display image and
                                            // rebuild sidecarList from the children. A child whose
                                            // type is neither GraphImage nor GraphVideo is
                                            // skipped.
                                            imageUrl =
                                                jsonData.getString("display_url")
                                            findViewById<RelativeLayout>(R.id.postlayout).visibility =
                                                View.VISIBLE
                                            findViewById<ImageView>(R.id.sidecaricon).visibility =
                                                View.VISIBLE
                                            isVideo = false
                                            findViewById<ImageView>(R.id.video_icon).visibility =
                                                View.GONE
                                            com.squareup.picasso.Picasso.get()
                                                .load(imageUrl)
                                                .into(
                                                    postimage,
                                                    null
                                                )
                                            animateImageLayout(
                                                postLayoutHeight,
                                                0f
                                            )
                                            // A new list replaces the previous post's children
                                            // instead of adding to them.
                                            sidecarList =
                                                ArrayList()
                                            isDetailsShown = true
                                            val edges = jsonData.getJSONObject(
                                                "edge_sidecar_to_children"
                                            ).getJSONArray("edges")
                                            for (lp in 0 until edges.length()) {
                                                val jsonNode =
                                                    edges.getJSONObject(lp).getJSONObject("node")
                                                if (jsonNode.getString("__typename") == "GraphImage") {
                                                    // Image children store an empty video link.
                                                    val sidecarlistModel =
                                                        SideCarPostListModel(
                                                            jsonNode.getString("id"),
                                                            jsonNode.getString("__typename"),
                                                            jsonNode.getString("display_url"),
                                                            ""
                                                        )
                                                    sidecarList!!.add(sidecarlistModel)
                                                } else if (jsonNode.getString("__typename") == "GraphVideo") {
                                                    val sidecarlistModel =
                                                        SideCarPostListModel(
                                                            jsonNode.getString("id"),
                                                            jsonNode.getString("__typename"),
                                                            jsonNode.getString("display_url"),
                                                            jsonNode.getString("video_url")
                                                        )
                                                    sidecarList!!.add(sidecarlistModel)
                                                }
                                            }


                                        }
                                    } catch (e: Exception) {
                                        Toast.makeText(
                                            applicationContext,
                                            getString(R.string.something_wrong),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }

                                // A 404 is recognized from the throwable's text and reported as a
                                // post that is not public; any other failure shows that text.
                                override fun onFailure(
                                    statusCode: Int,
                                    headers: Array<Header>?,
                                    responseString: String?,
                                    throwable: Throwable?
                                ) {
                                    MyApplication.getInstance().hideLoadingDialog()
                                    isLoading = false
                                    if (throwable.toString().contains("404")) {
                                        Toast.makeText(
                                            applicationContext,
                                            "This Post is not public",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            applicationContext,
                                            throwable.toString(),
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }
                                }
                            }
                        )
                    } else {

                        MyApplication.getInstance().showSnackbar(
                            this,
                            findViewById<CoordinatorLayout>(R.id.postdownloadlayout),
                            resources.getString(R.string.error_internet)
                        )

                    }
                }
            }

        }
    }


    /**
     * The download service reports errors through "status" in the response body, not only through
     * HTTP. Anything but 200 shows the generic error, as does an HTTP error, which has no body.
     */
    override fun onResponse(call: Call<JsonObject>, response: Response<JsonObject>) {
        MyApplication.getInstance().hideLoadingDialog()
        // A missing body, such as after an HTTP error, becomes an empty object, whose status
        // optInt reads as 0.
        val jsonObject =
            JSONObject(response.body()?.toString() ?: "{}")
        isLoading = false
        if (jsonObject.optInt("status") == 200) {
            // A new video is named from its own links, not from an earlier post's id.
            postId = ""

            // Removes "amp;" left over from HTML escaping. Example: "a&amp;b" becomes "a&b".
            imageUrl = jsonObject.getString("thumbnial")!!.replace("amp;", "")
            findViewById<RelativeLayout>(R.id.facebookvideolayout).visibility = View.VISIBLE
            isVideo = true
            com.squareup.picasso.Picasso.get()
                .load(imageUrl)
                .into(
                    videoimage,
                    null
                )

            hdVideoUrl = jsonObject.getString("hd_video_link")
            sdVideoUrl = jsonObject.getString("normal_quality")


            // Without an HD link the HD button is hidden and previews use the SD link; otherwise
            // HD is the preview source and its size is probed.
            if (hdVideoUrl == "") {
                findViewById<RelativeLayout>(R.id.hdvideodownloadbtn).visibility = View.GONE
                videoUrl = sdVideoUrl
            } else {
                videoUrl = hdVideoUrl
                findViewById<RelativeLayout>(R.id.hdvideodownloadbtn).visibility = View.VISIBLE

                // The size probe opens a connection, which Android does not allow on the main
                // thread, so it runs on its own thread and posts the label back with
                // runOnUiThread.
                val multithreadingTask: Thread = object : Thread() {
                    override fun run() {
                        try {
                            val url =
                                URL(hdVideoUrl)
                            val urlConnection = url.openConnection()
                            urlConnection.connect()
                            // contentLength is -1 when the server gives no length, and
                            // formatFileSize shows that as "0".
                            val lengthOfFile = urlConnection.contentLength
                            runOnUiThread {
                                findViewById<TextView>(R.id.hdvideosize).text =
                                    formatFileSize(lengthOfFile.toLong())
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
                multithreadingTask.start()
            }

            // The SD size is probed the same way whenever an SD link exists, whether or not an HD
            // link does.
            if (sdVideoUrl != "") {

                val multithreadingTask: Thread = object : Thread() {
                    override fun run() {
                        try {
                            val url =
                                URL(sdVideoUrl)
                            val urlConnection = url.openConnection()
                            urlConnection.connect()
                            val lengthOfFile = urlConnection.contentLength
                            runOnUiThread {
                                findViewById<TextView>(R.id.sdvideosize).text =
                                    formatFileSize(lengthOfFile.toLong())
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }

                    }
                }
                multithreadingTask.start()
            }


            // An empty title falls back to the fixed label.
            if (jsonObject.getString("title") != "") {
                findViewById<TextView>(R.id.facebooktitle).text =
                    jsonObject.getString("title")
            } else {
                findViewById<TextView>(R.id.facebooktitle).text = "Facebook"
            }
            // Slides the video panel up from its parked offset.
            animateFacebookLayout(
                facebookLayoutHeight,
                0f
            )
            isDetailsShown = true
        } else {
            MyApplication.getInstance().showSnackbar(
                this,
                findViewById<CoordinatorLayout>(R.id.postdownloadlayout),
                getString(R.string.something_wrong)
            )
        }
    }

    /**
     * Network and conversion failures end like a bad status: the dialog closes, isLoading is
     * cleared and a generic snackbar appears.
     */
    override fun onFailure(call: Call<JsonObject>, t: Throwable) {
        MyApplication.getInstance().hideLoadingDialog()
        isLoading = false
        MyApplication.getInstance().showSnackbar(
            this,
            findViewById<CoordinatorLayout>(R.id.postdownloadlayout),
            getString(R.string.something_wrong)
        )
    }

    /**
     * Picks a 1024-based unit from the base-1024 logarithm and keeps at most one decimal. For
     * example, 1,572,864 bytes gives a logarithm of about 2.06, so group 2, then 1572864 / 1024² =
     * 1.5, "1.5 MB". Zero or negative sizes give "0".
     */
    fun formatFileSize(size: Long): String {
        val df = DecimalFormat("#,##0.#")

        return if (size <= 0) "0" else {
            val units = arrayOf("B", "KB", "MB", "GB", "TB")
            val digitGroups =
                (Math.log10(size.toDouble()) / Math.log10(1024.0)).toInt()
            df.format(
                size.toDouble() / 1024.0.pow(digitGroups.toDouble())
            ).toString() + " " + units[digitGroups]
        }
    }

    /**
     * Animates the Facebook panel's translationY over 500 ms. Callers pass the measured height and
     * 0 in either order to show or hide it.
     */
    fun animateFacebookLayout(from: Float, to: Float) {
        val mover = ObjectAnimator.ofFloat(
            findViewById<View>(R.id.facebookvideolayout),
            "translationY", from, to
        )
        mover.duration = 500
        mover.start()
    }


    /**
     * Same 500 ms translationY animation for the Instagram post panel.
     */
    fun animateImageLayout(from: Float, to: Float) {
        val mover = ObjectAnimator.ofFloat(
            findViewById<View>(R.id.postlayout),
            "translationY", from, to

        )
        mover.duration = 500
        mover.start()
    }

    override fun onBackPressed() {

        // Back first lowers the raised panel, then closes an open preview dialog, and only then
        // leaves the screen. Both panels are animated down since either may be the one showing.
        if (isDetailsShown) {
            animateImageLayout(
                0f,
                postLayoutHeight
            )
            animateFacebookLayout(
                0f,
                facebookLayoutHeight
            )
            isDetailsShown = false
        } else if (dialog != null && dialog!!.isShowing) {
            dialog!!.dismiss()
            dialog = null
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Requests storage permission through Dexter and, once it is granted, runs the video or image
     * download that isVideo selects at that moment. A denial or a request error does nothing. When
     * a rationale is due, the request just continues.
     */
    fun downloadWithPermission(url: String, isShare: Boolean, circle: CircleProgress) {

        Dexter.withContext(this)
            .withPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionsChecked(report: MultiplePermissionsReport?) {
                    if (report != null && report.areAllPermissionsGranted()) {
                        if (isVideo) {
                            downloadVideo(url, isShare, circle)
                        } else {
                            downloadImage(url, isShare)
                        }
                    }
                }

                override fun onPermissionRationaleShouldBeShown(
                    permissions: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    token?.continuePermissionRequest()
                }
            }).withErrorListener(PermissionErrorIgnoringListener.INSTANCE)
            .check()

    }

    /**
     * Shares the file of the last download: image paths get a URI from getFileUri, others one from
     * getSharedFileUri. A null file or no app able to receive the intent ends in the toast.
     */
    fun shareDownloadedFile() {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg))
            if (MyApplication.getInstance().isImageFile(file!!.absolutePath)) {
                shareIntent.type = "image/*"
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    MyApplication.getInstance().getFileUri(file!!.absolutePath)
                )
            } else {
                shareIntent.type = "video/*"
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    MyApplication.getInstance().getSharedFileUri(file!!.absolutePath)
                )
            }
            startActivity(shareIntent)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "No intent found to share file", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Builds the same share intent; downloadVideo calls this one, while downloadImage calls
     * shareDownloadedFile.
     */
    fun shareImageOrVideo() {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg))
            if (MyApplication.getInstance().isImageFile(file!!.absolutePath)) {
                shareIntent.type = "image/*"
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    MyApplication.getInstance().getFileUri(file!!.absolutePath)
                )
            } else {
                shareIntent.type = "video/*"
                shareIntent.putExtra(
                    Intent.EXTRA_STREAM,
                    MyApplication.getInstance().getSharedFileUri(file!!.absolutePath)
                )
            }
            startActivity(shareIntent)
        } catch (e: Exception) {
            Toast.makeText(applicationContext, "No intent found to share file", Toast.LENGTH_SHORT)
                .show()
        }
    }

    /**
     * Saves a video under the app's media folder. On completion, or if the file already exists, it
     * shares the file or reports its path. The circle is reset to 0 and shown only while a new
     * download runs.
     */
    fun downloadVideo(url: String, isShare: Boolean, circle: CircleProgress) {


        circle.progress = 0
        // The path is the external storage root followed by Android/media, the package name, the
        // app name and Post/Videos.
        downloadDirectory =
            Environment.getExternalStorageDirectory().toString() + "/Android/media/" + packageName + "/" + getString(
                R.string.app_name
            ) + "/Post/Videos"
        if (!File(downloadDirectory).exists()) {
            File(downloadDirectory).mkdirs()
        }

        // When there is no post id, the part of the URL after "oe=" names the file. If there is no
        // such part, a hash of the URL does.
        if (postId == null || postId == "") {
            try {
                // For example, a URL containing "&oe=5F3A" gives "5F3A"; with several "oe=" parts,
                // only the text between the first and second is kept. The derived id stays in
                // postId and names later downloads until a lookup or a download button resets it.
                postId = url.split("oe=").toTypedArray()[1]
            } catch (e: Exception) {
                postId = Integer.toHexString(url.hashCode())
            }
        }
        // The file name depends only on postId.
        fileName = "PostVideo" + "_" + postId + ".mp4"
        file = File(downloadDirectory, fileName)
        // An existing file with that name is reused instead of being downloaded again.
        if (file!!.exists()) {
            if (isShare) {
                shareImageOrVideo()
            } else {
                Toast.makeText(applicationContext, "Post already downloaded", Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            // PRDownloader is initialized on each new download, before the request starts.
            PRDownloader.initialize(applicationContext)
            circle.visibility = View.VISIBLE

            // The progress listener drives the circle; the start and pause listeners do nothing.
            val downloadRequest = DownloadRequest(DownloadRequestBuilder(url, downloadDirectory, fileName))
            downloadRequest.onStartOrResumeListener = DownloadStartListener()
            downloadRequest.onPauseListener = DownloadPauseListener()
            downloadRequest.onProgressListener = DownloadProgressListener(
                circle
            )
            downloadRequest.start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    circle.visibility = View.GONE
                    if (isShare) {
                        shareImageOrVideo()
                    } else {
                        Toast.makeText(
                            applicationContext, "Download completed at location " + file!!.absolutePath,
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                    // The media scanner is told about the new file so galleries can list it.
                    MediaScannerConnection.scanFile(
                        this@PostDownloadActivity,
                        arrayOf(file.toString()),
                        null,
                        ScanCompleteSilentListener.INSTANCE
                    )

                }

                override fun onError(error: com.downloader.Error) {
                    circle.visibility = View.GONE
                    Toast.makeText(
                        applicationContext,
                        "Download failed",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            })


        }
    }

    /**
     * Saves an image under Post/Images, named from postId, then shares it or reports its path; an
     * existing file is reused. Unlike downloadVideo, it does not derive a name from the URL.
     */
    fun downloadImage(photo: String, isShare: Boolean) {
        // AndroidNetworking is initialized on every call, before the request is built.
        AndroidNetworking.initialize(applicationContext)
        downloadDirectory =
            Environment.getExternalStorageDirectory().toString() + "/Android/media/" + packageName + "/" + getString(
                R.string.app_name
            ) + "/Post/Images"

        if (!File(downloadDirectory).exists()) {
            File(downloadDirectory).mkdirs()
        }

        fileName = "PublicPost" + "_" + postId + ".jpg"
        file = File(downloadDirectory, fileName)


        if (file!!.exists()) {
            if (isShare) {
                shareDownloadedFile()
            } else {
                Toast.makeText(applicationContext, "Post already downloaded", Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            // Image downloads show the loading dialog instead of a progress circle.
            MyApplication.getInstance().showLoadingDialog(this)
            ANRequest<Nothing>(ANRequest.DownloadBuilder<Nothing>(photo, downloadDirectory, fileName))
                .startDownload(object : DownloadListener {
                    override fun onDownloadComplete() {
                        MyApplication.getInstance().hideLoadingDialog()
                        if (isShare) {
                            shareDownloadedFile()
                        } else {
                            Toast.makeText(
                                applicationContext,
                                "Download completed at location " + file!!.absolutePath,
                                Toast.LENGTH_SHORT
                            ).show()

                        }
                        MediaScannerConnection.scanFile(
                            this@PostDownloadActivity,
                            arrayOf(file.toString()),
                            null,
                            ScanCompleteNoOpListener.INSTANCE
                        )

                    }

                    // A failure closes the dialog and shows the library's error text.
                    override fun onError(error: ANError) {
                        MyApplication.getInstance().hideLoadingDialog()
                        Toast.makeText(applicationContext, error.toString(), Toast.LENGTH_SHORT)
                            .show()
                    }

                })
        }
    }

    companion object {
        val ZERO_INDEX: Int = 0
        /**
         * Builds a full-screen preview dialog for data, which is a video path or an image URL
         * depending on host.isVideo. It stores the dialog in host.dialog and host.mDialogView so
         * back can close it. Its download and share buttons call the host's download methods
         * directly with data, with no permission check.
         */
        fun showMediaDialog(
            host: PostDownloadActivity,
            data: String
        ) {
            host.mDialogView = LayoutInflater.from(host).inflate(R.layout.dialog_profile_image, null)
            if (host.isVideo) {
                host.mDialogView!!.findViewById<VideoView>(R.id.show_video).visibility = View.VISIBLE
                host.mDialogView!!.findViewById<TouchImageView>(R.id.show_image).visibility = View.GONE
                host.mDialogView!!.findViewById<VideoView>(R.id.show_video).setVideoPath(data)
                host.mDialogView!!.findViewById<VideoView>(R.id.show_video).requestFocus()
                // The spinner stays until the video is prepared, and only then is the media
                // controller attached.
                host.mDialogView!!.findViewById<SpinKitView>(R.id.spin_kitdialog).visibility = View.VISIBLE

                val mediacontroller = MediaController(host)
                host.mDialogView!!.findViewById<VideoView>(R.id.show_video).setOnPreparedListener{ mp ->
                host.mDialogView!!.findViewById<SpinKitView>(R.id.spin_kitdialog).visibility = View.GONE
                mediacontroller.setAnchorView(host.mDialogView!!.findViewById<VideoView>(R.id.show_video))
                mp.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT)
                mediacontroller.setMediaPlayer(
                    host.mDialogView!!.findViewById<VideoView>(
                        R.id.show_video
                    )
                )
                host.mDialogView!!.findViewById<VideoView>(R.id.show_video).setMediaController(mediacontroller)
                mediacontroller.setEnabled(true)
            }
            }
            else {
                host.mDialogView!!.findViewById<VideoView>(R.id.show_video).visibility = View.GONE
                host.mDialogView!!.findViewById<TouchImageView>(R.id.show_image).visibility = View.VISIBLE
                // The spinner is hidden whether the image loads or fails.
                com.squareup.picasso.Picasso.get().load(data).into(host.mDialogView!!.findViewById<TouchImageView>(R.id.show_image), object : com.squareup.picasso.Callback {
                    override fun onSuccess() {
                        host.mDialogView!!.findViewById<SpinKitView>(R.id.spin_kitdialog).visibility = View.GONE
                    }

                    override fun onError(e: Exception?) {
                        host.mDialogView!!.findViewById<SpinKitView>(R.id.spin_kitdialog).visibility = View.GONE
                    }
                })
            }
            val builder = AlertDialog.Builder(host, R.style.NewDialog)
            builder.setView(host.mDialogView)
            host.dialog = builder.create()
            host.dialog!!.show()
            // Outside taps do not close the dialog; the back arrow and the back key do.
            host.dialog!!.setCanceledOnTouchOutside(false)
            val window = host.dialog!!.window
            window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            val wave = Wave()
            // The wave drawable colours the spinner shown while the media loads.
            wave.setColor(host.resources.getColor(R.color.buttontext))
            host.mDialogView!!.findViewById<SpinKitView>(R.id.spin_kitdialog).setIndeterminateDrawable(wave)
            host.mDialogView!!.findViewById<SpinKitView>(R.id.spin_kitdialog).visibility = View.VISIBLE
            host.mDialogView!!.findViewById<ImageView>(R.id.backdialog).setOnClickListener{ host.dialog!!.dismiss() }
            host.mDialogView!!.findViewById<ImageButton>(R.id.post_download_btn).setOnClickListener{ if (host.isVideo){
                host.downloadVideo(data, false, host.circleProgress!!)
            } else{
                 host.downloadImage(
                    data, false
                ) }
            }
            host.mDialogView!!.findViewById<ImageButton>(R.id.postsharebtn).setOnClickListener {
                if (host.isVideo){
                    host.downloadVideo(data, true, host.circleProgress!!)
                } else{
                    host.downloadImage(data,true) }
            }

        }
    }
}
