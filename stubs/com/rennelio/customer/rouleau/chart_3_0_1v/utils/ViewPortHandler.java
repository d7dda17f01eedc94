package com.rennelio.customer.rouleau.chart_3_0_1v.utils;

import android.graphics.RectF;

/**
 * Stand-in for the copied line-chart library's view port (the copy is not in the tree): the area
 * of the chart the lines are drawn in.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF();

    public RectF getContentRect() {
        return contentRect;
    }
}
