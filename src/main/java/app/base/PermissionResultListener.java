package app.base;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.wellelin.innstatracker.Activities.DownloadedPostActivity;

import java.util.List;

/**
 * Storage permission result of the downloads screen: once granted, the four sections are loaded
 * (stories last, where the empty placeholder is decided).
 */
public final class PermissionResultListener implements MultiplePermissionsListener {
    public final DownloadedPostActivity activity;

    public PermissionResultListener(DownloadedPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        // A partial grant loads nothing, and the screen stays as it is.
        if (report.areAllPermissionsGranted()) {
            activity.loadProfilePics();
            activity.loadPostVideos();
            activity.loadPostImages();
            activity.loadStories();
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        // Goes straight on to the system prompt without showing any rationale.
        token.continuePermissionRequest();
    }
}
