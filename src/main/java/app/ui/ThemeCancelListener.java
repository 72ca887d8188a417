package app.ui;

import android.content.DialogInterface;

/**
 * Cancel of the theme dialog: closes it and keeps the stored theme.
 */
public final class ThemeCancelListener implements DialogInterface.OnClickListener {
    public static final ThemeCancelListener INSTANCE = new ThemeCancelListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
