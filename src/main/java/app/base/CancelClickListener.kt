package app.base

import android.content.DialogInterface

/**
 * Negative button of the rewarded-ad dialog: closes it.
 */
object CancelClickListener : DialogInterface.OnClickListener {
    /**
     * Only closes the dialog. No ad is shown and no content opens.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
