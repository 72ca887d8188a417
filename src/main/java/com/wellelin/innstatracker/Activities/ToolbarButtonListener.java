/*
 * Handles clicks on the full-screen post toolbar by an action code fixed at construction: 0 shares
 * the current post, 1 goes back, 2 saves it. Share and save first check write-storage permission,
 * and without it they hand off to requestStoragePermission with the matching share flag. With
 * permission, they pick the post at the activity's currentPosition and store the computed folder,
 * name and file on the activity. They then share or report an existing video, fetch info for a
 * missing one, or pass images to downloadImage.
 */
package com.wellelin.innstatracker.Activities;

import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.wellelin.innstatracker.R;

import java.io.File;

public final class ToolbarButtonListener implements View.OnClickListener {
    /**
     * Action code: 0 share, 1 back, 2 download; any other value throws on click.
     */
    public final int action;
    /**
     * Held as Object and cast to ProfilePostFullScreenActivity on each use, so any other target
     * fails with a ClassCastException when clicked.
     */
    public final Object target;

    public ToolbarButtonListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }


    @Override public final void onClick(View view) {
        switch (action) {
            case 0:
                // Unless the permission is granted, the user goes through the permission prompt,
                // which then repeats this work.
                if (ContextCompat.checkSelfPermission(((ProfilePostFullScreenActivity) target), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ((ProfilePostFullScreenActivity) target).requestStoragePermission(true);
                } else {
                    // Same video test as in the permission callback: only "GraphVideo" counts as a
                    // video.
                    if (((ProfilePostFullScreenActivity) target).posts.get(((ProfilePostFullScreenActivity) target).currentPosition).getType().equals("GraphVideo")) {
                        ((ProfilePostFullScreenActivity) target).storageDir = Environment.getExternalStorageDirectory().toString() + "/Android/media/"
                                + ((ProfilePostFullScreenActivity) target).getPackageName() + "/" + ((ProfilePostFullScreenActivity) target).getString(R.string.app_name) + "/Post/Videos";

                        // mkdirs also creates every missing parent folder.
                        if (!new File(((ProfilePostFullScreenActivity) target).storageDir).exists()) {
                            new File(((ProfilePostFullScreenActivity) target).storageDir).mkdirs();
                        }

                        ((ProfilePostFullScreenActivity) target).fileName = "PostVideo_" + ((ProfilePostFullScreenActivity) target).posts.get(((ProfilePostFullScreenActivity) target).currentPosition).getId() + ".mp4";
                        ((ProfilePostFullScreenActivity) target).downloadedFile = new File(((ProfilePostFullScreenActivity) target).storageDir, ((ProfilePostFullScreenActivity) target).fileName);

                        // Unlike the permission path, no loading dialog is shown before this
                        // check, and an existing video is shared at once.
                        if (((ProfilePostFullScreenActivity) target).downloadedFile.exists()) {
                            ((ProfilePostFullScreenActivity) target).shareDownloadedFile();
                        } else {
                            // Missing video: post info is requested with sharing on.
                            ProfilePostFullScreenActivity.loadPostInfo(((ProfilePostFullScreenActivity) target), ((ProfilePostFullScreenActivity) target).posts.get(((ProfilePostFullScreenActivity) target).currentPosition).getShortcode(), true);
                        }
                    } else {
                        ((ProfilePostFullScreenActivity) target).downloadImage(((ProfilePostFullScreenActivity) target).posts.get(((ProfilePostFullScreenActivity) target).currentPosition).getUrl(), true);
                    }
                }
                // Returning here keeps the share branch from running into the back action.
                return;
            case 1:
                // Back navigation.
                ((ProfilePostFullScreenActivity) target).getOnBackPressedDispatcher().onBackPressed();
                return;
            case 2:
                // Download button: same flow as sharing, but with the share flag false.
                if (ContextCompat.checkSelfPermission(((ProfilePostFullScreenActivity) target), "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ((ProfilePostFullScreenActivity) target).requestStoragePermission(false);
                } else {
                    if (((ProfilePostFullScreenActivity) target).posts.get(((ProfilePostFullScreenActivity) target).currentPosition).getType().equals("GraphVideo")) {
                        ((ProfilePostFullScreenActivity) target).storageDir = Environment.getExternalStorageDirectory().toString() + "/Android/media/"
                                + ((ProfilePostFullScreenActivity) target).getPackageName() + "/" + ((ProfilePostFullScreenActivity) target).getString(R.string.app_name) + "/Post/Videos";

                        if (!new File(((ProfilePostFullScreenActivity) target).storageDir).exists()) {
                            new File(((ProfilePostFullScreenActivity) target).storageDir).mkdirs();
                        }

                        ((ProfilePostFullScreenActivity) target).fileName = "PostVideo_" + ((ProfilePostFullScreenActivity) target).posts.get(((ProfilePostFullScreenActivity) target).currentPosition).getId() + ".mp4";
                        ((ProfilePostFullScreenActivity) target).downloadedFile = new File(((ProfilePostFullScreenActivity) target).storageDir, ((ProfilePostFullScreenActivity) target).fileName);

                        // An existing video is only reported and is not downloaded again.
                        if (((ProfilePostFullScreenActivity) target).downloadedFile.exists()) {
                            Toast.makeText(((ProfilePostFullScreenActivity) target), "File already downloaded", Toast.LENGTH_SHORT).show();
                        } else {
                            // The share flag false makes the follow-up save the video without
                            // sharing it.
                            ProfilePostFullScreenActivity.loadPostInfo(((ProfilePostFullScreenActivity) target), ((ProfilePostFullScreenActivity) target).posts.get(((ProfilePostFullScreenActivity) target).currentPosition).getShortcode(), false);
                        }
                    } else {
                        ((ProfilePostFullScreenActivity) target).downloadImage(((ProfilePostFullScreenActivity) target).posts.get(((ProfilePostFullScreenActivity) target).currentPosition).getUrl(), false);
                    }
                }
                return;
            default:
                // An unknown action code throws a NullPointerException, because throwing null does
                // so.
                throw null;
        }
    }
}
