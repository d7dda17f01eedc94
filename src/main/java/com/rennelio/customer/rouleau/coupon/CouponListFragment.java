/*
 * Lists a shop's coupon activities page by page and starts the flows that create or manage them.
 * VoucherPresenter delivers pages to showVouchers, which fills the adapter, switches between the
 * list layout and the empty layout, and records in voucherTypeCodes which activity types exist.
 * Swipe-to-refresh, a CouponStateUpdateEvent and scrolling to the bottom trigger reloads or
 * further pages. The create button opens VoucherDialog2, whose choice may first play a teaching
 * video through VideoLinkPresenter2 and showVideoLink, then asks the server whether the creation
 * limit is reached before opening a step-one activity. Member counts loaded at creation through
 * CouponListPresenter are handed to the recall step-one activity.
 */
package com.rennelio.customer.rouleau.coupon;

import okhttp3.Request;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.base.dialog.TeachingVideoDialog;
import com.rennelio.customer.base.dialog.VoucherDialog2;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.activity.market.MarketNameActivity;
import com.rennelio.customer.rouleau.activity.recall.RecallCouponManageActivity;
import com.rennelio.customer.rouleau.activity.recall.RecallVoucherStepOneActivity;
import com.rennelio.customer.rouleau.activity.reduce.ReduceCouponManageActivity;
import com.rennelio.customer.rouleau.activity.reduce.ReduceVoucherStepOneActivity;
import com.rennelio.customer.rouleau.activity.share.ShareCouponManageActivity;
import com.rennelio.customer.rouleau.activity.share.ShareVoucherStepOneActivity;
import com.rennelio.customer.rouleau.adapter.OnVoucherAdapter;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.rouleau.api.CouponLifeApi;
import com.rennelio.customer.domain.CouponVO;
import com.rennelio.customer.domain.ExceedCountVO;
import com.rennelio.customer.domain.IncomeInfo;
import com.rennelio.customer.rouleau.domain.OnVoucherList;
import com.rennelio.customer.rouleau.domain.VideoLink;
import com.rennelio.customer.rouleau.domain.VideoLinkAll;
import com.rennelio.customer.rouleau.event.CouponStateUpdateEvent;
import com.rennelio.customer.rouleau.presenter.CouponListPresenter;
import com.rennelio.customer.rouleau.presenter.VideoLinkPresenter2;
import com.rennelio.customer.rouleau.presenter.VoucherPresenter;
import com.rennelio.customer.rouleau.view.CouponListView;
import com.rennelio.customer.rouleau.view.VideoView;
import com.rennelio.customer.rouleau.view.OnVoucherView;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CouponListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, OnVoucherAdapter.OnVoucherClickListener, OnVoucherView, VideoView, CouponListView {

    CouponListPresenter memberPresenter;
    VideoLinkPresenter2 videoPresenter;
    /**
     * Digit string with "1" for each REDUCE, "2" for each SHARE and "3" for each RECALL voucher on
     * the first page, so REDUCE, SHARE, REDUCE gives "121". It is reset to "" before every
     * first-page load because showVouchers only appends to it. Being static, it is shared by all
     * instances of this fragment.
     */
    public static String voucherTypeCodes = "";
    /**
     * Both counts stay "0" until the presenter's callbacks replace them, and "0" is what the
     * recall step-one activity receives if it is opened before they arrive.
     */
    private String memberTotalNum = "0";
    private String memberCount = "0";
    private SwipeRefreshLayout swipeRefresh;
    private ListView listView;
    // 创建优惠券的按钮
    private ImageTextView allCouponListButton;
    // 没有优惠券时候的页面
    private RelativeLayout addLayout;
    // 有优惠券的时候显示列表
    private RelativeLayout listLayout;
    private OnVoucherAdapter adapter;
    /**
     * 1-based number of the last requested page. It is incremented before loading more and stepped
     * back when that page comes back empty.
     */
    private int pageIndex;
    private VoucherPresenter voucherListPresenter;
    private String shopId;
    private String shopNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voucherListPresenter = new VoucherPresenter(this);
        // shopId keys the voucher list and the three limit queries, while shopNum, taken from the
        // stored login shop, keys the member counts.
        shopId = DlbApplication.getInstance().getDeviceName();
        // Registered here and unregistered in onDestroy, so events reach the fragment for its
        // whole lifetime, not only while its view exists.
        EventBus.getDefault().register(this);
        videoPresenter = new VideoLinkPresenter2(this);

        // The loaded object is used without a null check, so a stored current shop must exist when
        // this fragment is created.
        ShopInfo shopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
        memberPresenter = new CouponListPresenter(this);
        shopNum = shopInfo.getShopNum();
        // The result comes back through showMemberCount, which then asks for the filtered count.
        memberPresenter.loadMemberCount(shopNum);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // Each new view restarts at page 1 with an empty adapter and cleared type codes.
        pageIndex = 1;
        view = inflater.inflate(R.layout.fragment_on_rollkind, container, false);
        listView = (ListView) view.findViewById(R.id.lv_card_on);
        allCouponListButton = (ImageTextView) view.findViewById(R.id.all_coupon_list);
        addLayout = (RelativeLayout) view.findViewById(R.id.rl_card_add);
        listLayout = (RelativeLayout) view.findViewById(R.id.rl_card_list);
        setClickListeners(this, allCouponListButton);

        // The adapter starts empty; showVouchers fills it with the first page.
        adapter = new OnVoucherAdapter(getActivity(), new ArrayList<OnVoucherList.VoucherList>());
        listView.setAdapter(adapter);
        adapter.setOnVoucherClickListener(this);
        voucherTypeCodes = "";
        // Requests the first page; the reply is handled in showVouchers.
        voucherListPresenter.loadOnVouchers(shopId, pageIndex + "");

        swipeRefresh = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_coupon_create);
        swipeRefresh.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        swipeRefresh.setOnRefreshListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {
                // Clicks less than 1000 ms after the last accepted one are ignored;
                // lastItemClickTime starts at 0, so the first click always passes.
                long itemClickTime = Calendar.getInstance().getTimeInMillis();
                if (itemClickTime - lastItemClickTime > 1000) {
                    lastItemClickTime = itemClickTime;
                    if (adapter == null || !(adapter.getItem(i) instanceof IncomeInfo.IncomeBean)) {
                        return;
                    }
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Once scrolling stops with the last row visible, the next page is requested. If
                // that page is empty, showVouchers undoes the increment, so the same page number
                // is requested again the next time the bottom is reached.
                if (scrollState == SCROLL_STATE_IDLE) {
                    //如果滚动到最当后一个,则自动加载数据
                    if (listView.getLastVisiblePosition() == (listView.getCount() - 1)) {
                        pageIndex++;
                        voucherListPresenter.loadOnVouchers(shopId, pageIndex + "");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Pull-to-refresh is enabled only when row 0 is visible and its top sits exactly
                // at 0, so a downward drag inside a scrolled list scrolls the list instead of
                // refreshing it. With no child views it stays disabled.
                boolean nEnable = false;
                if (listView != null && listView.getChildCount() > 0) {
                    //i==0 第一个可看见的item的position=0
                    boolean isFirstRowVisible = listView.getFirstVisiblePosition() == 0;
                    //第一个item view的top=0 第一个item完整的显示出来
                    boolean isFirstViewCompleteTop = listView.getChildAt(0).getTop() == 0;
                    if (isFirstRowVisible && isFirstViewCompleteTop) {
                        nEnable = true;
                    } else {
                        nEnable = false;
                    }
                }
                swipeRefresh.setEnabled(nEnable);
            }
        });


        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.all_coupon_list:
                // Uses the same 1000 ms guard as list items, but with its own timestamp, so a list
                // click does not block the button.
                long buttonClickTime = Calendar.getInstance().getTimeInMillis();
                if (buttonClickTime - lastButtonClickTime > 1000) {
                    lastButtonClickTime = buttonClickTime;
                    // The dialog receives voucherTypeCodes as it stands at the moment of the
                    // click.
                    VoucherDialog2.newInstance(getFragmentManager(), voucherTypeCodes)
                            .setListener(new VoucherDialog2.VoucherListener() {
                                @Override
                                public void onCancel() {
                                }

                                @Override
                                public void onSelect(int where) {
                                    // Values 1, 2 and 3 select reduce, share and recall. The
                                    // teaching video is fetched only when that type's preference
                                    // is true (default true) and its digit is absent from
                                    // voucherTypeCodes; otherwise the limit check runs at once.
                                    // For example, with codes "13" and recall_video true, choosing
                                    // 3 finds "3" and calls openRecallStepOne directly.
                                    if (where == 1) {
                                        if (SpUtils.getBoolean(getContext(), "reduce_video", true)) {
                                            // 确认 不再提醒
                                            if (voucherTypeCodes.indexOf("1") == -1) {
                                                // 如果没有创建过立减活动
                                                videoPresenter.loadVideoLink("reduce");
                                            } else {
                                                openReduceStepOne();
                                            }
                                        } else {
                                            openReduceStepOne();
                                        }
                                    }
                                    if (where == 2) {
                                        if (SpUtils.getBoolean(getContext(), "share_video", true)) {
                                            if (voucherTypeCodes.indexOf("2") == -1) {
                                                // 如果没有创建过分享活动
                                                videoPresenter.loadVideoLink("share");
                                            } else {
                                                openShareStepOne();
                                            }
                                        } else {
                                            openShareStepOne();
                                        }
                                    }
                                    if (where == 3) {
                                        if (SpUtils.getBoolean(getContext(), "recall_video", true)) {
                                            if (voucherTypeCodes.indexOf("3") == -1) {
                                                // 如果没有创建过召回活动
                                                videoPresenter.loadVideoLink("recall");
                                            } else {
                                                openRecallStepOne();
                                            }
                                        } else {
                                            openRecallStepOne();
                                        }
                                    }
                                }
                            });
                }
                break;
        }
    }

    @Override
    public void showVouchers(List<OnVoucherList.VoucherList> list, boolean isLoadMore) {
        // For a load-more page, an empty result only shows a toast and steps pageIndex back before
        // the list is handed to addData. Only a first page decides between the list layout and the
        // empty add layout.
        if (isLoadMore) {
            if (list == null || list.size() == 0) {
                showToastInfo("没有数据");
                pageIndex--;
            }
            adapter.addData(list);
        } else {
            // A null first page and an empty one are handled the same way: the add layout is
            // shown, and the activity's create_action view is hidden.
            if (list == null) {
                listLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.create_action).setVisibility(View.GONE);
            } else if (list.size() == 0) {
                listLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
                getActivity().findViewById(R.id.create_action).setVisibility(View.GONE);
            } else {
                listLayout.setVisibility(View.VISIBLE);
                addLayout.setVisibility(View.GONE);
                getActivity().findViewById(R.id.create_action).setVisibility(View.VISIBLE);
                // Codes are appended here; other voucher types such as COMMERCIAL add nothing.
                for (OnVoucherList.VoucherList voucher : list) {
                    if ("REDUCE".equals(voucher.voucherType)) {
                        voucherTypeCodes += "1";
                    }
                    if ("SHARE".equals(voucher.voucherType)) {
                        voucherTypeCodes += "2";
                    }
                    if ("RECALL".equals(voucher.voucherType)) {
                        voucherTypeCodes += "3";
                    }
                }
                // setData replaces the adapter's contents with the first page, while the load-more
                // branch appends through addData.
                adapter.setData(list);
            }
        }
    }

    /**
     * Because the subscription is sticky, the last such event posted before registration is
     * delivered as soon as onCreate registers. It runs on the main thread and reloads page 1 with
     * cleared type codes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCouponStateUpdateEvent(CouponStateUpdateEvent event) {
        voucherTypeCodes = "";
        pageIndex = 1;
        voucherListPresenter.loadOnVouchers(shopId, pageIndex + "");
    }

    @Override
    public void onRefresh() {
        voucherTypeCodes = "";
        pageIndex = 1;
        voucherListPresenter.loadOnVouchers(shopId, pageIndex + "");
        swipeRefresh.setRefreshing(false);
    }


    /**
     * 跳到不同类型的优惠券管理页面处理逻辑
     *
     * @param voucher
     */
    @Override
    public void onVoucherClick(OnVoucherList.VoucherList voucher) {
        // COMMERCIAL opens the market page with its "Market_" extras. SHARE, REDUCE and RECALL
        // each pick their own manage activity but receive the same coupon_num, coupon_state and
        // coupon_name extras.
        Intent intent = null;

        if ("COMMERCIAL".equals(voucher.voucherType)) {
            intent = new Intent(getContext(), MarketNameActivity.class);
            intent.putExtra("Market_Is_over", false);
            intent.putExtra("Market_ActivityNum", voucher.activityNum);
            intent.putExtra("Market_Name", voucher.voucherName);
            startActivity(intent);
        } else {
            if ("SHARE".equals(voucher.voucherType)) {
                intent = new Intent(getContext(), ShareCouponManageActivity.class);
            }
            if ("REDUCE".equals(voucher.voucherType)) {
                intent = new Intent(getContext(), ReduceCouponManageActivity.class);
            }
            if ("RECALL".equals(voucher.voucherType)) {
                intent = new Intent(getContext(), RecallCouponManageActivity.class);
            }
            intent.putExtra("coupon_num", voucher.activityNum);
            intent.putExtra("coupon_state", voucher.status);
            intent.putExtra("coupon_name", voucher.voucherName);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void showMemberCount(String total) {
        memberTotalNum = total;
        // The total is also passed as the filter for a second count, which arrives in
        // showFilteredMemberCount.
        memberPresenter.loadMemberCountWithFilter(shopNum, total);
    }

    @Override
    public void showFilteredMemberCount(String total) {
        // The filtered count is kept only to be passed as the countmember extra to the recall
        // step-one activity.
        memberCount = total;
    }

    @Override
    public void showCoupons(ArrayList<CouponVO> list, boolean loadMore) {

    }

    /**
     * Asks the server whether the reduce creation limit has been reached. The progress indicator
     * shown here is hidden on both the error and the response path. A successful response with
     * overLimited opens the limit dialog with the count; otherwise the step-one activity starts. A
     * failed response shows its error message.
     */
    public void openReduceStepOne() {
        CouponApi api2 = new CouponApi();                                                   //通过接口判断是否已经到达创建上限
        String shopId2 = DlbApplication.getInstance().getDeviceName();
        showProgress("");
        api2.queryReduceExceedCount(shopId2, new ApiCallback<ExceedCountVO>() {
            @Override
            public void onError(Request request, Exception e) {
                hideProgress();
                showToastInfo(e.toString());
            }

            @Override
            public void onResponse(Object object) {

                hideProgress();
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    ExceedCountVO exceedCountVO = (ExceedCountVO) response.getData();
                    if (exceedCountVO.overLimited()) {
                        showExceedLimitDialog("立减活动", exceedCountVO.getExceedcount());
                    } else {
                        startActivityByClass(ReduceVoucherStepOneActivity.class);
                    }
                } else {
                    showToastInfo(response.getErrorMessage());
                }


            }
        });
    }

    /**
     * The %s in the message is replaced by max; for example, name "分享活动" with max 3 gives
     * "您有3个进行中的分享活动，暂不能创建新的分享活动". hideProgress runs here again as well, after the callbacks have
     * already called it.
     */
    public void showExceedLimitDialog(String name, int max) {
        hideProgress();
        String title = "系统提示";
        String message = "您有%s个进行中的" + name + "，暂不能创建新的" + name;
        message = String.format(message, String.valueOf(max));
        String btnLeft = "取消"; // cancel
        String btnRight = "确认"; // ok
        DlbDialog.newInstance(getFragmentManager(),
                title, message, btnLeft, btnRight, false);

    }

    /**
     * Millisecond timestamps of the last accepted list-item click and create-button click; the
     * initial 0 lets the first click of each through.
     */
    private long lastItemClickTime = 0;
    private long lastButtonClickTime = 0;

    /**
     * Starts the given activity class with no extras; used by the reduce and share paths once they
     * are under their limit.
     */
    public void startActivityByClass(Class<?> claz) {
        Intent intent = new Intent();
        intent.setClass(getContext(), claz);
        startActivity(intent);
    }

    /**
     * Follows the same flow as openReduceStepOne, but queries the share limit and opens the share
     * step-one activity.
     */
    public void openShareStepOne() {
        CouponApi api2 = new CouponApi();                                                   //通过接口判断是否已经到达创建上限
        String shopId2 = DlbApplication.getInstance().getDeviceName();
        showProgress("");
        api2.queryShareExceedCount(shopId2, new ApiCallback<ExceedCountVO>() {
            @Override
            public void onError(Request request, Exception e) {
                hideProgress();
                showToastInfo(e.toString());
            }

            @Override
            public void onResponse(Object object) {

                hideProgress();
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    ExceedCountVO exceedCountVO = (ExceedCountVO) response.getData();
                    if (exceedCountVO.overLimited()) {
                        showExceedLimitDialog("分享活动", exceedCountVO.getExceedcount());
                    } else {
                        startActivityByClass(ShareVoucherStepOneActivity.class);
                    }
                } else {
                    showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Recall variant: it queries through CouponLifeApi and, when under the limit, opens step one
     * with the member counts attached instead of through a bare intent.
     */
    public void openRecallStepOne() {
        CouponLifeApi api2 = new CouponLifeApi();                                                   //通过接口判断是否已经到达创建上限
        String shopId2 = DlbApplication.getInstance().getDeviceName();
        showProgress("");
        api2.queryRecallExceedCount(shopId2, new ApiCallback<ExceedCountVO>() {
            @Override
            public void onError(Request request, Exception e) {
                hideProgress();
                showToastInfo(e.toString());
            }

            @Override
            public void onResponse(Object object) {
                hideProgress();
                ApiResponse response = (ApiResponse) object;
                if (response.isSuccess()) {
                    ExceedCountVO exceedCountVO = (ExceedCountVO) response.getData();
                    if (exceedCountVO.overLimited()) {
                        showExceedLimitDialog("召回活动", exceedCountVO.getExceedcount());
                    } else {
                        startRecallVoucherStepOne();
                    }
                } else {
                    showToastInfo(response.getErrorMessage());
                }
            }
        });
    }

    /**
     * Here coupon_num carries shopNum rather than a coupon number, alongside the total and
     * filtered member counts gathered after onCreate.
     */
    public void startRecallVoucherStepOne() {
        Intent intent = new Intent();
        intent.setClass(getContext(), RecallVoucherStepOneActivity.class);
        intent.putExtra("member_total_num", memberTotalNum);
        intent.putExtra("coupon_num", shopNum);
        intent.putExtra("countmember", memberCount);
        startActivity(intent);
    }

    @Override
    public void showVideoLink(VideoLink link, final String type) {
        TeachingVideoDialog.newInstance(getFragmentManager(), link.videoLink, type)
                .setListener(new TeachingVideoDialog.TeachingListener() {
                    @Override
                    public void onBack() {
                        if ("reduce".equals(type)) {
                            openReduceStepOne();
                        }
                        if ("share".equals(type)) {
                            openShareStepOne();
                        }
                        if ("recall".equals(type)) {
                            openRecallStepOne();
                        }
                    }
                });
    }

    @Override
    public void showVideoLinks(VideoLinkAll links) {

    }
}
