package app.ui;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.wellelin.innstatracker.Activities.SettingScreenActivity;

import app.prefs.Preferences;

/**
 * "Rate us" in the dialog shown after the purchase: opens the app's store page and remembers that
 * the user rated, so the next thank-you dialog does not ask again.
 */
public final class RateUsListener implements DialogInterface.OnClickListener {
    public final SettingScreenActivity activity;

    public RateUsListener(SettingScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException noStore) {
            return;
        }
        Preferences.prefs.edit().putBoolean("is_rated", true).apply();
    }
}
