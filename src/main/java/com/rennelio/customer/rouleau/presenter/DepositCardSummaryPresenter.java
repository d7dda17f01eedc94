/*
 * Loads a shop's deposit card summary through CardIsOffApi into the same kind of DepositCardView
 * that DepositCardPresenter uses. On a failed request or a failed response it fills the view with
 * zero placeholders instead of leaving older figures in place.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.CardIsOffApi;
import com.rennelio.customer.rouleau.domain.DepositcardInfo;
import com.rennelio.customer.rouleau.view.DepositCardView;

public class DepositCardSummaryPresenter {
    DepositCardView view;
    CardIsOffApi service;

    public DepositCardSummaryPresenter(DepositCardView view) {
        this.view = view;
        service = new CardIsOffApi();
    }

    public void loadDepositCardSummary(String shopNum) {
        view.showProgress("");
        service.requestDepositCardSummary(shopNum, new ApiCallback<DepositcardInfo>() {
            @Override
            public void onError(Request request, Exception e) {
                view.hideProgress();
               // Zero placeholders are shown; only the first one carries the 张 unit.
               view.showDepositCard("0张", "0", "0", "0");

            }

            @Override
            public void onSuccess(Object object) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    DepositcardInfo info = (DepositcardInfo) response.getData();
                    if (info != null) {
                        // Unlike DepositCardPresenter, only the available count gets 张 appended;
                        // yesterday's count and the purchase amount are passed as received. A null
                        // data object leaves the view unchanged.
                        view.showDepositCard(info.cardAvailabeCount + "张", info.cardBalance,
                                info.cardYestdayCount, info.sumPurchaseAmount);
                    }
                } else {
                    // Zeros are shown before the toast, so figures from an earlier load are
                    // replaced when the server reports a failure.
                    view.showDepositCard("0张", "0", "0", "0");
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

}
