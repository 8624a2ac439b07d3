/*
 * Stand-in for the analytics service's settings, which no registry serves: kept in memory only.
 */
package com.umeng.analytics;

public class AnalyticsConfig {

    public static boolean encrypt;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }
}
