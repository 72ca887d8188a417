package app.ui;

import android.content.DialogInterface;

/**
 * OK and Later of the dialog shown after the purchase: both close it.
 */
public final class PurchaseDialogListener implements DialogInterface.OnClickListener {
    public static final PurchaseDialogListener OK = new PurchaseDialogListener();
    public static final PurchaseDialogListener LATER = new PurchaseDialogListener();

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
