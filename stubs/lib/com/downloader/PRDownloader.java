// Stand-in for PRDownloader's entry point (not served by any registry).
package com.downloader;

import android.content.Context;

public final class PRDownloader {
    private PRDownloader() {
    }

    /** The stand-in downloads (DownloadRequest) need no set-up. */
    public static void initialize(Context context) {
    }
}
