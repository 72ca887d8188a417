// Stand-in for Fast Android Networking's ANRequest with its nested DownloadBuilder (not served by any
// registry), at the shrunk names e.d.b.d and e.d.b.d.a; e() is startDownload.
package e.d.b;

import e.d.e.b;

import standin.lib.FileDownload;

public class d<T> {
    private final a<T> builder;

    public d(a<T> builder) {
        this.builder = builder;
    }

    /** startDownload: downloads on a background thread; the listener is called on the main thread. */
    public void e(b listener) {
        FileDownload.start(builder.url, builder.dirPath, builder.fileName, new FileDownload.Listener() {
            @Override
            public void onComplete() {
                listener.a();
            }

            @Override
            public void onError(Exception error) {
                listener.b(new e.d.d.a(error));
            }
        });
    }

    /** DownloadBuilder */
    public static class a<T> {
        final String url;
        final String dirPath;
        final String fileName;

        public a(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }
    }
}
