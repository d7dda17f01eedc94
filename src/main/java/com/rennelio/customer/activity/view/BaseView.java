package com.rennelio.customer.activity.view;

/**
 * What the other version's presenters ask of every screen (activity.DlbBaseActivity implements it).
 */
public interface BaseView {
    boolean isLoading();

    void showMessage(String msg);

    void showProgress(String msg);

    void hideProgress();

    void onLoginInvalid();
}
