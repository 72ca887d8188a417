package com.wellelin.innstatracker.Activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.innstatracker.R;
import com.karumi.dexter.Dexter;

import app.base.BaseActivity;
import app.base.PermissionResultListener;
import app.adapters.SavedPostAdapter;
import app.listener.IndexListener;
import app.model.ImageItem;
import app.prefs.Preferences;
import e.j.b.b.h1.e_2;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import kotlin.text.StringsKt;

import org.apache.commons.io.comparator.LastModifiedFileComparator;

public final class DownloadedPostActivity extends BaseActivity {

    public HashMap viewCache;
    public ArrayList<ImageItem> postImages;
    public ArrayList<ImageItem> postVideos;
    public ArrayList<ImageItem> profilePics;
    public ArrayList<ImageItem> stories;

    /**
     * Rebuilds postImages from scratch on every call, then binds it to the photos grid or hides
     * the photos section.
     */
    public final void loadPostImages() {
        String path = "/Android/media/" + getPackageName() + "/" + getString(R.string.app_name) + "/Post/Images";
        // A fresh list replaces the old one, so the adapter bound on the previous pass keeps the
        // previous list.
        this.postImages = new ArrayList<>();
        StringBuilder mediaDir = new StringBuilder(Environment.getExternalStorageDirectory().toString());
        mediaDir.append(path);
        // listFiles returns null when the directory does not exist or cannot be read, and then
        // this location adds nothing.
        File[] listFiles = new File(mediaDir.toString()).listFiles();
        if (listFiles != null) {
            // Each location is sorted on its own. Files from the media directory always come
            // before the root ones, so the combined list is not sorted as a whole.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                if (!StringsKt.equals(listFiles[i].getName(), ".nomedia", true)) {
                    ArrayList<ImageItem> items = this.postImages;
                    String absolutePath = listFiles[i].getAbsolutePath();
                    items.add(new ImageItem(absolutePath));
                }
                i++;
            }
        }
        // Also pick up files kept directly under the external storage root
        StringBuilder rootDir = new StringBuilder(Environment.getExternalStorageDirectory().toString());
        StringBuilder sb = new StringBuilder();
        sb.append('/');
        sb.append(getString(R.string.app_name));
        sb.append("/Post/Images");
        rootDir.append(sb.toString());
        File[] rootFiles = new File(rootDir.toString()).listFiles();
        if (rootFiles != null) {
            Arrays.sort(rootFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            int rootCount = rootFiles.length;
            for (int j = 0; j < rootCount; j++) {
                if (!StringsKt.equals(rootFiles[j].getName(), ".nomedia", true)) {
                    ArrayList<ImageItem> items = this.postImages;
                    String absolutePath = rootFiles[j].getAbsolutePath();
                    items.add(new ImageItem(absolutePath));
                }
            }
        }
        // The list was assigned above, so only the size decides which branch runs.
        ArrayList<ImageItem> list = this.postImages;
        LinearLayout linearLayout;
        if (list != null) {
            if (list.size() > 0) {
                findCachedViewById(R.id.downloadedphotoslayout).setVisibility(View.VISIBLE);
                findCachedViewById(R.id.noimageavailable).setVisibility(View.GONE);
                ((RecyclerView) findCachedViewById(R.id.download_photos)).setNestedScrollingEnabled(false);
                ((RecyclerView) findCachedViewById(R.id.download_photos)).setHasFixedSize(false);
                RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.download_photos);
                // Four columns per row.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                ArrayList<ImageItem> adapterItems = this.postImages;
                SavedPostAdapter savedPostAdapter = new SavedPostAdapter(this, adapterItems, new IndexListener() {
                    @Override
                    public void onIndexClick(int position) {
                        DownloadedPostActivity activity = DownloadedPostActivity.this;
                        // The click passes the whole list plus the tapped index, so the position
                        // must index into the list that is passed under "storylist".
                        if (activity.postImages != null) {
                            Intent intent = new Intent(DownloadedPostActivity.this,
                                    DownloadedPostFullScreenActivity.class)
                                    .putExtra("title",
                                    DownloadedPostActivity.this.getResources().getString(R.string.live_status))
                                    .putExtra("position", position);
                            ArrayList<ImageItem> items = DownloadedPostActivity.this.postImages;
                            // Request code 101 is the same for every section.
                            activity.startActivityForResult(intent.putExtra("storylist", items), 101);
                        }
                    }
                });
                ((RecyclerView) findCachedViewById(R.id.download_photos)).setAdapter(savedPostAdapter);
            } else {
                // A later reload that finds files shows the section again.
                linearLayout = (LinearLayout) findCachedViewById(R.id.downloadedphotoslayout);
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout = (LinearLayout) findCachedViewById(R.id.downloadedphotoslayout);
            linearLayout.setVisibility(View.GONE);
        }
        // Show the placeholder once every section is loaded and empty
        if (this.postVideos != null) {
            ArrayList<ImageItem> images = this.postImages;
            if (images != null && this.profilePics != null && this.stories != null) {
                if (images.size() == 0) {
                    ArrayList<ImageItem> pics = this.profilePics;
                    if (pics.size() == 0) {
                        ArrayList<ImageItem> videos = this.postVideos;
                        if (videos.size() == 0) {
                            ArrayList<ImageItem> storyItems = this.stories;
                            if (storyItems.size() == 0) {
                                // Any section that finds files on a later reload hides it
                                // again.
                                ImageView imageView = (ImageView) findCachedViewById(R.id.noimageavailable);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan as loadPostImages, for the ProfilePic folder in both locations.
     */
    public final void loadProfilePics() {
        String path = "/Android/media/" + getPackageName() + "/" + getString(R.string.app_name) + "/ProfilePic";
        this.profilePics = new ArrayList<>();
        StringBuilder mediaDir = new StringBuilder(Environment.getExternalStorageDirectory().toString());
        mediaDir.append(path);
        File[] listFiles = new File(mediaDir.toString()).listFiles();
        if (listFiles != null) {
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                if (!StringsKt.equals(listFiles[i].getName(), ".nomedia", true)) {
                    ArrayList<ImageItem> items = this.profilePics;
                    String absolutePath = listFiles[i].getAbsolutePath();
                    items.add(new ImageItem(absolutePath));
                }
                i++;
            }
        }
        // Also pick up files kept directly under the external storage root
        StringBuilder rootDir = new StringBuilder(Environment.getExternalStorageDirectory().toString());
        StringBuilder sb = new StringBuilder();
        sb.append('/');
        sb.append(getString(R.string.app_name));
        sb.append("/ProfilePic");
        rootDir.append(sb.toString());
        File[] rootFiles = new File(rootDir.toString()).listFiles();
        if (rootFiles != null) {
            Arrays.sort(rootFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            int rootCount = rootFiles.length;
            int j = 0;
            while (j < rootCount) {
                if (!StringsKt.equals(rootFiles[j].getName(), ".nomedia", true)) {
                    ArrayList<ImageItem> items = this.profilePics;
                    String absolutePath = rootFiles[j].getAbsolutePath();
                    items.add(new ImageItem(absolutePath));
                }
                j++;
            }
        }
        ArrayList<ImageItem> list = this.profilePics;
        LinearLayout linearLayout;
        if (list != null) {
            if (list.size() > 0) {
                findCachedViewById(R.id.profilepiclayout).setVisibility(View.VISIBLE);
                findCachedViewById(R.id.noimageavailable).setVisibility(View.GONE);
                ((RecyclerView) findCachedViewById(R.id.download_propic)).setNestedScrollingEnabled(false);
                ((RecyclerView) findCachedViewById(R.id.download_propic)).setHasFixedSize(false);
                RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.download_propic);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                ArrayList<ImageItem> adapterItems = this.profilePics;
                SavedPostAdapter savedPostAdapter = new SavedPostAdapter(this, adapterItems, new IndexListener() {
                    @Override
                    public void onIndexClick(int position) {
                        DownloadedPostActivity activity = DownloadedPostActivity.this;
                        if (activity.profilePics != null) {
                            Intent intent = new Intent(DownloadedPostActivity.this,
                                    DownloadedPostFullScreenActivity.class)
                                    .putExtra("title",
                                    DownloadedPostActivity.this.getResources().getString(R.string.live_status))
                                    .putExtra("position", position);
                            ArrayList<ImageItem> items = DownloadedPostActivity.this.profilePics;
                            activity.startActivityForResult(intent.putExtra("storylist", items), 101);
                        }
                    }
                });
                ((RecyclerView) findCachedViewById(R.id.download_propic)).setAdapter(savedPostAdapter);
            } else {
                linearLayout = (LinearLayout) findCachedViewById(R.id.profilepiclayout);
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout = (LinearLayout) findCachedViewById(R.id.profilepiclayout);
            linearLayout.setVisibility(View.GONE);
        }
        // Show the placeholder once every section is loaded and empty
        if (this.postVideos != null) {
            ArrayList<ImageItem> images = this.postImages;
            if (images != null && this.profilePics != null && this.stories != null) {
                if (images.size() == 0) {
                    ArrayList<ImageItem> pics = this.profilePics;
                    if (pics.size() == 0) {
                        ArrayList<ImageItem> videos = this.postVideos;
                        if (videos.size() == 0) {
                            ArrayList<ImageItem> storyItems = this.stories;
                            if (storyItems.size() == 0) {
                                ImageView imageView = (ImageView) findCachedViewById(R.id.noimageavailable);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Unlike the other sections, stories are read only from the folder under Android/media.
     */
    public final void loadStories() {
        String path = "/Android/media/" + getPackageName() + "/" + getString(R.string.app_name) + "/Story";
        this.stories = new ArrayList<>();
        StringBuilder mediaDir = new StringBuilder(Environment.getExternalStorageDirectory().toString());
        mediaDir.append(path);
        File[] listFiles = new File(mediaDir.toString()).listFiles();
        if (listFiles != null) {
            // With a single location, the story list is fully sorted by the same comparator.
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                if (!StringsKt.equals(listFiles[i].getName(), ".nomedia", true)) {
                    ArrayList<ImageItem> items = this.stories;
                    String absolutePath = listFiles[i].getAbsolutePath();
                    items.add(new ImageItem(absolutePath));
                }
                i++;
            }
        }
        ArrayList<ImageItem> list = this.stories;
        LinearLayout linearLayout;
        if (list != null) {
            if (list.size() > 0) {
                findCachedViewById(R.id.savedstorylayout).setVisibility(View.VISIBLE);
                findCachedViewById(R.id.noimageavailable).setVisibility(View.GONE);
                ((RecyclerView) findCachedViewById(R.id.download_story)).setNestedScrollingEnabled(false);
                ((RecyclerView) findCachedViewById(R.id.download_story)).setHasFixedSize(false);
                RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.download_story);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                ArrayList<ImageItem> adapterItems = this.stories;
                SavedPostAdapter savedPostAdapter = new SavedPostAdapter(this, adapterItems, new IndexListener() {
                    @Override
                    public void onIndexClick(int position) {
                        DownloadedPostActivity activity = DownloadedPostActivity.this;
                        if (activity.stories != null) {
                            Intent intent = new Intent(DownloadedPostActivity.this,
                                    DownloadedPostFullScreenActivity.class)
                                    .putExtra("title",
                                    DownloadedPostActivity.this.getResources().getString(R.string.live_status))
                                    .putExtra("position", position);
                            ArrayList<ImageItem> items = DownloadedPostActivity.this.stories;
                            activity.startActivityForResult(intent.putExtra("storylist", items), 101);
                        }
                    }
                });
                ((RecyclerView) findCachedViewById(R.id.download_story)).setAdapter(savedPostAdapter);
            } else {
                linearLayout = (LinearLayout) findCachedViewById(R.id.savedstorylayout);
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout = (LinearLayout) findCachedViewById(R.id.savedstorylayout);
            linearLayout.setVisibility(View.GONE);
        }
        // Show the placeholder once every section is loaded and empty
        if (this.postVideos != null) {
            ArrayList<ImageItem> images = this.postImages;
            if (images != null && this.profilePics != null && this.stories != null) {
                if (images.size() == 0) {
                    ArrayList<ImageItem> pics = this.profilePics;
                    if (pics.size() == 0) {
                        ArrayList<ImageItem> videos = this.postVideos;
                        if (videos.size() == 0) {
                            ArrayList<ImageItem> storyItems = this.stories;
                            if (storyItems.size() == 0) {
                                ImageView imageView = (ImageView) findCachedViewById(R.id.noimageavailable);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Same scan as loadPostImages, for the Post/Videos folder in both locations.
     */
    public final void loadPostVideos() {
        String path = "/Android/media/" + getPackageName() + "/" + getString(R.string.app_name) + "/Post/Videos";
        this.postVideos = new ArrayList<>();
        StringBuilder mediaDir = new StringBuilder(Environment.getExternalStorageDirectory().toString());
        mediaDir.append(path);
        File[] listFiles = new File(mediaDir.toString()).listFiles();
        if (listFiles != null) {
            Arrays.sort(listFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            int length = listFiles.length;
            int i = 0;
            while (i < length) {
                // Every non-skipped file becomes an ImageItem, videos included, so the grid and
                // the full-screen screen receive videos in the same shape as images.
                if (!StringsKt.equals(listFiles[i].getName(), ".nomedia", true)) {
                    ArrayList<ImageItem> items = this.postVideos;
                    String absolutePath = listFiles[i].getAbsolutePath();
                    items.add(new ImageItem(absolutePath));
                }
                i++;
            }
        }
        // Also pick up files kept directly under the external storage root
        StringBuilder rootDir = new StringBuilder(Environment.getExternalStorageDirectory().toString());
        StringBuilder sb = new StringBuilder();
        sb.append('/');
        sb.append(getString(R.string.app_name));
        sb.append("/Post/Videos");
        rootDir.append(sb.toString());
        File[] rootFiles = new File(rootDir.toString()).listFiles();
        if (rootFiles != null) {
            Arrays.sort(rootFiles, LastModifiedFileComparator.LASTMODIFIED_REVERSE);
            int rootCount = rootFiles.length;
            for (int j = 0; j < rootCount; j++) {
                if (!StringsKt.equals(rootFiles[j].getName(), ".nomedia", true)) {
                    ArrayList<ImageItem> items = this.postVideos;
                    String absolutePath = rootFiles[j].getAbsolutePath();
                    items.add(new ImageItem(absolutePath));
                }
            }
        }
        ArrayList<ImageItem> list = this.postVideos;
        LinearLayout linearLayout;
        if (list != null) {
            if (list.size() > 0) {
                findCachedViewById(R.id.downloadedvideolayout).setVisibility(View.VISIBLE);
                findCachedViewById(R.id.noimageavailable).setVisibility(View.GONE);
                ((RecyclerView) findCachedViewById(R.id.download_videos)).setNestedScrollingEnabled(false);
                ((RecyclerView) findCachedViewById(R.id.download_videos)).setHasFixedSize(false);
                RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.download_videos);
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                ArrayList<ImageItem> adapterItems = this.postVideos;
                SavedPostAdapter savedPostAdapter = new SavedPostAdapter(this, adapterItems, new IndexListener() {
                    @Override
                    public void onIndexClick(int position) {
                        DownloadedPostActivity activity = DownloadedPostActivity.this;
                        if (activity.postVideos != null) {
                            Intent intent = new Intent(DownloadedPostActivity.this,
                                    DownloadedPostFullScreenActivity.class)
                                    .putExtra("title",
                                    DownloadedPostActivity.this.getResources().getString(R.string.live_status))
                                    .putExtra("position", position);
                            ArrayList<ImageItem> items = DownloadedPostActivity.this.postVideos;
                            activity.startActivityForResult(intent.putExtra("storylist", items), 101);
                        }
                    }
                });
                ((RecyclerView) findCachedViewById(R.id.download_videos)).setAdapter(savedPostAdapter);
            } else {
                linearLayout = (LinearLayout) findCachedViewById(R.id.downloadedvideolayout);
                linearLayout.setVisibility(View.GONE);
            }
        } else {
            linearLayout = (LinearLayout) findCachedViewById(R.id.downloadedvideolayout);
            linearLayout.setVisibility(View.GONE);
        }
        // Show the placeholder once every section is loaded and empty
        if (this.postVideos != null) {
            ArrayList<ImageItem> images = this.postImages;
            if (images != null && this.profilePics != null && this.stories != null) {
                if (images.size() == 0) {
                    ArrayList<ImageItem> pics = this.profilePics;
                    if (pics.size() == 0) {
                        ArrayList<ImageItem> videos = this.postVideos;
                        if (videos.size() == 0) {
                            ArrayList<ImageItem> storyItems = this.stories;
                            if (storyItems.size() == 0) {
                                ImageView imageView = (ImageView) findCachedViewById(R.id.noimageavailable);
                                imageView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_downloaded_post);
        ((ImageView) findCachedViewById(R.id.backbtn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                DownloadedPostActivity.this.getOnBackPressedDispatcher().onBackPressed();
            }
        });
        // From API 23 storage access needs a runtime grant, so loading is not started directly
        // here. On older releases the grant comes at install time and the loaders run at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Dexter.withContext(this).withPermissions(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}).withListener(new PermissionResultListener(this)).withErrorListener(PermissionErrorListener.INSTANCE).check();
        } else {
            // This order matters for the placeholder check: it only runs in the last of these
            // calls, after all four lists are set.
            loadProfilePics();
            loadPostVideos();
            loadPostImages();
            loadStories();
        }
        // A missing key reads as "get_don_id". With no preferences at all, an empty string is
        // compared instead.
        String key = "rmb_bgn_id";
        String adFlag = Preferences.prefs == null ? "" : Preferences.prefs.getString(key, "get_don_id");
        if (e_2.t(adFlag, "get_don_id", false, 2)) {
            AdView bannerView = new AdView(this);
            // adView must be set before loadAd runs, and the return skips hiding the container
            // that was just filled.
            this.adView = bannerView;
            bannerView.setAdUnitId(getString(R.string.adaptive_banner_ad_unit_id));
            ((FrameLayout) findCachedViewById(R.id.ad_view_container_dp)).addView(this.adView);
            loadAd();
            return;
        }
        // Without the banner, the container is collapsed so it takes no space.
        FrameLayout frameLayout = (FrameLayout) findCachedViewById(R.id.ad_view_container_dp);
        frameLayout.setVisibility(8);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate on every start and return, so all sections are rescanned each time,
        // including after the full-screen screen closes.
        loadProfilePics();
        loadPostVideos();
        loadPostImages();
        loadStories();
    }

    /**
     * Looks up each id at most once while it resolves to a view. The cache is created lazily on
     * first use.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view != null) {
            return view;
        }
        View found = findViewById(id);
        // A null result is stored too, but get then returns null, so a missing id is looked up
        // again on every call.
        this.viewCache.put(Integer.valueOf(id), found);
        return found;
    }
}
