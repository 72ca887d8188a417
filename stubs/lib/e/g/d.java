// Stand-in for PRDownloader's OnProgressListener (not served by any registry), at its shrunk name e.g.d.
package e.g;

public interface d {
    /** onProgress */
    void a(g progress);
}
