/*
 * Stand-in for the analytics service's client, which no registry serves: it keeps what it is
 * told in memory and sends nothing.
 */
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MobclickAgent {

    /** Every event and duration reported, as "id|label" or "id|label|millis". */
    public static final List<String> events = new ArrayList<String>();
    public static boolean durationTrack = true;

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + "|" + label);
    }

    public static void onEventDuration(Context context, String eventId, String label, long duration) {
        events.add(eventId + "|" + label + "|" + duration);
    }

    public static void openActivityDurationTrack(boolean open) {
        durationTrack = open;
    }

    public static void updateOnlineConfig(Context context) {
    }
}
