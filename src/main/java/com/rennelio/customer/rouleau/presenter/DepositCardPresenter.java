/*
 * Loads deposit card figures for one shop through DepositCardApi and formats them into four
 * display strings for a DepositCardView, with a progress indicator shown around the request.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.DepositCardApi;
import com.rennelio.customer.rouleau.domain.DepositcardInfo;
import com.rennelio.customer.rouleau.view.DepositCardView;

/**
 * Presenter
 */
public class DepositCardPresenter {
    DepositCardView view;
    DepositCardApi service;

    public DepositCardPresenter(DepositCardView view) {
        this.view = view;
        // The field has no initializer, so it is still null at this point and a new DepositCardApi
        // is created on every construction.
        if (service == null) {
            service = new DepositCardApi();
        }
    }

    public void loadDepositCard(String shopNum) {
        view.showProgress("");
        service.requestDepositCard(shopNum, new ApiCallback<DepositcardInfo>() {

            @Override
            public void onError(Request request, Exception e) {
                // Only the progress indicator is cleared; no message is shown and the view keeps
                // its previous figures.
                view.hideProgress();
            }

            @Override
            public void onSuccess(Object object) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    DepositcardInfo info = (DepositcardInfo) response.getData();
                    // A successful response with no data leaves the view unchanged.
                    if (info != null) {
                        // Both counts get the unit 张 appended and the purchase amount gets 元,
                        // while the balance is passed as received; a count of 3, for example,
                        // becomes "3张".
                        view.showDepositCard(info.cardAvailabeCount + "张", info.cardBalance,
                                info.cardYestdayCount + "张", info.sumPurchaseAmount + "元");
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });

    }
}
