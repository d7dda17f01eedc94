/*
 * Runs a group query over a date range, group number and status through RouleauService. It shows
 * the result on a DetailView, or shows the error message when the request fails or the response is
 * unsuccessful.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.home.view.DetailView;
import com.rennelio.customer.rouleau.api.RouleauService;
import com.rennelio.customer.rouleau.domain.GroupQueryInfo;

public class GroupQueryPresenter {
    private DetailView groupQueryView;
    private RouleauService rouleauService;


    public GroupQueryPresenter(DetailView groupQueryView) {
        this.groupQueryView=groupQueryView;
        rouleauService=new RouleauService();
    }

    /**
     * All four filters are handed to queryGroup unchanged. Progress is hidden on both outcomes but
     * is not shown here.
     */
    public void loadGroupQuery(String startDate,String endDate,String groupNo,String status){
        rouleauService.queryGroup(startDate, endDate, groupNo, status, new ApiCallback<GroupQueryInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {
                groupQueryView.hideProgress();
                groupQueryView.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                groupQueryView.hideProgress();
                ApiResponse<GroupQueryInfo> response = (ApiResponse<GroupQueryInfo>) object;
                // An unsuccessful response shows the server's error message instead of a result.
                if (response.isSuccess()) {
                    GroupQueryInfo groupQueryInfo=response.getData();
                    // The data is forwarded without a null check, so showQueryResult must accept
                    // null.
                    groupQueryView.showQueryResult(groupQueryInfo);

                } else {
                    groupQueryView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
