// Stand-in for PRDownloader's OnDownloadListener (not served by any registry), at its shrunk name e.g.b.
package e.g;

public interface b {
    /** onDownloadComplete */
    void a();

    /** onError */
    void b(a error);
}
