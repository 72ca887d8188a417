package app.ui;

import android.content.DialogInterface;

import com.wellelin.innstatracker.Activities.SettingScreenActivity;

/**
 * "Pay" in the remove-ads dialog: starts the in-app purchase of the remove-ads product; the
 * result comes back to the activity's billing handler.
 */
public final class RemoveAdsPayListener implements DialogInterface.OnClickListener {
    public final SettingScreenActivity activity;

    public RemoveAdsPayListener(SettingScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.billingProcessor.purchase(activity, activity.removeAdsProductId);
    }
}
