/*
 * Reads and writes boolean flags in the app's default SharedPreferences; setPrefBoolean uses
 * commit, so the write reaches storage before the call returns.
 */
package com.bratalix.app.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class PreferenceUtils {

    public static boolean getPrefBoolean(Context context, String key, boolean def) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, def);
    }

    public static void setPrefBoolean(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
