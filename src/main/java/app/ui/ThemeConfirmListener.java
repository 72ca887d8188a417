package app.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AppCompatDelegate;

import com.wellelin.innstatracker.Activities.SettingScreenActivity;

import app.prefs.Preferences;
import kotlin.jvm.internal.Ref;

/**
 * OK of the theme dialog: stores the chosen theme (0 system, 1 light, 2 dark) and applies it.
 */
public final class ThemeConfirmListener implements DialogInterface.OnClickListener {
    public final Ref.IntRef checkedItem;

    public ThemeConfirmListener(SettingScreenActivity activity, Ref.IntRef checkedItem) {
        this.checkedItem = checkedItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int theme = checkedItem.element;
        Preferences.prefs.edit().putInt("selectedtheme", theme).apply();
        dialog.dismiss();
        // Changing the default night mode recreates the open screens in the new theme.
        if (theme == 1) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        } else if (theme == 2) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
        }
    }
}
