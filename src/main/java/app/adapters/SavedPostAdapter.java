/*
 * Shows saved media files, given as ImageItem paths, in rows from custom_saved_post, with Glide
 * loading each file as a center-cropped thumbnail. A video icon appears for paths that
 * MyApplication does not report as image files. Tapping a card sends the bound position through
 * SavedPostClickListener to the listener's onIndexClick.
 */
package app.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.listener.IndexListener;
import app.model.ImageItem;

import com.wellelin.innstatracker.Application.MyApplication;
import com.wellelin.innstatracker.Data.SquareImageView;
import com.wellelin.innstatracker.R;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;
import java.util.Objects;

public final class SavedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Read through the adapter by SavedPostClickListener when a card is tapped.
     */
    public final IndexListener cellClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_saved_post, viewGroup, false);
        return new SavedPostAdapter.SavedPostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        final SavedPostAdapter.SavedPostViewHolder imageHolder = (SavedPostAdapter.SavedPostViewHolder) viewHolder;
        // The check runs on every bind and both branches set the icon, so a recycled row shows the
        // current file's state.
        if (MyApplication.getInstance().isImageFile(this.items.get(position).imagePath)) {
            imageHolder.videoIconView.setVisibility(View.GONE);
        } else {
            imageHolder.videoIconView.setVisibility(View.VISIBLE);
        }

        // imagePath must be non-null, since the File constructor throws NullPointerException on
        // null.
        File file = new File(this.items.get(position).imagePath);
        // Glide loads with the context given to the constructor. centerCrop scales the image to
        // fill thumbView and trims what overflows.
        Glide.with(this.context).load(file).centerCrop().into(imageHolder.thumbView);

        // cardView is used without a null check, so the layout must contain cardviewsaved.
        imageHolder.cardView.setOnClickListener(new SavedPostClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    public SavedPostAdapter(Context context, List<ImageItem> items, IndexListener cellClickListener) {
        super();
        this.context = context;
        this.items = items;
        this.cellClickListener = cellClickListener;
    }

    /**
     * Both fields are public and not final, so they can be reassigned; binding and getItemCount
     * read whatever value is current.
     */
    public Context context;
    public List<ImageItem> items;

    public static final class SavedPostViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final ImageView videoIconView;
        public final CardView cardView;

        public SavedPostViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.iv_thumbsaved);
            // The iv_thumbsaved view must be a SquareImageView, or this cast throws
            // ClassCastException.
            this.thumbView = (SquareImageView)view;
            this.videoIconView = itemView.findViewById(R.id.iv_icon_video);
            this.cardView = itemView.findViewById(R.id.cardviewsaved);
        }
    }
}
