/*
 * Creates a shop group through MarketApi from form values and a list of shops. The shops are sent
 * as one string of shop numbers separated by semicolons, and the ShopCreateView is told when
 * creation succeeds, with a progress indicator shown while the request runs.
 */
package com.rennelio.customer.rouleau.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.api.MarketApi;
import com.rennelio.customer.rouleau.view.ShopCreateView;

import java.util.List;

/**
 * 创建商圈界面
 */

public class ShopCreatePresenter {
    ShopCreateView view;
    /**
     * Final, and created once in the constructor.
     */
    private final MarketApi service;


    public ShopCreatePresenter(ShopCreateView view){
        this.view=view;
        this.service=new MarketApi();
    }
    public void createShopGroup(String merchantNum, String groupName, String superGroup, String groupBeans, String filterType, String filterValue, List<ShopInfo> list){
        view.showProgress("");
        // Joined synchronously before the request is sent; list.size is called on the list, so it
        // must not be null.
        String shopNums=joinShopNums(list);
        service.requestCreateShopGroup(merchantNum, groupName, superGroup, groupBeans, filterType, filterValue, shopNums, new ApiCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                //网络故障
                view.hideProgress();
                view.showToastInfo("网络连接失败,请重试");
            }

            @Override
            public void onSuccess(Object object) {
                view.hideProgress();
                ApiResponse response=(ApiResponse)object;
                if(response.isSuccess()){
                    //添加成功
                    view.showToastInfo("创建成功");
                    // Called after the success toast; a failed response only shows the server
                    // message and does not call it.
                    view.onShopGroupCreated();
                }else {
                    //后端数据错误
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }


    //拼接门店编号，分号分割
    private String joinShopNums(List<ShopInfo> list){
        // A single shop returns its number directly with no separator; the loop below would give
        // the same result.
        if(list.size() == 1){
            return list.get(0).getShopNum();
        }

        StringBuffer sb = new StringBuffer();
        // The separator is added after every item except the last, so shops A, B and C give
        // "A;B;C", and an empty list gives an empty string.
        for(int i=0;i<list.size();i++){
            if(i == list.size() -1){
                sb.append(list.get(i).getShopNum());
            }else{
                sb.append(list.get(i).getShopNum() + ";");
            }
        }
        return sb.toString();
    }
}
