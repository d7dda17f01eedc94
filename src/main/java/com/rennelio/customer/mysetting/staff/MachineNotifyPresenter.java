/*
 * Loads the notify-machine list for a MachineNotifyView. It shows progress when the request
 * starts, hides it when it finishes, and passes a non-empty bindList to onMachineNotifyLoaded.
 */
package com.rennelio.customer.mysetting.staff;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.mysetting.api.MachineApi;
import com.rennelio.customer.mysetting.bean.MachineNotifyVO;
import com.rennelio.customer.mysetting.view.MachineNotifyView;

public class MachineNotifyPresenter {
    MachineNotifyView view;

    MachineApi api = new MachineApi();

    public MachineNotifyPresenter(MachineNotifyView view) {
        this.view = view;
    }

    public void loadNotifyList(String machineNum) {

        // The machine number is passed to MachineApi.listBoundMachines, which sends it under
        // shopNum to /machine/bindedList.
        api.listBoundMachines(machineNum, new ApiCallback<MachineNotifyVO>() {

            @Override
            public void onStart(Request request) {
                view.showProgress("");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onFailure(Request request, Exception error) {
                // A network failure shows the exception's own message.
                view.showToastInfo(error.getMessage());
            }

            @Override
            public void onSuccess(Object result) {
                ApiResponse ar = (ApiResponse) result;
                if (ar.isSuccess()) {
                    MachineNotifyVO list = (MachineNotifyVO) ar.getData();

                    // A null payload shows nothing and loads nothing. An empty bindList shows a
                    // fixed toast instead of loading an empty list.
                    if (list != null ) {
                        if(list.bindList.size()==0){
                            view.showToastInfo("没有台牌机具");
                        }else {
                            view.onMachineNotifyLoaded(list.bindList);
                        }
                    }

                } else {
                    view.showToastInfo(ar.getErrorMessage());
                }
            }
        });
    }
}
