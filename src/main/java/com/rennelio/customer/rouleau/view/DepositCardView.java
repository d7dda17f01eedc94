/*
 * Receives the four deposit card summary figures as separate strings, matching DepositcardInfo's
 * fields.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;

public interface DepositCardView extends ProgressView {
    void showDepositCard(String availableCount, String balance, String yesterdayCount, String purchaseAmount);
}
