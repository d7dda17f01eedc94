/*
 * Loads recall coupon data through CouponLifeApi and sends the results to one of two views. Each
 * constructor sets only one view field and leaves the other null. So loadRecallDetail works only
 * on an instance built with a CouponRecallDetailView, and the statistic and trend loaders work
 * only on one built with a CouponStatisticView2. Every callback casts the object it gets to
 * ApiResponse, checks isSuccess, then casts getData to the VO type named in the callback's
 * declaration. A failed response shows the server's error message as a toast, and a thrown error
 * shows the exception text.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.CouponLifeApi;
import com.rennelio.customer.domain.CouponDetailInfo;
import com.rennelio.customer.domain.CouponDetailInfoRecallVO;
import com.rennelio.customer.domain.CouponSendUseInfoVO;
import com.rennelio.customer.domain.CouponSendUseListVO;
import com.rennelio.customer.domain.CouponStatisticVO;
import com.rennelio.customer.domain.CouponStatisticRecallVO;
import com.rennelio.customer.rouleau.view.CouponRecallDetailView;
import com.rennelio.customer.rouleau.view.CouponStatisticView2;
import com.rennelio.customer.utils.DateRangeUtils;

import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

/**
 * 召回统计的Presenter
 */
public class CouponRecallPresenter {
    CouponLifeApi service;
    /**
     * Set only by the CouponStatisticView2 constructor; it stays null when the presenter was built
     * for the detail view.
     */
    CouponStatisticView2 statisticView;
    /**
     * Set only by the CouponRecallDetailView constructor; it stays null when the presenter was
     * built for the statistic view.
     */
    CouponRecallDetailView detailView;

    public CouponRecallPresenter(CouponStatisticView2 view) {
        this.statisticView = view;
        this.service = new CouponLifeApi();
    }

    public CouponRecallPresenter(CouponRecallDetailView view) {
        this.detailView = view;
        this.service = new CouponLifeApi();
    }

    /**
     * This is the only loader in this class with a progress indicator: onStart shows it and
     * onFinish hides it, so neither onError nor onSuccess touches it.
     */
    public void loadRecallDetail(String recallNo) {
        service.requestRecallDetail(recallNo, new ApiCallback<CouponDetailInfoRecallVO>() {

            @Override
            public void onStart(Request request) {
                detailView.showProgress("");
            }

            @Override
            public void onFinish() {
                detailView.hideProgress();
            }

            @Override
            public void onError(Request request, Exception e) {
                detailView.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    CouponDetailInfoRecallVO vo = (CouponDetailInfoRecallVO) response.getData();
                    // The detail view gets only the nested recall detail, not the whole response
                    // VO.
                    CouponDetailInfo detailInfo = vo.getRecallDetail();
                    detailView.showCouponDetail(detailInfo);
                } else {
                    detailView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Needs the CouponStatisticView2 constructor. Sends the flag as false; loadRecallStatisticAlt
     * sends true and reports to showTodayStatistic instead.
     */
    public void loadRecallStatistic(String recallNo) {
        service.requestRecallStatistic(recallNo, false, new ApiCallback<CouponStatisticRecallVO>() {
            // No onStart or onFinish is overridden here, so this request shows no progress
            // indicator.
            @Override
            public void onError(Request request, Exception e) {
                statisticView.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    CouponStatisticRecallVO recallInfo = (CouponStatisticRecallVO) response.getData();
                    CouponStatisticVO statisticInfo = recallInfo.getRecallStatistic();
                    statisticView.showRecallStatistic(statisticInfo);
                } else {
                    statisticView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Makes the same request and unpacks the result the same way as loadRecallStatistic; only the
     * boolean passed to requestRecallStatistic and the view method that receives the result
     * differ.
     */
    public void loadRecallStatisticAlt(String recallNo) {
        service.requestRecallStatistic(recallNo, true, new ApiCallback<CouponStatisticRecallVO>() {

            @Override
            public void onError(Request request, Exception e) {
                statisticView.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    CouponStatisticRecallVO recallInfo = (CouponStatisticRecallVO) response.getData();
                    CouponStatisticVO statisticInfo = recallInfo.getRecallStatistic();
                    statisticView.showTodayStatistic(statisticInfo);
                } else {
                    statisticView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Builds two day-keyed series for a chart, one of grant counts and one of use counts for the
     * recall.
     */
    public void loadSendUseTrend(String recallNo) {
        service.requestRecallSendUseTrend(recallNo, new ApiCallback<CouponSendUseListVO>() {
            @Override
            public void onError(Request request, Exception e) {
                statisticView.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    CouponSendUseListVO listVO = (CouponSendUseListVO) response.getData();
                    List<CouponSendUseInfoVO> listVOList = listVO.getRecallStatisticList();
                    // The comparator reverses natural String order, so keys iterate from greatest
                    // to least; given keys "a" and "b", "b" comes first.
                    TreeMap<String, String> sendMap = new TreeMap<String, String>(new Comparator<String>() {
                        @Override
                        public int compare(String obj1, String obj2) {
                            return reverseCompare(obj1, obj2);
                        }

                        // Swaps the arguments: compare("a", "b") returns "b".compareTo("a"), which
                        // is positive, so "a" is placed after "b".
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
                    // Preseeds 30 keys from getDateOffset with offsets 0 through 29 relative to
                    // today, each holding "0". Days the server leaves out still appear in the
                    // chart with a zero value.
                    for (int i = 0; i < 30; i++) {
                        String timeStr = DateRangeUtils.getDateOffset(i, now);
                        sendMap.put(timeStr, "0");
                        useMap.put(timeStr, "0");
                    }
                    // A server entry overwrites the zero for a matching date, and a date outside
                    // the preset 30 becomes an extra key. If a date appears twice, the later entry
                    // wins. Example: an entry for today with grant "5" and use "2" replaces both
                    // of today's "0" values.
                    for (CouponSendUseInfoVO info : listVOList) {
                        sendMap.put(info.getDate(), info.getGrantCount());
                        useMap.put(info.getDate(), info.getUseCount());
                    }
                    // Every put goes to both maps, so they always hold the same key set and the
                    // two series line up day by day; values stay the strings the server returned.
                    statisticView.showChartData(sendMap, useMap);

                } else {
                    statisticView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

}
