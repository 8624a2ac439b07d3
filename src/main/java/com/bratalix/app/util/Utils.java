package com.bratalix.app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.bratalix.sdk.db.entity.User;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Utils {

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** The user's name as lists show it. */
    public static String getCombinedName(User user) {
        return user.getNickname() != null ? user.getNickname() : String.valueOf(user.getUserId());
    }

    // ---- garden management ----

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** The day of a chart point: "今天", else the day of the month, as "12日". */
    public static String getCreateData(Context context, Long time) {
        String day = new SimpleDateFormat("yyyy-MM-dd").format(time);
        if (day.equals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()))) {
            return "今天";
        }
        return Integer.parseInt(day.substring(8)) + "日";
    }

    /** The month of a yyyy-MM-dd date, as "3月". */
    public static String getMonthOfDate(Context context, String date) {
        return Integer.parseInt(date.substring(5, 7)) + "月";
    }

    // ---- public-opinion monitoring ----

    /** The time as year-month-day hours:minutes. */
    public static String getDateTime(Context context, Long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }

    public static boolean systemInputIsOpen(Activity activity) {
        return ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
    }

    /** Shows (open) or hides the soft keyboard for the view. */
    public static void setSystemInputState(Activity activity, View view, boolean open) {
        InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (open) {
            input.showSoftInput(view, 0);
        } else {
            input.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
