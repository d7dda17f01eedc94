/*
 * Fetches the full set of video links in one request and hands the VideoLinkAll payload to the
 * view unchanged.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.domain.VideoLinkAll;
import com.rennelio.customer.rouleau.api.ShopApi;
import com.rennelio.customer.rouleau.view.VideoLinkView;

public class VideoLinkPresenter {
    VideoLinkView view;
    ShopApi api;

    public VideoLinkPresenter(VideoLinkView v) {
        view = v;
        // Each presenter has one ShopApi, created in its only constructor.
        api = new ShopApi();
    }

    /**
     * Progress is shown at the start and hidden in onSuccess, for both a server success and a
     * server error, and in onFailure.
     */
    public void loadVideoLinks() {
        view.showProgress("");
        api.getVideoLinks(new ApiCallback<VideoLinkAll>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object pojo) {
                view.hideProgress();
                ApiResponse response = (ApiResponse) pojo;
                if (response.isSuccess()) {
                    // There is no null or empty check here, so whatever the server returns,
                    // including null data, reaches showVideoLinks. A network failure shows a fixed
                    // message, and a server error shows its own message.
                    VideoLinkAll links = (VideoLinkAll) response.getData();
                    view.showVideoLinks(links);
                } else {
                    view.showToastInfo(response.getErrorMessage());

                }
            }
        });
    }
}
