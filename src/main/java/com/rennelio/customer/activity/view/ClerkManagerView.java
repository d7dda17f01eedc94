package com.rennelio.customer.activity.view;

import android.widget.BaseAdapter;

import com.rennelio.customer.domain.ClerkShopInfo;

/**
 * The clerk screen. By role (the screen's bodies): showLoadingDialog shows the loading dialog,
 * hideLoadingDialog hides it, toast toasts, openAddClerkPage asks the user to log in again.
 */
public interface ClerkManagerView extends BaseView {
    void setShopSelectEnabled(boolean enabled);

    void setShopSelectText(String text);

    void reloadClerks();

    void toast(String text);

    void showLoadingDialog(String message);

    void hideLoadingDialog();

    void setAdapter(BaseAdapter adapter);

    void addClerk(ClerkShopInfo data);

    void removeClerk(int position);

    void openAddClerkPage();
}
