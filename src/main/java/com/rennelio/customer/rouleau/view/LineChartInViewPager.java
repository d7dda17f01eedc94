/*
 * Keeps the parent from taking over during a touch gesture: every event except UP and CANCEL asks
 * the parent not to intercept. UP and CANCEL withdraw that request, so the parent can intercept
 * again once the gesture ends. The event itself is always handled by the chart.
 */
package com.rennelio.customer.rouleau.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rennelio.customer.rouleau.chart_3_0_1v.charts.LineChart;

/**
 * 放在 ViewPager 里的折线图：横向拖动由图自己处理，不翻页。
 */
public class LineChartInViewPager extends LineChart {

    public LineChartInViewPager(Context context) {
        super(context);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChartInViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
                    && event.getAction() != MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }
}
