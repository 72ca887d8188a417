// Stand-in for Fast Android Networking's ANRequest with its nested DownloadBuilder (not served by any
// registry).
package com.androidnetworking.common;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import standin.lib.FileDownload;

public class ANRequest<T> {
    private final DownloadBuilder<T> builder;

    public ANRequest(DownloadBuilder<T> builder) {
        this.builder = builder;
    }

    /** Downloads on a background thread; the listener is called on the main thread. */
    public void startDownload(DownloadListener listener) {
        FileDownload.start(builder.url, builder.dirPath, builder.fileName, new FileDownload.Listener() {
            @Override
            public void onComplete() {
                listener.onDownloadComplete();
            }

            @Override
            public void onError(Exception error) {
                listener.onError(new ANError(error));
            }
        });
    }

    public static class DownloadBuilder<T> {
        final String url;
        final String dirPath;
        final String fileName;

        public DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }
}
