/*
 * Calls onIndexChanged on the adapter's IndexListener with the position fixed when the row was
 * bound. The listener is looked up at tap time.
 */
package app.adapters;

import android.view.View;

public final class PublicPostClickListener implements View.OnClickListener {
    public final PublicPostAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.adapter.cellClickListener.onIndexChanged(this.position);
    }

    public PublicPostClickListener(PublicPostAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
