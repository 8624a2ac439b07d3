/*
 * Shows a toast with the text, long when longTime is true and short otherwise.
 */
package com.bratalix.app.util;

import android.content.Context;
import android.widget.Toast;

public class ViewUtils {

    public static void makeTextToast(Context context, String text, boolean longTime) {
        Toast.makeText(context, text, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
