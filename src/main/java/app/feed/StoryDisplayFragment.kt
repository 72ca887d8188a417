/*
 * Shows one user's stories as a page, one story at a time. A video story plays in ExoPlayer from a
 * disk-cached HTTP source, and an image story loads through Glide. A StoriesProgressView drives
 * the page through the StoriesListener callbacks onNext, onPrev and onComplete, which move
 * currentIndex and call showStory to redraw. currentIndex is also written to
 * StoryActivity.storyIndexMap under this page's EXTRA_POSITION and read back in onStart and
 * onResume. The download and share buttons check WRITE_EXTERNAL_STORAGE, save the current story
 * into a Story folder on external storage, and optionally send the saved file through an
 * ACTION_SEND intent.
 */
package app.feed

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import app.callback.StoryCallback
import app.story.Story
import app.story.StoryUser
import app.utils.hide
import app.utils.show
import com.github.lzyzsd.circleprogress.CircleProgress
import com.google.android.exoplayer2.ui.PlayerView
import com.bumptech.glide.Glide
import com.wellelin.innstatracker.Activities.StoryActivity
import com.wellelin.innstatracker.Application.MyApplication
import com.wellelin.innstatracker.R
import com.wellelin.innstatracker.customview.StoriesProgressView
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.upstream.cache.CacheDataSourceFactory
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.SimpleExoPlayer
import java.io.File
import java.util.ArrayList
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.ANRequest
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.DownloadListener
import com.downloader.OnDownloadListener
import com.downloader.OnPauseListener
import com.downloader.OnProgressListener
import com.downloader.OnStartOrResumeListener
import com.downloader.PRDownloader
import com.downloader.request.DownloadRequest
import com.downloader.request.DownloadRequestBuilder

/**
 * The host must implement StoryCallback, because onAttach casts it. onResume also casts the
 * activity to StoryActivity when it handles an exception.
 */
class StoryDisplayFragment : Fragment(), StoriesProgressView.StoriesListener {

    /**
     * Key for this page in StoryActivity.storyIndexMap. It falls back to 0 when the fragment has
     * no arguments, and is read once on first use.
     */
    private val positionArg by lazy {
        arguments?.getInt("EXTRA_POSITION") ?: 0
    }

    /**
     * The !! makes the first access throw if the EXTRA_STORY_USER parcelable is absent. That first
     * access happens in onViewCreated through stories.
     */
    private val storyUserArg by lazy { arguments?.getParcelable<StoryUser>("EXTRA_STORY_USER")!! }
    /**
     * Reads through storyUser, so it is the list held by the unparcelled user rather than a
     * separate copy made here.
     */
    private val storiesArg by lazy { storyUser.stories }

    private var player: SimpleExoPlayer? = null
    /**
     * Rebuilt for every video story in showStory. It is kept only as the factory for the current
     * media source.
     */
    private var mediaSourceFactory: DataSource.Factory? = null
    private var callback: StoryCallback? = null
    /**
     * Cursor into stories shared by showStory, the listener callbacks and the button handlers.
     * onViewCreated runs before onStart, so the first showStory on a new instance uses
     * INITIAL_INDEX, and onStart then loads the stored index.
     */
    private var currentIndex: Int = INITIAL_INDEX

    var startTime: Long = 0
    var onResumeCalled: Boolean = false
    /**
     * Not assigned in this class. onResume treats true as a reason to resume playback even when
     * the current story is a video.
     */
    var isPausedByUser: Boolean = false

    val storyUser: StoryUser get() = storyUserArg

    val stories: ArrayList<Story> get() = storiesArg

    /**
     * These three fields are shared by the download methods, their asynchronous callbacks and the
     * share methods. Each click overwrites them, so a callback or share reads whatever values were
     * set last.
     */
    var downloadedFile: File? = null
    var storyDirectory: String = ""
    var fileName: String = ""
    var storyDuration = 500L

    /**
     * Every view getter calls requireView().findViewById on each access. They throw
     * IllegalStateException whenever the fragment has no view, including inside a download
     * callback that arrives after onDestroyView.
     */
    val storyDisplayVideo: PlayerView get() = requireView().findViewById(R.id.storyDisplayVideo)
    val storyDisplayImage: ImageView get() = requireView().findViewById(R.id.storyDisplayImage)
    val storyDisplayVideoProgress: ProgressBar get() = requireView().findViewById(R.id.storyDisplayVideoProgress)
    val previous: View get() = requireView().findViewById(R.id.previous)
    val next: View get() = requireView().findViewById(R.id.next)
    val storiesProgressView: StoriesProgressView get() = requireView().findViewById(R.id.storiesProgressView)
    val storyDisplayProfilePicture: ImageView get() = requireView().findViewById(R.id.storyDisplayProfilePicture)
    val storyDisplayNick: TextView get() = requireView().findViewById(R.id.storyDisplayNick)
    val storyDisplayTime: TextView get() = requireView().findViewById(R.id.storyDisplayTime)
    val storydownloadbtn: View get() = requireView().findViewById(R.id.storydownloadbtn)
    val storysharebtn: View get() = requireView().findViewById(R.id.storysharebtn)
    val storyOverlay: View get() = requireView().findViewById(R.id.storyOverlay)
    val circle_progress_story: CircleProgress get() = requireView().findViewById(R.id.circle_progress_story)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the attaching context does not implement StoryCallback.
        callback = context as StoryCallback
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_story_display, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Hides the built-in playback controls; the previous and next touch areas handle input
        // instead.
        storyDisplayVideo.useController = false

        // Runs before the progress view is set up and shows the story at currentIndex.
        showStory()

        // The same listener instance handles touches on both the previous and next areas.
        val touchListener = StoryTouchListener(this, requireActivity())
        previous.setOnTouchListener(touchListener)
        next.setOnTouchListener(touchListener)

        // Sets the segment count to stories.size and the start segment to currentIndex.
        // Registering this fragment as listener is what routes onNext, onPrev and onComplete back
        // here.
        storiesProgressView
                .apply {
                    storiesCount = stories.size
                    storiesStartIndex = currentIndex
                    startStories()
                    setAllStoryDuration(4000L)
                    setStoriesListener(this@StoryDisplayFragment)
                }


        // Loads the profile picture cropped to a circle and binds it to this fragment's lifecycle.
        Glide.with(this)
                .load(storyUser.profilePicUrl)
                .circleCrop()
                .into(storyDisplayProfilePicture)


        storyDisplayNick.text = storyUser.username


    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Frees the player along with the view. The field keeps the released instance, and
        // showStory replaces it on the next video.
        player?.release()
    }

    /**
     * Redraws the page for stories[currentIndex]. For a video it builds a new player, prepares a
     * cached progressive source from the story url, attaches the player to the PlayerView and adds
     * a PlayerListener. For an image it hides the video views and loads the url with Glide. Both
     * paths then set the date and rebind the download and share handlers, which read currentIndex
     * when clicked, not when bound.
     */
    private fun showStory() {

        // In ExoPlayer 2, stop(false) halts playback without resetting the player. This silences
        // the previous story before the branch below shows the next one.
        player?.stop(false)

        if (stories[currentIndex].isVideo()) {

            storyDisplayVideo.show()

            storyDisplayImage.hide()
            storyDisplayVideoProgress.show()
            // Each video story gets a fresh player. An existing one is released first so its
            // resources are freed before the replacement is built.
            if (player == null) {
                player = SimpleExoPlayer.Builder(requireContext()).build()
            } else {
                player?.release()
                player = SimpleExoPlayer.Builder(requireContext()).build()
            }
            // Reads go through the disk cache first and fall back to the HTTP source on a miss.
            // MyApplication.diskCache must be initialised, or the !! throws here.
            mediaSourceFactory = CacheDataSourceFactory(MyApplication.diskCache!!, DefaultHttpDataSourceFactory(Util.getUserAgent(requireContext(), Util.getUserAgent(requireContext(), getString(R.string.app_name))), null))

            // A progressive source plays the story url as a single media file.
            val mediaSource = ProgressiveMediaSource.Factory(mediaSourceFactory!!).createMediaSource(Uri.parse(stories[currentIndex].url))

            // hands the new source to the player, keeping its position and state
            player?.let { exoPlayer ->
                exoPlayer.prepare(mediaSource, false, false)
            }

            // Playback starts here only after onResume has set onResumeCalled. A story shown before then
            // stays stopped.
            if (onResumeCalled)
                player?.setPlayWhenReady(true)

            storyDisplayVideo.apply {
                setShutterBackgroundColor(Color.BLACK)
                // Inside apply, player would refer to the PlayerView's own property, so the
                // fragment's player is named through this@StoryDisplayFragment.
                player = this@StoryDisplayFragment.player
            }

            // The listener is added to the newly built player, so each video story registers
            // exactly one PlayerListener on its own player.
            player?.let {
                val listener = PlayerListener(this)
                it.addListener(listener)
            }

        } else {
            storyDisplayVideo.hide()
            storyDisplayVideoProgress.hide()
            storyDisplayImage.show()

            Glide.with(this)
                    .load(stories[currentIndex].url)
                    .into(storyDisplayImage)
        }

        // Shows storyDate as stored on the story, without formatting.
        storyDisplayTime.text = stories[currentIndex].storyDate

        // Without the permission, checkPermissionAndDownload(false) requests it and repeats this
        // branch once it is granted. With it, video stories check for an existing file here, while
        // photo stories leave that check to downloadPhoto.
        storydownloadbtn.setOnClickListener {
            if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                checkPermissionAndDownload(false)
            } else if (stories[currentIndex].isVideo()) {

                // The folder is external root + /Android/media/ + package name + / + app name +
                // /Story. For storyId 42 the file below is story_42.mp4 in that folder.
                storyDirectory =
                        Environment.getExternalStorageDirectory()
                                .toString() + "/Android/media/" + requireActivity().packageName + "/" + getString(
                                R.string.app_name
                        ) + "/Story"
                if (!File(storyDirectory).exists()) {
                    File(storyDirectory).mkdirs()
                }

                fileName = "story_" + stories[currentIndex].storyId + ".mp4"

                downloadedFile = File(storyDirectory, fileName)

                // An existing file is never fetched again; only a toast is shown. The story is
                // downloaded again only after the file has been removed.
                if (downloadedFile!!.exists()) {
                    Toast.makeText(context, "File already downloaded", Toast.LENGTH_SHORT).show()
                } else {

                    downloadVideo(stories[currentIndex].url, false)
                }
            } else {
                downloadPhoto(stories[currentIndex].url, false)
            }
        }

        // Same flow as the download button with isShare true. A video that is already saved is
        // shared at once without a download.
        storysharebtn.setOnClickListener {

            if (ContextCompat.checkSelfPermission(
                        requireContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                checkPermissionAndDownload(true)
            } else if (stories[currentIndex].isVideo()) {

                storyDirectory =
                        Environment.getExternalStorageDirectory()
                                .toString() + "/Android/media/" + requireActivity().packageName + "/" + getString(
                                R.string.app_name
                        ) + "/Story"
                if (!File(storyDirectory).exists()) {
                    File(storyDirectory).mkdirs()
                }

                fileName = "story_" + stories[currentIndex].storyId + ".mp4"

                downloadedFile = File(storyDirectory, fileName)

                if (downloadedFile!!.exists()) {
                    shareVideo()
                } else {

                    downloadVideo(stories[currentIndex].url, true)
                }
            } else {
                downloadPhoto(stories[currentIndex].url, true)
            }

        }

    }

    /**
     * Requests the storage permission through Dexter. When every requested permission is granted,
     * it repeats the button logic with the given isShare. If any is denied, nothing happens and no
     * message is shown, and the error listener ignores errors.
     */
    private fun checkPermissionAndDownload(isShare: Boolean) {

        Dexter.withContext(context)
                .withPermissions(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                ).withListener(object : MultiplePermissionsListener {
                    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {

                        report?.let {
                            if (report.areAllPermissionsGranted()) {

                                // currentIndex is read when the permission result arrives, so a
                                // story change during the dialog makes it act on the newly shown
                                // story.
                                if (stories[currentIndex].isVideo()) {

                                    storyDirectory =
                                            Environment.getExternalStorageDirectory()
                                                    .toString() + "/Android/media/" + requireActivity().packageName + "/" + getString(
                                                    R.string.app_name
                                            ) + "/Story"
                                    if (!File(storyDirectory).exists()) {
                                        File(storyDirectory).mkdirs()
                                    }

                                    fileName = "story_" + stories[currentIndex].storyId + ".mp4"

                                    downloadedFile = File(storyDirectory, fileName)

                                    if (downloadedFile!!.exists()) {
                                        if (isShare) shareVideo() else Toast.makeText(context, "File already downloaded", Toast.LENGTH_SHORT).show()
                                    } else {
                                        downloadVideo(stories[currentIndex].url, isShare)
                                    }
                                } else {
                                    downloadPhoto(stories[currentIndex].url, isShare)
                                }
                            }

                        }

                    }

                    override fun onPermissionRationaleShouldBeShown(
                            permissions: MutableList<PermissionRequest>?,
                            token: PermissionToken?
                    ) {
                        // Continues straight to the system permission dialog without showing any
                        // rationale.
                        token?.continuePermissionRequest()
                    }
                }).withErrorListener { }
                .check()
    }

    /**
     * Downloads the current photo as story_<storyId>.jpg into the Story folder with Fast Android
     * Networking, showing the app's loading dialog meanwhile. On success it shares or reports the
     * path, then asks the media scanner to index the file. An existing file is shared or reported
     * without downloading.
     */
    private fun downloadPhoto(url: String, isShare: Boolean) {

        // The networking library is initialised on every call, before the request below uses it.
        AndroidNetworking.initialize(context)
        val root = Environment.getExternalStorageDirectory().toString()

        storyDirectory =
                root + "/Android/media/" + requireActivity().packageName + "/" + getString(R.string.app_name) + "/Story"

        val file = File(storyDirectory)

        if (!file.exists()) {
            file.mkdirs()
        }

        fileName = "story_${stories[currentIndex].storyId}.jpg"

        downloadedFile = File(storyDirectory, fileName)

        if (!downloadedFile!!.exists()) {
            // Both the completion and the error callback hide the dialog, so every download
            // started here ends with the dialog dismissed.
            MyApplication.getInstance().showLoadingDialog(context)
            ANRequest<Nothing>(ANRequest.DownloadBuilder<Nothing>(url, storyDirectory, fileName))
                    .startDownload(object : DownloadListener {
                        override fun onDownloadComplete() {
                            MyApplication.getInstance().hideLoadingDialog()
                            if (isShare) {
                                sharePhoto()
                            } else {
                                Toast.makeText(
                                        context,
                                        "Download completed at location " + downloadedFile!!.absolutePath,
                                        Toast.LENGTH_SHORT
                                ).show()
                            }

                            // Indexes the new file so gallery apps can find it. The scan's
                            // completion callback ignores its path and uri.
                            MediaScannerConnection.scanFile(
                                    context,
                                    arrayOf(downloadedFile.toString()),
                                    null
                            ) { path, uri ->
                            }
                        }

                        override fun onError(error: ANError?) {
                            MyApplication.getInstance().hideLoadingDialog()
                            // Shows the library error's toString text as the message.
                            Toast.makeText(context, error.toString(), Toast.LENGTH_SHORT).show()
                        }

                    })
        } else {
            if (isShare) {
                sharePhoto()
            } else {
                Toast.makeText(context, "File already downloaded", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Fades the overlay to full opacity over 100 ms, but only when it is fully transparent. Calls
     * while it is partly or fully visible do not start another animation.
     */
    fun showOverlay() {

        storyOverlay.let {
            if (it.alpha == 0f) {
                storyOverlay.animate()
                        .setDuration(100).alpha(1.0f).start()
            }
        }

    }

    /**
     * Downloads the current video as story_<storyId>.mp4 with PRDownloader and shows the circular
     * progress view while it runs. On completion it shares or reports the path, then indexes the
     * file. An existing file is shared or reported without downloading.
     */
    private fun downloadVideo(url: String, isShare: Boolean) {
        val root = Environment.getExternalStorageDirectory().toString()

        storyDirectory =
                root + "/Android/media/" + requireActivity().packageName + "/" +  getString(R.string.app_name) + "/Story"

        val file = File(storyDirectory)

        if (!file.exists()) {
            file.mkdirs()
        }


        fileName = "story_${stories[currentIndex].storyId}.mp4"

        downloadedFile = File(storyDirectory, fileName)

        if (!downloadedFile!!.exists()) {

            // PRDownloader is initialised on every call, just before its first request here.
            PRDownloader.initialize(context)

            // The progress circle is shown only for a new download, and both outcome callbacks
            // hide it again.
            circle_progress_story.visibility = View.VISIBLE

            val dl = DownloadRequest(DownloadRequestBuilder(
                    url,
                    storyDirectory,
                    fileName
            ))

            dl.onStartOrResumeListener = OnStartOrResumeListener {
            }
            dl.onPauseListener = OnPauseListener {
            }

            dl.onProgressListener = OnProgressListener { progress ->
                val progressPercent: Long = progress!!.currentBytes * 100 / progress.totalBytes
                circle_progress_story.progress =
                        progressPercent.toInt()
            }

            dl.start(object : OnDownloadListener {
                override fun onDownloadComplete() {
                    circle_progress_story.visibility = View.GONE

                    if (isShare) {
                        shareVideo()
                    } else {
                        Toast.makeText(
                                context,
                                "Download completed at location " + downloadedFile!!.absolutePath,
                                Toast.LENGTH_SHORT
                        ).show()

                    }

                    // Runs after the share or toast, so the file is indexed whichever branch was
                    // taken.
                    MediaScannerConnection.scanFile(
                            context,
                            arrayOf(downloadedFile.toString()),
                            null
                    ) { path, uri ->
                    }
                }

                override fun onError(error: com.downloader.Error?) {
                    circle_progress_story.visibility = View.GONE
                    Toast.makeText(context, "Download failed", Toast.LENGTH_SHORT).show()
                }

            })
        } else {
            if (isShare) {
                shareVideo()
            } else {
                Toast.makeText(context, "File already downloaded", Toast.LENGTH_SHORT).show()
            }
        }


    }

    // The player goes through release() before the host is told, so nothing keeps playing after the last
    // story.
    override fun onComplete() {
        player?.release()
        callback?.onStoriesComplete()
    }

    /**
     * Called by the progress view through the listener registered in onViewCreated.
     */
    override fun onNext() {

        // Stops on the last story without wrapping. The new index is stored per page in
        // storyIndexMap so that onStart and onResume can restore it.
        if (stories.size <= currentIndex + 1) {
            return
        }
        ++currentIndex
        StoryActivity.storyIndexMap.put(positionArg, currentIndex)
        showStory()

    }

    override fun onPrev() {
        // At index 0 the check is 0 > -1, so it returns without change. From index 3 it moves to
        // 2, stores 2 for this page and redraws.
        if (0 > currentIndex - 1) {
            return
        }
        --currentIndex
        StoryActivity.storyIndexMap.put(positionArg, currentIndex)
        showStory()
    }

    /**
     * Pauses the player and stops the progress bar of the current segment. The range check skips
     * stopProgress when current is outside progressBars, for example when it is negative.
     */
    override fun onPause() {
        super.onPause()
        // Setting playWhenReady to false pauses the player without releasing it, so onResume can
        // continue the same instance.
        player?.setPlayWhenReady(false)
        storiesProgressView.let {
            val current = it.current
            if (it.progressBars.size > current && current >= 0) {
                it.progressBars[current].stopProgress()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Any exception in this block finishes the host activity instead of propagating.
        try {
            onResumeCalled = true

            // For an image story, or when isPausedByUser is set, playback and progress are
            // restarted here. An unpaused video story only has its player held paused.
            if (!stories[currentIndex].isVideo() || isPausedByUser) {
                player?.let {
                    // ExoPlayer positions are in milliseconds, so this moves the player to 5 ms.
                    // It only has an effect when a player exists.
                    it.seekTo(5L)
                }
                player?.setPlayWhenReady(true)
                // At index 0 only the first bar is started. Otherwise the index is reloaded from
                // storyIndexMap and passed to the progress view.
                if (currentIndex == 0) {
                    storiesProgressView.let {
                        if (it.progressBars.size > 0) {
                            it.progressBars[0].startProgress()
                        }
                    }
                } else {
                    // Uses the same key as positionArg, read directly from the arguments.
                    currentIndex = StoryActivity.storyIndexMap[arguments?.getInt("EXTRA_POSITION") ?: 0]
                    storiesProgressView.setStoriesCountDebug(
                            currentIndex
                    )
                }

            } else {
                player?.setPlayWhenReady(false)
            }
        } catch (e: Exception) {
            (activity as StoryActivity).finish()
        }
    }

    override fun onStart() {
        super.onStart()
        // Loads this page's index from storyIndexMap, which lives on StoryActivity rather than on
        // this instance. An index stored by onNext or onPrev therefore comes back when this
        // fragment starts again.
        currentIndex = StoryActivity.storyIndexMap[positionArg]
    }

    fun sharePhoto() {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg))
            val fileToShare = downloadedFile!!.absolutePath
            if (MyApplication.getInstance().isImageFile(fileToShare)) {
                shareIntent.type = "image/*"
                shareIntent.putExtra(
                        Intent.EXTRA_STREAM, MyApplication.getInstance()
                        .getFileUri(fileToShare)
                )
            } else {
                shareIntent.type = "video/*"
                shareIntent.putExtra(
                        Intent.EXTRA_STREAM, MyApplication.getInstance()
                        .getSharedFileUri(fileToShare)
                )
            }

            startActivity(shareIntent)

        } catch (e: Exception) {
            Toast.makeText(context, "No intent found to share file", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * The body matches sharePhoto. The MIME type and uri come from MyApplication.isImageFile on
     * the saved path, not from which of the two methods was called.
     */
    fun shareVideo() {
        try {
            val shareIntent = Intent()
            shareIntent.action = Intent.ACTION_SEND
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg))
            val fileToShare = downloadedFile!!.absolutePath
            if (MyApplication.getInstance().isImageFile(fileToShare)) {
                shareIntent.type = "image/*"
                shareIntent.putExtra(
                        Intent.EXTRA_STREAM, MyApplication.getInstance()
                        .getFileUri(fileToShare)
                )
            } else {
                shareIntent.type = "video/*"
                shareIntent.putExtra(
                        Intent.EXTRA_STREAM, MyApplication.getInstance()
                        .getSharedFileUri(fileToShare)
                )
            }

            startActivity(shareIntent)

        } catch (e: Exception) {
            Toast.makeText(context, "No intent found to share file", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Pauses the player and the progress view together, so video and segment timer stop at the
     * same moment.
     */
    fun pauseProgress() {
        player?.setPlayWhenReady(false)
        storiesProgressView.pause()
    }

    fun resumeProgress() {
        // Does nothing until onResume has run at least once. This keeps a touch from starting a page
        // that was never resumed.
        if (onResumeCalled) {
            player?.setPlayWhenReady(true)
            // Brings the overlay back to full opacity if it had been faded out to alpha 0.
            showOverlay()
            storiesProgressView.resume()
        }
    }

    companion object {
        /**
         * Starting index used before onStart loads the stored index from storyIndexMap.
         */
        const val INITIAL_INDEX = 0
    }
}
