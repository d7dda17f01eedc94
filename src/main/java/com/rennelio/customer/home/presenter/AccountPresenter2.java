/*
 * Drives an account screen's balance and withdrawal requests through AccountApi and routes each
 * callback stage to the AccountView. Both methods show progress on start, hide it on finish and
 * toast the exception message on a transport error. A response whose success flag is false toasts
 * the server's error message. A successful response with non-null data is cast to the expected
 * value object and handed to the view. The view is held for the presenter's lifetime and used in
 * the callbacks without a null check, so it must stay valid while a request is pending.
 */
package com.rennelio.customer.home.presenter;

import okhttp3.Request;

import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.home.api.AccountApi;
import com.rennelio.customer.home.bean.AccountBalanceVO;
import com.rennelio.customer.home.bean.AccountWithdrawVO;
import com.rennelio.customer.home.view.AccountView;

public class AccountPresenter2 {
    AccountView view;
    AccountApi api;

    /**
     * Creates its own AccountApi, so each presenter instance sends requests through a separate API
     * object.
     */
    public AccountPresenter2(AccountView view) {
        this.view = view;
        api = new AccountApi();
    }

    public void loadAccountBalance() {
        api.getBalanceDetail(new ApiCallback<AccountBalanceVO>() {

            @Override
            public void onStart(Request call) {
                view.showProgress("");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onError(Request call, Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onResponse(Object respObj) {
                // The response arrives as a plain Object whatever the callback's type parameter
                // is, and is cast to ApiResponse here; any other object would throw
                // ClassCastException.
                ApiResponse rp = (ApiResponse) respObj;
                if (rp.isSuccess()) {
                    AccountBalanceVO accountBalanceVO = (AccountBalanceVO) rp.getData();
                    // A successful response with null data calls neither the display method nor a
                    // toast.
                    if (null != accountBalanceVO) {
                        view.showAccountBalance(accountBalanceVO);
                    }
                } else {
                    view.showToastInfo(rp.getErrorMessage());
                }
            }
        });
    }

    /**
     * 取现
     */
    public void loadAccountWithdraw(String type) {
        // type is forwarded unchanged; the values it accepts are decided by the API.
        api.withdraw(type, new ApiCallback<AccountWithdrawVO>() {
            @Override
            public void onStart(Request call) {
                view.showProgress("");
            }

            @Override
            public void onFinish() {
                view.hideProgress();
            }

            @Override
            public void onError(Request call, Exception e) {
                view.showToastInfo(e.getMessage());
            }

            @Override
            public void onResponse(Object respObj) {
                ApiResponse rp = (ApiResponse) respObj;
                if (rp.isSuccess()) {
                    AccountWithdrawVO accountWithdrawVO = (AccountWithdrawVO) rp.getData();
                    if (null != accountWithdrawVO) {
                        view.showAccountWithdraw(accountWithdrawVO);
                    }
                } else {
                    view.showToastInfo(rp.getErrorMessage());
                }
            }
        });
    }
}
