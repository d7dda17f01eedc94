/*
 * Reads and changes a shop's notification-device bindings through MachineApi and reports to a
 * CustomerBindingView. The two lookups show no progress and turn missing data into empty results,
 * so the view always has something to render. unbindMachine shows progress before its request and
 * hides it in both its success and error callbacks.
 */
package com.rennelio.customer.mysetting.staff;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.mysetting.bean.CustomerBinDingVO;
import com.rennelio.customer.mysetting.bean.MachineNotifyVO;
import com.rennelio.customer.mysetting.api.MachineApi;
import com.rennelio.customer.mysetting.view.CustomerBindingView;

import java.util.ArrayList;

public class MachineBindPresenter {

    MachineApi model;
    CustomerBindingView view;

    public MachineBindPresenter(CustomerBindingView view){
        model = new MachineApi();
        this.view = view;
    }

    /**
     * On a success callback the view always gets a CustomerBinDingVO: the server's, or an empty
     * one when the data is null or the server rejected the request, and a rejection shows no
     * message.
     */
    public void loadBinding(String shopNum){
        model.listNotifyMachinesV1(shopNum, new ApiCallback<CustomerBinDingVO>() {
            @Override
            public void onError(Request request, Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse<CustomerBinDingVO> response = (ApiResponse<CustomerBinDingVO>) obj;
                if(response.isSuccess()) {
                    CustomerBinDingVO vo = response.getData();
                    view.onBindingLoaded(vo != null ? vo : new CustomerBinDingVO());
                }else {
                    view.onBindingLoaded(new CustomerBinDingVO());
                }
            }
        });
    }

    /**
     * A successful response with null data becomes an empty list; otherwise the server's bindList
     * is passed through as is.
     */
    public void loadMachineNotify(String shopNum){
        model.listNotifyMachines(shopNum, new ApiCallback<MachineNotifyVO>() {
            @Override
            public void onError(Request request, Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse<MachineNotifyVO> response = (ApiResponse<MachineNotifyVO>) obj;
                if(response.isSuccess()) {
                    MachineNotifyVO vo = response.getData();
                    if(vo == null) {
                        view.onBindListLoaded(new ArrayList());
                    } else {
                        view.onBindListLoaded(vo.bindList);
                    }
                }else {
                    // For this particular server message, the view first gets an empty list, so
                    // stale rows are cleared; any other error message leaves the list as it was,
                    // and every error message is toasted.
                    if("无绑定机具".equals(response.getErrorMessage())) {
                        view.onBindListLoaded(new ArrayList());
                    }
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }



    /**
     * Shows progress itself because no onStart is overridden. On success onBindingDone lets the
     * view react; on rejection only the server message is shown.
     */
    public void unbindMachine(String shopNum, String serialNum) {
        view.showProgress("");
        model.unbindNotify(shopNum, serialNum, new ApiCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                view.hideProgress();
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object obj) {
                ApiResponse<String> response = (ApiResponse<String>)obj;
                view.hideProgress();
                if(response.isSuccess()){
                    view.onBindingDone();
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
