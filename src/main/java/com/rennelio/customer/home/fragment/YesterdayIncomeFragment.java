/*
 * Shows a paged list of settlement records for the device's merchant id, with the same collapsible
 * settlement note as the income screen. onCreateView builds the view once, asks
 * YesterdayIncomePresenter for page 1 and installs an empty adapter before any reply.
 * showSettleList then replaces that adapter, and appendSettleList adds rows to it. A next page is
 * requested when scrolling stops at the last row, or on an upward swipe of more than 50 px while
 * fewer than 10 rows are loaded. loadingMore is set by either trigger and cleared by
 * appendSettleList or a refresh, so a second next-page request waits until one of those runs.
 */
package com.rennelio.customer.home.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.rouleau.adapter.YesterdayIncomeAdapter;
import com.rennelio.customer.rouleau.domain.YesterdayIncomeInfo;
import com.rennelio.customer.rouleau.presenter.YesterdayIncomePresenter;
import com.rennelio.customer.rouleau.view.YesterdayIncomeView;

import java.util.ArrayList;
import java.util.List;

public class YesterdayIncomeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,View.OnClickListener,YesterdayIncomeView {

    /**
     * Cached root view; all setup in onCreateView runs only while this is null.
     */
    View rootView;

    private RelativeLayout settleLayout;//小虎拾账户入账
    private TextView settleFirstText;//小虎拾入账结算文字
    private TextView settleSecondText;//小虎拾入账结算文字
    private ListView recordList;//收入记录
    private ImageView arrowIcon;//箭头图标
    private SwipeRefreshLayout refreshLayout;
    private final int expandedState = 1;
    private final int collapsedState = 2;
    private int arrowState = collapsedState;//小虎拾帐户入账明细展开
    private YesterdayIncomePresenter presenter;
    private YesterdayIncomeAdapter adapter;
    /**
     * Last page number requested; a refresh resets it to 1.
     */
    private int pageIndex;
    /**
     * True from a next-page request until appendSettleList or onRefresh clears it; both paging
     * triggers check it first.
     */
    private boolean loadingMore;
    /**
     * Device name from DlbApplication, read once and sent with every settlement request.
     */
    private String merchantId;

    /**
     * Coordinates of the last touch down and touch up on the list, compared on ACTION_UP to detect
     * a swipe.
     */
    private float touchDownX=0,touchUpX=0,touchDownY=0,touchUpY=0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if(null == rootView){
            rootView = inflater.inflate(R.layout.fragment_manage_vip, container, false);
            merchantId = DlbApplication.getInstance().getDeviceName();
            pageIndex = 1;
            initViews();
            setOnClickListeners(this,settleLayout);
            presenter = new YesterdayIncomePresenter(this);
            presenter.requestSettleList(merchantId,"1");

            recordList.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE){
                        // Fires each time scrolling stops with the last row visible, so every such
                        // stop asks for one more page unless one is already loading.
                        if (view.getLastVisiblePosition() == view.getCount() - 1 && !loadingMore) {
                            // Set before the request so the swipe trigger also sees that a page is
                            // loading.
                            loadingMore = true;
                            pageIndex++;
                            presenter.requestSettleList(merchantId,"" + pageIndex);
                        }
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    boolean enable = false;
                    if(recordList != null && recordList.getChildCount() > 0){
                        // check if the first item of the list is visible
                        boolean firstItemVisible = recordList.getFirstVisiblePosition() == 0;
                        // check if the top of the first item is visible
                        boolean topOfFirstItemVisible = recordList.getChildAt(0).getTop() == 0;
                        // enabling or disabling the refresh layout
                        enable = firstItemVisible && topOfFirstItemVisible;
                    }
                    // Refresh is enabled only while the list is at its very top, and disabled
                    // while the list has no rows.
                    refreshLayout.setEnabled(enable);
                }
            });
            // The first call expands the note, since arrowState starts collapsed.
            toggleArrow();
            List<YesterdayIncomeInfo.SettleListBean> settleListBeens0 = new ArrayList<>();
            // Empty adapter installed up front: the touch listener calls adapter.getCount() and
            // appendSettleList calls addItems, and both need an adapter before the first page
            // arrives.
            adapter = new YesterdayIncomeAdapter(getContext(),settleListBeens0);
            recordList.setAdapter(adapter);
            /*点击上滑事件*/
            recordList.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        touchDownX = event.getX();
                        touchDownY = event.getY();
                    }
                    if(event.getAction() == MotionEvent.ACTION_UP){
                        touchUpX = event.getX();
                        touchUpY = event.getY();
                        // Up swipe when down-Y minus up-Y is over 50 px, e.g. down at 400 and up
                        // at 320 gives 80. A page is requested only if fewer than 10 rows are
                        // loaded and none is loading.
                        if(touchDownY-touchUpY > 50){/*向上滑动*/
                            if (adapter.getCount()<10 && !loadingMore){
                                loadingMore = true;
                                pageIndex++;
                                presenter.requestSettleList(merchantId,"" + pageIndex);
                            }
                        }else if(touchUpY-touchDownY > 50){/*向下滑动*/

                        }else if (touchDownX-touchUpX > 50){/*向左滑动*/

                        }else if (touchUpX-touchDownX > 50){/*向右滑动*/

                        }
                    }
                    // Returning false leaves the event to the ListView, so scrolling and item taps
                    // still work.
                    return false;
                }
            });
        }
        return rootView;
    }
    /**
     * Alternates the note between its two texts and turns the arrow half a circle each time,
     * ending back at its starting angle after two calls.
     */
    private void toggleArrow() {
        RotateAnimation rotateAnimation = createRotateAnimation(0f, -180f);
        RotateAnimation rotateAnimation1 = createRotateAnimation(-180f, -360f);
        arrowIcon.clearAnimation();
        if (arrowState == collapsedState) {
            settleFirstText.setVisibility(View.VISIBLE);
            settleSecondText.setVisibility(View.GONE);
            arrowIcon.startAnimation(rotateAnimation);
            arrowState= expandedState;
        } else if (arrowState == expandedState) {
            settleFirstText.setVisibility(View.GONE);
            settleSecondText.setVisibility(View.VISIBLE);
            arrowIcon.startAnimation(rotateAnimation1);
            arrowState= collapsedState;
        }

    }

    private void initViews() {
        settleLayout= (RelativeLayout) rootView.findViewById(R.id.income_rl_xiaohushisettle);
        settleFirstText = (TextView) rootView.findViewById(R.id.xiaohuishi1);
        settleSecondText = (TextView) rootView.findViewById(R.id.xiaohuishi2);
        recordList= (ListView) rootView.findViewById(R.id.income_lv_jilu);
        arrowIcon= (ImageView) rootView.findViewById(R.id.income_iv_xiaoties);
        refreshLayout= (SwipeRefreshLayout) rootView.findViewById(R.id.swip_refresh_member);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.income_rl_xiaohushisettle://小虎拾帐户入账
                toggleArrow();
                break;
        }
    }
    public RotateAnimation createRotateAnimation(float start, float to) {
        // Rotates about the view's center; fillAfter holds the final angle once the 100 ms run
        // ends.
        RotateAnimation rotateAnimation = new RotateAnimation(start, to, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setDuration(100);
        return rotateAnimation;
    }

    @Override
    public void showSettleList(List<YesterdayIncomeInfo.SettleListBean> settleList) {
        // A null list becomes an empty one so the adapter always gets a list; loadingMore is left
        // unchanged here.
        if(settleList == null){
            settleList = new ArrayList<>();
        }
        // Replaces the whole adapter, which drops the rows of any earlier pages.
        adapter = new YesterdayIncomeAdapter(getContext(),settleList);
        recordList.setAdapter(adapter);
    }

    @Override
    public void appendSettleList(List<YesterdayIncomeInfo.SettleListBean> settleList) {
        if(settleList == null){
            settleList = new ArrayList<>();
        }
        adapter.addItems(settleList);
        adapter.notifyDataSetChanged();
        // Clearing the flag lets the next scroll stop or swipe request another page.
        loadingMore = false;
    }

    @Override
    public void onRefresh() {
        // Resets paging and the loading flag before asking for page 1; the spinner is hidden at
        // once, not when the data arrives.
        pageIndex = 1;
        loadingMore = false;
        presenter.requestSettleList(merchantId,"" + pageIndex);
        refreshLayout.setRefreshing(false);
    }
}
