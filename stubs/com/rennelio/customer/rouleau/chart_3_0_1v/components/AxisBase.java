/*
 * Stores an axis's label formatter, text colour, text size and enabled flag as plain fields for
 * chart code to read back.
 */
package com.rennelio.customer.rouleau.chart_3_0_1v.components;

import android.graphics.Color;

import com.rennelio.customer.rouleau.chart_3_0_1v.formatter.IAxisValueFormatter;

/**
 * Stand-in for the copied line-chart library's axis (the copy is not in the tree): its label
 * formatter and text look.
 */
public class AxisBase {

    private IAxisValueFormatter valueFormatter;
    private int textColor = Color.BLACK;
    private float textSize = 10f;
    private boolean enabled = true;

    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
