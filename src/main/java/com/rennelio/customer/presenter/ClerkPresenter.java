/*
 * Actions of the clerk-management screen, from setup through shop choice, listing, adding and
 * removing clerks to teardown.
 */
package com.rennelio.customer.presenter;

import com.rennelio.customer.domain.ClerkShopInfo;

public interface ClerkPresenter {
    void init();

    void loadClerks();

    void destroy();

    void selectShop();

    void addClerk();

    void onClerkClick(ClerkShopInfo item, int position);

    void onClerkOperate(String loginId, int position);
}
