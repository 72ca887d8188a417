package app.ui;

import android.content.DialogInterface;

/**
 * "Later" in the remove-ads dialog: closes it without buying.
 */
public final class RemoveAdsLaterListener implements DialogInterface.OnClickListener {
    public static final RemoveAdsLaterListener INSTANCE = new RemoveAdsLaterListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
