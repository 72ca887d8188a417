package app.res.base;

import android.content.DialogInterface;

/**
 * "No" of the delete dialog: only dismisses it.
 */
public final class DialogCancelListener implements DialogInterface.OnClickListener {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final DialogCancelListener INSTANCE = new DialogCancelListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
