package com.rennelio.customer.rouleau.presenter;

import a.aa;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.domain.YesterdayIncomeInfo;
import com.rennelio.customer.rouleau.model.RouleauService;
import com.rennelio.customer.rouleau.view.YesterdayIncomeView;

/**
 * Loads income for a given date into a YesterdayIncomeView, as either the settled or the unsettled
 * list.
 */
public class YesterdayIncomePresenter {
    RouleauService api;
    YesterdayIncomeView view;

    public YesterdayIncomePresenter(YesterdayIncomeView v) {
        this.view = v;
        api = new RouleauService();
    }

    /**
     * isSettled "1" picks the settled display. Any other value, including null, picks the
     * unsettled one. Both read the same settleList field.
     */
    public void loadYesterdayIncome(String date, final String isSettled) {
        view.showProgress("");
        api.getYesterdayIncome(date, isSettled, new ApiCallback<YesterdayIncomeInfo>() {
            @Override
            public void onFailure(aa request, Exception e) {
                // toString includes the exception class name as well as its message.
                view.showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object resp) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) resp;
                if (response.isSuccess()) {
                    YesterdayIncomeInfo info = (YesterdayIncomeInfo) response.getData();
                    if ("1".equals(isSettled)) {
                        view.showSettledIncome(info.settleList);
                    } else {
                        view.showUnsettledIncome(info.settleList);
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
