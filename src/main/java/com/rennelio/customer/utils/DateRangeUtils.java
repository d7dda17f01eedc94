package com.rennelio.customer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Day texts ("yyyy-MM-dd") for query ranges.
 */
public class DateRangeUtils {

    private static SimpleDateFormat day() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public static String getToday() {
        return day().format(Calendar.getInstance().getTime());
    }

    /** The first day of the default range: today. */
    public static String getStartDate() {
        return getToday();
    }

    /** The last day of the default range: today. */
    public static String getEndDate() {
        return getToday();
    }

    /** The day `days` days before the given day. */
    public static String getDateOffset(int days, String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(day().parse(date));
        } catch (ParseException e) {
            throw new IllegalArgumentException(date, e);
        }
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return day().format(calendar.getTime());
    }
}
