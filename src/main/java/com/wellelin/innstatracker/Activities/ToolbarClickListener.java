/*
 * Handles the three toolbar buttons of SideCarPostFullScreenActivity by action code: 0 shares, 1
 * goes back and 2 saves the current item. For share and save, a missing storage-write permission
 * hands off to requestStoragePermission with the matching share flag. Otherwise video items are
 * turned into their fixed file path here, so an existing file is shared or reported and a missing
 * one downloaded. Image items go straight to downloadImage, which makes the same check itself.
 */
package com.wellelin.innstatracker.Activities;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.wellelin.innstatracker.Data.SideCarPostListModel;
import com.wellelin.innstatracker.R;

import java.io.File;
import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ToolbarClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; only 0, 1 and 2 are handled.
     */
    public final int action;
    /**
     * Every handled branch casts this to SideCarPostFullScreenActivity, so any other object fails
     * with a ClassCastException on click.
     */
    public final Object owner;

    public ToolbarClickListener(int action, Object owner) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Without the permission, the request runs with share set to true and this click
                // does nothing more.
                if (ContextCompat.checkSelfPermission((SideCarPostFullScreenActivity)owner, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ((SideCarPostFullScreenActivity)owner).requestStoragePermission(true);
                } else {

                    ArrayList<SideCarPostListModel> arrayList = ((SideCarPostFullScreenActivity)owner).storyList;
                    Intrinsics.checkNotNull(arrayList);
                    // Only "GraphVideo" items take the video path; other types go to downloadImage
                    // with share true, which checks for an existing file itself.
                    if (arrayList.get(((SideCarPostFullScreenActivity)owner).currentPosition).getType().equals("GraphVideo")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(Environment.getExternalStorageDirectory().toString());
                        sb.append("/Android/media/");
                        sb.append(((SideCarPostFullScreenActivity)owner).getPackageName());
                        sb.append("/");
                        sb.append(((SideCarPostFullScreenActivity)owner).getString(R.string.app_name));
                        sb.append("/Post/Videos");
                        ((SideCarPostFullScreenActivity)owner).saveDirectory = sb.toString();
                        // The directory and name repeat downloadVideo's scheme, for example
                        // PostVideo_42.mp4 under .../Post/Videos, so an existing file is found
                        // before any download starts.
                        if (!(new File(((SideCarPostFullScreenActivity)owner).saveDirectory)).exists()) {
                            new File(((SideCarPostFullScreenActivity)owner).saveDirectory).mkdirs();
                        }
                        StringBuilder name = new StringBuilder();
                        name.append("PostVideo_");
                        name.append(((SideCarPostFullScreenActivity)owner).storyList.get(((SideCarPostFullScreenActivity)owner).currentPosition).getId());
                        name.append(".mp4");
                        ((SideCarPostFullScreenActivity)owner).fileName = name.toString();

                        ((SideCarPostFullScreenActivity)owner).downloadedFile = new File(((SideCarPostFullScreenActivity)owner).saveDirectory, ((SideCarPostFullScreenActivity)owner).fileName);
                        File file = ((SideCarPostFullScreenActivity)owner).downloadedFile;
                        Intrinsics.checkNotNull(file);
                        // downloadedFile is set just above, as shareVideoFile needs; an existing
                        // file is shared without downloading again.
                        if (file.exists()) {
                            ((SideCarPostFullScreenActivity)owner).shareVideoFile();
                        } else {
                            ((SideCarPostFullScreenActivity)owner).downloadVideo(((SideCarPostFullScreenActivity)owner).storyList.get(((SideCarPostFullScreenActivity)owner).currentPosition).getVideo_url(), true);

                        }
                    } else {
                        ((SideCarPostFullScreenActivity)owner).downloadImage(((SideCarPostFullScreenActivity)owner).storyList.get(((SideCarPostFullScreenActivity)owner).currentPosition).getUrl(), true);
                    }
                }
                break;
            // Back goes through the activity's back-press dispatcher, so registered callbacks run
            // before the default handling.
            case 1:
                ((SideCarPostFullScreenActivity)owner).getOnBackPressedDispatcher().onBackPressed();
                break;
            case 2:
                // Mirrors the share case with share false: an existing video is only reported, and
                // a missing one is downloaded without sharing.
                if (ContextCompat.checkSelfPermission((SideCarPostFullScreenActivity)owner, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ((SideCarPostFullScreenActivity)owner).requestStoragePermission(false);
                } else {
                    ArrayList<SideCarPostListModel> arrayList = ((SideCarPostFullScreenActivity)owner).storyList;
                    Intrinsics.checkNotNull(arrayList);
                    if (arrayList.get(((SideCarPostFullScreenActivity)owner).currentPosition).getType().equals("GraphVideo")) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(Environment.getExternalStorageDirectory().toString());
                        sb.append("/Android/media/");
                        sb.append(((SideCarPostFullScreenActivity)owner).getPackageName());
                        sb.append("/");
                        sb.append(((SideCarPostFullScreenActivity)owner).getString(R.string.app_name));
                        sb.append("/Post/Videos");
                        ((SideCarPostFullScreenActivity)owner).saveDirectory = sb.toString();
                        if (!(new File(((SideCarPostFullScreenActivity)owner).saveDirectory)).exists()) {
                            new File(((SideCarPostFullScreenActivity)owner).saveDirectory).mkdirs();
                        }
                        StringBuilder name = new StringBuilder();
                        name.append("PostVideo_");
                        name.append(((SideCarPostFullScreenActivity)owner).storyList.get(((SideCarPostFullScreenActivity)owner).currentPosition).getId());
                        name.append(".mp4");
                        ((SideCarPostFullScreenActivity)owner).fileName = name.toString();

                        ((SideCarPostFullScreenActivity)owner).downloadedFile = new File(((SideCarPostFullScreenActivity)owner).saveDirectory, ((SideCarPostFullScreenActivity)owner).fileName);
                        File file = ((SideCarPostFullScreenActivity)owner).downloadedFile;
                        Intrinsics.checkNotNull(file);
                        if (file.exists()) {
                            Toast.makeText((SideCarPostFullScreenActivity)owner, "File already downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            ((SideCarPostFullScreenActivity)owner).downloadVideo(((SideCarPostFullScreenActivity)owner).storyList.get(((SideCarPostFullScreenActivity)owner).currentPosition).getVideo_url(), false);

                        }
                    } else {
                        ((SideCarPostFullScreenActivity)owner).downloadImage(((SideCarPostFullScreenActivity)owner).storyList.get(((SideCarPostFullScreenActivity)owner).currentPosition).getUrl(), false);
                    }
                }
                break;
            default:
                // Any other action code throws a NullPointerException.
                throw null;
        }
    }
}
