package app.ui;

import android.content.DialogInterface;

import com.wellelin.innstatracker.Activities.SettingScreenActivity;

import app.base.BaseActivity;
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
        BaseActivity.applyTheme(theme);
    }
}
