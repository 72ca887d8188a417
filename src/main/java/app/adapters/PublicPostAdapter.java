/*
 * Binds PublicPostListModel entries to rows from public_post_list, each a square image loaded by
 * Picasso with a video icon for "GraphVideo" posts. Row taps go through PublicPostClickListener,
 * which carries the bound position to the shared IndexListener. Unlike PostFeedAdapter, this
 * adapter hides the sidecar icon for every type.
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

public final class PublicPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read through the adapter by PublicPostClickListener when a row is tapped.
     */
    public final IndexListener cellClickListener;
    public final List<PublicPostListModel> items;
    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

       // The cast holds because onCreateViewHolder creates only PublicPostViewHolder instances.
       final PublicPostAdapter.PublicPostViewHolder theViewHolder = (PublicPostAdapter.PublicPostViewHolder) holder;

        PublicPostListModel item = this.items.get(position);

        // A null type throws at the equals check below.
        String type = item.getType();
        String imageUrl = item.getUrl();

        LinearLayout layout = theViewHolder.layoutContainer;
        // A tap handler is attached only if public_post_layout exists.
        if (layout != null) {
            layout.setOnClickListener(new PublicPostClickListener(this, position));
        }

        // Both branches set both icons, so recycled rows are reset. Only "GraphVideo" makes the
        // video icon visible. The sidecar icon is set GONE in each case, "GraphSidecar" included.
        if (type.equals("GraphVideo")) {
            theViewHolder.videoIcon.setVisibility(View.VISIBLE);
            theViewHolder.sidecarIcon.setVisibility(View.GONE);

        }
        else {
            theViewHolder.videoIcon.setVisibility(View.GONE);
            theViewHolder.sidecarIcon.setVisibility(View.GONE);
        }

        // The callback is null, so load results are not reported.
        Picasso.get().load(imageUrl).into(theViewHolder.postImage, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_post_list, parent, false);
        return new PublicPostAdapter.PublicPostViewHolder(itemView);
    }

    public PublicPostAdapter(IndexListener cellClickListener, List<PublicPostListModel> items) {
        super();
        this.cellClickListener = cellClickListener;
        this.items = items;
    }

    public static final class PublicPostViewHolder extends RecyclerView.ViewHolder {
        public final ImageView postImage;
        public final ImageView videoIcon;

        public final LinearLayout layoutContainer;
        public final ImageView sidecarIcon;

        public PublicPostViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.public_post);
            // The public_post view must be a SquareImageView, or this cast throws
            // ClassCastException.
            this.postImage = (SquareImageView)view;
            this.videoIcon = itemView.findViewById(R.id.icon_video);

            this.layoutContainer = itemView.findViewById(R.id.public_post_layout);
            this.sidecarIcon = itemView.findViewById(R.id.sidecaricon);
        }
    }
}
