/*
 * Loads overall statistics for a coupon plan through CouponApi, for a plan number and a date, and
 * feeds a single CouponStatisticView. Two loaders send the identical requestStatistic call and
 * differ only in whether the result goes to the today display or the total display, so a screen
 * can fill both with separate calls. The trend loader turns the server's per-day list into two
 * reverse-ordered maps of grant and use counts, preseeded with zeros. Failed requests and failed
 * responses appear as toasts, and no loader shows a progress indicator.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.domain.AllCouponSendUseListVO;
import com.rennelio.customer.domain.CouponSendUseInfoVO;
import com.rennelio.customer.domain.AllCouponStatisticVO;
import com.rennelio.customer.rouleau.view.CouponStatisticView;
import com.rennelio.customer.utils.DateRangeUtils;

import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public class CouponStatisticPresenter {

    CouponApi service;
    CouponStatisticView view;

    public CouponStatisticPresenter(CouponStatisticView view) {
        this.view = view;
        this.service = new CouponApi();
    }

    /**
     * Unpacks the nested StatisticInfo from AllCouponStatisticVO and passes it to
     * showTodayStatistic.
     */
    public void loadStatistic(String planNum, String useDate) {
        service.requestStatistic(planNum, useDate, new ApiCallback<AllCouponStatisticVO>() {

            @Override
            public void onError(Request request, Exception e) {
                view.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    AllCouponStatisticVO vo = (AllCouponStatisticVO) response.getData();
                    AllCouponStatisticVO.StatisticInfo statisticInfo = vo.getStatisticInfo();
                    view.showTodayStatistic(statisticInfo);
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * The result goes to showTotalStatistic instead of showTodayStatistic.
     */
    public void loadStatisticInfo(String planNum, String useDate) {
        service.requestStatistic(planNum, useDate, new ApiCallback<AllCouponStatisticVO>() {

            @Override
            public void onError(Request request, Exception e) {
                view.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    AllCouponStatisticVO vo = (AllCouponStatisticVO) response.getData();
                    AllCouponStatisticVO.StatisticInfo statisticInfo = vo.getStatisticInfo();
                    view.showTotalStatistic(statisticInfo);
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * 读取统计优惠券投放和使用的趋势
     *
     * @param planNum 优惠券计划的流水号
     */
    public void loadSendUseTrend(String planNum, String useDate) {
        // useDate is sent to the server, but the 30 preseeded days are always counted from
        // DateRangeUtils.getToday, not from useDate.
        service.requestSendUseTrend(planNum, useDate, new ApiCallback<AllCouponSendUseListVO>() {
            @Override
            public void onError(Request request, Exception e) {
                view.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    AllCouponSendUseListVO listVO = (AllCouponSendUseListVO) response.getData();
                    // The per-day list comes from getStatisticList, while the recall presenter
                    // reads getRecallStatisticList.
                    List<CouponSendUseInfoVO> listVOList = listVO.getStatisticList();
                    // Reverse String order: keys run from greatest to least, so of "b" and "a" the
                    // key "b" is iterated first.
                    TreeMap<String, String> sendMap = new TreeMap<String, String>(new Comparator<String>() {
                        @Override
                        public int compare(String obj1, String obj2) {
                            return reverseCompare(obj1, obj2);
                        }

                        public int reverseCompare(String obj1, String obj2) {
                            return obj2.compareTo(obj1);
                        }
                    });
                    TreeMap<String, String> useMap = new TreeMap<String, String>(new Comparator<String>() {
                        @Override
                        public int compare(String obj1, String obj2) {
                            return reverseCompare(obj1, obj2);
                        }

                        public int reverseCompare(String obj1, String obj2) {
                            return obj2.compareTo(obj1);
                        }
                    });
                    //处理数据
                    String now = DateRangeUtils.getToday();
                    // Thirty zero entries, at offsets 0 to 29 from today via getDateOffset, keep
                    // days without server data in the chart.
                    for (int i = 0; i < 30; i++) {
                        String timeStr = DateRangeUtils.getDateOffset(i, now);
                        sendMap.put(timeStr, "0");
                        useMap.put(timeStr, "0");
                    }
                    // A server date that matches a preset key replaces its "0"; any other date
                    // becomes an extra key, and a repeated date keeps its last value. For example,
                    // a grant count of "3" for today changes today's send value from "0" to "3".
                    for (CouponSendUseInfoVO info : listVOList) {
                        sendMap.put(info.getDate(), info.getGrantCount());
                        useMap.put(info.getDate(), info.getUseCount());
                    }
                    // Each put touches both maps, so sendMap and useMap always share one key set
                    // and their series match day for day.
                    view.showChartData(sendMap, useMap);

                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
