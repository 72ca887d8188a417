// Stand-in for PRDownloader's OnStartOrResumeListener (not served by any registry), at its shrunk name e.g.e_2.
package e.g;

public interface e_2 {
    /** onStartOrResume */
    void a();
}
