/*
 * Converts between Date or epoch milliseconds and the three text patterns, building a new
 * SimpleDateFormat on every call so no formatter is shared between threads. Parse failures surface
 * as IllegalArgumentException carrying the bad text. isSameDay compares calendar dates in the
 * default time zone.
 */
package com.rennelio.customer.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text: "yyyy-MM-dd" (day), "yyyy-MM-dd HH:mm:ss" (date and time), "MM-dd HH:mm"
 * (short).
 */
public class DateFormatUtils {

    /**
     * A fresh instance each call because SimpleDateFormat keeps mutable state; the fixed locale
     * keeps the output the same whatever the device language.
     */
    private static SimpleDateFormat format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA);
    }

    public static String formatDate(Date date) {
        return format("yyyy-MM-dd").format(date);
    }

    public static Date parseDateTime(String text) {
        try {
            return format("yyyy-MM-dd HH:mm:ss").parse(text);
        } catch (ParseException e) {
            // Unchecked, so callers such as toMillis need no try block; a day-only text in
            // yyyy-MM-dd form fails here.
            throw new IllegalArgumentException(text, e);
        }
    }

    public static String formatDateTime(Date date) {
        return format("yyyy-MM-dd HH:mm:ss").format(date);
    }

    public static String formatDay(long millis) {
        return formatDate(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm:ss" text → its epoch milliseconds as text. */
    public static String toMillis(String dateTime) {
        // The result depends on the default time zone: the same text gives different milliseconds
        // on devices set to different zones.
        return String.valueOf(parseDateTime(dateTime).getTime());
    }

    public static String formatTimestamp(long millis) {
        return formatDateTime(new Date(millis));
    }

    public static String formatShortTimestamp(long millis) {
        return format("MM-dd HH:mm").format(new Date(millis));
    }

    public static boolean isSameDay(Date first, Date second) {
        Calendar a = Calendar.getInstance();
        a.setTime(first);
        Calendar b = Calendar.getInstance();
        b.setTime(second);
        // Both year and day-of-year must match; day-of-year alone would treat the same date in
        // different years as equal.
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
