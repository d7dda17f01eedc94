/*
 * Shows one settlement: a list header filled from intent extras (amount, status, time, fee) and a
 * paged list of its items fetched by SettleDetailPresenter using the settlement number. Page 1 is
 * loaded at start and on refresh, with later pages on load-more. Through SettleDetailView,
 * onItemsLoaded replaces the items or shows a notice when none are returned, appendItems adds to
 * them, and setHasMore turns load-more on or off. The fee row and type row show only for a
 * positive fee, and a tips icon opens a popup sized to the header area.
 */
package com.rennelio.customer.activity;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.SettleDetailView;
import com.rennelio.customer.adapter.SettleDetailAdapter;
import com.rennelio.customer.dialog.ConfirmDialog;
import com.rennelio.customer.domain.SettleDetailItemVO;
import com.rennelio.customer.presenter.impl.SettleDetailPresenter;
import com.rennelio.customer.util.AmountFormatter;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SettleDetailActivity extends DlbBaseActivity
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, SettleDetailAdapter.OnItemClickListener, SettleDetailView, XRecyclerView.LoadingListener {

    SwipeRefreshLayout swipeRefresh;
    XRecyclerView settleListView;
    SettleDetailPresenter detailPresenter;
    /**
     * Page sent with each request: 1 on first load and refresh, raised by onLoadMore.
     */
    int page = 1;
    int pageSize = 20;
    /**
     * Key for every detail request, taken from the "settle_num" extra.
     */
    String settleNum;

    SettleDetailAdapter adapter;

    TextView amountText;
    TextView statusText;
    TextView timeText;
    TextView feeText;

    TextView totalFeeText;
    TextView actualAmountText;

    TextView typeText;
    /**
     * Header area the tips popup is sized from and shown below.
     */
    View tipsAnchor;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settle_detail);
        this.detailPresenter = new SettleDetailPresenter(this);
        settleNum = getIntent().getStringExtra("settle_num");

        ((TextView) findViewById(R.id.title_iv_left)).setOnClickListener(this);
        findViewById(R.id.title_iv_right).setVisibility(View.INVISIBLE);
        ((TextView) findViewById(R.id.title_text_center)).setText("结算详情");


        // The header is inflated without a parent and added to the list as a header view further
        // down.
        View headView = this.getLayoutInflater().inflate(R.layout.head_settle_detail, null);
        amountText = (TextView) headView.findViewById(R.id.txt_settle_detail_amount);
        statusText = (TextView) headView.findViewById(R.id.txt_settle_detail_status);
        timeText = (TextView) headView.findViewById(R.id.txt_settle_detail_time);
        feeText = (TextView) headView.findViewById(R.id.txt_settle_detail_fee);
        typeText = (TextView) headView.findViewById(R.id.txt_settle_type);
        tipsAnchor = headView.findViewById(R.id.layout_settle_time_tips);
        headView.findViewById(R.id.img_tips).setOnClickListener(this);

        // Extras are read by the same keys SettleListActivity puts when opening this screen.
        String settleTime = getIntent().getStringExtra("settle_time");
        String totalAmount = getIntent().getStringExtra("settle_total_amount");
        String status = getIntent().getStringExtra("settle_status");
        String amount = getIntent().getStringExtra("settle_amount");
        String fee = getIntent().getStringExtra("settle_fee");

        amountText.setText(String.format("结算金额：￥%s", totalAmount));
        statusText.setText(status);
        timeText.setText(String.format("划款时间：%s", settleTime));

        // Separators are stripped from the fee string before parsing, so a grouped amount can
        // still be read as a number.
        double d_fee = Double.parseDouble(AmountFormatter.removeSeparator(fee));
        if (d_fee > 0) {
            feeText.setVisibility(View.VISIBLE);
            typeText.setVisibility(View.VISIBLE);
            // d_fee is a double printed with %s, so a whole fee such as 2 shows as "2.0"; the text
            // names it a withdrawal fee charged when settlement is started manually.
            feeText.setText(String.format("取现手续费：%s元%s", d_fee, "（手动发起结算时收取）"));
        }else{
            typeText.setVisibility(View.GONE);
            feeText.setVisibility(View.GONE);
        }


        // These two views belong to the activity layout, not the list header.
        totalFeeText = (TextView) findViewById(R.id.txt_settle_detail_total_fee);
        actualAmountText = (TextView) findViewById(R.id.txt_settle_detail_actual_amount);

        // The actual amount and the total fee are shown as the raw extra strings, without
        // reformatting.
        actualAmountText.setText(String.format("￥%s", amount));

        totalFeeText.setText(String.format("￥%s", fee));

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swip_refresh);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        swipeRefresh.setOnRefreshListener(this);

        settleListView = (XRecyclerView) findViewById(R.id.list_settle_detail);
        // Pull-down is left to SwipeRefreshLayout; the list only reports reaching the bottom.
        settleListView.setPullRefreshEnabled(false);
        settleListView.setLoadingMoreEnabled(true);
        settleListView.setLaodingMoreProgressStyle(22);
        settleListView.setLoadingListener(this);
        settleListView.setIndicatorColor(getResources().getColor(R.color.normal_red));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getApplicationContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        settleListView.setLayoutManager(layoutManager);

        // The header must be added before the adapter is set.
        settleListView.addHeaderView(headView);
        adapter = new SettleDetailAdapter(new ArrayList<SettleDetailItemVO>());
        adapter.setOnItemClickListener(this);
        settleListView.setAdapter(adapter);

        this.detailPresenter.loadDetail(settleNum, page, pageSize);
    }

    @Override
    public void onItemsLoaded(List<SettleDetailItemVO> items) {
        // An empty result shows a dialog whose confirm does nothing, saying this settlement's
        // details can't be viewed for now; the list is left as it was.
        if(items.size()==0){
            ConfirmDialog dialog=new ConfirmDialog(this, true, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {

                }
            });
            dialog.setMessage("特别提醒：本条结算暂时不能查看结算明细");
            dialog.show();
        }else {
            adapter.setItems(items);
        }
    }

    @Override
    public void appendItems(List<SettleDetailItemVO> items) {
        adapter.addItems(items);
    }

    @Override
    public void setHasMore(boolean hasMore) {
        // Turning load-more off hides the footer, so onLoadMore stops firing once the presenter
        // says there is nothing more.
        settleListView.setLoadingMoreEnabled(hasMore);
    }

    @Override
    public void onItemClick(SettleDetailItemVO settle, int position) {

    }

    @Override
    public void onRefresh() {
        // Starts again from page 1 and hides the spinner at once, without waiting for the reply.
        this.page = 1;
        detailPresenter.loadDetail(settleNum, page, pageSize);
        swipeRefresh.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // The page is raised before the request, and the footer is reset right after sending it,
        // not when the reply arrives.
        this.page++;
        detailPresenter.loadDetail(settleNum, page, pageSize);
        settleListView.loadMoreComplete();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_tips:
                PopupWindow dialog = new PopupWindow(this);
                View layout = getLayoutInflater().inflate(R.layout.layout_tips, null);
                // Popup width is the anchor's width minus the x24 margin on both sides; for
                // example an anchor 600px wide with x24 at 24px gives 552px.
                int width = this.tipsAnchor.getMeasuredWidth() -  getResources().getDimensionPixelOffset(R.dimen.x24) * 2;
                // Width is fixed and height unspecified, so the measured height fits the content
                // at that width.
                layout.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                dialog.setWidth(layout.getMeasuredWidth());
                dialog.setHeight(layout.getMeasuredHeight());
                // Focusable and outside-touchable with a background set, so a tap outside closes
                // the popup.
                dialog.setFocusable(true);
                dialog.setOutsideTouchable(true);
                dialog.setBackgroundDrawable(new BitmapDrawable());
                dialog.setContentView(layout);
                // The x offset equals the margin taken off the width, so the popup sits inside the
                // anchor with equal space on each side.
                dialog.showAsDropDown(tipsAnchor, getResources().getDimensionPixelOffset(R.dimen.x24), 0);
                break;
            case R.id.title_iv_left:
                this.finish();
                break;
        }
    }
}
