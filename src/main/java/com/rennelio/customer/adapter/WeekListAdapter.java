/*
 * A checkable list of the given day names, shown as they are.
 */
package com.rennelio.customer.adapter;

import java.util.Arrays;

/**
 * 选择星期：周一到周日，可勾选。
 */
public class WeekListAdapter extends CheckListAdapter<String> {

    public WeekListAdapter(String[] days) {
        super(Arrays.asList(days));
    }

    public boolean[] getCheckedDays() {
        // Returns a copy, so callers cannot change the adapter's flags.
        return checked.clone();
    }

    @Override
    String name(String day) {
        return day;
    }
}
