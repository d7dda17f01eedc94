/*
 * Login presenter that also keeps its view typed as AdminLoginView, adding no behaviour.
 */
package com.rennelio.customer.application.presenter;

import com.rennelio.customer.application.view.AdminLoginView;

public class LoginPresenterExtended extends LoginPresenter {
    AdminLoginView view;

    public LoginPresenterExtended(AdminLoginView view) {
        super(view);
        this.view = view;
    }
}
