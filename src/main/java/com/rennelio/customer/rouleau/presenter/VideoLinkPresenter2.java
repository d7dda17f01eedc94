/*
 * Loads video plans and valid items through ShopFeeApi and submits video orders, reporting to a
 * VideoView and a VideoLinkView. The one-argument constructor sets only videoView, so
 * submitVideoLink and loadValidVideo, which use linkView, need the two-argument constructor. Every
 * call shows progress on its view before sending and hides it first in both callbacks. A failed
 * request shows a fixed network-failure toast and a failed response shows the server message.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.ShopFeeApi;
import com.rennelio.customer.rouleau.domain.ValidVO;
import com.rennelio.customer.rouleau.domain.VideoLink;
import com.rennelio.customer.rouleau.domain.VideoLinkAll;
import com.rennelio.customer.rouleau.view.VideoLinkView;
import com.rennelio.customer.rouleau.view.VideoView;

public class VideoLinkPresenter2 {
    /**
     * Created in both constructors, so every method can use it.
     */
    ShopFeeApi service;
    VideoLinkView linkView;
    /**
     * Set by both constructors, so the two plan loaders work with either one.
     */
    VideoView videoView;


    //这里提供2个构造函数
    public VideoLinkPresenter2(VideoView videoView) {
        this.videoView = videoView;
        this.service = new ShopFeeApi();

    }
    public VideoLinkPresenter2(VideoLinkView sview,VideoView vview) {
        this.videoView = vview;
        this.linkView = sview;
        this.service = new ShopFeeApi();
    }

    //查询商户支持的视频（直播）套餐
    public void loadVideoLinks() {
        // Shown before the request; because both callbacks hide it before doing anything else, it
        // is cleared whichever callback runs.
        videoView.showProgress("");
        service.requestVideoLinks(new ApiCallback<VideoLinkAll>() {
            @Override
            public void onError(Request request, Exception e) {
                videoView.hideProgress();
                videoView.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object object) {
                videoView.hideProgress();
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    VideoLinkAll all = (VideoLinkAll) response.getData();
                    // The whole VideoLinkAll object is passed through without being unpacked.
                    videoView.showVideoLinks(all);
                } else {
                    videoView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    //查询商户支持的某套餐的详情
    public void loadVideoLink(final String planNo) {
        // planNo is final so the callback can pass it back with the result, letting the view match
        // a VideoLink to the plan it asked for.
        videoView.showProgress("");
        service.requestVideoLink(planNo, new ApiCallback<VideoLink>() {
            @Override
            public void onError(Request request, Exception e) {
                videoView.hideProgress();
                videoView.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object object) {
                videoView.hideProgress();
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    VideoLink link = (VideoLink) response.getData();
                    videoView.showVideoLink(link, planNo);
                } else {
                    videoView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
    //提交订单
    public void submitVideoLink(String video_mark,String non_video_no){
        // Uses linkView, which is null unless the two-argument constructor was used.
        linkView.showProgress("");
        // Both values go to submitVideoOrder as given; a successful response is not read for data
        // and only triggers onVideoOrderSubmitted.
        service.submitVideoOrder(video_mark,non_video_no, new ApiCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                linkView.hideProgress();
                linkView.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object object) {
                linkView.hideProgress();
                ApiResponse response=(ApiResponse)object;
                if(response.isSuccess()){
                    //显示结果
                    linkView.onVideoOrderSubmitted();
                }else {
                    linkView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    //查询可用的买短
    public void loadValidVideo(final String type){
        // type is final so it can be passed back to showValidVideo with the result, telling the
        // view which kind the ValidVO belongs to.
        linkView.showProgress("");
        service.requestValidVideo(type, new ApiCallback<ValidVO>() {
            @Override
            public void onError(Request request, Exception e) {
                linkView.hideProgress();
                linkView.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object object) {
                linkView.hideProgress();
                ApiResponse response=(ApiResponse)object;
                if(response.isSuccess()){
                    ValidVO vo= (ValidVO) response.getData();
                    linkView.showValidVideo(vo,type);
                }else{
                    linkView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
