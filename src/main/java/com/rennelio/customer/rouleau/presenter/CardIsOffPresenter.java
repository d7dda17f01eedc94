/*
 * Requests the off state of a card for the given isOff value and hands the returned CardIsOffVO to
 * the view.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.domain.CardIsOffVO;
import com.rennelio.customer.rouleau.api.CardIsOffApi;
import com.rennelio.customer.rouleau.view.CardIsOffView;

public class CardIsOffPresenter {
    private CardIsOffApi api;
    private CardIsOffView view;

    public CardIsOffPresenter(CardIsOffView v) {
        this.view = v;
        api = new CardIsOffApi();
    }

    /**
     * Progress is shown before the request and hidden on both outcomes, and each view call in
     * onFailure and on the success path is guarded by a null check on view. A network failure
     * shows the exception's own message, while a server error shows the response's error message.
     */
    public void loadCardIsOff(String isOff) {
        if (view != null) {
            view.showProgress("");
        }
        api.getCardIsOff(isOff, new ApiCallback<CardIsOffVO>()  {
            @Override
            public void onFailure(Request request, Exception e) {
                if (view != null) {
                    view.showToastInfo(e.getMessage());
                    view.hideProgress();
                }
            }

            @Override
            public void onSuccess(Object pojo) {
                if (view != null) {
                    view.hideProgress();
                }
                ApiResponse response = (ApiResponse) pojo;
                if (response.isSuccess()) {
                    CardIsOffVO cardIsOffVO = (CardIsOffVO) response.getData();
                    // A successful response with null data hides progress and shows nothing else.
                    if (cardIsOffVO != null) {
                        if (view != null) {
                            view.showCardIsOff(cardIsOffVO);
                        }
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());

                }
            }

        });
    }
}
