package app.ui;

import android.content.DialogInterface;

import kotlin.jvm.internal.Ref;

/**
 * Row tap in the theme list: keeps the chosen row until the dialog is confirmed.
 */
public final class ThemeItemListener implements DialogInterface.OnClickListener {
    public final Ref.IntRef checkedItem;

    public ThemeItemListener(Ref.IntRef checkedItem) {
        this.checkedItem = checkedItem;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        checkedItem.element = which;
    }
}
