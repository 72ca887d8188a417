package app.base;

import android.content.DialogInterface;

import androidx.lifecycle.Lifecycle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.wellelin.innstatracker.Activities.ProfileSearchDetailsActivity;

/**
 * "Watch" button of the rewarded-ad dialog. The reward marks the HD picture (loadHd) or the story
 * as pending; the activity runs it in onResume, after the full-screen ad has closed. Without an
 * ad, or when it cannot be shown, the content opens directly.
 */
public final class WatchClickListener implements DialogInterface.OnClickListener {
    public final ProfileSearchDetailsActivity target;
    public final boolean loadHd;

    public WatchClickListener(ProfileSearchDetailsActivity target, boolean loadHd) {
        this.target = target;
        this.loadHd = loadHd;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog is closed before the ad is shown, so it does not stay behind the ad.
        dialog.dismiss();
        // With no ad loaded, because one is still loading, the load failed or ads are off, the
        // content opens at once.
        RewardedAd ad = BaseActivity.rewardedAd;
        if (ad == null) {
            openContent();
            return;
        }
        // An ad is shown once; the next one is loaded for the following tap.
        BaseActivity.rewardedAd = null;
        // The callback is set before show, so the dismiss and failure events are caught.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                // The next ad is requested on both dismiss and failed show, after the shared field
                // was cleared.
                BaseActivity.loadRewardedAd(target);
                // An ad that did not cover the activity leaves it resumed, so no onResume follows.
                if (target.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)
                        && (target.getPendingHdLoad() || target.getPendingStoryLoad())) {
                    // Both flags are cleared before opening, so the pending content does not open
                    // twice.
                    target.setPendingHdLoad(false);
                    target.setPendingStoryLoad(false);
                    openContent();
                }
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                // A failed show earns no reward, but the content still opens.
                BaseActivity.loadRewardedAd(target);
                openContent();
            }
        });
        // The reward only sets a flag. Closing the ad without earning it opens nothing.
        ad.show(target, rewardItem -> {
            if (loadHd) {
                target.setPendingHdLoad(true);
            } else {
                target.setPendingStoryLoad(true);
            }
        });
    }

    private void openContent() {
        if (loadHd) {
            target.openHdProfile();
        } else {
            target.loadStories(target.getUserName());
        }
    }
}
