/*
 * Empty scan-completion callback, shared as one instance and passed when the media scanner indexes
 * a downloaded video.
 */
package com.wellelin.innstatracker.Activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class VideoScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final VideoScanListener INSTANCE = new VideoScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
