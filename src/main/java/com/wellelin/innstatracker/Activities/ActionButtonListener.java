/*
 * Handles clicks on the three buttons of the full-screen saved-post viewer, chosen by index: 0
 * shares the shown item, 1 goes back, and 2 asks before deleting it. At click time the listener
 * reads storyList and currentPage from the target activity. onPageSelected keeps currentPage in
 * step with the pager, so share and delete act on the page last selected.
 */
package com.wellelin.innstatracker.Activities;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.R;

import app.model.ImageItem;
import app.res.base.DeleteListener;
import app.res.base.DialogCancelListener;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ActionButtonListener implements View.OnClickListener {
    /**
     * Picks the action. The activity registers 0 on its share button, 1 on back and 2 on delete.
     */
    public final int index;
    /**
     * Stored as Object and cast on every click, so it must be a DownloadedPostFullScreenActivity
     * or the click throws ClassCastException.
     */
    public final Object target;

    public ActionButtonListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        ArrayList items;
        if (this.index == 0) {
            if (((DownloadedPostFullScreenActivity) this.target).storyList != null) {
                items = ((DownloadedPostFullScreenActivity) this.target).storyList;
                Intrinsics.checkNotNull(items);
                // Share runs only when currentPage is a valid index. With 3 items, page 2 passes
                // because 2 >= 2, while page 3 falls through and nothing happens.
                if ((items.size() - 1) >= ((DownloadedPostFullScreenActivity) this.target).currentPage) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_TEXT, ((DownloadedPostFullScreenActivity) this.target).getString(R.string.share_msg));
                    items = ((DownloadedPostFullScreenActivity) this.target).storyList;
                    Intrinsics.checkNotNull(items);
                    String path = ((ImageItem) items.get(((DownloadedPostFullScreenActivity) this.target).currentPage)).imagePath;
                    // The MIME type and the URI source are chosen together. Image paths use
                    // getFileUri, and everything else is sent as video through getSharedFileUri.
                    if (MyApplication.getInstance().isImageFile(path)) {
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, MyApplication.getInstance().getFileUri(path));
                    } else {
                        intent.setType("video/*");
                        intent.putExtra(Intent.EXTRA_STREAM, MyApplication.getInstance().getSharedFileUri(path));
                    }
                    ((DownloadedPostFullScreenActivity) this.target).startActivity(intent);
                    return;
                }
            }
        } else if (this.index == 1) {
            ((DownloadedPostFullScreenActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
        } else if (this.index == 2) {
            ArrayList storyList;
            storyList = ((DownloadedPostFullScreenActivity) this.target).storyList;
            // Unlike share, delete has no null guard, so a null storyList makes checkNotNull throw
            // here.
            Intrinsics.checkNotNull(storyList);
            if (storyList.size() - 1 >= ((DownloadedPostFullScreenActivity) this.target).currentPage) {
                items = ((DownloadedPostFullScreenActivity) this.target).storyList;
                Intrinsics.checkNotNull(items);
                // The path is captured before the dialog opens, so the dialog confirms that exact
                // file even if the page changes meanwhile.
                String path = ((ImageItem) items.get(((DownloadedPostFullScreenActivity) this.target).currentPage)).imagePath;
                DownloadedPostFullScreenActivity activity = (DownloadedPostFullScreenActivity) this.target;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(activity.getResources().getString(R.string.app_name));
                builder.setMessage(R.string.delete_img_msg);
                // The file is removed only by DeleteListener, when Yes is tapped. No just closes
                // the dialog through the shared cancel listener.
                builder.setPositiveButton(R.string.yes, new DeleteListener(activity, path));
                DialogCancelListener dialogCancelListener = DialogCancelListener.INSTANCE;
                builder.setNegativeButton(R.string.no, dialogCancelListener);
                Dialog dialog = builder.create();
                dialog.show();
            } else {
                return;
            }
        } else {
            throw null;
        }
    }
}
