/*
 * Shows a shop's order list from the H5 site and adds native controls around it: a machine filter
 * panel, a search launcher and a receipt print button. onCreate first reads the shop and a date
 * range, then builds the title bar. Next it sets up the web view, whose getUserInfo handler
 * captures shopNum and the dates at that moment. Last it asks FitrateNumPresenter for the shop's
 * machines, which come back in showMachines. The page's getCardType call sets cardFiltered and
 * filterType, which later decide how a chosen machine code is sent back to the page. OrderInfo and
 * ProgressBarEvent objects arrive through EventBus, registered in onCreate and unregistered in
 * onDestroy.
 */
package com.rennelio.customer.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.bean.ProgressBarEvent;
import com.rennelio.customer.home.adapter.MachineListAdapter;
import com.rennelio.customer.home.bean.FitrateNumVO;
import com.rennelio.customer.home.bean.OrderInfo;
import com.rennelio.customer.home.view.FitrateNumView;
import com.rennelio.customer.home.presenter.FitrateNumPresenter;
import com.rennelio.customer.print.ReceiptPrinter;
import com.rennelio.customer.rouleau.activity.common.QueryVipPhoneActivity;
import com.rennelio.customer.utils.AssetUtils;
import com.rennelio.customer.utils.DateFormatUtils;
import com.rennelio.customer.utils.DateRangeUtils;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.jsbridge.JsHandlerRegistry;
import com.rennelio.customer.web.DefaultJsHandler;
import com.rennelio.customer.web.DlbWebChromeClient;
import com.rennelio.customer.web.HttpWebViewClient;
import com.rennelio.customer.jshandler.CardTypeHandler;
import com.rennelio.customer.jshandler.HttpProxyHandler;
import com.rennelio.customer.jshandler.HttpRequestHandler;
import com.rennelio.customer.jshandler.ParamsHandler;
import com.rennelio.customer.jshandler.RefundHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能描述:订单列表
 */

public class OrderListH5Activity extends DlbBaseActivity
        implements View.OnClickListener,MachineListAdapter.MachineSelectListener,FitrateNumView {
    BridgeWebView webView;
    /**
     * Loading overlay laid over webView until a ProgressBarEvent with isShow false hides it.
     */
    WebView loadingWeb;
    String shopNum = "";
    String shopName = "";
    /**
     * loadIntentData replaces both dates with millisecond strings from DateFormatUtils.
     */
    String startDate = "";
    String endDate;
    /**
     * Last order received whose status is not "--"; the print button prints this one.
     */
    OrderInfo orderInfo;
    /**
     * Created on the first print and reused afterwards.
     */
    ReceiptPrinter printer;
    /**
     * Static flag that other screens can set. onResume reloads the page once and clears it.
     */
    public static boolean needsReload;
    /**
     * Tracks whether the machine panel is visible. Every path that shows or hides the panel
     * updates it.
     */
    boolean filterShown;
    private LinearLayout machineLayout;
    private XRecyclerView machineList;
    private MachineListAdapter machineAdapter;
    private CardTypeHandler cardTypeHandler;
    private ImageView filterIcon,huntIcon;
    private TextView printButton;
    /**
     * Both values are set by the page's getCardType call. cardFiltered chooses how the adapter
     * marks a selection, and filterType chooses which JavaScript function onCodeSelected calls.
     */
    private boolean cardFiltered;
    private String filterType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_order_list_h5);
        loadIntentData();
        initTitle();
        initViews();
        new FitrateNumPresenter(this).loadFitrateNum(shopNum);
    }

    private void initViews() {
        webView = (BridgeWebView) findViewById(R.id.webView);
        loadingWeb = (WebView)findViewById(R.id.web);
        machineLayout = (LinearLayout) findViewById(R.id.ll_machines);
        machineList = (XRecyclerView) findViewById(R.id.rx_machines);
        // Two-column grid. Pull refresh and load more are off, because the machine list is loaded
        // once, by the presenter call in onCreate.
        machineList.setLayoutManager(new GridLayoutManager(this, 2));
        machineList.setPullRefreshEnabled(false);
        machineList.setLoadingMoreEnabled(false);
        initWebView();
    }

    private void initWebView() {
        // Fallback handler for bridge calls that have no registered name, built with OrderInfo as
        // its class.
        webView.setDefaultHandler(new DefaultJsHandler(OrderInfo.class));
        webView.setWebChromeClient(new DlbWebChromeClient(this));
        webView.setWebViewClient(new HttpWebViewClient(webView));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("gb2312");
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // On API 21 and later, HTTP resources inside the HTTPS page are blocked.
        if(Build.VERSION.SDK_INT >= 21) settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        loadLoadingPage();
        loadingWeb.setVisibility(View.VISIBLE);
        final String url = "https://h5.merchant.example/app/order/order.htm";

        webView.loadUrl(url);

        cardTypeHandler = new CardTypeHandler();

        // ParamsHandler receives the values as they are now, so loadIntentData must already have
        // run. Later changes to these fields do not reach it.
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "getUserInfo",
                new ParamsHandler(shopNum, startDate, endDate));
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "httpProxy", new HttpProxyHandler());
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "refundOperation", new HttpRequestHandler());
        JsHandlerRegistry.getInstance().registerHandler(this, webView, "refundNewOperation", new RefundHandler());

        JsHandlerRegistry.getInstance().registerHandler(this, webView, "getCardType", cardTypeHandler);

        // The listener uses filterIcon and huntIcon, which initTitle sets; onCreate calls
        // initTitle first for this reason. Any card-type call makes the search icon visible.
        cardTypeHandler.setListener(new CardTypeHandler.CardTypeListener() {
            @Override
            public void onCardTypeChanged(boolean filtered, String filterType) {
                cardFiltered = filtered;
                OrderListH5Activity.this.filterType  = filterType;
                filterIcon.setImageResource(R.drawable.title_filtrate);
                huntIcon.setVisibility(View.VISIBLE);
            }
        });
    }
    private void loadLoadingPage() {
        String content = AssetUtils.readAsset(OrderListH5Activity.this, "html/loading.htm");
        WebSettings settings = loadingWeb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        loadingWeb.loadDataWithBaseURL("file:///android_asset/html/", content, "text/html", "UTF-8", null);
    }
    private void initTitle() {
        TextView backButton = (TextView) findViewById(R.id.title_back);
        TextView shopNameField = (TextView) findViewById(R.id.ttile_name);
        View dismissButton = findViewById(R.id.onclick_dismis);
        filterIcon = (ImageView) findViewById(R.id.title_filtrate);
        huntIcon = (ImageView) findViewById(R.id.title_hunt);
        printButton = (TextView) findViewById(R.id.title_iv_print);
        // filterIcon, huntIcon and printButton are kept as fields because onCardTypeChanged and
        // onOrderInfo change them later.
        setOnClickListener(this, backButton, dismissButton, printButton, filterIcon, huntIcon );
        shopNameField.setText(shopName);
    }

    private void loadIntentData() {
        shopNum = getIntent().getStringExtra("shop_num");
        shopName = getIntent().getStringExtra("shop_name");
        // The start is pinned to 00:00:00 and the end to 23:59:59, so the range covers whole days
        // from the start date through the end date.
        startDate = DateFormatUtils.toMillis(String.format("%s %s", DateRangeUtils.getStartDate(), "00:00:00"));
        endDate = DateFormatUtils.toMillis(String.format("%s %s", DateRangeUtils.getEndDate(), "23:59:59"));
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume. The flag is cleared, so one request gives exactly one
        // reload.
        if (needsReload) {
            webView.reload();
            needsReload = false;
        }
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                LogUtils2.log(webView.getUrl());
                // On the list's own URL, back closes the screen. On any page reached from it, back
                // steps through the web history and closes the screen only when no history is
                // left.
                if ("https://h5.merchant.example/app/order/order.htm".equals(webView.getUrl())) {
                    finish();
                } else {
                    if (webView.canGoBack()) {
                        // Earlier pages come from cache when possible. This cache mode stays set
                        // for later loads in this web view.
                        webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.title_filtrate:
                // machineAdapter exists only after showMachines. Until then the panel opens
                // without the card-filter state being pushed to it.
                if(machineAdapter!=null){
                    machineAdapter.setCardFiltered(cardFiltered);
                }
                toggleFilter();
                break;
            case R.id.title_hunt://开始搜索
                openSearch();
                break;
            case R.id.onclick_dismis://隐藏机具列表
                machineLayout.setVisibility(View.GONE);
                filterShown = false;
                break;
            case R.id.title_iv_print:
                if (orderInfo != null) {
                    // 打印机由 print 模块提供
                    if (printer == null) {
                        printer = new ReceiptPrinter();
                        // Runs only when the printer is first created, before its first print.
                        printer.a();
                    }
                    printer.printOrderInfo(orderInfo);
                } else {
                    // Reached when no order with a status other than "--" has arrived yet.
                    showToastInfo("打印出错");
                }
                break;
        }
    }

    private void toggleFilter() {
        filterShown = !filterShown;
        if (filterShown) {
            machineLayout.setVisibility(View.VISIBLE);
        } else {
            machineLayout.setVisibility(View.GONE);
        }
    }

    //开始搜索
    private void openSearch() {
        machineLayout.setVisibility(View.GONE);
        filterShown = false;
        // Card type saved under cardTypeClickKey, read with "vip" as the default when nothing is
        // stored. "vip" opens QueryVipPhoneActivity with isOrder set; "qr" and any other value
        // open OrderSearchActivity for this shop.
        String cardType = SpUtils.getString(getApplicationContext(), AppConstants.cardTypeClickKey, "vip");
        if ("vip".equals(cardType)) {
            Intent intent = new Intent(this, QueryVipPhoneActivity.class);
            intent.putExtra("isOrder", true);
            startActivity(intent);
        } else if ("qr".equals(cardType)) {
            Intent intent = new Intent(this, OrderSearchActivity.class);
            intent.putExtra("shop_name", shopName);
            intent.putExtra("shop_num", shopNum);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, OrderSearchActivity.class);
            intent.putExtra("shop_name", shopName);
            intent.putExtra("shop_num", shopNum);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        LogUtils2.log(webView.getUrl());
        // Same rule as the title back button. super.onBackPressed is never called, so this screen
        // closes only through finish.
        if ("https://h5.merchant.example/app/order/order.htm".equals(webView.getUrl())) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOrderInfo(OrderInfo orderInfo) {
        // A "--" status hides print and shows the filter icon, and it leaves the order stored
        // earlier as it was.
        if ("--".equals(orderInfo.getStatus())) {
            printButton.setVisibility(View.GONE);
            filterIcon.setVisibility(View.VISIBLE);
        } else {
            printButton.setVisibility(View.VISIBLE);
            this.orderInfo = orderInfo;
            filterIcon.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onProgressBarEvent(ProgressBarEvent evt) {
        if (!evt.isShow) {
            loadingWeb.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showMachines(FitrateNumVO fitrateVO) {
        List<FitrateNumVO.FitrateNum> allMachines = new ArrayList<>();
        FitrateNumVO.FitrateNum all = new FitrateNumVO.FitrateNum();
        // Synthetic first entry, labelled "全部机具", with empty shop and virtual machine numbers. It
        // is placed ahead of the shop's bound machines.
        all.setShopNum("");
        all.setSerialNum("全部机具");
        all.setVirtualMachineNum("");
        allMachines.add(all);
        for(FitrateNumVO.FitrateNum machine : fitrateVO.bindList){
            allMachines.add(machine);
        }
        machineList.setLayoutManager(new GridLayoutManager(this, 2));
        // Each call replaces the adapter and registers this activity again as its select listener.
        machineAdapter = new MachineListAdapter(this, allMachines);
        machineList.setAdapter(machineAdapter);
        machineAdapter.setSelectListener(this);
    }

    @Override
    public void onCodeSelected(final String code) {
        // The adapter is marked again with its own selected code, not with the code argument.
        // cardFiltered picks between card-style marking and plain marking.
        if(cardFiltered){
            if(machineAdapter!=null){
                machineAdapter.selectCardItem(machineAdapter.getSelectedCode());
            }
        }else{
            if(machineAdapter!=null){
                machineAdapter.selectItem(machineAdapter.getSelectedCode());
            }
        }
        machineLayout.setVisibility(View.GONE);
        filterShown = false;
        // Posting runs the JavaScript through the web view's queue, after the current click
        // handling finishes.
        webView.post(new Runnable() {
            @Override
            public void run() {
                String codeArg = toJsStringLiteral(code);
                // "vip" calls cardTool; "koubei", null and any other value call codeTool.
                if("koubei".equals(filterType)){
                    webView.loadUrl("javascript:codeTool("+codeArg+")");//codeTool
                }else if("vip".equals(filterType)){
                    webView.loadUrl("javascript:cardTool("+codeArg+")");//cardTool
                }else{
                    webView.loadUrl("javascript:codeTool("+codeArg+")");//codeTool
                }

            }
        });
    }

    private static String toJsStringLiteral(String value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('"');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                sb.append(c);
            } else {
                // A Java char is 16 bits, so four hex digits always fit it. Characters outside the
                // BMP come out as two escapes, which JavaScript joins back into one character.
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('"');
        return sb.toString();
    }
}
