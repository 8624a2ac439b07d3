package com.bratalix.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Number formatting for the reports. */
public class TextUtils {

    /** A share rounded to four decimals, so that as a percentage it keeps two: 1/400 -> 0.0025. */
    public static float parseOrderPrice(double value) {
        return new BigDecimal(value).setScale(4, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** The value with at most one decimal: 3 -> "3", 2.5 -> "2.5". */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.#").format(value);
    }
}
