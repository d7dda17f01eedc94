/*
 * Turns day text into a Date with a new formatter on each call, so no formatter state is shared
 * between threads. Parsing is lenient, so a thirtieth of February rolls into March.
 */
package com.rennelio.customer.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    /** "yyyy-MM-dd" → that day's start. */
    public static Date parseDate(String day) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(day);
        } catch (ParseException e) {
            // A parse failure becomes unchecked, with the bad text as the message, so callers need
            // no try block.
            throw new IllegalArgumentException(day, e);
        }
    }
}
