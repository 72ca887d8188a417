package app.adapters;

import android.view.View;

import app.listener.IndexListener;

/**
 * Forwards a tap on a post cell to the adapter's IndexListener with the position captured at bind
 * time.
 */
public final class PostFeedClickListener implements View.OnClickListener {
    public final PostFeedAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View it) {
        IndexListener listener = this.adapter.cellClickListener;
        // There is no null check here, so a null cellClickListener throws on tap.
        listener.onIndexChanged(this.position);
    }

    public PostFeedClickListener(PostFeedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
