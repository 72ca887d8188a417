/*
 * Sends a tap on a post row to the adapter's IndexListener through onIndexChanged with the bound
 * position. The listener is read when the tap happens.
 */
package app.adapters;

import android.view.View;

public final class PostFeedClickListener implements View.OnClickListener {
    public final PostFeedAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.adapter.cellClickListener.onIndexChanged(this.position);
    }

    public PostFeedClickListener(PostFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
