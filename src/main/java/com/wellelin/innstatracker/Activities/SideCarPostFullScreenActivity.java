/*
 * Shows a post's images and videos in a swipeable full-screen pager and lets the user save or
 * share the item on screen. onCreate reads the item list, start page and title from the launching
 * intent, builds the pager and wires three toolbar buttons to ToolbarClickListener. Those clicks,
 * or requestStoragePermission once access is granted, turn the current item into a fixed file path
 * built from its id. An existing file is shared or reported at once; otherwise downloadImage or
 * downloadVideo fetches it first. saveDirectory, fileName and downloadedFile are shared state:
 * each save step writes them, and the share methods then read downloadedFile.
 */
package com.wellelin.innstatracker.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.feed.StoryFragment;
import app.prefs.Preferences;
import app.base.BaseActivity;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.Data.SideCarPostListModel;
import com.wellelin.innstatracker.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.AsyncHttpClient;

import kotlin.text.StringsKt;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;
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

/**
 * Implements the page-change listener only to track the visible page; the scroll callbacks are
 * left empty.
 */
public final class SideCarPostFullScreenActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /**
     * Replaced in onCreate by the intent's "title" extra, so the empty default only holds before
     * then.
     */
    public String title;
    /**
     * Parts of the path of the file being saved or shared; every save path rewrites them before
     * use, and the share methods read downloadedFile.
     */
    public String fileName;
    public String saveDirectory;
    public File downloadedFile;
    public boolean isLive;
    public static final int DEFAULT_POSITION = 0;
    /**
     * Page index from the intent's "position" extra, 0 when absent; it only selects the first page
     * shown.
     */
    public int startPosition;
    /**
     * Index of the item that every save or share acts on; only onPageSelected changes it, so it
     * follows the page the user swiped to.
     */
    public int currentPosition = 0;
    /**
     * Read from the "storylist" extra; the adapter and every download look items up here by index.
     */
    public ArrayList<SideCarPostListModel> storyList;
    public PostPagerAdapter pagerAdapter;
    /**
     * Visible only while downloadVideo runs; image downloads use the application's loading dialog
     * instead.
     */
    public CircleProgress progressView;

    public AsyncHttpClient httpClient;

    public SideCarPostFullScreenActivity() {
        this.title = "";
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded so the toolbar actions and the permission callback act on the visible item
        // rather than the one the screen opened on.
        this.currentPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Landscape hides the toolbar and portrait shows it again; any other orientation value
        // leaves its visibility as it was.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
            Intrinsics.checkNotNull(toolbar);
            toolbar.setVisibility(View.GONE);
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            Toolbar toolbar = (Toolbar) findCachedView(R.id.toolbar);
            Intrinsics.checkNotNull(toolbar);
            toolbar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int type;
        // The layout has to be set before any view lookup below, or findViewById would find
        // nothing.
        setContentView(R.layout.activity_storyfullscreen);
        progressView = findViewById(R.id.circle_progress);

        //initialize async client..
        httpClient = new AsyncHttpClient();
        Intrinsics.checkNotNull(httpClient);
        // Overall, connection and response timeouts are each 30000 ms, which is 30 seconds.
        httpClient.setTimeout(30000);
        Intrinsics.checkNotNull(httpClient);
        httpClient.setConnectTimeout(30000);
        Intrinsics.checkNotNull(httpClient);
        httpClient.setResponseTimeout(30000);
        Intrinsics.checkNotNull(httpClient);
        // The user agent comes from the stored "userAgent" preference, or is an empty string when
        // Preferences.prefs is null.
        httpClient.setUserAgent(Preferences.prefs != null ? Preferences.prefs.getString("userAgent", "") : "");

        type = getIntent().getIntExtra("type",0);
        startPosition = getIntent().getIntExtra("position",0);
        // A missing "storylist" extra leaves storyList null, and the checkNotNull calls in the
        // adapter then throw when the pager asks for its count.
        storyList = (ArrayList<SideCarPostListModel>) getIntent().getSerializableExtra("storylist");
        title = getIntent().getStringExtra("title");
        TextView titledialog = (TextView)findCachedView(R.id.titledialog);
        Intrinsics.checkNotNull(titledialog);
        titledialog.setText(title);
        // The comparison ignores case, so a title differing from the live-status string only in
        // letter case still marks the screen live.
        if(StringsKt.equals(title, getResources().getString(R.string.live_status), true))
            isLive = true;

        // The download button's icon follows isLive: the delete icon when not live, the download
        // icon when live; both keep the same click action set below.
        if(!isLive){
            ImageButton downloadbtn = (ImageButton)findCachedView(R.id.downloadbtn);
            Intrinsics.checkNotNull(downloadbtn);
            downloadbtn.setImageResource(R.mipmap.ic_delete);

        }else{
            ImageButton downloadbtn = (ImageButton)findCachedView(R.id.downloadbtn);
            Intrinsics.checkNotNull(downloadbtn);
            downloadbtn.setImageResource(R.mipmap.ic_file_download);
        }

        ViewPager view_pager = (ViewPager)findCachedView(R.id.view_pager);
        Intrinsics.checkNotNull(view_pager);
        view_pager.setVisibility(View.VISIBLE);
        // The adapter reads storyList on demand, so the list loaded above fixes the page count and
        // content.
        pagerAdapter = new PostPagerAdapter(getSupportFragmentManager());
        ViewPager view_pager2 = (ViewPager)findCachedView(R.id.view_pager);
        Intrinsics.checkNotNull(view_pager2);
        view_pager2.setAdapter(pagerAdapter);
        ViewPager view_pager3 = (ViewPager)findCachedView(R.id.view_pager);
        Intrinsics.checkNotNull(view_pager3);
        // The page listener is attached before the start page is set.
        view_pager3.addOnPageChangeListener(this);
        ViewPager view_pager4 = (ViewPager)findCachedView(R.id.view_pager);
        Intrinsics.checkNotNull(view_pager4);
        // The action codes 0, 1 and 2 given to ToolbarClickListener below stand for share, back
        // and download.
        view_pager4.setCurrentItem(this.startPosition);
        ((ImageButton)findCachedView(R.id.sharebtn)).setOnClickListener(new ToolbarClickListener(0, this));
        ((ImageButton)findCachedView(R.id.backbtn)).setOnClickListener(new ToolbarClickListener(1, this));
        ((ImageButton)findCachedView(R.id.downloadbtn)).setOnClickListener(new ToolbarClickListener(2, this));
    }

    /**
     * Saves the current item's image, then shares it when share is true or reports the saved path
     * otherwise. The target is <external storage>/Android/media/<package>/<app name>/Post/Images,
     * and for an item with id 42 the name is PublicPost_42.jpg. photoUrl supplies only the source;
     * the file name comes from the item at currentPosition, so callers pass that item's URL.
     */
    public final void downloadImage(String photoUrl, final boolean share) {
        Intrinsics.checkNotNullParameter(photoUrl, "photoUrl");
        // The networking library is initialised on each call, before the request is built.
        AndroidNetworking.initialize(getApplicationContext());
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().toString());
        sb.append("/Android/media/");
        sb.append(getPackageName());
        sb.append("/");
        sb.append(getString(R.string.app_name));
        sb.append("/Post/Images");
        this.saveDirectory = sb.toString();
        final Date d = new Date();
        File saveDir = new File(this.saveDirectory);
        // mkdirs also creates any missing parent folders of the save directory.
        if (!saveDir.exists()) {
            new File(this.saveDirectory).mkdirs();
        }
        CharSequence date_year = DateFormat.format("yyyy", d.getTime());
        Intrinsics.checkNotNullExpressionValue(date_year, "DateFormat.format(\"yyyy\", d.getTime())");
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append("PublicPost_");
        ArrayList<SideCarPostListModel> arrayList = this.storyList;
        Intrinsics.checkNotNull(arrayList);
        fileNameBuilder.append(arrayList.get(this.currentPosition).getId());
        fileNameBuilder.append(".jpg");
        this.fileName = fileNameBuilder.toString();
        this.downloadedFile = new File(this.saveDirectory, this.fileName);
        File file = this.downloadedFile;
        Intrinsics.checkNotNull(file);
        // An existing file skips the network: it is shared directly, or only reported when share
        // is false.
        if (file.exists()) {
            if (share) {
                shareMediaFile();
            } else {
                Toast.makeText(this, "File already downloaded", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The loading dialog shown here is hidden again in both the completion and the error
            // callback.
            MyApplication.getInstance().showLoadingDialog(this);
            final ANRequest.DownloadBuilder downloadBuilder = new ANRequest.DownloadBuilder<>(photoUrl, this.saveDirectory, this.fileName);
            final ANRequest downloadRequest = new ANRequest<>(downloadBuilder);
            downloadRequest.startDownload(new DownloadListener() {
                @Override
                public void onDownloadComplete() {
                    MyApplication.getInstance().hideLoadingDialog();
                    if (share) {
                        SideCarPostFullScreenActivity.this.shareMediaFile();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Download completed at location ");
                        File file = SideCarPostFullScreenActivity.this.downloadedFile;
                        Intrinsics.checkNotNull(file);
                        sb.append(file.getAbsolutePath());
                        Toast.makeText(SideCarPostFullScreenActivity.this.getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // After a completed download the file is handed to the media scanner so it
                    // enters the device's media store; DownloadScanListener gets the result.
                    MediaScannerConnection.scanFile(SideCarPostFullScreenActivity.this, new String[]{String.valueOf(SideCarPostFullScreenActivity.this.downloadedFile)}, null, DownloadScanListener.INSTANCE);
                }

                @Override
                public void onError(ANError anError) {
                    MyApplication.getInstance().hideLoadingDialog();
                    // The error is shown in its string form.
                    Toast.makeText(SideCarPostFullScreenActivity.this.getApplicationContext(), String.valueOf(anError), Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    /**
     * Video counterpart of downloadImage with the same flow and share flag: files go to
     * .../Post/Videos named PostVideo_<id>.mp4, for example PostVideo_42.mp4, the transfer runs
     * through PRDownloader, and progress appears on progressView instead of a loading dialog.
     */
    public final void downloadVideo(String videoUrl, final boolean share) {
        Intrinsics.checkNotNullParameter(videoUrl, "videoUrl");
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().toString());
        sb.append("/Android/media/");
        sb.append(getPackageName());
        sb.append("/");
        sb.append(getString(R.string.app_name));
        sb.append("/Post/Videos");
        this.saveDirectory = sb.toString();
        File saveDir = new File(this.saveDirectory);
        if (!saveDir.exists()) {
            new File(this.saveDirectory).mkdirs();
        }
        Date d = new Date();
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append("PostVideo_");
        ArrayList<SideCarPostListModel> arrayList = this.storyList;
        Intrinsics.checkNotNull(arrayList);
        fileNameBuilder.append(arrayList.get(this.currentPosition).getId());
        fileNameBuilder.append(".mp4");
        this.fileName = fileNameBuilder.toString();
        this.downloadedFile = new File(this.saveDirectory, this.fileName);
        File file = this.downloadedFile;
        Intrinsics.checkNotNull(file);
        if (file.exists()) {
            if (share) {
                shareVideoFile();
            } else {
                Toast.makeText(this, "File already downloaded", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The downloader is initialised on each call, before the request is created.
            PRDownloader.initialize(getApplicationContext());
            CircleProgress circleProgress = this.progressView;
            Intrinsics.checkNotNull(circleProgress);
            // The progress circle stays visible until the completion or error callback hides it.
            circleProgress.setVisibility(View.VISIBLE);
            final DownloadRequestBuilder request = new DownloadRequestBuilder(videoUrl, this.saveDirectory, this.fileName);
            DownloadRequest downloadRequest = new DownloadRequest(request);
            // The start and pause hooks do nothing; outcomes are handled by the listener
            // passed to start() below.
            downloadRequest.onStartOrResumeListener = new EmptyStartListener();
            downloadRequest.onPauseListener = new EmptyPauseListener();
            downloadRequest.onProgressListener = new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {
                    Intrinsics.checkNotNullParameter(progress, "progress");
                    // Percentage of bytes received, truncated by integer division: 5,000,000 of
                    // 20,000,000 bytes gives 500,000,000 / 20,000,000 = 25.
                    long progressPercent = (long) ((progress.currentBytes * 100) / progress.totalBytes);
                    CircleProgress circleProgress = SideCarPostFullScreenActivity.this.progressView;
                    Intrinsics.checkNotNull(circleProgress);
                    circleProgress.setProgress((int) progressPercent);
                }
            };
            downloadRequest.start(new OnDownloadListener() {
                @Override
                public void onDownloadComplete() {
                    CircleProgress circleProgress = SideCarPostFullScreenActivity.this.progressView;
                    Intrinsics.checkNotNull(circleProgress);
                    circleProgress.setVisibility(View.GONE);
                    if (share) {
                        SideCarPostFullScreenActivity.this.shareVideoFile();
                    } else {
                        StringBuilder sb = new StringBuilder();
                        sb.append("Download completed at location ");
                        File file = SideCarPostFullScreenActivity.this.downloadedFile;
                        Intrinsics.checkNotNull(file);
                        sb.append(file.getAbsolutePath());
                        Toast.makeText(SideCarPostFullScreenActivity.this.getApplicationContext(), sb.toString(), Toast.LENGTH_SHORT).show();
                    }
                    // The saved video is scanned after either branch, with VideoScanListener as
                    // the callback.
                    MediaScannerConnection.scanFile(SideCarPostFullScreenActivity.this, new String[]{String.valueOf(SideCarPostFullScreenActivity.this.downloadedFile)}, null, VideoScanListener.INSTANCE);

                }

                @Override
                public void onError(com.downloader.Error error) {
                    CircleProgress circleProgress = SideCarPostFullScreenActivity.this.progressView;
                    Intrinsics.checkNotNull(circleProgress);
                    circleProgress.setVisibility(View.GONE);
                    // Failures show a fixed message; the error's details are not displayed.
                    Toast.makeText(SideCarPostFullScreenActivity.this.getApplicationContext(), "Download failed", Toast.LENGTH_SHORT).show();
                }
            });
        }

    }

    public final void shareMediaFile() {
        try {
            Intent share = new Intent();
            share.setAction("android.intent.action.SEND");
            share.putExtra("android.intent.extra.TEXT", getString(R.string.share_msg));
            File file = this.downloadedFile;
            Intrinsics.checkNotNull(file);
            String path = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(path, "file!!.absolutePath");
            if (MyApplication.getInstance().isImageFile(path)) {
                share.setType("image/*");
                share.putExtra("android.intent.extra.STREAM", MyApplication.getInstance().getFileUri(path));
            } else {
                share.setType("video/*");
                share.putExtra("android.intent.extra.STREAM", MyApplication.getInstance().getSharedFileUri(path));
            }
            startActivity(share);
        } catch (Exception unused) {
            Toast.makeText(getApplicationContext(), "No intent found to share file", Toast.LENGTH_SHORT).show();
        }

    }

    public final void shareVideoFile() {
        try {
            final Intent share = new Intent();
            share.setAction("android.intent.action.SEND");
            share.putExtra("android.intent.extra.TEXT", getString(R.string.share_msg));
            File file = this.downloadedFile;
            Intrinsics.checkNotNull(file);
            final String path = file.getAbsolutePath();
            Intrinsics.checkNotNullExpressionValue(path, "file!!.absolutePath");
            if (MyApplication.getInstance().isImageFile(path)) {
                share.setType("image/*");
                share.putExtra("android.intent.extra.STREAM", MyApplication.getInstance().getFileUri(path));
            } else {
                share.setType("video/*");
                share.putExtra("android.intent.extra.STREAM", MyApplication.getInstance().getSharedFileUri(path));
            }
            startActivity(share);
        } catch (Exception unused) {
            Toast.makeText(getApplicationContext(), "No intent found to share file", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Asks for external-storage write access and, only when it is granted, runs the same save or
     * share step as the toolbar buttons for the item at currentPosition. A denial does nothing
     * further, and request errors go to PermissionErrorIgnorer.
     */
    public final void requestStoragePermission(final boolean share) {
        Dexter.withContext(this).withPermissions("android.permission.WRITE_EXTERNAL_STORAGE").withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // The rationale step is passed over by continuing the request straight away; the
                // token is checked since the callback may receive null.
                if (token != null) {
                    token.continuePermissionRequest();
                }
            }

            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report != null && report.areAllPermissionsGranted()) {

                    ArrayList<SideCarPostListModel> arrayList = storyList;
                    Intrinsics.checkNotNull(arrayList);
                    // Items typed "GraphVideo" take the video path; every other type is saved as
                    // an image from getUrl, with downloadImage making its own existence check.
                    if (arrayList.get(currentPosition).getType().equals("GraphVideo")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(Environment.getExternalStorageDirectory().toString());
                        sb.append("/Android/media/");
                        sb.append(getPackageName());
                        sb.append("/");
                        sb.append(getString(R.string.app_name));
                        sb.append("/Post/Videos");
                        saveDirectory = sb.toString();
                        File saveDir = new File(saveDirectory);
                        if (!saveDir.exists()) {
                            new File(saveDirectory).mkdirs();
                        }
                        StringBuilder fileNameBuilder = new StringBuilder();
                        fileNameBuilder.append("PostVideo_");
                        fileNameBuilder.append(arrayList.get(currentPosition).getId());
                        fileNameBuilder.append(".mp4");
                        fileName =  fileNameBuilder.toString();

                        // This dialog is shown before the exists check and hidden again before
                        // either path, as downloadVideo shows its own progress.
                        MyApplication.getInstance().showLoadingDialog(SideCarPostFullScreenActivity.this);
                        downloadedFile = new File(saveDirectory, fileName);
                        File file = downloadedFile;
                        Intrinsics.checkNotNull(file);
                        MyApplication.getInstance().hideLoadingDialog();
                        if (file.exists()) {
                            // An existing video is shared, or only reported when not sharing.
                            if (share) {
                                shareVideoFile();
                            } else {
                                Toast.makeText(SideCarPostFullScreenActivity.this, "File already downloaded", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // The video download uses getVideo_url as its source, not getUrl.
                            downloadVideo(arrayList.get(currentPosition).getVideo_url(), share);
                        }
                    } else {
                        downloadImage(arrayList.get(currentPosition).getUrl(), share);
                    }
                }
            }
        }).withErrorListener(PermissionErrorIgnorer.INSTANCE).check();
    }

    /**
     * Looks up a view by id once and keeps it in viewCache, which is created on first use. A null
     * result is stored too, but a null from get causes a fresh lookup, so such ids are searched
     * again on each call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    /**
     * Maps view ids to found views; only findCachedView reads or fills it.
     */
    public HashMap viewCache;

    /**
     * Supplies one StoryFragment per item in storyList, built from its image URL, type and video
     * URL; as a state adapter it may drop off-screen fragments and build them again through
     * getItem.
     */
    public final class PostPagerAdapter extends FragmentStatePagerAdapter {
        public PostPagerAdapter(FragmentManager fm) {
            super(fm);
            Intrinsics.checkNotNull(fm);
        }

        @Override
        public int getCount() {
            ArrayList<SideCarPostListModel> arrayList = storyList;
            Intrinsics.checkNotNull(arrayList);
            // The page count is the list size, read each time the pager asks for it.
            return arrayList.size();
        }

        @Override
        public Fragment getItem(int position) {
            ArrayList<SideCarPostListModel> arrayList = storyList;
            Intrinsics.checkNotNull(arrayList);
            String url = arrayList.get(position).getUrl();
            ArrayList<SideCarPostListModel> arrayList2 = storyList;
            Intrinsics.checkNotNull(arrayList2);
            String type = arrayList2.get(position).getType();
            ArrayList<SideCarPostListModel> arrayList3 = storyList;
            Intrinsics.checkNotNull(arrayList3);
            return new StoryFragment(url, type, arrayList3.get(position).getVideo_url());
        }
    }
}
