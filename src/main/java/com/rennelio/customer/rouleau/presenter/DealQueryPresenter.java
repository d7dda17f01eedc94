/*
 * Fetches deposit card transactions for a date range, one page at a time, through CardIsOffApi and
 * hands them to a DealQueryView. Page "1" replaces the list and any other page is appended.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.rouleau.api.CardIsOffApi;
import com.rennelio.customer.rouleau.domain.DealQueryInfo;
import com.rennelio.customer.rouleau.view.DealQueryView;

/**
 * 押金卡交易查询界面
 */
public class DealQueryPresenter {
    DealQueryView view;
    CardIsOffApi service;
    public DealQueryPresenter(DealQueryView view){
        this.view=view;
        service=new CardIsOffApi();
    }
    public void queryDeals(String dateRange,String currentPage){
        // Shown before the request is sent; both callbacks hide it first, so it is cleared whether
        // the request fails or a response arrives.
        view.showProgress("");
       service.requestDeals(dateRange, currentPage, new ApiCallback<DealQueryInfo>() {
           // Only the progress indicator is cleared here; the user sees no message and the list
           // stays as it was.
           @Override
           public void onError(Request request, Exception e) {
               //网络故障
               view.hideProgress();
           }

           @Override
           public void onSuccess(Object object) {
               view.hideProgress();
               ApiResponse response=(ApiResponse)object;
               if(response.isSuccess()){
                   DealQueryInfo info=(DealQueryInfo) response.getData();
                   // Page numbers are compared as strings, so only exactly "1" counts as the first
                   // load. "01" or any other value takes the append branch, which passes info.list
                   // on even when it is null.
                   if(!"1".equals(currentPage)){
                       //如果不是首次加载，也就是翻页功能，那么调用加载更多的方法
                      view.appendDeals(info.list);
                   }else {
                       //如果是首次加载，那么需要判断是否有数据
                       if (info.list == null) {
                           //没有数据的提示词
                           view.showToastInfo("暂无数据");
                       } else {
                           //有数据，刷新的
                           view.showDeals(info.list);
                       }
                   }
               }else {
                   //后台数据故障
                   view.showToastInfo("~~~~~");
               }
           }
       });
    }

}
