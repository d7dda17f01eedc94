package com.rennelio.customer.rouleau.chart_3_0_1v.formatter;

import com.rennelio.customer.rouleau.chart_3_0_1v.data.Entry;
import com.rennelio.customer.rouleau.chart_3_0_1v.utils.ViewPortHandler;

/**
 * Stand-in for the copied line-chart library's point-value label (the copy is not in the tree).
 */
public interface IValueFormatter {

    String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler);

}
