/*
 * Fetches account data for an IncomeView and pushes the results into it: the customer profile and
 * income records come through RouleauService, and withdraw eligibility and balance come through
 * AccountApi. Each public method starts one asynchronous request and passes an anonymous
 * ApiCallback. That callback casts the result to ApiResponse and checks isSuccess, then either
 * updates the view or toasts the server's error message. Both services are created once in the
 * constructor and shared by all calls, and the view is the only state the callbacks touch.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.home.api.AccountApi;
import com.rennelio.customer.home.bean.AccountBalanceVO;
import com.rennelio.customer.home.bean.AccountMoneyInfo;
import com.rennelio.customer.home.view.IncomeView;
import com.rennelio.customer.mysetting.bean.CustomerVO;
import com.rennelio.customer.rouleau.api.RouleauService;
import com.rennelio.customer.domain.IncomeInfo;

public class AccountPresenter {
    /**
     * Target of every callback; it is read when a callback runs, not when the request is started.
     */
    IncomeView view;
    private final RouleauService rouleauService;
    private AccountApi homeService;

    public AccountPresenter(IncomeView view) {
        this.view = view;
        rouleauService = new RouleauService();
        homeService = new AccountApi();
    }
    /**
     * 获取用户信息
     */
    public void loadCustomer(String customerNo) {

        // Only this method overrides onStart and onFinish, so the progress indicator follows the
        // callback's own lifecycle instead of being shown and hidden by hand.
        rouleauService.getCustomer(customerNo, new ApiCallback<CustomerVO>() {
            @Override
            public void onFailure(Request request, Exception e) {

                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onStart(Request request) {
                view.showProgress("");
            }

            @Override
            public void onFinish() {

                view.hideProgress();
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<CustomerVO> response = (ApiResponse<CustomerVO>) object;
                if (response.isSuccess()) {

                    CustomerVO customerVO = response.getData();
                    // A successful response with null data updates nothing and shows no message.
                    if (customerVO != null) {
                        view.showAccount(customerVO);
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });

    }

    /**
     * 获取收入列表
     */
    public void loadIncome(String billDate, final String queryType) {
        // Progress is shown before the request and hidden in both onFailure and onSuccess; a
        // failure hides it without any toast.
        view.showProgress("");
        rouleauService.getIncome(billDate, queryType, new ApiCallback<IncomeInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {

                view.hideProgress();
            }

            @Override
            public void onSuccess(Object object) {
                view.hideProgress();
                ApiResponse<IncomeInfo> response = (ApiResponse<IncomeInfo>) object;
                // A failed or empty response only clears the progress indicator; no message is
                // shown.
                if (response.isSuccess() && response.getData() != null) {
                    IncomeInfo data=response.getData();
                    // Only queryType "1" goes to showRecords, and it is skipped when settleList
                    // is null. Every other value, including null, goes to appendRecords with
                    // settleList as received.
                    if (!"1".equals(queryType)){
                        view.appendRecords(data.settleList);
                    }else{
                        if (data.settleList!=null){
                            view.showRecords(data.settleList);
                        }
                    }
                }
            }
        });
    }

    /**
     * Decides whether the withdraw control is visible from the balance detail: a non-empty
     * settleInfoList shows it and a null or empty one hides it. For example, a list with one entry
     * gives setWithdrawVisible(true). No progress indicator is used here.
     */
    public void checkSettleList(){
        homeService.getBalanceDetail(new ApiCallback<AccountBalanceVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onSuccess(Object object) {
                ApiResponse<AccountBalanceVO> response = (ApiResponse<AccountBalanceVO>) object;
                if (response.isSuccess()) {
                    AccountBalanceVO data=response.getData();
                    // Null data leaves the current visibility unchanged.
                    if (data != null){
                       if (data.settleInfoList==null||data.settleInfoList.size()<1){
                           view.setWithdrawVisible(false);
                       }else{
                           view.setWithdrawVisible(true);
                       }
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Hides progress on both outcomes but, unlike loadIncome, does not show it itself.
     */
    public void loadAccountMoney(String customerNo){
        homeService.getAccountDetail(customerNo, new ApiCallback<AccountMoneyInfo>() {
            @Override
            public void onFailure(Request request, Exception e) {
                view.showToastInfo(e.getMessage());
                view.hideProgress();
            }

            @Override
            public void onSuccess(Object object) {
                view.hideProgress();
                ApiResponse<AccountMoneyInfo> response = (ApiResponse<AccountMoneyInfo>) object;
                if (response.isSuccess()) {
                    AccountMoneyInfo data=response.getData();
                    if (data != null) {
                        // Formats the balance value with %s and appends the literal suffix 元, so a
                        // balance of 12.50 is displayed as 12.50元.
                        view.setBalance(String.format("%s%s",data.getBanlance(),"元"));
                    }
                } else {
                    view.showToastInfo(response.getErrorMessage());
                }
            }
        });
    }
}
