// Stand-in for PRDownloader's OnPauseListener (not served by any registry), at its shrunk name e.g.c.
package e.g;

public interface c {
    void onPause();
}
