package com.rennelio.customer.rouleau.chart_3_0_1v.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.rennelio.customer.rouleau.chart_3_0_1v.data.Entry;
import com.rennelio.customer.rouleau.chart_3_0_1v.highlight.Highlight;

/**
 * Stand-in for the copied line-chart library's marker base (the copy is not in the tree): a view
 * inflated from a layout that LineChart fills through refreshContent and draws above the touched
 * point.
 */
public class MarkerView extends RelativeLayout {

    public MarkerView(Context context, int layoutResource) {
        super(context);
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Called by the chart for the touched point before it draws the marker. */
    public void refreshContent(Entry e, Highlight highlight) {
    }
}
