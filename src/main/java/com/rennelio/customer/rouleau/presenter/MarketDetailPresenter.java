/*
 * Loads shop group details through MarketApi and reports to one of two views. The MarketDetailView
 * constructor serves loadMarketDetail, loadMarketShops and loadMarketMessage, while the
 * MarketTextView constructor serves only loadMarketText; each constructor leaves the other view
 * field null. Each loader passes non-null data to one view method and silently skips the view when
 * the data is null. A failed response shows the server message, and a thrown error shows a fixed
 * network-failure toast rather than the exception text. No loader here shows a progress indicator.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.MarketApi;
import com.rennelio.customer.rouleau.domain.MarketDetailInfo;
import com.rennelio.customer.rouleau.domain.MarketMessage;
import com.rennelio.customer.rouleau.domain.MarketShops;
import com.rennelio.customer.rouleau.view.MarketDetailView;
import com.rennelio.customer.rouleau.view.MarketTextView;

/**
 * 会员详情界面
 */
public class MarketDetailPresenter {
    MarketApi service;
    /**
     * Set only by the MarketDetailView constructor and used by the three load methods that read
     * data.
     */
    MarketDetailView marketView;
    /**
     * Set only by the MarketTextView constructor and used only by loadMarketText.
     */
    MarketTextView shopView;


    public MarketDetailPresenter(MarketDetailView view){
        this.service=new MarketApi();
        this.marketView=view;
    }
    public MarketDetailPresenter(MarketTextView view){
        this.service=new MarketApi();
        this.shopView=view;
    }


    //会员详情
    public void loadMarketDetail(String groupNum) {
        // The groupNum is passed straight to requestMarketDetail, and the whole MarketDetailInfo
        // object goes to the view.
        service.requestMarketDetail(groupNum, new ApiCallback<MarketDetailInfo>() {
            @Override
            public void onError(Request request, Exception e) {
                marketView.showToastInfo("网路连接失败");
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    MarketDetailInfo info = (MarketDetailInfo) response.getData();
                    // Null data is dropped without telling the view, so the screen keeps whatever
                    // it showed before.
                    if (info != null) {
                        marketView.showMarketDetail(info);
                    }
                } else {
                    marketView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
    //会员详情申请提现的金额
    public void loadMarketShops(String groupNum, String month) {
        // month is passed to requestMarketShops unchanged; the result arrives as a MarketShops
        // object and is shown by showMarketShops.
        service.requestMarketShops(groupNum, month, new ApiCallback<MarketShops>() {
            @Override
            public void onError(Request request, Exception e) {
                marketView.showToastInfo("网路连接失败");
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {


                    MarketShops shops = (MarketShops) response.getData();

                    if (shops != null) {
                        marketView.showMarketShops(shops);
                    }
                } else {

                    marketView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Follows the same pattern as loadMarketShops for the group's message, which is shown through
     * showMarketMessage.
     */
    public void loadMarketMessage(String groupNum) {

        service.requestMarketMessage(groupNum, new ApiCallback<MarketMessage>() {


            @Override
            public void onError(Request request, Exception e) {
                marketView.showToastInfo("网路连接失败");
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {

                    MarketMessage message = (MarketMessage) response.getData();

                    if (message != null) {

                        marketView.showMarketMessage(message);
                    }
                } else {
                    marketView.showToastInfo(response.getErrorMessage());
                }


            }
        });
    }



    /**
     * Submits the old group number and reads no data back: success is reported only through
     * onMarketTextSubmitted.
     */
    public void loadMarketText(String oldGroupNum) {
        service.requestMarketText(oldGroupNum, new ApiCallback<String>() {


            @Override
            public void onError(Request request, Exception e) {
                // This error toast adds a retry prompt to the network-failure text used by the
                // other loaders.
                shopView.showToastInfo("网路连接失败,请重试");
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {

                    shopView.onMarketTextSubmitted();
                } else {
                    shopView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }


}
