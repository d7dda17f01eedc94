/*
 * Carries the chosen weekdays as a boolean array, handed to and from subscribers without copying.
 */
package com.rennelio.customer.event;

/**
 * 选好的星期（周一到周日，7 个）。
 */
public class WeekSelectEvent {
    private final boolean[] selectedDays;

    public WeekSelectEvent(boolean[] selectedDays) {
        this.selectedDays = selectedDays;
    }

    public boolean[] getSelectedDays() {
        return selectedDays;
    }
}
