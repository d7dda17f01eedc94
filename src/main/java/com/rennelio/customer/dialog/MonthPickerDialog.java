package com.rennelio.customer.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Picks the month of the order list (the day picked is not used).
 */
public class MonthPickerDialog extends DatePickerDialog {

    public MonthPickerDialog(Context context, int theme, OnDateSetListener listener, int year, int month, int day) {
        super(context, theme, listener, year, month, day);
        getDatePicker().setMaxDate(System.currentTimeMillis());
    }
}
