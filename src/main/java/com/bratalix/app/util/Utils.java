package com.bratalix.app.util;

import android.content.Context;

import com.bratalix.sdk.db.entity.User;

public class Utils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The user's name as lists show it. */
    public static String getCombinedName(User user) {
        return user.getNickname() != null ? user.getNickname() : String.valueOf(user.getUserId());
    }

    // ---- garden management ----

    // ---- public-opinion monitoring ----
}
