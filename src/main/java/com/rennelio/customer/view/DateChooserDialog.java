/*
 * Reads the year from characters 0 to 3, the month from 5 to 6 less one because the picker counts
 * months from zero, and the day from 8 to 9.
 */
package com.rennelio.customer.view;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * 日期选择框，开始于给定的日期（yyyy-MM-dd）。
 */
public class DateChooserDialog extends DatePickerDialog {

    public DateChooserDialog(Context context, String date) {
        // The listener is null, so a picked date is not reported through this constructor.
        super(context, null, Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)) - 1,
                Integer.parseInt(date.substring(8, 10)));
    }
}
