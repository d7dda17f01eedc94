/*
 * Shows one shop's orders for a chosen month with the month's total amount, using
 * OrderListPresenter for data and OrderListAdapter for the list. reloadData is the single reset
 * point: it stamps a fresh requestTime, clears the list by swapping in a new adapter, cancels
 * pending requests and asks for the month statistics and the orders of dateRange. Callbacks that
 * carry a time stamp (applyOrders, appendStatis) ignore any reply whose stamp differs from
 * requestTime or whose date is outside year/month, so replies to an earlier selection are dropped.
 * dateRange steps back one day at a time within the month until noMorePreviousData stops further
 * load-more. The month comes from a month picker, and summary events from EventBus go to the
 * adapter between registration in onCreate and unregistration in onDestroy.
 */
package com.rennelio.customer.activity;


import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.OrderListView;
import com.rennelio.customer.adapter.OrderListAdapter;
import com.rennelio.customer.dialog.MonthPickerDialog;
import com.rennelio.customer.domain.OrderInfo;
import com.rennelio.customer.domain.OrderStatisListItem;
import com.rennelio.customer.domain.OrderStatisVO;
import com.rennelio.customer.event.OrderSummaryEvent;
import com.rennelio.customer.home.activity.OrderSearchActivity;
import com.rennelio.customer.presenter.impl.OrderListPresenter;
import com.rennelio.customer.util.DateFormatUtil;
import com.rennelio.customer.util.DateUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends DlbBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OrderListAdapter.OnItemClickListener, OrderListView, XRecyclerView.LoadingListener {

    SwipeRefreshLayout swipeRefresh;

    XRecyclerView listView;
    TextView monthDateText;
    TextView monthAmountText;
    MonthPickerDialog monthPickerDialog;

    OrderListPresenter orderPresenter;
    OrderListAdapter orderAdapter;

    /**
     * Selected year and month; month is 1-based (January is 1), converted from Calendar's 0-based
     * month wherever it is set.
     */
    int year;
    int month;

    /**
     * Page for paged loading: reset to 1 by loadFirstPage and onRefresh, raised by onLoadMore.
     */
    int page = 1;
    int pageSize = 20;

    String shopNum = "";
    String shopName = "";
    /**
     * A single day within year/month, not a span: the day whose orders are requested next,
     * starting at today or the month's last day and moving backward.
     */
    String dateRange = "";
    /**
     * Set once stepping back would leave the month; onLoadMore then sends nothing until reloadData
     * clears it.
     */
    boolean noMorePreviousData = false;

    /**
     * Stamp in milliseconds taken by reloadData and sent with each order request; replies carrying
     * another stamp are ignored.
     */
    long requestTime = 0;

    /**
     * Set by the presenter through setHasMore; onLoadMore asks for a further page only while it is
     * true.
     */
    boolean hasMore = true;


    private DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker datePicker, int selectedYear, int selectedMonth, int day) {
            // Picking the month already shown does nothing; for example with month 5, a picker
            // result of selectedMonth 4 in the same year gives 4 + 1 == 5 and skips the reload.
            if ((selectedMonth + 1 == month && year == selectedYear) == false) {
                year = selectedYear;
                // If the picked month is the current month of this year, loading starts from today;
                // otherwise it starts from the last day of the picked month.
                if (selectedMonth == Calendar.getInstance().get(Calendar.MONTH) && selectedYear == Calendar.getInstance().get(Calendar.YEAR)) {
                    month = selectedMonth + 1;
                    dateRange = DateUtil.getToday();
                } else {
                    month = selectedMonth + 1;
                    dateRange = DateUtil.getLastDayOfMonth(year, month);
                }
                reloadData();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any event can matter for onEventMainThread; unregistered in onDestroy.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_order_list);
        shopNum = getIntent().getStringExtra("shop_num");
        shopName = getIntent().getStringExtra("shop_name");


        this.listView = (XRecyclerView) findViewById(R.id.list_order_list);
        // Pull-down is left to the surrounding SwipeRefreshLayout; the list itself only reports
        // reaching the bottom, which calls onLoadMore.
        this.listView.setPullRefreshEnabled(false);
        this.listView.setLoadingMoreEnabled(true);
        this.listView.setLoadingListener(this);
        this.listView.setLaodingMoreProgressStyle(22);
        this.listView.setIndicatorColor(getResources().getColor(R.color.normal_red));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        this.listView.setLayoutManager(layoutManager);
        // An empty adapter is attached now; reloadData replaces it with a fresh one on every
        // reload.
        this.orderAdapter = new OrderListAdapter(new ArrayList<Object>());
        this.listView.setAdapter(this.orderAdapter);

        this.orderAdapter.setOnItemClickListener(this);

        this.swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh_order_list);
        this.swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.normal_red));

        this.swipeRefresh.setOnRefreshListener(this);

        this.monthDateText = (TextView) findViewById(R.id.txt_month_date);
        this.monthDateText.setOnClickListener(this);

        this.monthAmountText = (TextView) findViewById(R.id.txt_month_amount);


        ((TextView) findViewById(R.id.title_iv_left)).setOnClickListener(this);
        ((TextView) findViewById(R.id.title_text_center)).setText(String.format("订单（%s）", shopName));

        ImageView searchView = (ImageView) findViewById(R.id.title_iv_right);
        searchView.setVisibility(View.VISIBLE);
        searchView.setImageResource(R.drawable.icon_search);
        searchView.setOnClickListener(this);

        showLoading("");
        this.orderPresenter = new OrderListPresenter(this);
        // year, month and dateRange must be set before reloadData, which reads them for the header
        // text and the requests.
        this.month = Calendar.getInstance().get(Calendar.MONTH) + 1;
        this.year = Calendar.getInstance().get(Calendar.YEAR);
        this.dateRange = DateUtil.getToday();
        reloadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderSummaryEvent event) {
        // Goes to whichever adapter is current, so a summary arriving after a reload lands in the
        // new list.
        this.orderAdapter.setSummary(event.getDate(), event.getAmount());
    }

    @Override
    public void onOrdersLoaded(String date, List<Object> orders, long time) {
        applyOrders(date, orders, time);
    }

    @Override
    public void applyOrders(String date, List<Object> orders, long time) {
        // Both checks are needed: the stamp rejects replies to an older reload, and the month
        // check rejects dates outside the selected month.
        if (this.requestTime == time && DateUtil.isInMonth(this.year, this.month, date)) {
            this.orderAdapter.setOrders(orders);
        }
    }

    @Override
    public void openOrderDetail(OrderInfo order) {
        Intent intent = new Intent(this, OrderDetailActivity.class);
        intent.putExtra("order_info", order);
        intent.putExtra("shop_name", shopName);
        startActivity(intent);
    }

    @Override
    public void onStatisItemClick(OrderStatisListItem item, int position) {
        // Only the item's order number is passed on; what opening the statistics does is left to
        // the presenter.
        this.orderPresenter.openStatis(item.getOrderNum());
    }

    @Override
    public void showMonthSummary(String date, String summary) {
        // The header's year and month come from the reply's date, with 1 added because Calendar
        // months start at 0.
        Date d = DateFormatUtil.parseDate(date);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        this.monthDateText.setText(String.format("%s年%s月", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1));
        this.monthAmountText.setText(String.format("订单总金额：￥%s", summary));
    }

    @Override
    public void appendStatis(String date, String summary, long time) {
        // Same filtering as applyOrders: the stamp must match the current reload and the date must
        // fall in the selected month before a statistics row is added.
        if (time == this.requestTime) {
            Date d = DateFormatUtil.parseDate(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            if (calendar.get(Calendar.YEAR) == this.year && calendar.get(Calendar.MONTH) + 1 == this.month) {
                OrderStatisVO orderStatisVO = new OrderStatisVO(date, summary);
                this.orderAdapter.addStatis(orderStatisVO);
            }
        }
    }

    @Override
    public void loadFirstPage() {
        this.page = 1;
        // Page-based request for dateRange, unlike reloadData which asks by date only.
        this.orderPresenter.loadOrders(this.page, this.pageSize, dateRange, shopNum, requestTime);
    }

    @Override
    public void loadPreviousMonth() {
        // Steps back one day; for example, from the first day of the month the previous day is in
        // the month before, so isInMonth fails, a message says this month has no earlier orders,
        // and load-more stops.
        String previousDate = DateUtil.getPreviousDay(this.dateRange);
        if (DateUtil.isInMonth(this.year, this.month, previousDate)) {
            this.dateRange = previousDate;
            this.orderPresenter.loadOrdersByDate(this.dateRange, this.shopNum, this.requestTime);
        } else {
            showMessage("本月没有更早的订单了");
            noMorePreviousData = true;
        }
    }

    @Override
    public void onRefresh() {
        this.page = 1;
        // The swipe spinner is hidden at once; reloadData shows its own loading indicator instead.
        this.swipeRefresh.setRefreshing(false);
        // Refresh restarts from today for the current month and from the month's last day for any
        // other, the same rule the picker uses.
        if (this.month == Calendar.getInstance().get(Calendar.MONTH) + 1 && year == Calendar.getInstance().get(Calendar.YEAR)) {
            this.dateRange = DateUtil.getToday();
        } else {
            this.dateRange = DateUtil.getLastDayOfMonth(year, month);
        }
        this.reloadData();
    }

    @Override
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onLoadMore() {
        // The load-more footer is reset at once, before any request and even when nothing more is
        // loaded.
        this.listView.loadMoreComplete();
        if (hasMore && this.noMorePreviousData == false) {
            this.showLoading("");
            this.page++;
            this.orderPresenter.loadOrders(this.page, this.pageSize, dateRange, shopNum, requestTime);
        }
    }

    /**
     * The dialog is built once with the year and month at that moment; later calls show the same
     * instance, and it reports the choice through onDateSetListener.
     */
    private void showMonthPicker() {
        Calendar calendar = Calendar.getInstance();
        int date = calendar.get(Calendar.DAY_OF_MONTH);
        if (monthPickerDialog == null) {
            // this.month - 1 converts back to the 0-based month the picker expects.
            monthPickerDialog = new MonthPickerDialog(this, AlertDialog.THEME_HOLO_LIGHT,
                    onDateSetListener, this.year, this.month - 1, date);
            monthPickerDialog.show();
        } else {
            monthPickerDialog.show();
        }
    }

    private void reloadData() {
        // A new stamp is taken first, so any reply to a request made before this point fails the
        // check in applyOrders and appendStatis.
        this.requestTime = Calendar.getInstance().getTimeInMillis();
        this.noMorePreviousData = false;
        this.monthDateText.setText(String.format("%d年%d月", this.year, this.month));
        this.monthAmountText.setText("订单总金额：￥0.00");
        // A new adapter replaces the old one instead of clearing it, and the click listener must
        // be set again on it.
        this.orderAdapter = new OrderListAdapter(new ArrayList<Object>());
        this.orderAdapter.setOnItemClickListener(OrderListActivity.this);
        this.listView.setAdapter(this.orderAdapter);
        // Pending requests are cancelled before the new statistics and order requests are sent.
        this.orderPresenter.cancelRequests();
        showLoading("");
        this.orderPresenter.loadStatis(this.year, this.month, this.shopNum);
        this.orderPresenter.loadOrdersByDate(this.dateRange, this.shopNum, this.requestTime);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is released and the EventBus registration from onCreate is undone.
        this.orderPresenter.release();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_iv_left:
                this.finish();
                break;
            case R.id.title_iv_right:
                // The search screen receives the same shop name and number this screen was opened
                // with.
                Intent searchIntent = new Intent(this, OrderSearchActivity.class);
                searchIntent.putExtra("shop_name", shopName);
                searchIntent.putExtra("shop_num", shopNum);
                startActivity(searchIntent);
                break;
            case R.id.txt_month_date:
                this.showMonthPicker();
                break;
        }
    }
}
