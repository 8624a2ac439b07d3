package com.bratalix.app.ui.dialog;

import android.app.Activity;

/**
 * Builds the app's dialogs.
 */
public class DialogHelper {

    /** A list dialog that a back press or a touch outside closes. */
    public static PopupWindowDialog getPopDialogCancelable(Activity activity) {
        PopupWindowDialog dialog = new PopupWindowDialog(activity);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        return dialog;
    }
}
