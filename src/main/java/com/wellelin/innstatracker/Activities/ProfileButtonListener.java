package com.wellelin.innstatracker.Activities;

import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Click dispatcher for the profile picture screen: 0 back, 1 download, 2 share. The target is
 * always cast to ProfilePictureActivity.
 */
public final class ProfileButtonListener implements View.OnClickListener {
    public final int index;
   public final Object target;

    public ProfileButtonListener(int i2, Object obj) {
        this.index = i2;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i2 = this.index;
        if (i2 == 0) {
            ((ProfilePictureActivity) this.target).getOnBackPressedDispatcher().onBackPressed();
        } else if (i2 == 1) {
            // A nonzero result means the permission is not granted; the request path then
            // continues the download on success.
            if (ContextCompat.checkSelfPermission((ProfilePictureActivity) this.target, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ((ProfilePictureActivity) this.target).requestStoragePermission(false);
                return;
            }
            ((ProfilePictureActivity) this.target).downloadImage(false);
        } else if (i2 == 2) {
            if (ContextCompat.checkSelfPermission((ProfilePictureActivity) this.target, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                ((ProfilePictureActivity) this.target).requestStoragePermission(true);
                return;
            }
            ((ProfilePictureActivity) this.target).downloadImage(true);
        } else {
            // Any other index throws.
            throw null;
        }
    }
}
