/*
 * Binds a list of NotificationModel entries to rows inflated from custom_chatlist_layout.
 * ChatListViewHolder looks up each row's views once. Each bind fills them and attaches a
 * ChatListClickListener that carries the row's position back to the shared IndexListener. The list
 * is the caller's own object, stored without copying.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.IndexListener;

import com.wellelin.innstatracker.Data.NotificationModel;
import com.wellelin.innstatracker.R;

import java.util.List;

/**
 * Adapter that shows one row per NotificationModel with a username and a message, and reports the
 * tapped row's index to cellClickListener.
 */
public final class ChatListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Shared by every row's ChatListClickListener, which reads it through the adapter only when a
     * row is tapped.
     */
    public final IndexListener cellClickListener;
    public final List<NotificationModel> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder creates only ChatListViewHolder instances.
            final ChatListAdapter.ChatListViewHolder theViewHolder = (ChatListAdapter.ChatListViewHolder) holder;
            NotificationModel item = this.items.get(position);
            String username = item.getUsername();
            String lastMessage = item.getLastmessage();

            theViewHolder.usernameView.setText(username);
            theViewHolder.messageView.setText(lastMessage);
        LinearLayout layout = theViewHolder.layoutContainer;
        // findViewById gives null when the layout lacks linear_layout, so in that case no tap
        // handler is attached.
        if (layout != null) {
            // A new listener replaces the one from the row's previous bind. A recycled row
            // therefore reports the position fixed at this bind, not an older one.
            layout.setOnClickListener(new ChatListClickListener(this, position));
        }

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself. Passing the parent still
        // lets the row root's layout params apply.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_chatlist_layout, parent, false);
        return new ChatListAdapter.ChatListViewHolder(itemView);
    }

    public ChatListAdapter(IndexListener cellClickListener, List<NotificationModel> items) {
        super();
        this.cellClickListener = cellClickListener;
        this.items = items;
    }

    public static final class ChatListViewHolder extends RecyclerView.ViewHolder {
        public final TextView usernameView;
        public final TextView messageView;
        public final LinearLayout layoutContainer;

        public ChatListViewHolder(View itemView) {
            super(itemView);
            this.usernameView = itemView.findViewById(R.id.username);
            this.messageView = itemView.findViewById(R.id.message);
            this.layoutContainer = itemView.findViewById(R.id.linear_layout);
        }
    }
}
