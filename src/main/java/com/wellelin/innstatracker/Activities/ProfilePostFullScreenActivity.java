/*
 * Shows a swipeable full-screen list of posts passed in the launching intent and lets the user
 * share or save the post on screen. onCreate reads the list, start position and title from the
 * intent, builds one VideoFragment per post through the pager adapter, and wires the share, back
 * and download buttons to ToolbarButtonListener. Page changes keep currentPosition in step, and
 * every download or share path picks its post by that index. Images are saved straight from the
 * post URL by downloadImage; for videos, a file not yet on disk leads to loadPostInfo, which
 * fetches the post details over the async HTTP client. storageDir, fileName and downloadedFile are
 * shared state: each path sets them before the share methods read downloadedFile.
 */
package com.wellelin.innstatracker.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.Data.PublicPostListModel;
import com.wellelin.innstatracker.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.AsyncHttpClient;

import app.base.BaseActivity;
import app.core.main.activities.PostInfoResponseHandler;
import app.feed.VideoFragment;
import app.prefs.Preferences;

import kotlin.text.StringsKt;

import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnProgressListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;
import com.downloader.request.DownloadRequestBuilder;

public final class ProfilePostFullScreenActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Fallback for the "type" intent extra when the extra is absent.
     */
    public static final int DEFAULT_TYPE = 0;

    /**
     * Raw map from view id to the View found for it, filled lazily by findViewCached; it stays
     * null until the first lookup.
     */
    public HashMap viewCache;
    public ScreenPagerAdapter pagerAdapter;
    /**
     * Index of the post to open first, from the "position" extra, or 0 when the extra is absent.
     */
    public int startPosition;
    /**
     * Index of the page on screen, kept up to date by onPageSelected; the share, download and
     * permission paths all index posts with it.
     */
    public int currentPosition;

    /**
     * Save location of the current post; each download path sets it, and shareFile and
     * shareDownloadedFile read it, so it must be set before either share method runs.
     */
    public File downloadedFile=null;
    /**
     * Folder of the last computed save path, under external storage in
     * Android/media/<package>/<app name>/Post/Images or Post/Videos.
     */
    public String storageDir;
    public String fileName;

    /**
     * True when the title matches the live-status string, ignoring case; it only chooses the
     * download button's icon.
     */
    public boolean isLive;
    /**
     * Circular progress shown while a video downloads and hidden again on completion or error.
     */
    public CircleProgress progressView;
    /**
     * Client used by loadPostInfo; onCreate configures it once.
     */
    public AsyncHttpClient httpClient;
    /**
     * Posts shown by the pager, taken from the "storylist" extra; the adapter's page count is the
     * size of this list.
     */
    public ArrayList<PublicPostListModel> posts;
    public String title = "";

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_storyfullscreen);
        httpClient = new AsyncHttpClient();
        // Connect, response and overall timeouts are each 30000 ms, so a stalled request fails
        // after 30 seconds.
        httpClient.setTimeout(30000);
        httpClient.setConnectTimeout(30000);
        httpClient.setResponseTimeout(30000);
        SharedPreferences prefs = Preferences.sharedPreferences;
        String userAgent = "";
        // When preferences are not loaded, the user agent stays the empty string.
        if (prefs != null) {
            userAgent = prefs.getString("userAgent", "");
        }
        httpClient.setUserAgent(userAgent);


        progressView = findViewById(R.id.circle_progress);
        getIntent().getIntExtra("type", DEFAULT_TYPE);

        startPosition = getIntent().getIntExtra("position", 0);
        // Unchecked cast: the extra is expected to hold an ArrayList of PublicPostListModel.
        posts = (ArrayList<PublicPostListModel>) getIntent().getSerializableExtra("storylist");
        title = getIntent().getStringExtra("title");
        ((TextView) findViewCached(R.id.titledialog)).setText(title);

        // A case-insensitive compare against the live-status string sets isLive; any other title,
        // including a missing one, leaves it false.
        if (StringsKt.equals(title, getResources().getString(R.string.live_status), true)) {

            isLive=true;
        }
        // Non-live lists get the delete icon on the download button and live ones the download
        // icon; the click action is the same either way.
        if(!isLive) {
            ((ImageButton) findViewCached(R.id.downloadbtn)).setImageResource(R.mipmap.ic_delete);

        } else {
            ((ImageButton) findViewCached(R.id.downloadbtn)).setImageResource(R.mipmap.ic_file_download);
        }
        findViewCached(R.id.view_pager).setVisibility(View.VISIBLE);
        // The adapter reads posts, so posts must be set before this line.
        pagerAdapter = new ScreenPagerAdapter(getSupportFragmentManager());
        ((ViewPager) findViewCached(R.id.view_pager)).setAdapter(pagerAdapter);
        ((ViewPager) findViewCached(R.id.view_pager)).addOnPageChangeListener(this);
        ((ViewPager) findViewCached(R.id.view_pager)).setCurrentItem(startPosition);

        // Action codes tie each button to a branch in ToolbarButtonListener: 0 share, 1 back, 2
        // download.
        findViewCached(R.id.sharebtn).setOnClickListener(new ToolbarButtonListener(0, this));
        findViewCached(R.id.backbtn).setOnClickListener(new ToolbarButtonListener(1, this));
        findViewCached(R.id.downloadbtn).setOnClickListener(new ToolbarButtonListener(2, this));

    }
    /**
     * Builds pages on demand from posts; a state adapter destroys fragments that leave the screen
     * and keeps only their saved state.
     */
    public final class ScreenPagerAdapter extends FragmentStatePagerAdapter {
        public ScreenPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public int getCount() {
            return posts.size();
        }

        /**
         * Each page gets the post's media URL, type and shortcode, and a new fragment is made
         * whenever the pager asks for a position.
         */
        @Override public Fragment getItem(int position) {
            String mediaUrl = posts.get(position).getUrl();
            String mediaType = posts.get(position).getType();
            String postShortcode = posts.get(position).getShortcode();
            return new VideoFragment(mediaUrl, mediaType, postShortcode);

        }
    }
    @Override public void onPageScrollStateChanged(int state) {}

    @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

    /**
     * After onCreate, this is the only place that writes currentPosition.
     */
    @Override public void onPageSelected(int position) {
        currentPosition=position;
    }

    @Override public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar and portrait shows it again; any other orientation value
        // leaves it unchanged.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            findViewCached(R.id.toolbar).setVisibility(View.GONE);

        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            findViewCached(R.id.toolbar).setVisibility(View.VISIBLE);

        }
    }

    /**
     * Requests the details of the post with this shortcode and passes the reply, together with the
     * activity and the share flag, to PostInfoResponseHandler.
     */
    public static final void loadPostInfo(ProfilePostFullScreenActivity activity, String postShortcode, boolean isShare) {

        // For the shortcode "abc" the relative URL is "p/abc?__a=1", which is then appended to the
        // stored BASE_URL.
        String url = "p/" + postShortcode + "?__a=1";

        // The loading dialog is shown before the network check; the offline branch hides it again.
        MyApplication.getInstance().showLoadingDialog(activity);
        if (MyApplication.getInstance().isNetworkConnected()) {
            SharedPreferences prefs = Preferences.sharedPreferences;
            String baseUrl = "";
            // Without loaded preferences the base URL is empty, and only the relative path is
            // requested.
            if (prefs != null) {
                baseUrl = prefs.getString("BASE_URL", "");
            }
            activity.httpClient.get(baseUrl + url, new PostInfoResponseHandler(activity, isShare));
       } else {
            // Offline, no request is made: the dialog is hidden and a snackbar in the coordinator
            // layout reports the missing connection.
            MyApplication.getInstance().hideLoadingDialog();
            MyApplication.getInstance().showSnackbar(activity,
                    (CoordinatorLayout) activity.findViewCached(R.id.coordinatorlayout),
                    activity.getResources().getString(R.string.error_internet));
        }
    }

    /**
     * Saves the current post's image from url, or reuses an earlier copy; isShare decides whether
     * the file is then shared or only reported in a toast.
     */
    public final void downloadImage(final String url, final boolean isShare)
    {
        // The networking library is initialized on every call, before the download request is
        // built.
        AndroidNetworking.initialize(getApplicationContext());
        storageDir = Environment.getExternalStorageDirectory().toString() + "/Android/media/"
                + getPackageName() + "/" + getString(R.string.app_name) + "/Post/Images";
        if (!new File(storageDir).exists()) {new File(storageDir).mkdirs();}

        // The name comes from the post at currentPosition, not from url: post id 42 gives
        // PublicPost_42.jpg, so the same post always maps to the same file.
        fileName = "PublicPost_"+ posts.get(currentPosition).getId() + ".jpg";
        downloadedFile= new File(storageDir, fileName);

        // An existing file skips the network entirely.
        if (downloadedFile.exists()) {
            if (isShare) {
                shareFile();
            } else {
                Toast.makeText(this, "File already downloaded", Toast.LENGTH_SHORT).show();
            }
        }   else {
            // The loading dialog stays up until the download either completes or fails.
            MyApplication.getInstance().showLoadingDialog(this);
            ANRequest.DownloadBuilder downloadBuilder = new ANRequest.DownloadBuilder<>(url,
                    storageDir, fileName);

            ANRequest downloadRequest = new ANRequest<>(downloadBuilder);
            downloadRequest.startDownload(new DownloadListener() {
                @Override public void onDownloadComplete() {
                    MyApplication.getInstance().hideLoadingDialog();
                    if (isShare) {
                        shareFile();
                    }   else {
                        Toast.makeText(getApplicationContext(), "Download completed at location "+downloadedFile.getAbsolutePath(),
                                Toast.LENGTH_SHORT).show();
                    }
                    // Scanning makes the new file visible to the media store; the callback ignores
                    // the result.
                    MediaScannerConnection.scanFile(ProfilePostFullScreenActivity.this, new String[]{ downloadedFile + ""},
                            null, DownloadScanListener.INSTANCE);
                }

                @Override
                public void onError(ANError error) {
                    MyApplication.getInstance().hideLoadingDialog();
                    // The toast shows the ANError's string form.
                    Toast.makeText(getApplicationContext(),error + "", Toast.LENGTH_SHORT).show();
                }

            });
        }
    }

   /**
    * Video counterpart of downloadImage: it uses PRDownloader and a progress ring instead of the
    * loading dialog, and names files PostVideo_<id>.mp4 under Post/Videos.
    */
   public final void downloadVideo(final String url, final boolean isShare) {

       storageDir = Environment.getExternalStorageDirectory().toString() + "/Android/media/"
                + getPackageName() + "/" + getString(R.string.app_name) + "/Post/Videos";

        if (!new File(storageDir).exists()) {new File(storageDir).mkdirs();}

        fileName = "PostVideo_"+posts.get(currentPosition).getId() + ".mp4";
        downloadedFile= new File(storageDir, fileName);

        if (downloadedFile.exists()) {
            if (isShare) {
                shareDownloadedFile();
            } else {
                Toast.makeText(this, "File already downloaded", Toast.LENGTH_SHORT).show();
            }
        }   else {

            // PRDownloader is initialized on each call that actually starts a download.
            PRDownloader.initialize(getApplicationContext());
            progressView.setVisibility(View.VISIBLE);

           DownloadRequestBuilder request = new DownloadRequestBuilder(url, storageDir, fileName);
           DownloadRequest downloadRequest = new DownloadRequest(request);
           // Start and pause events are ignored; only progress and completion update the screen.
           downloadRequest.onStartOrResumeListener = new NoOpStartListener();
           downloadRequest.onPauseListener = new NoOpPauseListener();
           downloadRequest.onProgressListener = new OnProgressListener() {
                       @Override
                       public void onProgress(Progress progress) {
                           // Percent done from byte counts in long arithmetic: 512 of 2048 bytes
                           // gives 51200 / 2048 = 25.
                           long progressPercent = progress.currentBytes * 100 / progress.totalBytes;
                           progressView.setProgress((int) progressPercent);
                        }
                    };
           downloadRequest.start(new OnDownloadListener() {
                        @Override
                        public void onDownloadComplete() {
                            // Completion hides the ring, then shares the file or reports its path,
                            // then scans it through VideoScanListener.
                            progressView.setVisibility(View.GONE);
                            if (isShare) {
                                shareDownloadedFile();
                            } else {
                                Toast.makeText(getApplicationContext(), "Download completed at location "+downloadedFile.getAbsolutePath(),
                                        Toast.LENGTH_SHORT).show();
                            }
                            MediaScannerConnection.scanFile(ProfilePostFullScreenActivity.this, new String[]{ downloadedFile + ""},
                                    null, VideoScanListener.INSTANCE);
                        }
                        @Override
                        public void onError(com.downloader.Error error) {
                            // On failure the ring is hidden and a fixed message is shown, without
                            // the error details.
                            progressView.setVisibility(View.GONE);
                            Toast.makeText(getApplicationContext(),"Download failed", Toast.LENGTH_SHORT).show();
                         }

                    });

        }
    }

    /**
     * Sends downloadedFile to another app with the share message as text; the MIME type and the
     * URI helper follow MyApplication.isImageFile on the path.
     */
    public final void shareFile() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg));
            String filepath = downloadedFile.getAbsolutePath();

            if (MyApplication.getInstance().isImageFile(filepath)) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, MyApplication.getInstance().getFileUri(filepath));
             }
            else {
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, MyApplication.getInstance().getSharedFileUri(filepath));

            }
            // Any exception, including the case where no app can take the intent, ends in the
            // toast below.
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "No intent found to share file", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Same steps as shareFile; the video paths call this method and downloadImage calls shareFile.
     */
    public final void shareDownloadedFile() {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_msg));
            String filepath = downloadedFile.getAbsolutePath();

            if (MyApplication.getInstance().isImageFile(filepath)) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, MyApplication.getInstance().getFileUri(filepath));
    }
            else {
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, MyApplication.getInstance().getSharedFileUri(filepath));

            }
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "No intent found to share file", Toast.LENGTH_SHORT).show();

        }
    }

    /**
     * Asks for write-storage permission, then makes the same share-or-download choice as the
     * toolbar buttons; isShare carries which button started the request.
     */
    public final void requestStoragePermission(final boolean isShare) {

        Dexter.withContext(this).withPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)

                .withListener(new MultiplePermissionsListener() {
                    @Override public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // A denied permission or a null report ends here with no message.
                        if (report != null && report.areAllPermissionsGranted()) {
                            // Only the type "GraphVideo" takes the video path; every other type is
                            // saved as an image.
                            if (posts.get(currentPosition).getType().equals("GraphVideo")) {

                                storageDir = Environment.getExternalStorageDirectory().toString() + "/Android/media/"
                                        + getPackageName() + "/" + getString(R.string.app_name) + "/Post/Videos";

                                if (!new File(storageDir).exists()) {new File(storageDir).mkdirs();}

                                fileName = "PostVideo_"+posts.get(currentPosition).getId() + ".mp4";
                                // The dialog shown here is hidden again when the file already
                                // exists.
                                MyApplication.getInstance().showLoadingDialog(ProfilePostFullScreenActivity.this);
                                downloadedFile= new File(storageDir, fileName);

                                if (downloadedFile.exists()) {
                                    MyApplication.getInstance().hideLoadingDialog();
                                    if (isShare) {
                                        shareDownloadedFile();
                                    } else {
                                        Toast.makeText(ProfilePostFullScreenActivity.this, "File already downloaded",
                                                Toast.LENGTH_SHORT).show();
                                     }
                                } else {
                                    // The video is not on disk yet, so post info is fetched,
                                    // passing the share flag along.
                                    loadPostInfo(ProfilePostFullScreenActivity.this,
                                            posts.get(currentPosition).getShortcode(), isShare);
                                }
                            } else {
                                // Images skip the loading dialog here because downloadImage shows
                                // its own when it downloads.
                                downloadImage(posts.get(currentPosition).getUrl(),
                                        isShare);
                            }
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                                   PermissionToken token) {
                        // No rationale is shown; the request simply continues to the system
                        // prompt.
                        if (token != null) {
                            token.continuePermissionRequest();
                        }
                    }
                })

                .withErrorListener(NoOpPermissionErrorListener.INSTANCE).check();
    }

    // Looks views up once by id and keeps them for later calls.
    public View findViewCached(int id) {
        // The map is created on first use.
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        // A null result is stored but reads back as missing, so an id not found in the layout is
        // looked up again on every call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }
}
