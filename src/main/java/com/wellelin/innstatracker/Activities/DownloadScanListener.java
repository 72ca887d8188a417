/*
 * Empty scan-completion callback, shared as one instance and passed when the media scanner indexes
 * a downloaded image.
 */
package com.wellelin.innstatracker.Activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class DownloadScanListener implements MediaScannerConnection.OnScanCompletedListener {

    public static final DownloadScanListener INSTANCE = new DownloadScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
