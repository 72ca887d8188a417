/*
 * Renders NotificationMessageModel entries in rows from messagelayout, each with message text, a
 * sender label and a 12-hour post time. Binding strips the username prefix from the text. It then
 * uses the deleted flag and the group username to choose the label's text, visibility and
 * background. Finally it formats post_time in the default time zone. No click handling is
 * attached.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.wellelin.innstatracker.Data.NotificationMessageModel;
import com.wellelin.innstatracker.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public final class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Stored as given, without copying; the row count follows its current size.
     */
    public final List<NotificationMessageModel> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only MessageViewHolder instances.
        final MessageAdapter.MessageViewHolder theViewHolder = (MessageAdapter.MessageViewHolder) holder;
        NotificationMessageModel item = this.items.get(position);
        String username = item.getUsername();
        String content = item.getMessage();
        long time = item.getPost_time();

        // The sender label comes from getGroupusername. A null value throws at the equals checks
        // below.
        String senderName = item.getGroupusername();
        int isDelete = item.getIsdeleted();

        // Removes every occurrence of "username:" from the content, so a prefix such as "Ann:" is
        // not shown twice. A null content or username throws here.
        theViewHolder.messageView.setText(content.replace(username + ":", ""));
        // Set first for the normal case; the deleted branch below overwrites this text.
        theViewHolder.nameView.setText(senderName);

        // Zero means not deleted; any other value takes the deleted branch.
        if (isDelete == 0) {
            // Every path sets visibility and background, so a recycled row never keeps the label
            // state of its previous message. An empty sender hides the label.
            if (senderName.equals("")) {
                theViewHolder.nameView.setVisibility(View.GONE);
            } else {
                theViewHolder.nameView.setVisibility(View.VISIBLE);
            }
            theViewHolder.nameView.setBackgroundResource(R.drawable.topcorner);

        } else {
            theViewHolder.nameView.setVisibility(View.VISIBLE);
            theViewHolder.nameView.setBackgroundResource(R.drawable.topcornerdelete);

            // With an empty sender the label reads "Deleted Message"; otherwise the sender name
            // follows "Deleted Message by ".
            if (senderName.equals("")) {
                theViewHolder.nameView.setText("Deleted Message");
            } else {
                theViewHolder.nameView.setText("Deleted Message by " + senderName);
            }
        }

        // The pattern gives a zero-padded 12-hour clock with an am/pm marker from the default
        // locale. For example, 14:05 formats as 02:05 PM and 00:30 as 12:30 AM.
        SimpleDateFormat formatter = new SimpleDateFormat("hh:mm a");
        Calendar calendar = Calendar.getInstance();
        // The time is treated as epoch milliseconds.
        calendar.setTimeInMillis(time);
        String date = formatter.format(calendar.getTime());
        // Upper-casing capitalises the marker in locales that produce lower-case forms such as
        // "pm".
        String upperDate = date.toUpperCase(Locale.ENGLISH);
        date = upperDate.toUpperCase();
        theViewHolder.dateView.setText(date);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.messagelayout, parent, false);
        return new MessageAdapter.MessageViewHolder(itemView);
    }

    public MessageAdapter(List<NotificationMessageModel> items) {
        super();
        this.items = items;
    }

    public static final class MessageViewHolder extends RecyclerView.ViewHolder {
        public final TextView messageView;
        public final TextView nameView;
        public final TextView dateView;

        public MessageViewHolder(View itemView) {
            super(itemView);
            this.messageView = itemView.findViewById(R.id.messages);
            this.nameView = itemView.findViewById(R.id.tilename);
            this.dateView = itemView.findViewById(R.id.date);
        }
    }
}
