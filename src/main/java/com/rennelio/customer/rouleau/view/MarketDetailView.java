/*
 * Three callbacks for one activity screen: its detail, its participating shops and its message
 * text, with progress from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.MarketDetailInfo;
import com.rennelio.customer.rouleau.domain.MarketMessage;
import com.rennelio.customer.rouleau.domain.MarketShops;

public interface MarketDetailView extends ProgressView {
    void showMarketDetail(MarketDetailInfo info);

    void showMarketShops(MarketShops shops);

    void showMarketMessage(MarketMessage message);
}
