package com.rennelio.customer.rouleau.chart_3_0_1v.formatter;

import com.rennelio.customer.rouleau.chart_3_0_1v.components.AxisBase;

/**
 * Stand-in for the copied line-chart library's axis label (the copy is not in the tree).
 */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);

}
