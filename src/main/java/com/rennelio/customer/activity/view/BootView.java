package com.rennelio.customer.activity.view;

import com.rennelio.customer.adapter.OldUserAdapter;
import com.rennelio.customer.application.view.LoginView;

/**
 * The stored-account screen (OldUserActivity): its list and messages, plus the login view the
 * main login presenter answers.
 */
public interface BootView extends LoginView {
    void showTip(String result);

    void showError(String result);

    void showUserList(OldUserAdapter adapter);

    boolean isAdminChecked();

    void onRetry();

    void navigateToContainer();
}
