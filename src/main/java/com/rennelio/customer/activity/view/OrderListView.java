package com.rennelio.customer.activity.view;

import com.rennelio.customer.domain.OrderInfo;

import java.util.List;

/**
 * The order list of one month, filled day by day from the newest day backwards.
 */
public interface OrderListView extends BaseView {
    void onOrdersLoaded(String date, List<Object> orders, long time);

    void applyOrders(String date, List<Object> orders, long time);

    void showMonthSummary(String date, String summary);

    void appendStatis(String date, String summary, long time);

    void loadFirstPage();

    void loadPreviousMonth();

    void setHasMore(boolean hasMore);

    void openOrderDetail(OrderInfo order);
}
