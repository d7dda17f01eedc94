/*
 * Shows a dialog with two date pickers and hands both chosen days to a listener as text. The
 * constructor builds the layout and wires the cancel and confirm views. When confirm is tapped,
 * the static format helper turns each picker's current day into a string.
 */
package com.rennelio.customer.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.rennelio.customer.R;

import java.util.Locale;

/**
 * Picks a start and an end day; both are reported as "yyyy-MM-dd 00:00:00".
 */
public class DateSelectDialog extends Dialog {

    public interface OnDateSelectListener {
        void onDateSelected(String startTime, String endTime);
    }

    public DateSelectDialog(Context context, String title, final OnDateSelectListener listener) {
        super(context);
        // Android requires the no-title feature to be requested before the content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.core_dialog_date_select);
        ((TextView) findViewById(R.id.tv_dia_title)).setText(title);
        // Both pickers are final captures, so the confirm handler reads the day each one shows at
        // tap time.
        final DatePicker start = (DatePicker) findViewById(R.id.date_start);
        final DatePicker end = (DatePicker) findViewById(R.id.date_end);
        findViewById(R.id.tv_dia_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.tv_dia_affirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called without a null check, so callers must supply one; cancel
                // never reaches it.
                listener.onDateSelected(format(start), format(end));
                dismiss();
            }
        });
    }

    private static String format(DatePicker picker) {
        // DatePicker months count from zero, hence the +1: month index 0 with day 5 prints as
        // "-01-05".
        return String.format(Locale.US, "%04d-%02d-%02d 00:00:00",
                picker.getYear(), picker.getMonth() + 1, picker.getDayOfMonth());
    }
}
