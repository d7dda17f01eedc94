/*
 * Screen contract for a list of income shops, shown with showShops or extended with appendShops.
 */
package com.rennelio.customer.activity.view;

import com.rennelio.customer.domain.IncomeShopListInfo;

import java.util.List;

public interface IncomeShopView extends BaseView {
    void showShops(List<IncomeShopListInfo.IncomeShopBean> shops);

    void appendShops(List<IncomeShopListInfo.IncomeShopBean> shops);
}
