package com.rennelio.customer.application.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.mysetting.adapter.UserListAdapter;

/**
 * A screen that logs a user in through LoginPresenter.
 */
public interface LoginView extends ProgressView {
    void onLoginSuccess();

    void onLoginFailed();

    /** Whether the user asked to be remembered. */
    boolean isRemember();

    /** Shows the recent users (RecentUserPresenter). */
    void setUserListAdapter(UserListAdapter adapter);
}
