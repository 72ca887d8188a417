// Stand-in for PRDownloader's Progress (not served by any registry).
package com.downloader;

public class Progress {
    public long currentBytes;
    /** -1 when the server sends no length */
    public long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
