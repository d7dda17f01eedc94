/*
 * Requests the settlement list for a date from RouleauService and shows or extends it on the view,
 * showing progress before the call and hiding it on either outcome.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.domain.YesterdayIncomeInfo;
import com.rennelio.customer.rouleau.api.RouleauService;
import com.rennelio.customer.rouleau.view.YesterdayIncomeView;

public class YesterdayIncomePresenter {
    RouleauService api;
    YesterdayIncomeView view;

    public YesterdayIncomePresenter(YesterdayIncomeView v) {
        this.view = v;
        api = new RouleauService();
    }

    /**
     * isSettled is the page: "1" replaces the list, any other value, including null, appends to
     * it. Both read the same settleList field.
     */
    public void requestSettleList(String date, final String isSettled) {
        view.showProgress("");
        // date and isSettled go to the request unchanged. isSettled is final because the callback
        // reads it again to choose the view method.
        api.getYesterdayIncome(date, isSettled, new ApiCallback<YesterdayIncomeInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.hideProgress();
                // A network failure shows the exception's toString.
                view.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object resp) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    // info is read without a null check, so a successful response must carry data.
                    // An empty settleList is still passed on to the view.
                    YesterdayIncomeInfo info = (YesterdayIncomeInfo) response.getData();
                    if ("1".equals(isSettled)) {
                        view.showSettleList(info.settleList);
                    } else {
                        view.appendSettleList(info.settleList);
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
