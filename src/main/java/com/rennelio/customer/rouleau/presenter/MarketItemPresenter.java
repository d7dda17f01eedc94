/*
 * Loads pages of shop group items through MarketApi, once with status "VALID" and once with
 * "EXPIRED", and hands each page to a MarketItemView. Failures are reported by passing null to the
 * view's show method.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.MarketApi;
import com.rennelio.customer.rouleau.domain.MarketItemVo;
import com.rennelio.customer.rouleau.view.MarketItemView;

public class MarketItemPresenter {
    private MarketApi service;
    MarketItemView view;

    public MarketItemPresenter(MarketItemView view) {
        this.service = new MarketApi();
        this.view = view;
    }

    public void loadValidMarketItem(String loginKey, String pageNum) {
        // Every page, later ones included, goes to showValidMarkets; pageNum is only forwarded to
        // the server and there is no append branch.
        service.requestMarketItems(loginKey, "VALID", pageNum, new ApiCallback<MarketItemVo>() {

            @Override
            public void onError(Request request, Exception e) {
                // No toast on this path; the null tells the view that nothing was loaded.
                view.showValidMarkets(null);
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    MarketItemVo vo = (MarketItemVo) response.getData();
                    view.showValidMarkets(vo);
                } else {

                    view.showValidMarkets(null);
                }
            }
        });
    }


    /**
     * pageNum is final so the callback can read it when choosing between replacing and appending.
     */
    public void loadExpiredMarketItem(String loginKey, final String pageNum) {
        service.requestMarketItems(loginKey, "EXPIRED", pageNum, new ApiCallback<MarketItemVo>() {

            @Override
            public void onError(Request request, Exception e) {
                view.showToastInfo("网络连接失败");
                // After the toast, showExpiredMarkets(null) is called whatever the page, so a
                // failure on a later page also goes to the replacing method.
                view.showExpiredMarkets(null);
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    MarketItemVo vo = (MarketItemVo) response.getData();
                    // Only exactly "1" replaces the list; page "2" and later are added with
                    // appendExpiredMarkets.
                    if (pageNum.equals("1")) {
                        view.showExpiredMarkets(vo);
                    } else {
                        view.appendExpiredMarkets(vo);
                    }
                } else {

                    view.showToastInfo(response.getErrorMessage());
                    view.showExpiredMarkets(null);
                }
            }
        });
    }
}
