/*
 * Shows a FeeVO and is told when a shop submission has finished; progress comes from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.FeeVO;

public interface ShopAreaPanelView extends ProgressView {
    void showFee(FeeVO fee);

    void onShopSubmitted();
}
