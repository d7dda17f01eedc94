/*
 * Posts the account number, type and page to the account shop list endpoint, using a plain
 * ApiCallback. No progress indicator is shown or hidden. Failures and error answers go to
 * showMessage, and a successful list goes to showShops or appendShops.
 */
package com.rennelio.customer.presenter.impl;

import com.rennelio.customer.activity.view.IncomeShopView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.IncomeShopListInfo;

import okhttp3.Request;

/**
 * The shops settled into one account, page by page: page 1 replaces the list, later pages append.
 */
public class IncomeShopPresenter {
    private final IncomeShopView view;

    public IncomeShopPresenter(IncomeShopView view) {
        this.view = view;
    }

    public void requestShops(String accountNum, String accountType, final String page) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/account/shop/list")
                .tag("/account/shop/list")
                .addParam("accountNum", accountNum)
                .addParam("accountType", accountType)
                .addParam("pageNum", page)
                .build().execute(new ApiCallback<IncomeShopListInfo>() {
                    // The exception's own message is shown as is.
                    @Override
                    public void onFailure(Request request, Exception e) {
                        view.showMessage(e.getMessage());
                    }

                    @Override
                    public void onSuccess(Object object) {
                        ApiResponse<IncomeShopListInfo> response = (ApiResponse<IncomeShopListInfo>) object;
                        if (!response.isSuccess()) {
                            view.showMessage(response.getErrorMessage());
                        } else if (response.getData() != null && response.getData().shopList != null) {
                            // The page is compared as the string "1", so "01" or " 1" counts as a
                            // later page and is appended.
                            if ("1".equals(page)) {
                                view.showShops(response.getData().shopList);
                            } else {
                                view.appendShops(response.getData().shopList);
                            }
                        }
                    }
                });
    }
}
