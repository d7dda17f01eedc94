/*
 * Posts the settlement number and paging to the detail endpoint through ViewCallback. The view
 * always receives a list, never null.
 */
package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.activity.view.SettleDetailView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.domain.SettleDetailItemVO;
import com.rennelio.customer.domain.SettleDetailListVO;

import java.util.ArrayList;
import java.util.List;

/**
 * The entries of one settlement page by page: page 1 replaces the list, later pages append.
 */
public class SettleDetailPresenter {
    private final SettleDetailView view;

    public SettleDetailPresenter(SettleDetailView view) {
        this.view = view;
    }

    public void loadDetail(String settleNum, final int page, final int pageSize) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/v1/settle/detail")
                .tag("/v1/settle/detail")
                .addParam("settleNum", settleNum)
                .addParam("pageNum", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize))
                .build().execute(new ViewCallback<SettleDetailListVO>(view) {
                    @Override
                    void onData(SettleDetailListVO data) {
                        // A missing body or list becomes an empty list, so page 1 clears the view
                        // and a later page appends nothing.
                        List<SettleDetailItemVO> items = data == null || data.getSettleDetailList() == null
                                ? new ArrayList<SettleDetailItemVO>() : data.getSettleDetailList();
                        if (page == 1) {
                            view.onItemsLoaded(items);
                        } else {
                            view.appendItems(items);
                        }
                        // A full page implies more: with pageSize 20, 20 items keep paging and 19
                        // stop it, as does an empty page.
                        view.setHasMore(items.size() >= pageSize);
                    }
                });
    }
}
