package app.adapters;

import android.view.View;

import app.listener.IndexListener;

/**
 * Forwards a tap on a public post cell to the adapter's IndexListener with the position captured
 * at bind time.
 */
public final class PublicPostClickListener implements View.OnClickListener {
    public final PublicPostAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View it) {
        IndexListener listener = this.adapter.cellClickListener;
        // There is no null check, so a null cellClickListener throws when the cell is tapped.
        listener.onIndexChanged(this.position);
    }

    public PublicPostClickListener(PublicPostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
