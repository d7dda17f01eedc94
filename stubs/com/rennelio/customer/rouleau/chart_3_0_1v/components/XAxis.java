package com.rennelio.customer.rouleau.chart_3_0_1v.components;

/**
 * Stand-in for the copied line-chart library's x axis (the copy is not in the tree).
 */
public class XAxis extends AxisBase {
}
