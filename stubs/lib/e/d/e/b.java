// Stand-in for Fast Android Networking's DownloadListener (not served by any registry), at its shrunk name e.d.e.b.
package e.d.e;

public interface b {
    /** onDownloadComplete */
    void a();

    /** onError */
    void b(e.d.d.a error);
}
