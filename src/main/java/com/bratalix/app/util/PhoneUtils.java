package com.bratalix.app.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class PhoneUtils {

    public static int dip2px(Context context, float dp) {
        return Utils.dip2px(context, dp);
    }

    /**
     * Returns false when there is no connectivity service, no active network, or an active one
     * that is not connected. Reading the active network requires the ACCESS_NETWORK_STATE
     * permission.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
