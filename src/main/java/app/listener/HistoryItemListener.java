package app.listener;

/**
 * Callback of the search-history strip: a row tap opens that profile, its clear button removes it.
 */
public interface HistoryItemListener {
    /** Removes the history entry at index. */
    void onHistoryItemRemove(int index);

    /** Opens the history entry at index. */
    void onHistoryItemClick(int index);
}
