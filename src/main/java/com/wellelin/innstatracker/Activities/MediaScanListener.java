/*
 * A do-nothing scan callback, shared as INSTANCE, that ProfilePictureActivity gives to
 * MediaScannerConnection.scanFile, so scan results are ignored.
 */
package com.wellelin.innstatracker.Activities;

import android.media.MediaScannerConnection;
import android.net.Uri;

public final class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final MediaScanListener INSTANCE = new MediaScanListener();

    public MediaScanListener() {
    }

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
