package com.bratalix.app.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

/** Number formatting for the reports. */
public class TextUtils {

    /** The value rounded to two decimals. */
    public static float parseOrderPrice(double value) {
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
    }

    /** The value with at most one decimal: 3 -> "3", 2.5 -> "2.5". */
    public static String formatDouble(double value) {
        return new DecimalFormat("0.#").format(value);
    }
}
