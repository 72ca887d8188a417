/*
 * Reports a tap on a saved-post card by calling onIndexClick, not onIndexChanged, on the adapter's
 * listener with the position captured at bind.
 */
package app.adapters;

import android.view.View;

public final class SavedPostClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.adapter.cellClickListener.onIndexClick(this.position);
    }

    public SavedPostClickListener(SavedPostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final SavedPostAdapter adapter;
    public final int position;
}
