/*
 * Payment view that can show progress and that also reads and writes the entered amount and starts
 * capture for a shop.
 */
package com.rennelio.customer.home.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.ShopInfo;

/**
 * 收款 View
 */
public interface GatherView extends ProgressView {

    void showErrorDialog(String message);

    String getAmount();

    void setAmount(String amount);

    void startCapture(ShopInfo shop);
}
