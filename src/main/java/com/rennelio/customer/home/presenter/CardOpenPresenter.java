/*
 * Queries whether a customer's card is open through CardIsOffApi and reports the isOpen flag to
 * one of three view types. Each constructor stores only its own view and leaves the other two
 * null. So each method works only on a presenter built with the matching view: loadCardOpen needs
 * CardOpenView, notifyCardOpen needs AppStatusView and reportCardOpen needs OpenStatusView. All
 * three methods send the same query and differ only in which view receives the flag.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.home.view.AppStatusView;
import com.rennelio.customer.home.view.CardOpenView;
import com.rennelio.customer.home.view.OpenStatusView;
import com.rennelio.customer.rouleau.api.CardIsOffApi;
import com.rennelio.customer.rouleau.domain.OpenCardInfo;

public class CardOpenPresenter {
    /**
     * Created with each presenter and shared by all of its queries.
     */
    CardIsOffApi cardService=new CardIsOffApi();
    CardOpenView openCardView;
    OpenStatusView statusView;
    AppStatusView appView;

    public CardOpenPresenter(CardOpenView openCardView) {
        this.openCardView = openCardView;
    }

    public CardOpenPresenter(AppStatusView appView) {
        this.appView=appView;
    }

    public CardOpenPresenter(OpenStatusView statusView) {
        this.statusView=statusView;
    }

    public void loadCardOpen(String customerNo){
        cardService.queryCardOpen(customerNo, new ApiCallback<OpenCardInfo>() {
            // Failures are ignored: no view call is made, including no hideProgress.
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Object object) {
                // Of the three methods, only this one clears a progress indicator, and it runs
                // before the success check, so an unsuccessful response still hides it.
                openCardView.hideProgress();
                ApiResponse<OpenCardInfo> response = (ApiResponse<OpenCardInfo>) object;
                // An unsuccessful response updates nothing and shows no message; the same holds in
                // the two methods below.
                if (response.isSuccess()) {
                    OpenCardInfo openCardInfo=response.getData();
                    openCardView.showCardOpen(openCardInfo.isOpen);
                }
            }
        });
    }

    public void notifyCardOpen(String customerNo){
        cardService.queryCardOpen(customerNo, new ApiCallback<OpenCardInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<OpenCardInfo> response = (ApiResponse<OpenCardInfo>) object;
                if (response.isSuccess()) {
                    OpenCardInfo openCardInfo=response.getData();
                    appView.cardIsOpen(openCardInfo.isOpen);
                }
            }
        });
    }

    public void reportCardOpen(String customerNo) {
        cardService.queryCardOpen(customerNo, new ApiCallback<OpenCardInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<OpenCardInfo> response = (ApiResponse<OpenCardInfo>) object;
                if (response.isSuccess()) {
                    OpenCardInfo openCardInfo=response.getData();
                    statusView.showCardOpen(openCardInfo.isOpen);
                }
            }
        });
    }
}
