/*
 * Forwards a tap on a chat row to the adapter's IndexListener, passing the position captured at
 * bind time. The listener is read at tap time, so a null one throws then.
 */
package app.adapters;

import android.view.View;

public final class ChatListClickListener implements View.OnClickListener {
    public final ChatListAdapter adapter;
    public final int position;

    @Override
    public final void onClick(View view) {
        this.adapter.cellClickListener.onIndexChanged(this.position);
    }

    public ChatListClickListener(ChatListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
