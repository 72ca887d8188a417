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

import e.f.a.l.w.c.m_2;

import java.io.File;
import java.util.List;
import java.util.Objects;

/**
 * Adapter for locally saved files. It shows a thumbnail for each file, plus a video badge for
 * anything not detected as an image.
 */
public final class SavedPostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final IndexListener cellClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_saved_post, viewGroup, false);
        return new SavedPostAdapter.SavedPostViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        final SavedPostAdapter.SavedPostViewHolder imageHolder = (SavedPostAdapter.SavedPostViewHolder) viewHolder;
        // The video icon is shown for any path that isImageFile rejects, and visibility is set in
        // both branches for recycled holders.
        if (MyApplication.getInstance().isImageFile(this.storyModels.get(i).imagePath)) {
            ImageView videoIcon = imageHolder.videoIconView;
            videoIcon.setVisibility(View.GONE);
        } else {
            ImageView videoIcon = imageHolder.videoIconView;
            videoIcon.setVisibility(View.VISIBLE);
        }

        e.f.a.h_2 requestManager = e.f.a.b.e(this.context);
        // The thumbnail is built from a File made from the same imagePath. A null path throws in
        // the File constructor.
        File file = new File(this.storyModels.get(i).imagePath);
        Objects.requireNonNull(requestManager);
        e.f.a.g request = new e.f.a.g(requestManager.a_4, requestManager, Drawable.class, requestManager.b);
        // The file is set as the request source before the transform and into call that follow, so
        // it must be assigned first.
        request.F = file;
        request.W = true;
        ((e.f.a.g) request.o(m_2.c, new e.f.a.l.w.c.i_2())).u(imageHolder.thumbView);

        CardView card = imageHolder.cardView;

        // The click listener is replaced on every bind. cardView is used without a null check,
        // unlike the containers in the other adapters.
        card.setOnClickListener(new SavedPostClickListener(this, i));
    }

    @Override
    public int getItemCount() {
        return this.storyModels.size();
    }

    public SavedPostAdapter(Context mActivity, List<ImageItem> storyModelList, IndexListener cellClickListener) {
        super();
        this.context = mActivity;
        this.storyModels = storyModelList;
        this.cellClickListener = cellClickListener;
    }

    public Context context;
    /**
     * These fields are public and not final, so replacing them from outside requires a notify call
     * to keep the counts consistent.
     */
    public List<ImageItem> storyModels;

    public static final class SavedPostViewHolder extends RecyclerView.ViewHolder {
        public final ImageView thumbView;
        public final ImageView videoIconView;
        public final CardView cardView;

        public SavedPostViewHolder(View itemView) {
            super(itemView);
            View view = itemView.findViewById(R.id.iv_thumbsaved);
            this.thumbView = (SquareImageView)view;
            this.videoIconView = (ImageView)itemView.findViewById(R.id.iv_icon_video);
            view = itemView.findViewById(R.id.cardviewsaved);
            this.cardView = (CardView)view;
        }
    }
}
