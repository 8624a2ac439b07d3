package com.bratalix.app.util;

public class DateTimeUtils {

    /** Whole days in a span of milliseconds. */
    public static int transDay(long millis) {
        return (int) (millis / (24L * 60 * 60 * 1000));
    }
}
