/*
 * Drives horn binding for a ListBeanView through HornApi: binding and unbinding a horn, and
 * loading the bound list either by shop or by customer. Each callback hides the view's progress on
 * both failure and success, though nothing here shows it. Server-side errors are reported through
 * a toast carrying the response's message. A successful bind ends with onListEnd, a successful
 * unbind toasts and then calls onListStart, and on success both loaders hand the view a list,
 * which is empty when there is no data.
 */
package com.rennelio.customer.mysetting.staff;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.mysetting.api.HornApi;
import com.rennelio.customer.mysetting.bean.BindingVo;
import com.rennelio.customer.mysetting.bean.ListBeanVO;
import com.rennelio.customer.mysetting.view.ListBeanView;

import java.util.ArrayList;
import java.util.List;

public class BindingPresenter {
    private ListBeanView view;
    private HornApi api = new HornApi();

    public BindingPresenter(ListBeanView view) {
        this.view = view;
    }

    public void relateMachine(String hornId, String shopNum, String userNum, String systemType) {
        api.relate(hornId, shopNum, userNum, systemType, new ApiCallback<String>() {
            @Override
            public void onFailure(Request request, Exception error) {
                // A transport failure shows a fixed network-failure toast rather than the
                // exception's message.
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object result) {
                view.hideProgress();
                // The result is cast to ApiResponse even though the callback is typed
                // ApiCallback<String>. Success is judged by isSuccess, not by the HTTP call
                // completing.
                final ApiResponse ar = (ApiResponse) result;
                if (ar.isSuccess()) {
                    view.onListEnd();
                } else {
                    view.showToastInfo(ar.getErrorMessage());
                }
            }
        });
    }

    public void unbindMachine(String hornId, String shopNum) {
        api.unrelate(hornId, shopNum, new ApiCallback<String>() {
            @Override
            public void onFailure(Request request, Exception error) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object result) {
                view.hideProgress();
                final ApiResponse ar = (ApiResponse) result;
                if (ar.isSuccess()) {
                    view.showToastInfo("解绑成功");
                    view.onListStart();
                } else {
                    view.showToastInfo(ar.getErrorMessage());
                }
            }
        });
    }

    public void loadBoundList(String shopNum) {
        api.getShopStatus(shopNum, new ApiCallback<ListBeanVO>() {
            @Override
            public void onFailure(Request request, Exception error) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object result) {
                view.hideProgress();
                final ApiResponse ar = (ApiResponse) result;
                if (ar.isSuccess()) {
                    // The shop status endpoint returns one ListBeanVO rather than a list, so it is
                    // wrapped into a one-element list. A null payload gives an empty list, so the
                    // view still gets onListLoaded.
                    ListBeanVO listBeanVO = (ListBeanVO) ar.getData();
                    if (listBeanVO != null) {
                        List<ListBeanVO> list = new ArrayList<>();
                        list.add(listBeanVO);
                        view.onListLoaded(list);
                    } else {
                        view.onListLoaded(new ArrayList<ListBeanVO>());
                    }
                } else {
                    view.showToastInfo(ar.getErrorMessage());
                }
            }
        });
    }


    public void loadBindingList(String customerNum) {
        api.getCustomerStatus(customerNum, new ApiCallback<BindingVo>() {
            @Override
            public void onFailure(Request request, Exception error) {
                view.hideProgress();
                view.showToastInfo("网络连接失败");
            }

            @Override
            public void onSuccess(Object result) {
                view.hideProgress();
                final ApiResponse ar = (ApiResponse) result;
                if (ar.isSuccess()) {
                    BindingVo bindingVo = (BindingVo) ar.getData();
                    // The customer endpoint returns a BindingVo holding a list. A null wrapper, a
                    // null list or a list of size 0 all take the else branch and produce a fresh
                    // empty list.
                    if (bindingVo != null && bindingVo.list != null && bindingVo.list.size() > 0) {
                        view.onListLoaded(bindingVo.list);
                    } else {
                        view.onListLoaded(new ArrayList<ListBeanVO>());
                    }
                } else {
                    view.showToastInfo(ar.getErrorMessage());
                }
            }
        });
    }
}
