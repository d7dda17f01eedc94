/*
 * Lists stored accounts, logs one in, and detaches the view.
 */
package com.rennelio.customer.presenter;

public interface OldUserPresenter {
    void loadUsers();

    void login(String loginId, String password, boolean isAdmin);

    void detachView();
}
