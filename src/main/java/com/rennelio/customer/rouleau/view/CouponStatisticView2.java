/*
 * Takes whole CouponStatisticVO objects for the today and recall figures; the chart series again
 * arrive as two TreeMaps of strings sorted by key.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.CouponStatisticVO;

import java.util.TreeMap;

public interface CouponStatisticView2 extends ProgressView {
    void showTodayStatistic(CouponStatisticVO info);

    void showRecallStatistic(CouponStatisticVO info);

    void showChartData(TreeMap<String, String> sendData, TreeMap<String, String> useData);
}
