/*
 * Works with days as text in both directions. Each call makes its own formatter and Calendar, and
 * parsing goes through DateFormatUtil, so unparsable input throws IllegalArgumentException.
 */
package com.rennelio.customer.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Days as "yyyy-MM-dd" text for the order list's day-by-day paging.
 */
public class DateUtil {

    private static SimpleDateFormat dayFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
    }

    public static String getToday() {
        return dayFormat().format(new Date());
    }

    /** month is 1-based. */
    public static String getLastDayOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        // getActualMaximum follows the month and the leap year; for month 2 it gives the 29th in a
        // leap year and the 28th otherwise.
        calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        return dayFormat().format(calendar.getTime());
    }

    /** month is 1-based. */
    public static boolean isInMonth(int year, int month, String day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatUtil.parseDate(day));
        // Calendar.MONTH counts from 0, hence the +1 to match the 1-based argument.
        return calendar.get(Calendar.YEAR) == year && calendar.get(Calendar.MONTH) + 1 == month;
    }

    public static String getPreviousDay(String day) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(DateFormatUtil.parseDate(day));
        // add rolls over month and year boundaries, so the first day of a month gives the last day
        // of the previous month.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        return dayFormat().format(calendar.getTime());
    }
}
