/*
 * Callbacks that deliver card names together with shop records, as the two lists of CardNameInfo,
 * and a DetailedCardSellInfo for sales detail; progress comes from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.domain.CardNameInfo;
import com.rennelio.customer.rouleau.domain.DetailedCardSellInfo;

import java.util.List;

public interface CardNameView extends ProgressView {
    void showCardNames(List<CardNameInfo.CardKindList> cardKindList, List<ShopInfo> shopInfoList);

    void showCardSellDetail(DetailedCardSellInfo detail);
}
