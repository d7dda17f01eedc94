/*
 * Sends the campaign requests and reports to whichever view the constructor received. Each
 * constructor fills only one of the two view fields. loadActivityList therefore needs the
 * ActivityListCallback constructor, loadIndex needs the IndexListCallback one, and clickActivity
 * uses neither. List failures show a toast, while index failures and empty results are delivered
 * as null.
 */
package com.rennelio.customer.message.presenter;

import okhttp3.Request;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.ActivityListVO;
import com.rennelio.customer.domain.IndexListVO;
import com.rennelio.customer.message.callback.ActivityListCallback;
import com.rennelio.customer.message.callback.IndexListCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Campaigns: the paged list (CampaignActivity), the daily ads (ContainerActivity,
 * AdvertisingActivity) and the click count of either.
 */
public class ActivityPresenter {
    private static final String indexPath = "/advertise/activity/index";
    private static final String activityListPath = "/advertise/activity/activityList";
    private static final String clickPath = "/advertise/activity/click";

    /**
     * Null when the presenter was built with an IndexListCallback.
     */
    ActivityListCallback listView;
    /**
     * Null when the presenter was built with an ActivityListCallback.
     */
    IndexListCallback indexView;

    public ActivityPresenter(ActivityListCallback view) {
        this.listView = view;
    }

    public ActivityPresenter(IndexListCallback view) {
        this.indexView = view;
    }

    /**
     * The list is appended to the shown one for every page after the first.
     */
    public void loadActivityList(final String page) {
        Map<String, String> params = new HashMap<>();
        // The page is sent as given, and "1" marks the first page.
        params.put("pageNum", page);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + activityListPath)
                .tag(activityListPath)
                .params(params)
                .build()
                .execute(new ApiCallback<ActivityListVO>() {
                    @Override
                    public void onFailure(Request request, Exception ex) {
                        listView.showToastInfo("网络异常");
                    }

                    @Override
                    public void onSuccess(Object responseEntity) {
                        ApiResponse response = (ApiResponse) responseEntity;
                        ActivityListVO vo = (ActivityListVO) response.getData();
                        // A success without a list is treated like an error, so the toast then
                        // shows whatever error message the response carries.
                        if (response.isSuccess() && vo != null && vo.activityResultList != null) {
                            // For example, page "1" gives false and replaces the list, while page
                            // "2" gives true and appends to it.
                            listView.showActivityList(vo, !"1".equals(page));
                        } else {
                            listView.showToastInfo(response.getErrorMessage());
                        }
                    }
                });
    }

    /**
     * Today's ads; null when there are none or the request fails.
     */
    public void loadIndex() {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + indexPath)
                .tag(indexPath)
                .build()
                .execute(new ApiCallback<IndexListVO>() {
                    @Override
                    public void onFailure(Request request, Exception ex) {
                        indexView.showIndexList(null);
                    }

                    @Override
                    public void onSuccess(Object responseEntity) {
                        ApiResponse response = (ApiResponse) responseEntity;
                        IndexListVO vo = (IndexListVO) response.getData();
                        // An empty activity list counts as no ads, the same as a failure.
                        if (response.isSuccess() && vo != null && vo.activityList != null && !vo.activityList.isEmpty()) {
                            indexView.showIndexList(vo);
                        } else {
                            indexView.showIndexList(null);
                        }
                    }
                });
    }

    /**
     * Counts one click; isIndex is "true" for an ad, "false" for the campaign list. Nothing is
     * shown either way.
     */
    public void clickActivity(String advertiseActivityNum, String isIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("advertiseActivityNum", advertiseActivityNum);
        params.put("isIndex", isIndex);
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + clickPath)
                .tag(clickPath)
                .params(params)
                .build()
                .execute(new ApiCallback<String>() {
                    // Both outcomes are ignored, so a lost click is neither retried nor reported.
                    @Override
                    public void onFailure(Request request, Exception ex) {
                    }

                    @Override
                    public void onSuccess(Object responseEntity) {
                    }
                });
    }
}
