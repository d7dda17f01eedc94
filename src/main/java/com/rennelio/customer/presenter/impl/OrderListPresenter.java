/*
 * The inner Callback hides progress when done, stays silent for cancelled calls and passes only
 * non-null data of successful answers to onData. loadStatis works out the month's millisecond
 * range. loadOrdersByDate and loadOrders share requestDay, which covers one whole day. The view is
 * told what to do next through loadPreviousMonth, loadFirstPage and setHasMore. release cancels
 * this presenter's calls and nulls the view, after which every handler ignores answers.
 */
package com.rennelio.customer.presenter.impl;

import com.google.gson.JsonObject;
import com.rennelio.customer.activity.view.OrderListView;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.OrderInfo;
import com.rennelio.customer.domain.OrderStatisListItem;
import com.rennelio.customer.util.DateFormatUtil;
import com.rennelio.customer.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * A month of orders, newest day first: the month total; per day its total (a day without orders
 * is skipped to the day before) and then its orders page by page, an empty page moving on to the
 * day before. Every request carries this presenter as its tag, so cancelRequests can drop them.
 */
public class OrderListPresenter {
    /**
     * Milliseconds per day, 86,400,000, held as a long.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;
    private OrderListView view;

    /**
     * Shape of an /order/list answer: the day's orders, their total count, and their total amount
     * as text.
     */
    static class OrderPage {
        List<OrderStatisListItem> orderlist;
        int totalCount;
        String totalAmount;
    }

    public OrderListPresenter(OrderListView view) {
        this.view = view;
    }

    public void loadStatis(int year, int month, String shopNum) {
        // Month 3 is padded to "03", so month must be one-based.
        final String firstDay = String.format("%d-%02d-01", year, month);
        long begin = DateFormatUtil.parseDate(firstDay).getTime();
        // End is the last millisecond of the month: midnight of its last day plus DAY minus 1, so
        // the range is inclusive.
        long end = DateFormatUtil.parseDate(DateUtil.getLastDayOfMonth(year, month)).getTime() + DAY - 1;
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/v1/order/statistic")
                .tag(this)
                .addParam("shopNum", shopNum)
                .addParam("beginTime", String.valueOf(begin))
                .addParam("endTime", String.valueOf(end))
                .build().execute(new Callback<JsonObject>() {
                    @Override
                    void onData(JsonObject data) {
                        // totalAmount is read as text from the raw JSON answer.
                        view.showMonthSummary(firstDay, data.get("totalAmount").getAsString());
                    }
                });
    }

    public void loadOrdersByDate(final String date, String shopNum, final long time) {
        // Page 1 with size 1 is just a probe: it returns the day's count and total amount without
        // downloading its orders.
        requestDay(date, shopNum, 1, 1, new Callback<OrderPage>() {
            @Override
            void onData(OrderPage data) {
                // A count of zero asks the view to move back. Otherwise the day's total is shown
                // and its first real page is requested.
                if (data.totalCount == 0) {
                    view.loadPreviousMonth();
                } else {
                    view.appendStatis(date, data.totalAmount, time);
                    view.loadFirstPage();
                }
            }
        });
    }

    public void loadOrders(int page, int pageSize, final String date, String shopNum, final long time) {
        requestDay(date, shopNum, page, pageSize, new Callback<OrderPage>() {
            @Override
            void onData(OrderPage data) {
                // An empty or missing page ends this day, so the view is asked to move on.
                if (data.orderlist == null || data.orderlist.isEmpty()) {
                    view.loadPreviousMonth();
                } else {
                    view.onOrdersLoaded(date, new ArrayList<Object>(data.orderlist), time);
                    // hasMore is set true after any non-empty page, even a short one. Only an
                    // empty page leads elsewhere, to loadPreviousMonth.
                    view.setHasMore(true);
                }
            }
        });
    }

    public void openStatis(String orderNum) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/order/app/detail")
                .tag(this)
                .addParam("orderNum", orderNum)
                .build().execute(new Callback<OrderInfo>() {
                    @Override
                    void onData(OrderInfo data) {
                        view.openOrderDetail(data);
                    }
                });
    }

    public void cancelRequests() {
        // Queued and running calls are both checked, so a request that has not started yet is
        // cancelled too.
        List<Call> calls = new ArrayList<Call>(HttpClient.getInstance().getClient().dispatcher().queuedCalls());
        calls.addAll(HttpClient.getInstance().getClient().dispatcher().runningCalls());
        for (Call call : calls) {
            // The tag is matched by identity, so only requests tagged with this presenter instance
            // are cancelled, not those of other screens.
            if (call.request().tag() == this) {
                call.cancel();
            }
        }
    }

    public void release() {
        // Cancel first, then drop the view. The callbacks check view for null, so answers that
        // still arrive are ignored.
        cancelRequests();
        view = null;
    }

    private void requestDay(String date, String shopNum, int page, int pageSize, Callback<OrderPage> callback) {
        // endTime is begin plus DAY minus 1, so each request covers the full day inclusively.
        long begin = DateFormatUtil.parseDate(date).getTime();
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/order/list")
                .tag(this)
                .addParam("shopNum", shopNum)
                .addParam("beginTime", String.valueOf(begin))
                .addParam("endTime", String.valueOf(begin + DAY - 1))
                .addParam("pageNum", String.valueOf(page))
                .addParam("pageSize", String.valueOf(pageSize))
                .build().execute(callback);
    }

    /** Hides the loading dialog when done; failures and error answers are shown as messages. */
    abstract class Callback<T> extends ApiCallback<T> {
        /**
         * Gets only the non-null data of a successful answer, while the view is attached.
         */
        abstract void onData(T data);

        @Override
        public void onFinish() {
            if (view != null) {
                view.hideProgress();
            }
        }

        @Override
        public void onFailure(Request request, Exception e) {
            // OkHttp reports a cancelled call with the message "Canceled". It is suppressed so
            // that cancelRequests shows no error.
            if (view != null && !"Canceled".equals(e.getMessage())) {
                view.showMessage(e.getMessage());
            }
        }

        @Override
        public void onSuccess(Object object) {
            ApiResponse<T> response = (ApiResponse<T>) object;
            if (view == null) {
                return;
            }
            if (!response.isSuccess()) {
                view.showMessage(response.getErrorMessage());
            } else if (response.getData() != null) {
                onData(response.getData());
            }
        }
    }
}
