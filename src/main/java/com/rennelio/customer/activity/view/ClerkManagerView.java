package com.rennelio.customer.activity.view;

import android.widget.BaseAdapter;

import com.rennelio.customer.domain.ClerkShopInfo;

/**
 * The clerk screen. By role (the screen's bodies): showError shows the loading dialog,
 * hideLoading2 hides it, showToast3 toasts, openAddClerkPage asks the user to log in again.
 */
public interface ClerkManagerView extends BaseView {
    void setShopSelectEnabled(boolean enabled);

    void setShopSelectText(String text);

    void reloadClerks();

    void showToast3(String text);

    void showError(String error);

    void hideLoading2();

    void setAdapter(BaseAdapter adapter);

    void addClerk(ClerkShopInfo data);

    void removeClerk(int position);

    void openAddClerkPage();
}
