// Stand-in for PRDownloader's DownloadRequest (not served by any registry): the listener fields as
// the callers write them, and start() that starts the download.
package com.downloader.request;

import com.downloader.Error;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;

import standin.lib.FileDownload;

public class DownloadRequest {
    public OnProgressListener onProgressListener;
    public OnStartOrResumeListener onStartOrResumeListener;
    /** The stand-in never pauses, so it is never called. */
    public OnPauseListener onPauseListener;

    private final DownloadRequestBuilder request;

    public DownloadRequest(DownloadRequestBuilder request) {
        this.request = request;
    }

    /** Downloads on a background thread; every listener is called on the main thread. */
    public void start(OnDownloadListener listener) {
        FileDownload.start(request.url, request.dirPath, request.fileName, new FileDownload.Listener() {
            @Override
            public void onStart() {
                if (onStartOrResumeListener != null) {
                    onStartOrResumeListener.onStartOrResume();
                }
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                if (onProgressListener != null) {
                    onProgressListener.onProgress(new Progress(currentBytes, totalBytes));
                }
            }

            @Override
            public void onComplete() {
                listener.onDownloadComplete();
            }

            @Override
            public void onError(Exception error) {
                // The cause is dropped; the real Error tells a server error from a connection
                // error.
                listener.onError(new Error());
            }
        });
    }
}
