package app.res.base;

import android.content.DialogInterface;
import android.media.MediaScannerConnection;

import com.wellelin.innstatracker.Activities.DownloadedPostFullScreenActivity;
import com.wellelin.innstatracker.Activities.MediaScanListener;

import java.io.File;

/**
 * "Yes" of the delete dialog: removes the file, tells the media scanner and closes the viewer, so
 * the downloads screen rescans its sections on return.
 */
public final class DeleteListener implements DialogInterface.OnClickListener {
    public final DownloadedPostFullScreenActivity activity;
    public final String path;

    public DeleteListener(DownloadedPostFullScreenActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new File(path).delete();
        // Scanning the deleted path updates the media store's entry for it.
        MediaScannerConnection.scanFile(activity, new String[]{path}, null, MediaScanListener.INSTANCE);
        activity.finish();
    }
}
