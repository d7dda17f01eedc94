/*
 * View that can show progress, with separate calls to show a shop list and to append more items.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.home.bean.ShopListItemVO;

import java.util.List;

/**
 * 门店列表 View
 */
public interface ShopListView extends ProgressView {

    void showShopList(List<ShopListItemVO> list);

    void appendShopList(List<ShopListItemVO> items);
}
