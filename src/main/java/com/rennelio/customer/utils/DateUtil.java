/*
 * Each start is the current moment shifted on a Calendar in the default zone, so it keeps the
 * current time of day rather than midnight. formatDate turns any of them into yyyy-MM-dd text for
 * a query.
 */
package com.rennelio.customer.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Query range starts for the order list: today, three days ago, the week's and the month's first day.
 */
public class DateUtil {

    public static String formatDate(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
    }

    public static Date getToday() {
        return new Date();
    }

    public static Date getThreeDayStart() {
        Calendar calendar = Calendar.getInstance();
        // Minus two, not three, because today counts as the first of the three days.
        calendar.add(Calendar.DAY_OF_MONTH, -2);
        return calendar.getTime();
    }

    public static Date getWeekStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // With Monday as first day, the week is taken to run Monday to Sunday.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        return calendar.getTime();
    }

    public static Date getMonthStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar.getTime();
    }
}
