/*
 * Lists profile Data entries in rows from profile_list, showing full name, username, a verified
 * badge and a Picasso-loaded picture. Each bind attaches a ProfileClickListener holding the row's
 * position, which calls the shared IndexListener's onIndexChanged on tap. items is the caller's
 * list, stored without copying.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.listener.IndexListener;

import com.wellelin.innstatracker.Data.Data;
import com.wellelin.innstatracker.R;

import com.squareup.picasso.Picasso;

import java.util.List;

public final class ProfileAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read through the adapter by ProfileClickListener when a row is tapped.
     */
    public final IndexListener cellClickListener;
    public final List<Data> items;
    @Override
    public int getItemCount() {
        return this.items.size();
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

            // The cast holds because onCreateViewHolder creates only ProfileViewHolder instances.
            final ProfileAdapter.ProfileViewHolder theViewHolder = (ProfileAdapter.ProfileViewHolder) holder;

            Data item = this.items.get(position);
        String picUrl = item.getPic();
        String userName = item.getUsername();
        String fullName = item.getFullname();
        boolean blueTick = item.is_verified();

        theViewHolder.nameView.setText(fullName);
            theViewHolder.usernameView.setText(userName);
            // Both branches set the badge, so a recycled row that showed a verified profile hides
            // the badge for an unverified one.
            if (blueTick) {
                theViewHolder.blueTickView.setVisibility(View.VISIBLE);
            }else {
                theViewHolder.blueTickView.setVisibility(View.GONE);
            }
        LinearLayout layout = theViewHolder.layoutContainer;
        // The tap handler is skipped when profile_layout is absent from the row.
        if (layout != null) {
            layout.setOnClickListener(new ProfileClickListener(this, position));
        }
        // Picasso fetches picUrl asynchronously into profilePicView, with no callback.
        Picasso.get().load(picUrl).into(theViewHolder.profilePicView, null);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.profile_list, parent, false);
        return new ProfileAdapter.ProfileViewHolder(itemView);
    }

    public ProfileAdapter(IndexListener cellClickListener, List<Data> items) {
        super();
        this.cellClickListener = cellClickListener;
        this.items = items;
    }

    public static final class ProfileViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;

        public final TextView usernameView;
        public final ImageView blueTickView;
        public final ImageView profilePicView;
        public final LinearLayout layoutContainer;


        /**
         * findViewById returns null for a missing id. The name, username, badge and picture views
         * are used without checks when binding, so the layout must contain them.
         */
        public ProfileViewHolder(View itemView) {
            super(itemView);
            this.nameView = itemView.findViewById(R.id.profilename);
            this.usernameView = itemView.findViewById(R.id.username);
            this.blueTickView = itemView.findViewById(R.id.bluetick);
            this.profilePicView = itemView.findViewById(R.id.pro_pic);
            this.layoutContainer = itemView.findViewById(R.id.profile_layout);
        }
    }
}
