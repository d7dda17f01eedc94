/*
 * Screen contract for paged settlement list items: a first load, added pages, and whether more
 * pages remain.
 */
package com.rennelio.customer.activity.view;

import com.rennelio.customer.domain.SettleListItemVO;

import java.util.List;

public interface SettleListView extends BaseView {
    void onItemsLoaded(List<SettleListItemVO> items);

    void appendItems(List<SettleListItemVO> items);

    void setHasMore(boolean hasMore);
}
