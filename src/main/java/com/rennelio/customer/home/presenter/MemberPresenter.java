/*
 * Loads member statistics for a time range: summary counts for the top of the screen and a
 * filtered member list, each through a MemberCountApi call whose result goes to MemberView.
 * Progress is shown before the request is sent rather than in a start hook, and it is hidden in
 * whichever of onError or onResponse runs. The list request also ends the view's refresh state on
 * both paths. Transport failures show a fixed network-failure text; rejected responses show the
 * server's message.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.api.MemberCountApi;
import com.rennelio.customer.home.bean.MemberListVO;
import com.rennelio.customer.home.bean.TopMemberCountVO;
import com.rennelio.customer.home.view.MemberView;

public class MemberPresenter {
    MemberView view;

    private final MemberCountApi api;

    public MemberPresenter(MemberView view) {
        this.view = view;
        api = new MemberCountApi();
    }

    /**
     * startTime and endTime are forwarded as given; their format is set by the API.
     */
    public void loadTopMemberCount(String startTime, String endTime) {
        view.showProgress("");
        api.getHomeCount(startTime, endTime, new ApiCallback<TopMemberCountVO>() {
            @Override
            public void onError(Request call, Exception e) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onResponse(Object respObj) {
                view.hideProgress();
                ApiResponse rp = (ApiResponse) respObj;
                if (rp.isSuccess()) {
                    TopMemberCountVO topMemberCountVO = (TopMemberCountVO) rp.getData();
                    view.showTopMemberCount(topMemberCountVO);
                } else {
                    view.showToastInfo(rp.getErrorMessage());
                }
            }
        });
    }

    public void loadMemberList(String beginTime, String endTime, String accountType, String searchWhere) {
        view.showProgress("");
        api.getDetailCount(beginTime, endTime, accountType, searchWhere, new ApiCallback<MemberListVO>() {
            @Override
            public void onError(Request call, Exception e) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
                view.stopRefresh();
            }

            @Override
            public void onResponse(Object respObj) {
                view.hideProgress();
                // Refresh is stopped before the success check, so a rejected response also ends
                // it.
                view.stopRefresh();
                ApiResponse rp = (ApiResponse) respObj;
                if (rp.isSuccess()) {
                    MemberListVO memberList = (MemberListVO) rp.getData();
                    // The flag is true unless searchWhere is exactly "1": searchWhere "2" or null
                    // gives true, "1" gives false. The list comes from the returned object's
                    // public memberList field.
                    view.showMembers(memberList.memberList, !"1".equals(searchWhere));
                } else {
                    view.showToastInfo(rp.getErrorMessage());
                }
            }
        });
    }
}
