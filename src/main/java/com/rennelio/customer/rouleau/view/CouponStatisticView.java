/*
 * Shows today's and total statistics from AllCouponStatisticVO, and the chart series as two
 * TreeMaps, so their entries arrive sorted by their string keys.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.AllCouponStatisticVO;

import java.util.TreeMap;

public interface CouponStatisticView extends ProgressView {
    void showTodayStatistic(AllCouponStatisticVO.StatisticInfo statisticInfo);

    void showTotalStatistic(AllCouponStatisticVO.StatisticInfo statisticInfo);

    void showChartData(TreeMap<String, String> sendData, TreeMap<String, String> useData);
}
