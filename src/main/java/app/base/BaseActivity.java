package app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.wellelin.innstatracker.R;

import app.prefs.Preferences;

/**
 * Base of every screen: applies the stored theme, holds the banner of the screen and the rewarded
 * ad shared by all screens.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * The one rewarded ad shared by every screen. It is null until a load succeeds, after a failed
     * load, and once WatchClickListener has taken the ad to show it.
     */
    public static RewardedAd rewardedAd;

    // The banner of the screen; each screen fills the one field it names.
    public AdView adView;
    public AdView adView1;
    public AdView bannerAdView;

    /** Ads stay on while "rmb_bgn_id" holds its default "get_don_id". */
    public static boolean adsEnabled() {
        // Before Preferences.prefs is set, the default applies, so ads count as enabled.
        String flag = Preferences.prefs == null ? "get_don_id" : Preferences.prefs.getString("rmb_bgn_id", "get_don_id");
        return "get_don_id".equals(flag);
    }

    /**
     * Loads the next rewarded ad into rewardedAd. With ads off, nothing is requested and the field
     * keeps its current value.
     */
    public static void loadRewardedAd(Context context) {
        if (!adsEnabled()) {
            return;
        }
        RewardedAd.load(context, context.getString(R.string.rewarded_ad_unit_id), new AdRequest.Builder().build(),
                new RewardedAdLoadCallback() {
                    @Override
                    public void onAdLoaded(RewardedAd ad) {
                        rewardedAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError error) {
                        // A failed load leaves no ad, so the next screen's onCreate asks again.
                        rewardedAd = null;
                    }
                });
    }

    /**
     * Applies a theme choice ("selectedtheme": 0 follows the system, 1 is light, 2 is dark); a change
     * recreates the open screens in the new theme.
     */
    public static void applyTheme(int theme) {
        int mode = theme == 1 ? AppCompatDelegate.MODE_NIGHT_NO
                : theme == 2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        // The mode is set only when it differs from the current one. Applying the same choice
        // leaves the mode untouched.
        if (AppCompatDelegate.getDefaultNightMode() != mode) {
            AppCompatDelegate.setDefaultNightMode(mode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate so that the screen is built in it. Without
        // Preferences.prefs, 0 follows the system.
        applyTheme(Preferences.prefs == null ? 0 : Preferences.prefs.getInt("selectedtheme", 0));
        super.onCreate(savedInstanceState);
        if (rewardedAd == null) {
            loadRewardedAd(this);
        }
    }

    public boolean isDarkTheme(Context context) {
        // The mask keeps only the night bits of uiMode. This reports the configuration in effect,
        // which under 0 is the system's and not the stored choice.
        int nightMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return nightMode == Configuration.UI_MODE_NIGHT_YES;
    }

    public boolean isdarkmode(Context context) {
        return isDarkTheme(context);
    }

    public void loadBannerAd() {
        // The first non-null of adView, adView1 and bannerAdView is used. With all three null,
        // nothing loads.
        AdView banner = adView != null ? adView : adView1 != null ? adView1 : bannerAdView;
        if (banner == null) {
            return;
        }
        // Adaptive banner as wide as the screen.
        DisplayMetrics outMetrics = getResources().getDisplayMetrics();
        // The width is converted to dp. For example, 1080 px at density 2.625 gives 411 dp after
        // truncation.
        int adWidth = (int) (outMetrics.widthPixels / outMetrics.density);
        banner.setAdSize(AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth));
        banner.loadAd(new AdRequest.Builder().build());
    }

    public void loadAdBanner() {
        loadBannerAd();
    }

    public void loadAd() {
        loadBannerAd();
    }

    public void showAd() {
        loadBannerAd();
    }

    public void adsInit() {
        loadBannerAd();
    }
}
