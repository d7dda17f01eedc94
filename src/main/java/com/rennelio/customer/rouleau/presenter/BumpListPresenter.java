/*
 * Fetches bump card kinds through one API call and routes the returned list to one of two screens.
 * Each constructor fills only one of the two view fields, so loadBumpCardKinds needs the
 * BumpListView constructor and loadBumpCardKindsForPanel needs the BumpListPanelView one, while
 * the other field stays null. Both loaders send the type with the request and read it again in the
 * callback to choose how the list is shown.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.domain.BumpListInfo;
import com.rennelio.customer.rouleau.api.BumpListApi;
import com.rennelio.customer.rouleau.view.BumpListPanelView;
import com.rennelio.customer.rouleau.view.BumpListView;

public class BumpListPresenter {
    BumpListView view;
    BumpListPanelView panelView;
    BumpListApi api;

    public BumpListPresenter(BumpListView view) {
        api = new BumpListApi();
        this.view = view;
    }
    public BumpListPresenter(BumpListPanelView pv) {
        api = new BumpListApi();
        this.panelView = pv;
    }

    /**
     * Hides progress but never shows it. A failure shows a fixed toast, and a server error, null
     * data or an empty list ends with nothing shown. type is final so the callback can read it,
     * and it must not be null because equals is called on it.
     */
    public void loadBumpCardKinds(String promotionId, String activityId, final String type) {
        api.getBumpCardKinds(promotionId, activityId, type, new ApiCallback<BumpListInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.hideProgress();
                view.showToastInfo("链接失败");
            }

            @Override
            public void onSuccess(Object obj) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) obj;
                if (response.isSuccess()) {
                    BumpListInfo info = (BumpListInfo) response.getData();
                    if (info != null && info.bumpCardKindList != null && info.bumpCardKindList.size() != 0) {
                        // type "1" lists the selected kinds, anything else the available ones
                        if (type.equals("1")) {
                            view.showSelectedCardKinds(info.bumpCardKindList);
                        } else {
                            view.showAvailableCardKinds(info.bumpCardKindList);
                        }
                    }
                }
            }
        });
    }

    public void loadBumpCardKindsForPanel(String promotionId, String activityId, final String type) {
        api.getBumpCardKinds(promotionId, activityId, type, new ApiCallback<BumpListInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {
                panelView.hideProgress();
                panelView.showToastInfo("链接失败");
            }

            @Override
            public void onSuccess(Object obj) {
                panelView.hideProgress();
                ApiResponse response = (ApiResponse) obj;
                if (response.isSuccess()) {
                    BumpListInfo info = (BumpListInfo) response.getData();
                    if (info != null && info.bumpCardKindList != null && info.bumpCardKindList.size() != 0) {
                        // For the panel, type "1" goes to showBumpList and any other value, for
                        // example "2", goes to appendBumpList with the same list.
                        if (type.equals("1")) {
                            panelView.showBumpList(info.bumpCardKindList);
                        } else {
                            panelView.appendBumpList(info.bumpCardKindList);
                        }
                    }
                }
            }
        });
    }
}
