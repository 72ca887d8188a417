package app.listener;

/**
 * Callback of the search-history strip: a row tap opens that profile, its clear button removes it.
 */
public interface ProgressListener {
    /** Removes the history entry at index. */
    void onProgressChanged(int index);

    /** Opens the history entry at index. */
    void onProgressFinished(int index);
}
