/*
 * Two independent requests serve the same view, and they can be made in any order. The summary
 * uses a plain ApiCallback and reads one field from a raw JSON object, with no progress indicator.
 * The member list uses ViewCallback, so it also shows and hides progress. Both report failures and
 * error answers through showMessage.
 */
package com.rennelio.customer.presenter.impl;

import com.google.gson.JsonObject;
import com.rennelio.customer.activity.view.MembersView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.MemberListVO;
import com.rennelio.customer.presenter.MembersPresenter;

import okhttp3.Request;

/**
 * A shop's members: the count not seen for thirty days, and the member list page by page.
 */
public class MembersPresenterImpl implements MembersPresenter {
    private final MembersView view;

    public MembersPresenterImpl(MembersView view) {
        this.view = view;
    }

    @Override
    public void loadMemberSummary(String shopNum) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/v1/member/count/home")
                .tag("/v1/member/count/home")
                .addParam("shopNum", shopNum)
                .build().execute(new ApiCallback<JsonObject>() {
                    @Override
                    public void onFailure(Request request, Exception e) {
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        ApiResponse<JsonObject> response = (ApiResponse<JsonObject>) object;
                        if (!response.isSuccess()) {
                            view.showMessage(response.getErrorMessage());
                        } else if (response.getData() != null && response.getData().has("thirtyCount")) {
                            // getAsString turns a JSON number such as 12 into "12".
                            view.showThirtyDayUnreach(response.getData().get("thirtyCount").getAsString());
                        }
                    }
                });
    }

    @Override
    public void loadMembers(String shopNum, final int page) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/v1/member/count/detail")
                .tag("/v1/member/count/detail")
                .addParam("shopNum", shopNum)
                .addParam("memberType", "ALL")
                .addParam("pageNum", String.valueOf(page))
                .build().execute(new ViewCallback<MemberListVO>(view) {
                    @Override
                    void onData(MemberListVO data) {
                        // A successful answer without data leaves the list untouched.
                        if (data != null) {
                            // page > 1 tells the view to append: page 2's rows go under page 1's,
                            // while page 1 or lower replaces the list.
                            view.showMembers(data.getConsumerStatisticList(), page > 1);
                        }
                    }
                });
    }
}
