package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.activity.view.SettleListView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.SettleListItemVO;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

/**
 * Settlements page by page: page 1 replaces the list, later pages append; a full page means more.
 */
public class SettleListPresenter {
    private final SettleListView view;

    static class SettleListVO {
        List<SettleListItemVO> settleList;
    }

    public SettleListPresenter(SettleListView view) {
        this.view = view;
    }

    public void loadSettles(final int page, final int pageSize) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/v1/settle/list")
                .tag("/v1/settle/list")
                .addParam("pageNum", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize))
                .build().execute(new ApiCallback<SettleListVO>() {
                    @Override
                    public void onStart(Request request) {
                        view.showProgress("");
                    }

                    @Override
                    public void onFinish() {
                        view.hideProgress();
                    }

                    @Override
                    public void onFailure(Request request, Exception e) {
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        ApiResponse<SettleListVO> response = (ApiResponse<SettleListVO>) object;
                        if (!response.isSuccess()) {
                            view.showMessage(response.getErrorMessage());
                            return;
                        }
                        List<SettleListItemVO> items = response.getData() == null || response.getData().settleList == null
                                ? new ArrayList<SettleListItemVO>() : response.getData().settleList;
                        if (page == 1) {
                            view.onItemsLoaded(items);
                        } else {
                            view.appendItems(items);
                        }
                        view.setHasMore(items.size() >= pageSize);
                    }
                });
    }
}
