/*
 * Displays PublicPostListModel entries in rows from post_feed_list, each a square image loaded by
 * Picasso. A video or sidecar icon is picked from the post's type string. Each bind attaches a
 * PostFeedClickListener holding the row's position, which reports taps to the shared
 * IndexListener.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.IndexListener;

import com.wellelin.innstatracker.Data.PublicPostListModel;
import com.wellelin.innstatracker.Data.SquareImageView;
import com.wellelin.innstatracker.R;

import com.squareup.picasso.Picasso;

import java.util.List;

public final class PostFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read through the adapter by each PostFeedClickListener when a row is tapped.
     */
    public final IndexListener cellClickListener;
    public final List<PublicPostListModel> items;

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only PostFeedViewHolder instances.
        final PostFeedAdapter.PostFeedViewHolder theViewHolder = (PostFeedAdapter.PostFeedViewHolder) holder;
        PublicPostListModel item = this.items.get(position);
        // A null type throws at the equals checks below.
        String type = item.getType();
        String imageUrl = item.getUrl();

        LinearLayout layout = theViewHolder.layoutContainer;
        // A tap handler is attached only when post_feed_layout exists in the row.
        if (layout != null) {
            layout.setOnClickListener(new PostFeedClickListener(this, position));
        }

        // Exactly one branch runs, and each sets both icons, so a recycled row drops its previous
        // post's icons. "GraphVideo" shows only the video icon, "GraphSidecar" only the sidecar
        // icon, and any other type neither.
        if (type.equals("GraphVideo")) {
            theViewHolder.videoIcon.setVisibility(View.VISIBLE);
            theViewHolder.sidecarIcon.setVisibility(View.GONE);
        } else if (type.equals("GraphSidecar")) {
            theViewHolder.videoIcon.setVisibility(View.GONE);
            theViewHolder.sidecarIcon.setVisibility(View.VISIBLE);
        } else {
            theViewHolder.videoIcon.setVisibility(View.GONE);
            theViewHolder.sidecarIcon.setVisibility(View.GONE);
        }

        // The callback is null, so load success or failure is not reported back.
        Picasso.get().load(imageUrl).into(theViewHolder.postImage, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.post_feed_list, parent, false);
        return new PostFeedAdapter.PostFeedViewHolder(itemView);
    }

    public PostFeedAdapter(IndexListener cellClickListener, List<PublicPostListModel> items) {
        super();
        this.cellClickListener = cellClickListener;
        this.items = items;
    }

    public static final class PostFeedViewHolder extends RecyclerView.ViewHolder {
        public final ImageView postImage;
        public final ImageView sidecarIcon;
        public final ImageView videoIcon;
        public final LinearLayout layoutContainer;

        public PostFeedViewHolder(View itemView) {
            super(itemView);
            // The post_feed view must be a SquareImageView, or this cast throws
            // ClassCastException.
            View view = itemView.findViewById(R.id.post_feed);
            this.postImage = (SquareImageView) view;
            this.sidecarIcon = itemView.findViewById(R.id.sidecaricon);
            this.videoIcon = itemView.findViewById(R.id.video_icon);
            this.layoutContainer = itemView.findViewById(R.id.post_feed_layout);
        }
    }
}
