/*
 * Fetches a shop app's customer status, its availability and a product's self-app availability
 * from HomeApi, each in two variants. The load methods report to an OpenStatusView and show errors
 * through its showToastInfo. The show methods report to an AppStatusView and show errors through
 * ToastUtils. Each constructor sets only one of the two views and the other field stays null, so a
 * presenter can run only the methods that match the view it was built with. Every callback casts
 * to ApiResponse, forwards non-null data on success and toasts the error message otherwise.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.home.api.HomeApi;
import com.rennelio.customer.home.bean.CanUseVO;
import com.rennelio.customer.home.bean.NativeUse;
import com.rennelio.customer.home.bean.OpenCustomerStatusVO;
import com.rennelio.customer.home.view.AppStatusView;
import com.rennelio.customer.home.view.OpenStatusView;
import com.rennelio.customer.utils.ToastUtils;

public class CustomerStatusPresenter {
    OpenStatusView statusView;
    AppStatusView appView;
    /**
     * One HomeApi per presenter, shared by all six requests.
     */
    HomeApi statusService= new HomeApi();

    public CustomerStatusPresenter(OpenStatusView statusView) {
        this.statusView = statusView;
    }

    public CustomerStatusPresenter(AppStatusView appView) {
        this.appView=appView;
    }

    /**
     * Needs the OpenStatusView constructor. It sends the same request as showOpenStatus; only the
     * receiving view and the error channel differ.
     */
    public void loadOpenStatus(String shopNo,String appCode){
        statusService.appCustomerStatus(shopNo, appCode, new ApiCallback<OpenCustomerStatusVO>() {
            @Override
            public void onFailure(Request request, Exception e) {

                statusView.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<OpenCustomerStatusVO> response = (ApiResponse<OpenCustomerStatusVO>) object;
                if (response.isSuccess()) {

                    OpenCustomerStatusVO customerStatusVO=response.getData();
                    // Success with null data leaves the view untouched and shows no message; every
                    // method in this class follows this rule.
                    if(customerStatusVO!=null) {
                        statusView.showStatus(customerStatusVO);
                    }
                } else {
                    statusView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Needs the OpenStatusView constructor; it sends the same request as showCanUse.
     */
    public void loadCanUse(String shopNo,String appCode) {

        statusService.appAvailable(shopNo, appCode, new ApiCallback<CanUseVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                statusView.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<CanUseVO> response = (ApiResponse<CanUseVO>) object;
                if (response.isSuccess()) {

                    CanUseVO canUseVO=response.getData();
                    if(canUseVO!=null) {
                        statusView.showCanUse(canUseVO);
                    }
                } else {
                    statusView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Needs the OpenStatusView constructor. customerNo and tag are final so the anonymous callback
     * can capture them, and they are passed back unchanged alongside the result; tag is never read
     * here, and productNo only goes into the request.
     */
    public void loadNativeUse(String productNo,final String customerNo,final Object tag){

        statusService.selfAppAvailable(productNo, customerNo, new ApiCallback<NativeUse>() {
            @Override
            public void onFailure(Request request, Exception e) {
                statusView.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<NativeUse> response = (ApiResponse<NativeUse>) object;
                if (response.isSuccess()) {

                    NativeUse canUseVO=response.getData();
                    if(canUseVO!=null) {
                        statusView.showNativeUse(canUseVO,customerNo,tag);
                    }
                } else {
                    statusView.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Needs the AppStatusView constructor. Errors go to ToastUtils.showToast rather than through
     * the view.
     */
    public void showOpenStatus(String shopNo,String appCode){
        statusService.appCustomerStatus(shopNo, appCode, new ApiCallback<OpenCustomerStatusVO>() {
            @Override
            public void onFailure(Request request, Exception e) {

                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<OpenCustomerStatusVO> response = (ApiResponse<OpenCustomerStatusVO>) object;
                if (response.isSuccess()) {

                    OpenCustomerStatusVO customerStatusVO=response.getData();
                    if(customerStatusVO!=null) {
                        appView.showApp(customerStatusVO);
                    }
                } else {
                    ToastUtils.showToast(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Needs the AppStatusView constructor; successful non-null data goes to appView.setCanUse, and
     * errors go to ToastUtils.
     */
    public void showCanUse(String shopNo,String appCode) {

        statusService.appAvailable(shopNo, appCode, new ApiCallback<CanUseVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<CanUseVO> response = (ApiResponse<CanUseVO>) object;
                if (response.isSuccess()) {

                    CanUseVO canUseVO=response.getData();
                    if(canUseVO!=null) {
                        appView.setCanUse(canUseVO);
                    }
                } else {
                    ToastUtils.showToast(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * AppStatusView counterpart of loadNativeUse: it sends the same request and passes customerNo
     * and tag through the same way, delivering them to setNativeUse.
     */
    public void showNativeUse(String productNo,final String customerNo,final Object tag){

        statusService.selfAppAvailable(productNo, customerNo, new ApiCallback<NativeUse>() {
            @Override
            public void onFailure(Request request, Exception e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<NativeUse> response = (ApiResponse<NativeUse>) object;
                if (response.isSuccess()) {

                    NativeUse canUseVO=response.getData();
                    if(canUseVO!=null) {
                        appView.setNativeUse(canUseVO,customerNo,tag);
                    }
                } else {
                    ToastUtils.showToast(response.getErrorMessage());
                }
            }
        });
    }
}
