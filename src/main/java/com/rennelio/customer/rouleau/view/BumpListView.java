/*
 * Callbacks for a screen that lists bump entries in two groups, selected and available, plus card
 * kinds and a refresh hook; progress methods come from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.BumpListInfo;
import com.rennelio.customer.rouleau.domain.CardKindInfo;

import java.util.List;

public interface BumpListView extends ProgressView {
    void showSelectedCardKinds(List<BumpListInfo.BumpCardKindListBean> bumps);

    void showAvailableCardKinds(List<BumpListInfo.BumpCardKindListBean> bumps);

    void showCardKinds(List<CardKindInfo.CardKindList> cardKindLists);

    void refresh();
}
