/*
 * Reports a tap on a profile row by calling onIndexChanged with the position captured at bind
 * time. The adapter's listener is read at tap time.
 */
package app.adapters;

import android.view.View;

public final class ProfileClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.adapter.cellClickListener.onIndexChanged(position);
    }

    public ProfileClickListener(ProfileAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public final ProfileAdapter adapter;
    public final int position;
}
