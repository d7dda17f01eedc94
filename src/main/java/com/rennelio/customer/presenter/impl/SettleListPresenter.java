/*
 * Posts paging parameters to the settle list endpoint through ViewCallback. The view always
 * receives a list, never null.
 */
package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.activity.view.SettleListView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.domain.SettleListItemVO;

import java.util.ArrayList;
import java.util.List;

/**
 * Settlements page by page: page 1 replaces the list, later pages append; a full page means more.
 */
public class SettleListPresenter {
    private final SettleListView view;

    /**
     * Local shape of the answer, read only for its settleList.
     */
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
                .build().execute(new ViewCallback<SettleListVO>(view) {
                    @Override
                    void onData(SettleListVO data) {
                        // A missing body or list becomes empty, so page 1 clears the view.
                        List<SettleListItemVO> items = data == null || data.settleList == null
                                ? new ArrayList<SettleListItemVO>() : data.settleList;
                        if (page == 1) {
                            view.onItemsLoaded(items);
                        } else {
                            view.appendItems(items);
                        }
                        // For example, with pageSize 10, ten items set hasMore true and three set
                        // it false.
                        view.setHasMore(items.size() >= pageSize);
                    }
                });
    }
}
