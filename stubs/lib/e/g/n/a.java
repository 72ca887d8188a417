// Stand-in for PRDownloader's DownloadRequest (not served by any registry), at its shrunk name e.g.n.a:
// the listener fields as the callers write them, and d() that starts the download.
package e.g.n;

import e.g.b;
import e.g.c;
import e.g.e_2;
import e.g.g;

import standin.lib.FileDownload;

public class a {
    /** onProgressListener */
    public e.g.d k;
    /** onStartOrResumeListener */
    public e_2 m;
    /** onPauseListener (the stand-in never pauses, so it is never called) */
    public c n;

    private final d request;

    public a(d request) {
        this.request = request;
    }

    /** start: downloads on a background thread; every listener is called on the main thread. */
    public void d(b listener) {
        FileDownload.start(request.url, request.dirPath, request.fileName, new FileDownload.Listener() {
            @Override
            public void onStart() {
                if (m != null) {
                    m.a();
                }
            }

            @Override
            public void onProgress(long currentBytes, long totalBytes) {
                if (k != null) {
                    k.a(new g(currentBytes, totalBytes));
                }
            }

            @Override
            public void onComplete() {
                listener.a();
            }

            @Override
            public void onError(Exception error) {
                listener.b(new e.g.a());
            }
        });
    }
}
