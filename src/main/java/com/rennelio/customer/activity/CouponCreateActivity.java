/*
 * Shows the paged list of coupons of one type, chosen by the "CouponType" extra as "REDUCE" or
 * "SHARE", and lets the merchant open a coupon or start creating a new one. onCreate wires the
 * views, an empty adapter and the presenter. onResume, onNewIntent and pull-to-refresh reset that
 * type's page counter to "1" and ask the presenter for that page, while onLoadMore advances the
 * counter and requests the next page. The presenter answers through showReduceCoupons or
 * showShareCoupons, which either replace the adapter data and toggle the empty view or append a
 * further page. Tapping a create control first asks the server whether the creation limit is
 * reached, and coupon changes posted on the EventBus are handed to the adapter while the screen is
 * alive.
 */
package com.rennelio.customer.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import okhttp3.Request;

import com.rennelio.customer.R;
import com.rennelio.customer.adapter.CouponAdapter;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.dialog.ConfirmDialog;
import com.rennelio.customer.domain.AllExceedCountVO;
import com.rennelio.customer.event.CouponEvent;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.presenter.CouponListPresenter;
import com.rennelio.customer.presenter.impl.CouponListPresenterImpl;
import com.rennelio.customer.rouleau.activity.reduce.ReduceCouponManageActivity;
import com.rennelio.customer.rouleau.activity.reduce.ReduceVoucherStepOneActivity;
import com.rennelio.customer.rouleau.activity.share.ShareVoucherStepOneActivity;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.rouleau.domain.DlbReduceCoupon;
import com.rennelio.customer.rouleau.domain.DlbShareCoupon;
import com.rennelio.customer.ui.view.CouponListView;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponCreateActivity extends DlbBaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CouponAdapter.CouponAdapterListener, CouponListView, XRecyclerView.LoadingListener {
    View emptyView;
    XRecyclerView couponRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    CouponAdapter adapter;
    CouponListPresenter presenter;
    /**
     * Shop number passed to the presenter for reduce coupons. It is filled only when the type is
     * "REDUCE", and shareShopNum only when it is "SHARE", because each type reads its own extra
     * key in onCreate.
     */
    String reduceShopNum;
    String shareShopNum;
    /**
     * Read once in onCreate from the "CouponType" extra; every type-dependent branch in this class
     * compares it with the literals "REDUCE" and "SHARE".
     */
    String couponType;
    /**
     * Last page requested for each type, kept as a decimal string because the presenter takes
     * pages as strings; only the counter matching couponType is ever changed.
     */
    String reducePageNum = "1";
    String sharePageNum = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_create);

        Intent intent = getIntent();
        couponType = intent.getStringExtra("CouponType");

        /*初始化标题控件*/
        TextView getBack = (TextView) this.findViewById(R.id.title_iv_left);
        TextView centerTitle = (TextView) this.findViewById(R.id.title_text_center);
        if ("REDUCE".equals(couponType)) {
            centerTitle.setText("立减哆券");
        }
        if ("SHARE".equals(couponType)) {
            centerTitle.setText("分享哆券");
        }
        ImageView right = (ImageView) this.findViewById(R.id.title_iv_right);
        right.setVisibility(View.INVISIBLE);

        TextView textView = (TextView) this.findViewById(R.id.all_coupon_list);
        if ("REDUCE".equals(couponType)) {
            textView.setText("立减哆券列表");
            reduceShopNum = intent.getStringExtra("ReduceShopNum");
        }
        if ("SHARE".equals(couponType)) {
            textView.setText("分享哆券列表");
            shareShopNum = intent.getStringExtra("ShareShopNum");
        }

        /*子控件初始化*/
        RelativeLayout layout = (RelativeLayout) this.findViewById(R.id.all_create_coupon);
        ImageView image = (ImageView) this.findViewById(R.id.imv_create_coupon_all);

        /*注册子控件事件*/
        getBack.setOnClickListener(this);
        layout.setOnClickListener(this);
        image.setOnClickListener(this);

        /*刷新控件初始化*/
        swipeRefreshLayout = (SwipeRefreshLayout) this.findViewById(R.id.swipe_refresh_coupon_create);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        swipeRefreshLayout.setOnRefreshListener(this);

        /*加载空数据提示层*/
        emptyView = this.findViewById(R.id.layout_emptyview_create);
        emptyView.setVisibility(View.GONE);

        /*列表控件的初始化*/
        couponRecyclerView = (XRecyclerView) this.findViewById(R.id.list_coupons_all);
        couponRecyclerView.setVisibility(View.VISIBLE);
        // Pull-down refresh is left to the surrounding SwipeRefreshLayout, which calls onRefresh,
        // so the list itself only loads more at the bottom through onLoadMore.
        couponRecyclerView.setPullRefreshEnabled(false);//禁用下拉刷新
        couponRecyclerView.setLoadingMoreEnabled(true);//启用上拉刷新
        couponRecyclerView.setLaodingMoreProgressStyle(22);
        couponRecyclerView.setLoadingListener(this);
        couponRecyclerView.setIndicatorColor(this.getResources().getColor(R.color.normal_red));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        couponRecyclerView.setLayoutManager(mLayoutManager);
        // Paints a 23-pixel light grey band just below each visible row, spanning the list's width
        // inside its padding. It draws in onDrawOver, so the band is painted after and on top of
        // the rows.
        couponRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private Paint paint = new Paint();
            private int dividerColor = 0xFFF4F4F4;
            private int dividerHeight = 23;

            @Override
            public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
                super.onDrawOver(c, parent, state);
                paint.setColor(dividerColor);
                drawDividers(c, parent);
            }

            protected void drawDividers(Canvas c, RecyclerView parent) {
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                int childCount = parent.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childView = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    // Example: a row ending at y = 200 with a bottom margin of 0 gets a band from
                    // y = 200 to y = 223.
                    int top = childView.getBottom() + params.bottomMargin;
                    int bottom = top + dividerHeight;
                    c.drawRect(left, top, right, bottom, paint);
                }
            }
        });

        // Both branches start the adapter on an empty list of the type-specific item class; rows
        // arrive later through showReduceCoupons or showShareCoupons.
        if ("REDUCE".equals(couponType)) {
            List<DlbReduceCoupon.ActivityList> activityLists = new ArrayList<>();
            adapter = new CouponAdapter(activityLists, couponType);
        }

        if ("SHARE".equals(couponType)) {
            List<DlbShareCoupon.ActivityList> activityLists = new ArrayList<>();
            adapter = new CouponAdapter(activityLists, couponType);
        }
        adapter.setListener(this);
        couponRecyclerView.setAdapter(adapter);

        // The presenter receives this activity as its CouponListView and reports results through
        // the show methods below.
        presenter = new CouponListPresenterImpl(this);

        // Registered here and unregistered in onDestroy, so coupon events are received for the
        // whole life of the screen, including while another screen is on top.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if ("REDUCE".equals(couponType)) {
            reducePageNum = "1";
            presenter.loadReduceCoupons(reduceShopNum, reducePageNum);
        }
        if ("SHARE".equals(couponType)) {
            sharePageNum = "1";
            presenter.loadShareCoupons(shareShopNum, sharePageNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
                this.finish();
                break;
            case R.id.all_create_coupon:
                checkExceedCountAndCreate();
                break;
            case R.id.imv_create_coupon_all:
                checkExceedCountAndCreate();
                break;
            default:
                ;
        }
    }

    /**
     * 启动创建界面
     */
    private void startCreateActivity() {
        // The target class is chosen by type. This runs only after checkExceedCountAndCreate has
        // seen that the limit is not exceeded.
        Intent intent = new Intent();
        if ("REDUCE".equals(couponType)) {
            intent.setClass(CouponCreateActivity.this, ReduceVoucherStepOneActivity.class);
        }
        if ("SHARE".equals(couponType)) {
            intent.setClass(CouponCreateActivity.this, ShareVoucherStepOneActivity.class);
        }
        startActivity(intent);
    }

    /**
     * 下拉刷新接口
     */
    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than when the data arrives, so the gesture only
        // triggers a reload of page 1.
        swipeRefreshLayout.setRefreshing(false);
        if ("REDUCE".equals(couponType)) {
            reducePageNum = "1";
            presenter.loadReduceCoupons(reduceShopNum, reducePageNum);
        }
        if ("SHARE".equals(couponType)) {
            sharePageNum = "1";
            presenter.loadShareCoupons(shareShopNum, sharePageNum);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if ("REDUCE".equals(couponType)) {
            reducePageNum = "1";
            presenter.loadReduceCoupons(reduceShopNum, reducePageNum);
        }
        if ("SHARE".equals(couponType)) {
            sharePageNum = "1";
            presenter.loadShareCoupons(shareShopNum, sharePageNum);
        }
    }

    /**
     * 列表控件上拉刷新接口
     */
    @Override
    public void onLoadMore() {
        // The footer is marked complete before the request is sent. The counter is advanced first:
        // with reducePageNum "2", page 3 is requested and "3" is stored, whether or not the
        // request later succeeds.
        couponRecyclerView.loadMoreComplete();
        if ("REDUCE".equals(couponType)) {
            int page = Integer.parseInt(reducePageNum);
            page = page + 1;
            reducePageNum = page + "";
            presenter.loadReduceCoupons(reduceShopNum, page + "");
        }
        if ("SHARE".equals(couponType)) {
            int page = Integer.parseInt(sharePageNum);
            page = page + 1;
            sharePageNum = page + "";
            presenter.loadShareCoupons(shareShopNum, page + "");
        }
    }

    /**
     * EventBus delivers this on the main thread, so the adapter can be touched directly. The
     * event's coupon number, type and status are handed to the adapter without reloading the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CouponEvent event) {
        adapter.updateCoupon(event.getCouponNum(), event.getCouponType(), event.getStatus());
    }

    @Override
    public void openCouponManager(Object object, String coupontype) {
        Intent intent = new Intent(this, ReduceCouponManageActivity.class);
        if ("REDUCE".equals(coupontype)) {
            DlbReduceCoupon.ActivityList activityList = (DlbReduceCoupon.ActivityList) object;
            intent.putExtra("coupon_num", activityList.getActivityNum());
            intent.putExtra("coupon_state", activityList.getStatus());
            intent.putExtra("coupon_name", activityList.getName());
            intent.putExtra("CouponType", "REDUCE");
        }
        if ("SHARE".equals(coupontype)) {
            DlbShareCoupon.ActivityList activityList = (DlbShareCoupon.ActivityList) object;
            intent.putExtra("coupon_num", activityList.getActivityNum());
            intent.putExtra("coupon_state", activityList.getStatus());
            intent.putExtra("coupon_name", activityList.getName());
            intent.putExtra("CouponType", "SHARE");
        }
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 设置列表控件数据
     */
    @Override
    public void showReduceCoupons(List<DlbReduceCoupon.ActivityList> datas, boolean hasfind) {
        if (hasfind) {
            adapter.addData(datas, couponType);
        } else {
            if (datas == null) {
                emptyView.setVisibility(View.VISIBLE);
                couponRecyclerView.setVisibility(View.GONE);
            } else {
                if (datas.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    couponRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    couponRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            adapter.setData(datas, couponType);
        }
    }

    /**
     * 设置列表控件数据
     */
    @Override
    public void showShareCoupons(List<DlbShareCoupon.ActivityList> datas, boolean hasfind) {
        if (hasfind) {
            adapter.addData(datas, couponType);
        } else {
            if (datas == null) {
                emptyView.setVisibility(View.VISIBLE);
                couponRecyclerView.setVisibility(View.GONE);
            } else {
                if (datas.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    couponRecyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    couponRecyclerView.setVisibility(View.VISIBLE);
                }
            }
            adapter.setData(datas, couponType);
        }
    }

    // 提示创建数量已超限
    private void showOverLimitDialog(int exceedCount) {
        // The string resource is a format filled with the exceed count converted to text. The
        // confirm listener does nothing, so the dialog only informs and the user stays on the
        // list.
        String format = getString(R.string.coupon_count_over_limited);
        String message = String.format(format, String.valueOf(exceedCount));
        ConfirmDialog dialog = new ConfirmDialog(this, true, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
            }
        });
        dialog.setMessage(message);
        dialog.showDialog();
    }

    /**
     * Asks the server, keyed by the device name from DlbApplication, whether the creation limit
     * for this type is reached. A successful answer over the limit shows the dialog with the
     * server's exceed count; otherwise the creation screen opens. A failed call toasts the
     * exception text, and an unsuccessful response toasts the server's message, so nothing opens
     * in either case.
     */
    private void checkExceedCountAndCreate() {
        CouponApi api = new CouponApi();
        String pid = DlbApplication.getInstance().getDeviceName();
        if ("REDUCE".equals(couponType)) {
            api.queryReduceExceedCount(pid, new ApiCallback<AllExceedCountVO>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast(e.toString());
                }

                @Override
                public void onResponse(Object object) {
                    // The callback hands back an untyped object, which is cast here to the
                    // response wrapper.
                    ApiResponse<AllExceedCountVO> response = (ApiResponse) object;
                    if (response.isSuccess()) {
                        AllExceedCountVO vo = response.getData();
                        if (vo.overLimited()) {//是否超限制
                            showOverLimitDialog(vo.getExceedcount());
                        } else {
                            startCreateActivity();
                        }
                    } else {
                        showToast(response.getMessage());
                    }
                }
            });
        }
        if ("SHARE".equals(couponType)) {
            api.queryShareExceedCount(pid, new ApiCallback<AllExceedCountVO>() {
                @Override
                public void onError(Request request, Exception e) {
                    showToast(e.toString());
                }

                @Override
                public void onResponse(Object object) {
                    ApiResponse<AllExceedCountVO> response = (ApiResponse) object;
                    if (response.isSuccess()) {
                        AllExceedCountVO vo = response.getData();
                        if (vo.overLimited()) {
                            showOverLimitDialog(vo.getExceedcount());
                        } else {
                            startCreateActivity();
                        }
                    } else {
                        showToast(response.getMessage());
                    }
                }
            });
        }
    }
}
