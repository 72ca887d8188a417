/*
 * Handles the three buttons of ProfilePictureActivity by index: 0 goes back, 1 saves the picture
 * and 2 shares it. Saving and sharing both check the storage write permission first. They differ
 * only in the flag passed on, where false means save and true means share.
 */
package com.wellelin.innstatracker.Activities;

import android.content.pm.PackageManager;
import android.view.View;

import androidx.core.content.ContextCompat;

public final class ProfileButtonListener implements View.OnClickListener {
    /**
     * The activity registers 0 on back, 1 on download and 2 on share.
     */
    public final int index;
   /**
    * Cast on every click, so it must be a ProfilePictureActivity.
    */
   public final Object target;

    public ProfileButtonListener(int index, Object target) {
        this.index = index;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (this.index == 0) {
            ((ProfilePictureActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
        } else if (this.index == 1) {
            // If the permission is not granted, the request path asks for it and
            // continues the download on success.
            if (ContextCompat.checkSelfPermission((ProfilePictureActivity) this.target, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ((ProfilePictureActivity) this.target).requestStoragePermission(false);
                return;
            }
            ((ProfilePictureActivity) this.target).downloadImage(false);
        } else if (this.index == 2) {
            // Same permission gate as download, but with true, so downloadImage shares the file
            // instead of showing a saved-location toast.
            if (ContextCompat.checkSelfPermission((ProfilePictureActivity) this.target, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                ((ProfilePictureActivity) this.target).requestStoragePermission(true);
                return;
            }
            ((ProfilePictureActivity) this.target).downloadImage(true);
        } else {
            throw null;
        }
    }
}
