/*
 * Shows a store's orders in a pull-to-refresh list, with tabs for unpaid, waiting-for-pickup and
 * completed orders, sort toggles for time and price, a search panel (order number, or date range
 * plus price range) and a refund panel. Each query is built by one of three load methods into a
 * signed parameter map and handed to OrderPresenter. Results come back through onOrdersLoaded,
 * which flattens each order into header, goods and footer rows for OrderListAdapter and restyles
 * the tabs from the request map. The loadType field records which load method ran last, so
 * refresh, load-more, reload and the refund-success event repeat that query, while page tracks
 * pagination. The refund selection lives in static fields that the refund button reads together
 * with orderList.
 */
package com.rennelio.customer.ivcvc.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.DlbConstants;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.custom.DateSelectDialog;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.ivcvc.adapter.OrderListAdapter;
import com.rennelio.customer.ivcvc.bean.CompletedOrderMainListVO;
import com.rennelio.customer.ivcvc.bean.EventBusBean;
import com.rennelio.customer.ivcvc.bean.ListVO;
import com.rennelio.customer.ivcvc.presenter.OrderPresenter;
import com.rennelio.customer.ivcvc.view.OrderMainView;
import com.rennelio.customer.utils.DateUtil;
import com.rennelio.customer.utils.DeviceUtil;
import com.rennelio.customer.utils.IvcvcUtil;
import com.rennelio.customer.utils.ToastUtil;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单列表页面
 */
public class IvcvcOrderMainActivity extends DlbBaseActivity implements View.OnClickListener,
        DateSelectDialog.OnDateSelectListener, OrderMainView, XRecyclerView.LoadingListener {

    /**
     * Created again by initData, so a reset replaces the presenter along with the adapter; every
     * order request and finish action goes through it.
     */
    private OrderPresenter orderPresenter;
    private View refundLayout; //订单退款弹框页面
    private View searchLayout; //订单检索弹框页面

    private ImageTextView titleBack;
    private ImageView titleHunt;
    private ImageView titleRefund; // 退款管理

    private View orderTimeLayout; // 下单时间
    private View orderPriceLayout;// 订单金额
    private View unpaidLayout;  //未付款页面
    private View waitLayout;    //等待取餐页面
    private View completedLayout;   //已完成页面

    private TextView orderTimeTitle;// 下单时间标题
    private ImageView orderTimeSelect;  //下单时间选择按钮，升序 or 降序
    private TextView orderPriceTitle;   //订单金额标题
    private ImageView orderPriceSelect; //订单金额排序按钮，升序 or 降序
    private ImageView unpaidSelect;     //未付款
    private ImageView waitSelect;       //等待取餐
    private ImageView completedSelect;  //已完成

    private EditText edtOrderNum;   //订单号输入框
    private ImageView btnSearch;    //搜索按钮

    private Button todayOrder;  //今天订单按钮
    private Button threeDayOrder;   //三天订单按钮
    private Button weekOrder;   //本周订单按钮
    private Button monthOrder;  //本月订单按钮
    private LinearLayout startTimeLayout;
    private TextView startTime; // 订单交易开始时间
    private LinearLayout endTimeLayout;
    private TextView endTime;   //订单结束时间
    private EditText minAmount; //最小金额
    private EditText maxAmount; //最大金额
    private Button resetButton; // 重置
    private Button finishButton; //完成
    /**
     * Pull-to-refresh list; its loading callbacks arrive in onRefresh and onLoadMore.
     */
    private XRecyclerView listView;
    /**
     * Replaced by a new instance on each first-page result in onOrdersLoaded; only follow-up pages
     * append to the existing one.
     */
    private OrderListAdapter orderAdapter; //订单列表适配器

    private int page = 1;   //订单页码，下拉刷新、上拉加载更多使用

    private int orderType; //订单类型(1：未付款 2：已完成 4：待取餐)
    /**
     * Order number copied from edtOrderNum by the search or finish button; only loadOrdersByCode
     * sends it.
     */
    private String orderCode;
    /**
     * Date strings sent by loadFilteredOrders; set by onDateSelected and copied from the start/end
     * text views when the finish button runs a filtered search.
     */
    private String startTimeValue;
    private String endTimeValue;
    /**
     * Last parsed price bounds; each is put into the request only when its input parses as an
     * integer during that call.
     */
    private int minPrice;
    private int maxPrice;
    /**
     * Sort column, "time" or "price", and direction, "asc" or "desc"; the sort headers toggle
     * them, and applyTabState draws the arrows from the copies echoed back in the request map.
     */
    private String orderBy;
    private String sortOrder;

    private Button batchButton; //批量操作按钮，仅在待取餐页显示
    /**
     * Which query ran last: 0 = loadOrders, 1 = loadOrdersByCode, 2 = loadFilteredOrders. Each
     * load method sets it, and onRefresh, onLoadMore and onReload read it to repeat the same kind
     * of request.
     */
    private int loadType;
    private TextView waitText; //等待取餐文本

    //退款选中页面信息
    private Button refundView;  // 点击关闭退款弹框
    private Button orderRefund; //退款
    /**
     * Raw orders of the current list, filled only by the completed and waiting branches of
     * onOrdersLoaded and set to null by the other list branch; the refund button and the batch
     * button both read it.
     */
    private List<CompletedOrderMainListVO.List> orderList;  //订单传递数据
    /**
     * Static, so the selection is shared by every instance of this activity in the process and
     * survives the activity being recreated.
     */
    private static String selectedOrderCode;//当前选中订单在列表中显示的订单号
    private static String selectedMakeOrderId;//当前选中订单在订单系统的ID
    /**
     * Uses the codes returned by getRefundState; the refund button refuses to continue for 1 and
     * 2.
     */
    static int selectedRefundState = 0;//0正常，1免单、无法退款，2已退款，无法退款


    //------------------------------对外接口---------------------------------------//

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ivcvc_order_main);
        // Registered here and unregistered in onDestroy, so onRefundSuccessRefresh is only
        // delivered while the activity is alive.
        EventBus.getDefault().register(this);
        // initViews has to run before initData, because initData attaches the adapter to listView,
        // which initViews looks up.
        initViews();
        bindSearchViews();
        bindRefundViews();
        initData();
        page = 1;
        // First load uses the defaults from initData: the waiting-for-pickup tab (type 4), sorted
        // by time ascending.
        loadOrders();
    }


    /**
     * Binds the refund panel buttons and the batch button; the batch button has id R.id.button,
     * which is the onClick case that finishes every order in orderList.
     */
    private void bindRefundViews() {
        refundView = (Button) findViewById(R.id.refund_view);
        orderRefund = (Button) findViewById(R.id.order_refund);
        batchButton = (Button) findViewById(R.id.button);
        setOnClickListener(this, refundView, orderRefund, batchButton);
    }

    /**
     * Binds the search panel; both date fields start at today's date, the same values the reset
     * button restores.
     */
    private void bindSearchViews() {
        edtOrderNum = (EditText) findViewById(R.id.edt_order_num);
        btnSearch = (ImageView) findViewById(R.id.btn_search);
        todayOrder = (Button) findViewById(R.id.today_order);
        threeDayOrder = (Button) findViewById(R.id.three_day_order);
        weekOrder = (Button) findViewById(R.id.week_order);
        monthOrder = (Button) findViewById(R.id.month_order);
        startTimeLayout = (LinearLayout) findViewById(R.id.start_time_layout);
        startTime = (TextView) findViewById(R.id.start_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.end_time_layout);
        endTime = (TextView) findViewById(R.id.end_time);
        minAmount = (EditText) findViewById(R.id.min_amount);
        maxAmount = (EditText) findViewById(R.id.max_amount);
        resetButton = (Button) findViewById(R.id.reset);
        finishButton = (Button) findViewById(R.id.finish);
        setOnClickListener(this, btnSearch, todayOrder, threeDayOrder, weekOrder, monthOrder, resetButton, finishButton, startTimeLayout, endTimeLayout);
        startTime.setText(DateUtil.formatDate(DateUtil.getToday()));
        endTime.setText(DateUtil.formatDate(DateUtil.getToday()));
    }

    @Override
    public void onRefresh() {//列表更新监听
        // Pull-to-refresh goes back to page 1 and repeats whichever query loadType recorded.
        page = 1;
        if (loadType == 0) {
            //常规加载
            loadOrders();
        } else if (loadType == 1) {
            //按订单号查询
            loadOrdersByCode();
        } else if (loadType == 2) {
            //按条件查询订单
            loadFilteredOrders();
        }
    }

    @Override
    public void onLoadMore() {//加载更多列表
        // The page is advanced before the request, so the load method sends the next page number
        // and passes page > 1, which marks the result as a continuation to append.
        page++;
        if (loadType == 0) {
            //常规加载
            loadOrders();
        } else if (loadType == 1) {
            //按订单号查询
            loadOrdersByCode();
        } else if (loadType == 2) {
            //按条件查询订单
            loadFilteredOrders();
        }
    }

    /**
     * Flattens each order into consecutive rows: a header (type 1), one row per goods entry (type
     * 0) and a footer (type 2). For example, two orders with 3 and 1 goods give 2 + 4 + 2 = 8
     * rows; every row carries the current orderType.
     */
    private List<ListVO> convertToListItems(CompletedOrderMainListVO orderListVO) {
        List<ListVO> items = new ArrayList<>();
        // A null or empty order list gives an empty row list rather than null, so callers can pass
        // the result straight to the adapter.
        if (orderListVO.getList() == null || orderListVO.getList().size() == 0) {
            return items;
        }
        for (CompletedOrderMainListVO.List order : orderListVO.getList()) {
            // The header holds the order's money fields and take number, so the adapter can draw
            // the order summary without the raw bean.
            ListVO header = new ListVO();
            header.orderType = orderType;
            header.type = 1;
            header.OrdersCode = order.getOrderCode();
            header.TakeNumber = order.getTakeNumber();
            header.TotalPrice = order.getTotalPrice();
            header.RealPrice = order.getRealPrice();
            header.LessMoney = order.getLessMoney();
            header.AddTime = order.getAddTime();
            header.LboxFee = order.getLboxFee();
            header.refundAmount = order.getRefundMoney();
            items.add(header);
            // getGoods_format is iterated directly, with no null check of its own.
            for (CompletedOrderMainListVO.List.GoodsFormat goodsFormat : order.getGoods_format()) {
                ListVO item = new ListVO();
                item.orderType = orderType;
                item.type = 0;
                item.GoodsName = goodsFormat.getGoodsName();
                item.Price = goodsFormat.getPrice();
                item.Num = goodsFormat.getNum();
                item.Tags = goodsFormat.getTags();
                items.add(item);
            }
            // The footer carries the ids and refund state that the adapter's click callback later
            // hands back as code, makeOrderId and refundState.
            ListVO footer = new ListVO();
            footer.orderType = orderType;
            footer.TakeNumber = order.getTakeNumber();
            footer.OrdersCode = order.getOrderCode();
            // The refund state is worked out here once per order, so the refund button later only
            // needs the stored code and not the raw price.
            footer.isRefund = getRefundState(order.getRealPrice(), order.getIsRefund());
            footer.id = order.getMakeOrdersID();
            footer.type = 2;
            footer.Remark = order.getRemark();
            items.add(footer);
        }
        return items;
    }

    /**
     * 是否可以退款
     *
     * @return 0 允许申请退款 1 免单, 2 已退款
     */
    private int getRefundState(String realPrice, int isRefund) {
        // Already-refunded wins over free orders. isRefund 1 with realPrice "12.50" gives 2;
        // isRefund 0 with "0.00" gives 1; isRefund 0 with "12.50" gives 0.
        int refundState = 0;
        if (isRefund == 1) {
            refundState = 2;
        } else if (Double.parseDouble(realPrice == null ? "0" : realPrice) == 0) {
            refundState = 1;
        }
        return refundState;
    }
    //----------------------------按钮交互事件------------------------------------//

    @Override
    public void onClick(View v) {
        // One listener serves every button registered in initViews, bindSearchViews and
        // bindRefundViews, dispatched by view id.
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.button:
                // Sends the comma-joined ids of all orders in orderList; when orderList is null or
                // empty the presenter receives null.
                String makeOrderIds = joinMakeOrderIds(orderList);
                orderPresenter.finishOrders(makeOrderIds);
                break;
            case R.id.title_hunt:
                // Toggles the search panel; opening it also hides the refund panel and clears the
                // order number, and closing hides both panels.
                if (searchLayout.getVisibility() == View.GONE) {
                    searchLayout.setVisibility(View.VISIBLE);
                    refundLayout.setVisibility(View.GONE);
                    edtOrderNum.setText("");
                } else {
                    refundLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.title_refund: // 退款按钮处理
                startActivity(new Intent(this, IvcvcOrderRefundListActivity.class));
                break;
            case R.id.btn_search:
                // An empty order number stops here with a toast, so no request is sent and the
                // panels stay open.
                if (edtOrderNum.length() == 0) {
                    ToastUtil.showToast(this, "订单号为空！");
                    return;
                }
                orderCode = edtOrderNum.getText().toString();
                page = 1;
                loadOrdersByCode();
                // 隐藏退款层和检索层
                refundLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                break;
            case R.id.order_refund: {
                List<CompletedOrderMainListVO.List> list = orderList;
                // Looks up the currently selected order in orderList by the code stored when a row
                // was clicked; the lookup copes with a null or empty list by returning null.
                CompletedOrderMainListVO.List cOrderBean = findOrderByCode(list, selectedOrderCode);
                // Checks run in order: no list, no matching order, free order, already refunded;
                // only when all pass is the refund screen opened.
                if (orderList == null || orderList.size() == 0) {
                    showToastInfo("未完成订单不能退款");
                    return;
                } else if (cOrderBean == null) {
                    showToastInfo("数据错误");
                    return;
                } else if (selectedRefundState == 1) {
                    ToastUtil.showToast(this, "免单的订单不可以申请退款!");
                    return;
                } else if (selectedRefundState == 2) {
                    ToastUtil.showToast(this, "已退款订单不可以申请退款!");
                    return;
                }
                // The refund screen receives the full order bean together with the selected code
                // and order-system id.
                Intent intent = new Intent(this, IvcvcOrderRefundActivity.class);
                intent.putExtra("CompletedOrderMainListVO", cOrderBean);
                intent.putExtra("code", selectedOrderCode);
                intent.putExtra("id", selectedMakeOrderId);
                startActivity(intent);
                break;
            }
            case R.id.order_time_layout:
                // Clicking the active sort column flips its direction; clicking the other column
                // switches to it and starts ascending. Example: time/asc becomes time/desc, then a
                // click on price gives price/asc.
                if ("time".equals(orderBy)) {
                    if ("asc".equals(sortOrder)) {
                        sortOrder = "desc";
                        page = 1;
                    } else {
                        sortOrder = "asc";
                        page = 1;
                    }
                } else {
                    orderBy = "time";
                    sortOrder = "asc";
                    page = 1;
                }
                // Re-sorting goes through loadOrders, so any order-number or date/price filter in
                // effect is dropped and loadType becomes 0.
                loadOrders();
                break;
            case R.id.order_price_layout:
                if ("price".equals(orderBy)) {
                    if ("asc".equals(sortOrder)) {
                        sortOrder = "desc";
                        page = 1;
                    } else {
                        sortOrder = "asc";
                        page = 1;
                    }
                } else {
                    orderBy = "price";
                    sortOrder = "asc";
                    page = 1;
                }
                loadOrders();
                break;
            // Tab switches keep orderBy but set a fixed direction: unpaid and completed sort
            // descending, waiting sorts ascending.
            case R.id.unpaid_layout:
                orderType = 1;
                page = 1;
                sortOrder = "desc";
                loadOrders();
                break;
            case R.id.wait_layout:
                orderType = 4;
                page = 1;
                sortOrder = "asc";
                loadOrders();
                break;
            case R.id.completed_layout:
                orderType = 2;
                page = 1;
                sortOrder = "desc";
                loadOrders();
                break;
            case R.id.refund_view:
                refundLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                break;
            case R.id.today_order:
                selectTimeRange(1);
                break;
            case R.id.three_day_order:
                selectTimeRange(2);
                break;
            case R.id.week_order:
                selectTimeRange(3);
                break;
            case R.id.month_order:
                selectTimeRange(4);
                break;
            // Both date rows open the same dialog, whose callback onDateSelected sets the start
            // and end together.
            case R.id.start_time_layout:
            case R.id.end_time_layout:
                DateSelectDialog dialog = new DateSelectDialog(this, "日期选择", this);
                dialog.show();
                break;
            case R.id.reset:
                // Reset restores the search panel to its starting look: today highlighted, both
                // dates today, price and order number fields empty.
                todayOrder.setBackgroundResource(R.drawable.order_data_select_red);
                todayOrder.setTextColor(getResources().getColor(R.color.red_textColor));
                threeDayOrder.setBackgroundResource(R.drawable.order_data_select_gray);
                threeDayOrder.setTextColor(getResources().getColor(R.color.hui_textColor));
                weekOrder.setBackgroundResource(R.drawable.order_data_select_gray);
                weekOrder.setTextColor(getResources().getColor(R.color.hui_textColor));
                monthOrder.setBackgroundResource(R.drawable.order_data_select_gray);
                monthOrder.setTextColor(getResources().getColor(R.color.hui_textColor));
                startTime.setText(DateUtil.formatDate(DateUtil.getToday()));
                endTime.setText(DateUtil.formatDate(DateUtil.getToday()));
                minAmount.setText("");
                maxAmount.setText("");
                edtOrderNum.setText("");
                // initData builds a new presenter and an empty adapter and restores tab 4 sorted
                // by time ascending before the fresh load.
                initData();
                page = 1;
                loadOrders();
                // 隐藏搜索层和退款层
                refundLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                break;
            case R.id.finish:
                // With no order number, finish runs a filtered search using the dates shown in the
                // text views and fills in any missing type or sort settings; otherwise it searches
                // by order number.
                if (edtOrderNum.length() == 0) {
                    startTimeValue = startTime.getText().toString();
                    endTimeValue = endTime.getText().toString();
                    // An orderType of 0 is replaced by 1, the unpaid tab, before filtering.
                    if (orderType == 0) {
                        orderType = 1;
                    }
                    if (orderBy == null) {
                        orderBy = "time";
                    }
                    if (sortOrder == null) {
                        sortOrder = "asc";
                    }
                    page = 1;
                    loadFilteredOrders();
                    // 隐藏搜索层和退款层
                    refundLayout.setVisibility(View.GONE);
                    searchLayout.setVisibility(View.GONE);
                    return;
                }
                // A typed order number takes priority over the date and price filters, which are
                // not sent in this case.
                orderCode = edtOrderNum.getText().toString();
                page = 1;
                loadOrdersByCode();
                // 隐藏搜索层和退款层
                refundLayout.setVisibility(View.GONE);
                searchLayout.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
//----------------------------------私有方法--------------------------------------//

    /**
     * 初始化需要使用到的控件和相关功能监听事件
     */
    private void initViews() {
        //订单退款和订单筛选模块
        refundLayout = findViewById(R.id.layout_ivcvc_order_refund);
        searchLayout = findViewById(R.id.layout_ivcvc_order_search);
        //顶层类别模块
        titleBack = (ImageTextView) findViewById(R.id.title_back);
        titleHunt = (ImageView) findViewById(R.id.title_hunt);
        titleRefund = (ImageView) findViewById(R.id.title_refund);
        //订单显示模块
        orderTimeLayout = findViewById(R.id.order_time_layout);
        orderTimeTitle = (TextView) findViewById(R.id.order_time_title);
        orderTimeSelect = (ImageView) findViewById(R.id.order_time_select);

        orderPriceLayout = findViewById(R.id.order_price_layout);
        orderPriceTitle = (TextView) findViewById(R.id.order_price_title);
        orderPriceSelect = (ImageView) findViewById(R.id.order_price_select);

        unpaidLayout = findViewById(R.id.unpaid_layout);
        unpaidSelect = (ImageView) findViewById(R.id.unpaid_select);


        waitLayout = findViewById(R.id.wait_layout);
        waitSelect = (ImageView) findViewById(R.id.wait_select);

        completedLayout = findViewById(R.id.completed_layout);
        completedSelect = (ImageView) findViewById(R.id.completed_select);

        waitText = (TextView) findViewById(R.id.wait_text);
        // Registers the title buttons, the two sort headers and the three tab layouts with the
        // shared onClick.
        setOnClickListener(this, titleBack, titleHunt, titleRefund, orderTimeLayout, orderPriceLayout, orderTimeLayout, unpaidLayout, waitLayout, completedLayout);

        // Both pull-to-refresh and load-more are enabled; this activity is the listener for both.
        listView = (XRecyclerView) findViewById(R.id.list_view);
        listView.setPullRefreshEnabled(true);
        listView.setLoadingMoreEnabled(true);
        listView.setLoadingListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(this);//创建布局管理
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        listView.setLayoutManager(llm);//设置布局管理器
    }

    /**
     * Sets the starting query state; besides onCreate it is also called by reset, which is why it
     * builds a fresh presenter and adapter.
     */
    private void initData() {
        orderPresenter = new OrderPresenter(this);
        orderAdapter = new OrderListAdapter(this, new ArrayList<ListVO>());
        listView.setAdapter(orderAdapter);

        orderType = 4;//第一次进入显示等待取餐
        orderBy = "time";
        sortOrder = "asc";
    }


    /**
     * Type 1 to 4 selects today, the last three days, this week or this month: the chosen button
     * turns red, the others grey, and the range is written into the date text views. Any other
     * value changes nothing. The range is only sent once finish copies the text views into
     * startTimeValue and endTimeValue.
     */
    private void selectTimeRange(int type) {
        if (type == 1) {
            todayOrder.setBackgroundResource(R.drawable.order_data_select_red);
            todayOrder.setTextColor(getResources().getColor(R.color.red_textColor));
            threeDayOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            threeDayOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            weekOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            weekOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            monthOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            monthOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            startTime.setText(DateUtil.formatDate(DateUtil.getToday()));
            endTime.setText(DateUtil.formatDate(DateUtil.getToday()));
        } else if (type == 2) {
            todayOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            todayOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            threeDayOrder.setBackgroundResource(R.drawable.order_data_select_red);
            threeDayOrder.setTextColor(getResources().getColor(R.color.red_textColor));
            weekOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            weekOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            monthOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            monthOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            startTime.setText(DateUtil.formatDate(DateUtil.getThreeDayStart()));
            endTime.setText(DateUtil.formatDate(DateUtil.getToday()));
        } else if (type == 3) {
            todayOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            todayOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            threeDayOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            threeDayOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            weekOrder.setBackgroundResource(R.drawable.order_data_select_red);
            weekOrder.setTextColor(getResources().getColor(R.color.red_textColor));
            monthOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            monthOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            startTime.setText(DateUtil.formatDate(DateUtil.getWeekStart()));
            endTime.setText(DateUtil.formatDate(DateUtil.getToday()));
        } else if (type == 4) {
            todayOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            todayOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            threeDayOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            threeDayOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            weekOrder.setBackgroundResource(R.drawable.order_data_select_gray);
            weekOrder.setTextColor(getResources().getColor(R.color.hei_textColor));
            monthOrder.setBackgroundResource(R.drawable.order_data_select_red);
            monthOrder.setTextColor(getResources().getColor(R.color.red_textColor));
            startTime.setText(DateUtil.formatDate(DateUtil.getMonthStart()));
            endTime.setText(DateUtil.formatDate(DateUtil.getToday()));
        }
    }

    /*
     * 在订单列表上查找订单
     * @return 返回订单bean
     */
    private CompletedOrderMainListVO.List findOrderByCode(List<CompletedOrderMainListVO.List> list, String code) {
        // Returns null for a null or empty list, or when no order matches.
        if (list == null || list.size() == 0) {
            return null;
        }
        for (CompletedOrderMainListVO.List order : list) {
            // Concatenating with "" turns a null code into the text "null" instead of throwing, so
            // a null selection simply finds no match.
            if (("" + code).equals(order.getOrderCode())) {
                return order;
            }
        }
        return null;
    }

    /**
     * Joins every non-null make-order id with commas. Ids 11, null, 12 give "11,12"; a list whose
     * ids are all null gives ""; a null or empty list gives null.
     */
    private String joinMakeOrderIds(List<CompletedOrderMainListVO.List> list) {
        if (list == null || list.size() == 0) {
            return null;
        } else {
            StringBuffer sbOrderIds = new StringBuffer("");
            for (CompletedOrderMainListVO.List order : list) {
                if (order.getMakeOrdersID() != null) {
                    sbOrderIds.append(order.getMakeOrdersID());
                    sbOrderIds.append(",");
                }
            }
            // Drops the trailing comma left by the loop; this is skipped when nothing was
            // appended.
            if (sbOrderIds.length() > 0) {
                sbOrderIds.deleteCharAt(sbOrderIds.length() - 1);
            }
            return sbOrderIds.toString();
        }
    }

    /**
     * 按条件加载订单
     */
    private void loadFilteredOrders() {
        // Builds the filtered query: tab type, sort, date range and optional price bounds, plus
        // the same identity and signature fields as the other load methods.
        String time = System.currentTimeMillis() + "";
        loadType = 2;
        String m = DeviceUtil.getMachineCode(DlbApplication.getInstance());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("customerNum", IvcvcUtil.getCustomerNum());
        map.put("storesID", IvcvcUtil.getStoresId(this));//门店ID
        map.put("orderType", orderType);//订单类型
        map.put("orderBy", orderBy);//排序参数
        map.put("sort", sortOrder);//排序规则
        map.put("startTime", startTimeValue);//开始时间
        map.put("endTime", endTimeValue);//结束时间
        map.put("page", page);//页码
        map.put("uid", IvcvcUtil.getUid());//用户ID
        map.put("version", DlbConstants.IVCVC_VERSION_VALUE);//版本
        map.put("timestamp", time);//时间戳
        map.put("machineCode", m);
        // The signature covers the machine code, version and the same timestamp string sent in the
        // map, so each request is signed with its own time.
        map.put("sign", IvcvcUtil.sign(m, DlbConstants.IVCVC_VERSION_VALUE,
                time, "SIGN_KEY_PLACEHOLDER"));//签名

        // Prices must be whole numbers. A bound such as "12.5" throws, and the exception is
        // swallowed. Because the minimum is parsed first, a bad minimum also skips the maximum.
        // For example, min "12.5" with max "30" sends neither bound.
        try {
            if (minAmount.length() != 0) {
                minPrice = Integer.parseInt(minAmount.getText().toString());
                map.put("minPrice", minPrice);
            }
            if (maxAmount.length() != 0) {
                maxPrice = Integer.parseInt(maxAmount.getText().toString());
                map.put("maxPrice", maxPrice);
            }
        } catch (Exception ignored) {
        }

        // The current orderType is passed along with the request, and page > 1 tells the presenter
        // this is a follow-up page.
        orderPresenter.requestOrders(map, orderType, page > 1);
    }

    /**
     * 刷新未完成  已完成  等待取餐页面数据
     */
    private void loadOrders() {
        // Plain tab query with sort settings only; no order number, dates or price bounds are
        // sent.
        String time = System.currentTimeMillis() + "";
        loadType = 0;
        String m = DeviceUtil.getMachineCode(DlbApplication.getInstance());
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("customerNum", IvcvcUtil.getCustomerNum());
        map.put("storesID", IvcvcUtil.getStoresId(this));     //店铺ID
        map.put("orderType", orderType);    //订单状态
        map.put("orderBy", orderBy);    //排序
        map.put("sort", sortOrder);
        map.put("page", page);
        map.put("uid", IvcvcUtil.getUid());
        map.put("version", DlbConstants.IVCVC_VERSION_VALUE);
        map.put("timestamp", time);
        map.put("machineCode", m);
        map.put("sign", IvcvcUtil.sign(m, DlbConstants.IVCVC_VERSION_VALUE,
                time, "SIGN_KEY_PLACEHOLDER"));
        // Passes the current tab type and whether this is a follow-up page, matching
        // loadFilteredOrders.
        orderPresenter.requestOrders(map, orderType, page > 1);//刷新数据
    }

    /**
     * 按订单号加载订单
     */
    private void loadOrdersByCode() {
        // Order-number query; it sends no orderBy or sort, so applyTabState later finds those null
        // and leaves the sort arrows as they are.
        String time = System.currentTimeMillis() + "";
        loadType = 1;
        String m = DeviceUtil.getMachineCode(DlbApplication.getInstance());
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("customerNum", IvcvcUtil.getCustomerNum());
        map.put("storesID", IvcvcUtil.getStoresId(this));//门店ID
        map.put("orderCode", orderCode);//订单号
        map.put("orderType", orderType);//订单类型
        map.put("page", page);//页号
        map.put("uid", IvcvcUtil.getUid());//用户ID
        map.put("version", DlbConstants.IVCVC_VERSION_VALUE);//版本
        map.put("timestamp", time);//时间戳
        map.put("machineCode", m);//机器码
        map.put("sign", IvcvcUtil.sign(m, DlbConstants.IVCVC_VERSION_VALUE,
                time, "SIGN_KEY_PLACEHOLDER"));//签名
        // Passes 0 rather than orderType; with loadType 0, onOrdersLoaded picks the list branch
        // from the take number of the first order.
        orderPresenter.requestOrders(map, 0, page > 1);
    }

    @Override
    public void onDateSelected(String sTime, String eTime) {
        // The stored values lose a trailing " 00:00:00" time part, while the displayed text loses
        // "00:00:00" and then every space.
        startTimeValue = sTime.replace(" 00:00:00", "");
        endTimeValue = eTime.replace(" 00:00:00", "");
        startTime.setText(sTime.replace("00:00:00", "")
                .replace(" ", ""));
        endTime.setText(eTime.replace("00:00:00", "")
                .replace(" ", ""));
    }

    @Override
    public void onOrdersLoaded(int loadType, Map<String, Object> request, CompletedOrderMainListVO orders,
                               boolean next) {
        // The loadType parameter shadows the field and uses its own codes: 0 means decide from the
        // data, 1 a non-waiting list, 2 completed, 3 refund and 4 waiting.
        if (loadType == 0) {
            // A null or empty result, or a null first order, shows a toast and returns before any
            // list, tab or adapter state changes.
            if (orders == null || orders.getList() == null || orders.getList().size() == 0) {
                showToastInfo("数据为空！");
                listView.z();
                listView.y();
                return;
            } else if (orders.getList().get(0) == null) {
                showToastInfo("数据为空！");
                listView.z();
                listView.y();
                return;
            } else {
                // An empty take number on the first order selects branch 1, where orderList is
                // cleared; otherwise branch 2 keeps the raw orders, so refund and batch finish can
                // use them.
                if (TextUtils.isEmpty(orders.getList().get(0).getTakeNumber())) {//取餐号为空
                    loadType = 1;
                } else {
                    loadType = 2;
                }
            }
        }
        // Non-waiting list: rows are shown, but orderList is set to null. After this branch the
        // refund button reports that unfinished orders cannot be refunded, and batch finish sends
        // null.
        if (loadType == 1) {//非等待取餐
            applyTabState(request);

            listView.z();
            listView.y();
            orderList = null;
            // When next is true the rows are appended to the existing adapter. Otherwise a new
            // adapter replaces the list, and its click listener must be attached again.
            if (next) {
                orderAdapter.addItems(convertToListItems(orders));
            } else {
                orderAdapter = new OrderListAdapter(this, convertToListItems(orders));
                listView.setAdapter(orderAdapter);
                orderAdapter.setOnOrderClickListener(new OrderListAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderSelected(String code, String makeOrderId, int refundState, boolean isBatchFinish) {
                        // A batch-finish click finishes just that order by code; any other click
                        // records the selection and opens the refund panel.
                        if (isBatchFinish) {
                            orderPresenter.finishOrder(code);
                        } else {
                            // The refund state, code and id are taken only when the refund panel
                            // is hidden. A null makeOrderId keeps the id from the previous
                            // selection.
                            if (refundLayout.getVisibility() == View.GONE) {
                                selectedRefundState = refundState;
                                selectedOrderCode = code;
                                refundLayout.setVisibility(View.VISIBLE);
                                searchLayout.setVisibility(View.GONE);
                                if (makeOrderId != null) {
                                    selectedMakeOrderId = makeOrderId;
                                }
                            }
                        }
                    }

                    @Override
                    public void onTakeNumberClick(String orderCode, String takeNumber) {
                    }
                });
            }
        }

        // Completed list: the raw orders are kept in orderList so the refund button can find the
        // selected order by code.
        if (loadType == 2) {//已完成
            applyTabState(request);

            // orderList starts again on a first page, or when an earlier branch left it null, and
            // follow-up pages are appended, so it tracks the rows shown.
            if (orderList == null || !next) {
                orderList = new ArrayList<CompletedOrderMainListVO.List>();
            }
            orderList.addAll(orders.getList());
            listView.z();
            listView.y();
            if (next) {
                orderAdapter.addItems(convertToListItems(orders));
            } else {
                orderAdapter = new OrderListAdapter(this, convertToListItems(orders));
                listView.setAdapter(orderAdapter);
                orderAdapter.setOnOrderClickListener(new OrderListAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderSelected(String code, String makeOrderId, int refundState, boolean isBatchFinish) {
                        // The selection is recorded only while the refund panel is closed, so a
                        // click while it is open does not change the order being refunded; a null
                        // makeOrderId keeps the previous id.
                        if (refundLayout.getVisibility() == View.GONE) {
                            selectedRefundState = refundState;
                            selectedOrderCode = code;
                            refundLayout.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.GONE);
                            if (makeOrderId != null) {
                                selectedMakeOrderId = makeOrderId;
                            }
                        }
                    }

                    @Override
                    public void onTakeNumberClick(String orderCode, String takeNumber) {
                    }
                });
            }
        }
        // Refund type only updates the tabs; the list and adapter are left unchanged.
        if (loadType == 3) { //退款订单
            applyTabState(request);
            listView.z();
            listView.y();
        }
        // Waiting list: same bookkeeping as the completed branch, plus a take-number click action
        // and the pending count in the tab label.
        if (loadType == 4) {//等待取餐
            applyTabState(request);
            if (orderList == null || !next) {
                orderList = new ArrayList<CompletedOrderMainListVO.List>();
            }
            orderList.addAll(orders.getList());
            listView.z();
            listView.y();
            if (next) {
                orderAdapter.addItems(convertToListItems(orders));
            } else {
                // An empty first page hides the batch button, overriding the visibility
                // applyTabState just set for tab 4.
                if (orders.getList().size() == 0) {
                    batchButton.setVisibility(View.GONE);
                }
                orderAdapter = new OrderListAdapter(this, convertToListItems(orders));
                listView.setAdapter(orderAdapter);
                orderAdapter.setOnOrderClickListener(new OrderListAdapter.OnOrderClickListener() {
                    @Override
                    public void onOrderSelected(String code, String makeOrderId, int refundState, boolean isBatchFinish) {
                        if (refundLayout.getVisibility() == View.GONE) {
                            selectedRefundState = refundState;
                            selectedOrderCode = code;
                            refundLayout.setVisibility(View.VISIBLE);
                            searchLayout.setVisibility(View.GONE);
                            if (makeOrderId != null) {
                                selectedMakeOrderId = makeOrderId;
                            }
                        }
                    }

                    @Override
                    public void onTakeNumberClick(String orderCode, String takeNumber) {
                        // Tapping a take number sends that take number to the same presenter call
                        // the batch button uses with joined make-order ids.
                        orderPresenter.finishOrders(takeNumber);
                    }
                });
                // The count comes from the response's total (getCountData), not from the rows on
                // this page, and it is only updated on a first page.
                waitText.setText("待取餐(" + orders.getCountData() + ")");
            }
        }
    }

    @Override
    public void onReload() {
        // Same dispatch as onRefresh: back to page 1 and repeat the query recorded in loadType.
        page = 1;
        if (loadType == 0) {
            //常规加载
            loadOrders();
        } else if (loadType == 1) {
            //按订单号查询
            loadOrdersByCode();
        } else if (loadType == 2) {
            //按条件查询订单
            loadFilteredOrders();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the base class tears down, balancing the registration in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so the views can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefundSuccessRefresh(EventBusBean.six e) {
        // After a successful refund both panels close and the current query is loaded again from
        // page 1.
        refundLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        onRefresh();
    }

    /**
     * 根据查询类型(Tab)设置相关状态和按钮位置
     * @param req
     */
    private void applyTabState(Map<String, Object> req) {
        // Only requests that carry "orderType" change the tab state; a request without it returns
        // here and the tabs stay as they are.
        if (!req.containsKey("orderType")) {
            return;
        }
        // The value was put in as an int and autoboxed to Integer, so this cast unboxes it; the
        // sort fields may be null, as in order-number queries.
        int orderType = (int) req.get("orderType");
        String orderBy = (String) req.get("orderBy");
        String sort = (String) req.get("sort");
        // Tabs 1 and 2 hide the batch button, tab 4 shows it, and tab 3 changes nothing. The
        // selected tab is marked, and the active sort title and its up or down arrow are
        // highlighted from the echoed sort values.
        if (orderType == 1) {//未付款
            batchButton.setVisibility(View.GONE);

            unpaidSelect.setSelected(true);
            completedSelect.setSelected(false);
            waitSelect.setSelected(false);
            if ("price".equals(orderBy)) {//按照金额排序
                orderPriceTitle.setTextColor(getResources().getColor(R.color.defaultImageColor));
                orderTimeTitle.setTextColor(getResources().getColor(R.color.hei_textColor));
                if ("asc".equals(sort)) {
                    orderPriceSelect.setBackgroundResource(R.drawable.select_up);
                } else if ("desc".equals(sort)) {
                    orderPriceSelect.setBackgroundResource(R.drawable.select_down);
                }
            } else if ("time".equals(orderBy)) {//按照时间排序
                orderTimeTitle.setTextColor(getResources().getColor(R.color.defaultImageColor));
                orderPriceTitle.setTextColor(getResources().getColor(R.color.hei_textColor));
                if ("asc".equals(sort)) {
                    orderTimeSelect.setBackgroundResource(R.drawable.select_up);
                } else if ("desc".equals(sort)) {
                    orderTimeSelect.setBackgroundResource(R.drawable.select_down);
                }
            }
        } else if (orderType == 2) {//已完成
            batchButton.setVisibility(View.GONE);

            unpaidSelect.setSelected(false);
            completedSelect.setSelected(true);
            waitSelect.setSelected(false);
            if ("price".equals(orderBy)) {
                orderPriceTitle.setTextColor(getResources().getColor(R.color.defaultImageColor));
                orderTimeTitle.setTextColor(getResources().getColor(R.color.hei_textColor));
                if ("asc".equals(sort)) {
                    orderPriceSelect.setBackgroundResource(R.drawable.select_up);
                } else if ("desc".equals(sort)) {
                    orderPriceSelect.setBackgroundResource(R.drawable.select_down);
                }
            } else if ("time".equals(orderBy)) {
                orderTimeTitle.setTextColor(getResources().getColor(R.color.defaultImageColor));
                orderPriceTitle.setTextColor(getResources().getColor(R.color.hei_textColor));
                if ("asc".equals(sort)) {
                    orderTimeSelect.setBackgroundResource(R.drawable.select_up);
                } else if ("desc".equals(sort)) {
                    orderTimeSelect.setBackgroundResource(R.drawable.select_down);
                }
            }
        } else if (orderType == 3) {//退款中

        } else if (orderType == 4) {//等待取餐
            // The batch button is shown only on the waiting tab, the only list whose take-number
            // clicks and batch finish act on pending orders.
            batchButton.setVisibility(View.VISIBLE);

            unpaidSelect.setSelected(false);
            completedSelect.setSelected(false);
            waitSelect.setSelected(true);
            if ("price".equals(orderBy)) {
                orderPriceTitle.setTextColor(getResources().getColor(R.color.defaultImageColor));
                orderTimeTitle.setTextColor(getResources().getColor(R.color.hei_textColor));
                if ("asc".equals(sort)) {
                    orderPriceSelect.setBackgroundResource(R.drawable.select_up);
                } else if ("desc".equals(sort)) {
                    orderPriceSelect.setBackgroundResource(R.drawable.select_down);
                }
            } else if ("time".equals(orderBy)) {
                orderTimeTitle.setTextColor(getResources().getColor(R.color.defaultImageColor));
                orderPriceTitle.setTextColor(getResources().getColor(R.color.hei_textColor));
                if ("asc".equals(sort)) {
                    orderTimeSelect.setBackgroundResource(R.drawable.select_up);
                } else if ("desc".equals(sort)) {
                    orderTimeSelect.setBackgroundResource(R.drawable.select_down);
                }
            }
        }
    }
}
