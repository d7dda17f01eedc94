/*
 * Callbacks a clerk-shop screen receives: load start, a count, adapter selection, shop data,
 * messages and toggle changes.
 */
package com.rennelio.customer.mysetting.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.mysetting.adapter.ClerkShopAdapter;
import com.rennelio.customer.domain.ClerkShopInfo;

public interface ClerkShopView extends ProgressView {

    void onLoadStart();

    void onCountLoaded(int count);

    void onShopItemSelected(ClerkShopAdapter adapter);

    void onClerkShopLoaded(ClerkShopInfo bindStaff);

    void onMessageShown(String message);

    void onToggleChanged(boolean isChecked);
}
