/*
 * Shows running and ended activity lists; only the ended list has an append callback for further
 * pages.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.MarketItemVo;

public interface MarketItemView extends ProgressView {
    void showValidMarkets(MarketItemVo vo);

    void showExpiredMarkets(MarketItemVo vo);

    void appendExpiredMarkets(MarketItemVo vo);
}
