/*
 * Shows HistoryModel entries in rows from profile_history, each with a Picasso-loaded picture, a
 * name and a clear button. Each bind wires two anonymous click listeners that capture the bound
 * position and call the adapter's HistoryItemListener. The row container calls onHistoryItemClick
 * and the clear button calls onHistoryItemRemove. The listener is checked for null on each tap, so
 * an adapter built without one still shows rows but ignores taps. The row background is chosen by
 * API level.
 */
package app.adapters;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.HistoryItemListener;

import com.wellelin.innstatracker.Data.HistoryModel;
import com.wellelin.innstatracker.R;

import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Adapter for profile history rows, showing a picture, a name and a clear button, with both taps
 * reported through a HistoryItemListener.
 */
public final class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * May be null; both tap handlers check it before calling it.
     */
    public final HistoryItemListener cellClickListener;
    public final List<HistoryModel> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // The cast holds because onCreateViewHolder creates only HistoryViewHolder instances.
        final HistoryAdapter.HistoryViewHolder theViewHolder = (HistoryAdapter.HistoryViewHolder) holder;
        // A local reference to the same list, not a copy, so the anonymous clear-button handler
        // can read it.
        final List<HistoryModel> items = this.items;
        HistoryModel item = items.get(position);
        // getPic() is used as the image source for the picture and getName() as the displayed
        // name.
        String picUrl = item.getPic();

        HistoryModel model = items.get(position);
        theViewHolder.nameView.setText(model.getName());
        // The picture is loaded by Picasso from the picUrl value into picView, with no
        // callback.
        Picasso.get().load(picUrl).into(theViewHolder.picView, null);
        LinearLayout layout = theViewHolder.layoutContainer;
        if (layout != null) {
            // The position is fixed here at bind time. If items are inserted or removed without a
            // rebind, a tap reports the old index.
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HistoryItemListener listener = HistoryAdapter.this.cellClickListener;
                    if (listener != null) {
                        // A tap on the row opens the entry at this position, while a tap on the
                        // clear button removes it. The listener receives both by position.
                        listener.onHistoryItemClick(position);
                    }

                }
            });
        }

        // From API 21 (Lollipop) the row uses the border_backgraound drawable; older versions fall
        // back to the platform darker_gray colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            theViewHolder.layoutContainer.setBackgroundResource(R.drawable.border_backgraound);
        } else {
            theViewHolder.layoutContainer.setBackgroundResource(android.R.color.darker_gray);
        }

        ImageView clearView = theViewHolder.clearButton;
        // No remove handler is set when the layout has no clearprofile view.
        if (clearView != null) {
            clearView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    HistoryItemListener listener = HistoryAdapter.this.cellClickListener;
                    if (listener != null) {
                        HistoryModel clicked = items.get(position);
                        // Only the position is passed on. Removing the entry from items and
                        // refreshing the adapter are left to the listener, since the adapter
                        // changes neither.
                        listener.onHistoryItemRemove(position);
                    }

                }
            });
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_history, parent, false);
        return new HistoryAdapter.HistoryViewHolder(itemView);
    }

    public HistoryAdapter(HistoryItemListener cellClickListener, List<HistoryModel> items) {
        super();
        this.cellClickListener = cellClickListener;
        this.items = items;
    }

    public static final class HistoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final ImageView picView;
        public final LinearLayout layoutContainer;
        public final ImageView clearButton;

        /**
         * Each lookup returns null if its id is absent. Only clearButton is checked before every
         * use; the other three views are used directly when binding, so the layout must contain
         * them.
         */
        public HistoryViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.profile_name);
            this.picView = itemView.findViewById(R.id.profile_pic);
            this.layoutContainer = itemView.findViewById(R.id.profile_layout_history);
            this.clearButton = itemView.findViewById(R.id.clearprofile);
        }
    }
}
