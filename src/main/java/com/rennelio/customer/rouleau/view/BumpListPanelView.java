/*
 * Callbacks that show card kinds and bump entries, either replacing the bump list or appending
 * another page, plus a refreshAfterOpenCard hook; progress handling comes from ProgressView.
 */
package com.rennelio.customer.rouleau.view;

import com.rennelio.customer.base.view.ProgressView;
import com.rennelio.customer.rouleau.domain.BumpListInfo;
import com.rennelio.customer.rouleau.domain.CardKindInfo;

import java.util.List;

public interface BumpListPanelView extends ProgressView {
    void showCardKinds(List<CardKindInfo.CardKindList> cardKindLists);

    void refreshAfterOpenCard();

    void showBumpList(List<BumpListInfo.BumpCardKindListBean> bumps);

    void appendBumpList(List<BumpListInfo.BumpCardKindListBean> bumps);
}
