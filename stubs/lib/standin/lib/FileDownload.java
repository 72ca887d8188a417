// The download work shared by the stand-ins for PRDownloader and Fast Android
// Networking, neither served by any registry: fetches a URL over HTTP into a file.
package standin.lib;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class FileDownload {

    /** Every call arrives on the main thread. */
    public interface Listener {
        default void onStart() {
        }

        default void onProgress(long currentBytes, long totalBytes) {
        }

        void onComplete();

        void onError(Exception e);
    }

    private static final ExecutorService WORKERS = Executors.newCachedThreadPool(task -> {
        Thread thread = new Thread(task, "file-download");
        thread.setDaemon(true);
        return thread;
    });

    private FileDownload() {
    }

    /**
     * Downloads url into dirPath/fileName on a background thread, creating the folder. The bytes go
     * to a ".temp" file first, which is renamed when complete, so a failed download leaves no file
     * under the final name. The total is -1 when the server sends no length.
     */
    public static void start(String url, String dirPath, String fileName, Listener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(listener::onStart);
        WORKERS.execute(() -> {
            File target = new File(dirPath, fileName);
            File temp = new File(dirPath, fileName + ".temp");
            try {
                new File(dirPath).mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    int code = connection.getResponseCode();
                    if (code >= 400) {
                        throw new IOException("HTTP " + code + " for " + url);
                    }
                    long total = connection.getContentLengthLong();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(temp)) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            done += read;
                            long current = done;
                            main.post(() -> listener.onProgress(current, total));
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                if (!temp.renameTo(target)) {
                    throw new IOException("Cannot move " + temp + " to " + target);
                }
                main.post(listener::onComplete);
            } catch (Exception e) {
                temp.delete();
                main.post(() -> listener.onError(e));
            }
        });
    }
}
