// Stand-in for PRDownloader's DownloadRequestBuilder (not served by any registry), at its shrunk name e.g.n.d.
package e.g.n;

public class d {
    final String url;
    final String dirPath;
    final String fileName;

    public d(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }
}
