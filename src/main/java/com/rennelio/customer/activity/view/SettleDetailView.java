/*
 * Screen contract for paged settlement detail items: a first load, added pages, and whether more
 * pages remain.
 */
package com.rennelio.customer.activity.view;

import com.rennelio.customer.domain.SettleDetailItemVO;

import java.util.List;

public interface SettleDetailView extends BaseView {
    void onItemsLoaded(List<SettleDetailItemVO> items);

    void appendItems(List<SettleDetailItemVO> items);

    void setHasMore(boolean hasMore);
}
