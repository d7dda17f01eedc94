/*
 * Shows a paged, pull-to-refresh list of vouchers for the current shop and starts the create flows
 * for the reduce, share and recall voucher types. Page 1 is requested when the view is built;
 * scrolling to the last row at rest asks for the next page, and showVouchers either appends rows
 * (isRefresh true) or replaces them, switching to the empty layout when nothing comes back. A pull
 * to refresh or a CouponStateUpdateEvent resets paging to page 1. The create button opens a type
 * picker, and each choice may show a teaching video first, then calls a start method that checks
 * the server's limit before opening the step-one screen. Member counts fetched at creation are
 * passed on only to the recall screen.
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
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.client.ApiResponse;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.rouleau.activity.market.MarketNameActivity;
import com.rennelio.customer.rouleau.activity.recall.RecallCouponManageActivity;
import com.rennelio.customer.rouleau.activity.recall.RecallVoucherStepOneActivity;
import com.rennelio.customer.rouleau.activity.reduce.ReduceCouponManageActivity;
import com.rennelio.customer.rouleau.activity.reduce.ReduceVoucherStepOneActivity;
import com.rennelio.customer.rouleau.activity.share.ShareCouponManageActivity;
import com.rennelio.customer.rouleau.activity.share.ShareVoucherStepOneActivity;
import com.rennelio.customer.rouleau.adapter.OffVoucherAdapter;
import com.rennelio.customer.rouleau.api.CouponApi;
import com.rennelio.customer.rouleau.api.CouponLifeApi;
import com.rennelio.customer.domain.CouponVO;
import com.rennelio.customer.domain.ExceedCountVO;
import com.rennelio.customer.domain.IncomeInfo;
import com.rennelio.customer.rouleau.domain.OffVoucherList;
import com.rennelio.customer.rouleau.domain.VideoLink;
import com.rennelio.customer.rouleau.domain.VideoLinkAll;
import com.rennelio.customer.rouleau.event.CouponStateUpdateEvent;
import com.rennelio.customer.rouleau.presenter.CouponListPresenter;
import com.rennelio.customer.rouleau.presenter.VideoLinkPresenter2;
import com.rennelio.customer.rouleau.presenter.VoucherPresenter;
import com.rennelio.customer.rouleau.view.CouponListView;
import com.rennelio.customer.rouleau.view.VideoView;
import com.rennelio.customer.rouleau.view.OffVoucherView;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class OffVoucherFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener,
        OffVoucherAdapter.OnVoucherClickListener, CouponListView, VideoView, OffVoucherView {

    private ListView listView;

    /**
     * Page last requested, shared by the scroll listener, onRefresh, the event handler and
     * showVouchers; it is raised before a request is sent and lowered again only by an empty
     * append.
     */
    private int pageIndex;

    private OffVoucherAdapter voucherAdapter;

    private SwipeRefreshLayout refreshLayout;

    private RelativeLayout listLayout;

    private RelativeLayout addLayout;

    /**
     * Time in milliseconds of the last accepted list tap, used as a 1000 ms debounce.
     */
    private long lastListClickTime = 0;

    /**
     * Time in milliseconds of the last accepted tap on the create button; only accepted taps
     * update it, so taps at 0, 800 and 1200 ms open the dialog twice.
     */
    private long lastButtonClickTime = 0;

    private ImageTextView allCouponButton;

    private VoucherPresenter voucherPresenter;

    private String shopId;

    VideoLinkPresenter2 videoPresenter;

    /**
     * Both counts stay "0" until the member-count chain answers, and openRecallStepOne sends
     * whatever values they hold at that moment.
     */
    private String memberTotalNum = "0";
    private String countMember = "0";
    CouponListPresenter shopPresenter;
    private String shopNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voucherPresenter = new VoucherPresenter(this);
        shopId = DlbApplication.getInstance().getDeviceName();
        // Registration must stay after voucherPresenter and shopId are set: the handler is sticky,
        // so EventBus delivers a pending CouponStateUpdateEvent during register(), and that
        // handler calls voucherPresenter.loadOffVouchers(shopId, ...).
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
        videoPresenter = new VideoLinkPresenter2(this);
        // The stored shop object must exist, since its shop number is read on the next lines
        // without a null check.
        ShopInfo s = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
        shopPresenter = new CouponListPresenter(this);
        shopNum = s.getShopNum();
        // Starts a chain of requests: showMemberCount receives the total and then asks for the
        // filtered count, which arrives in showFilteredMemberCount.
        shopPresenter.loadMemberCount(shopNum);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageIndex = 1;
        View v = inflater.inflate(R.layout.fragment_off_voucherkind,container,false);

        listView = (ListView) v.findViewById(R.id.lv_card_on);

        allCouponButton = (ImageTextView) v.findViewById(R.id.all_coupon_list);
        listLayout = (RelativeLayout) v.findViewById(R.id.rl_lv);
        addLayout = (RelativeLayout) v.findViewById(R.id.rl_card_add);

        allCouponButton.setOnClickListener(this);

        voucherAdapter = new OffVoucherAdapter(getActivity(), new ArrayList<OffVoucherList.VoucherList>());
        listView.setAdapter(voucherAdapter);
        voucherAdapter.setOnVoucherClickListener(this);

        // Requests page 1 right away. The adapter must already be attached above, because
        // showVouchers writes straight into it.
        voucherPresenter.loadOffVouchers(shopId, pageIndex + "");

        refreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh_coupon_create);
        refreshLayout.setColorSchemeColors(getResources().getColor(R.color.normal_red));
        refreshLayout.setOnRefreshListener(this);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                long curClickTime = Calendar.getInstance().getTimeInMillis();
                if (curClickTime - lastListClickTime > 1000){
                    lastListClickTime = curClickTime;
                    if (voucherAdapter != null){
                        if (voucherAdapter.getItem(position) instanceof IncomeInfo.IncomeBean){

                        }
                    }
                }
            }
        });

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // This fires on every idle stop with the last row visible, including when all rows
                // fit on screen, and each time it moves on one page.
                if (scrollState == SCROLL_STATE_IDLE) {// 停止状态
                    if (view.getLastVisiblePosition() == view.getCount() - 1) {
                        // The page number moves ahead before any answer arrives; if that page
                        // returns through showVouchers with isRefresh true and no rows, it is
                        // moved back, so with data on pages 1 to 3 a request for page 4 leaves
                        // pageIndex at 3.
                        pageIndex++;
                        voucherPresenter.loadOffVouchers(shopId, pageIndex + "");
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 仅在列表顶部时允许下拉刷新
                boolean enable = false;
                // Checking getChildCount first keeps getChildAt(0) from returning null; with no
                // rows on screen the swipe refresh stays disabled.
                if (listView != null && listView.getChildCount() > 0) {
                    boolean firstItemVisible = listView.getFirstVisiblePosition() == 0;
                    // A first row that is partly scrolled off has a negative top, so refresh stays
                    // off until the list is at its very top.
                    boolean topOfFirstItemVisible = listView.getChildAt(0).getTop() == 0;
                    enable = firstItemVisible && topOfFirstItemVisible;
                }
                refreshLayout.setEnabled(enable);
            }
        });
        return v;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.all_coupon_list:
                long curButtonTime = Calendar.getInstance().getTimeInMillis();
                // A second tap less than 1000 ms after the last accepted one is ignored, which
                // keeps two pickers from opening.
                if (curButtonTime - lastButtonClickTime > 1000){
                    lastButtonClickTime = curButtonTime;

                    VoucherDialog2.newInstance(getFragmentManager(), CouponListFragment.voucherTypeCodes)
                            .setListener(new VoucherDialog2.VoucherListener() {
                                @Override
                                public void onSelect(int type) {
                                    if (type == 1) {
                                        // The flag defaults to true when it was never stored, so
                                        // the video is shown unless the flag is false or
                                        // voucherTypeCodes already contains "1"; both paths end in
                                        // startReduceVoucher, the video path through
                                        // showVideoLink.
                                        boolean reduceVideoShow = SpUtils.getBoolean(getContext(), "reduce_video", true);
                                        if (reduceVideoShow && CouponListFragment.voucherTypeCodes.indexOf("1") == -1){
                                            videoPresenter.loadVideoLink("reduce");
                                        } else {
                                            startReduceVoucher();
                                        }
                                    }
                                    if (type == 2) {
                                        boolean shareVideoShow = SpUtils.getBoolean(getContext(), "share_video", true);
                                        if (shareVideoShow && CouponListFragment.voucherTypeCodes.indexOf("2") == -1){
                                            videoPresenter.loadVideoLink("share");
                                        } else {
                                            startShareVoucher();
                                        }
                                    }
                                    if (type == 3) {
                                        boolean recallVideoShow = SpUtils.getBoolean(getContext(), "recall_video", true);
                                        if (recallVideoShow && CouponListFragment.voucherTypeCodes.indexOf("3") == -1){
                                            videoPresenter.loadVideoLink("recall");
                                        } else {
                                            startRecallVoucher();
                                        }
                                    }
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showVouchers(List<OffVoucherList.VoucherList> vouchers, boolean isRefresh) {
        // With isRefresh true the rows are appended and the list and empty layouts are left as
        // they are; with false they replace the current rows.
        if (isRefresh){
            if (vouchers == null || vouchers.size() == 0){
                showToastInfo("没有数据");
                // The empty page is not counted, but pageIndex never goes below 1, so an empty
                // page 1 keeps it at 1.
                if (pageIndex > 1) {
                    pageIndex--;
                }
            }
            voucherAdapter.addVouchers(vouchers);
        } else {
            if (vouchers == null) {
                listLayout.setVisibility(View.GONE);
                addLayout.setVisibility(View.VISIBLE);
                // This view is looked up on the host activity, so the host layout must contain
                // create_action.
                getActivity().findViewById(R.id.create_action).setVisibility(View.GONE);
            } else {
                if (vouchers.size() == 0) {
                    listLayout.setVisibility(View.GONE);
                    addLayout.setVisibility(View.VISIBLE);
                    getActivity().findViewById(R.id.create_action).setVisibility(View.GONE);
                } else {
                    listLayout.setVisibility(View.VISIBLE);
                    addLayout.setVisibility(View.GONE);
                    // setVouchers replaces the adapter's rows, unlike addVouchers above, which is
                    // why this path suits a first page.
                    voucherAdapter.setVouchers(vouchers);
                }
            }
        }
    }

    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onCouponStateUpdateEvent(CouponStateUpdateEvent e){
        // Sticky and run on the main thread, so a state change posted before this fragment
        // registered still reloads the list from page 1.
        pageIndex = 1;
        voucherPresenter.loadOffVouchers(shopId, pageIndex + "");
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        voucherPresenter.loadOffVouchers(shopId, pageIndex + "");
        // The spinner is stopped at once, not when the new page arrives.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void openVoucherManage(OffVoucherList.VoucherList v) {
        // Commercial vouchers go to one screen with "Market_" extras and a fixed over flag; share,
        // reduce and recall each open their own manage screen with "coupon_" extras.
        if ("COMMERCIAL".equals(v.voucherType)){
            Intent intent = new Intent(getContext(), MarketNameActivity.class);
            intent.putExtra("Market_Is_over", true);
            intent.putExtra("Market_ActivityNum", v.activityNum);
            intent.putExtra("Market_Name", v.voucherName);
            startActivity(intent);
        } else {
            Intent intent = null;

            if ("SHARE".equals(v.voucherType)){
                intent = new Intent(getContext(), ShareCouponManageActivity.class);
            }
            if ("REDUCE".equals(v.voucherType)){
                intent = new Intent(getContext(), ReduceCouponManageActivity.class);
            }
            if ("RECALL".equals(v.voucherType)){
                intent = new Intent(getContext(), RecallCouponManageActivity.class);
            }
            intent.putExtra("coupon_num", v.activityNum);
            intent.putExtra("coupon_state", v.status);
            intent.putExtra("coupon_name", v.voucherName);
            startActivity(intent);
        }
    }

    @Override
    public void onDestroy() {
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void startReduceVoucher(){
        CouponApi couponApi = new CouponApi();
        // Reads the device name again here rather than using the shopId field; both come from the
        // same call.
        String shopId = DlbApplication.getInstance().getDeviceName();
        // Both callbacks hide this progress before doing anything else.
        showProgress("");
        couponApi.queryReduceExceedCount(shopId, new ApiCallback<ExceedCountVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                hideProgress();
                showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object response) {
                hideProgress();
                ApiResponse<? extends Object> response1 = (ApiResponse<? extends Object>) response;
                if (response1.isSuccess()){
                    ExceedCountVO countVO = (ExceedCountVO)response1.getData();
                    // Over the limit, the dialog replaces the step-one screen and the method
                    // returns without opening it.
                    if(countVO.overLimited()){
                        showLimitDialog("立减活动",countVO.getExceedcount());
                        return;
                    }
                    openStepOne(ReduceVoucherStepOneActivity.class);
                }else{
                    showToastInfo(response1.getErrorMessage());
                }
            }
        });
    }

    public void showLimitDialog(String activityName,int count) {
        // Callers have already hidden the progress; calling hideProgress again here keeps the
        // dialog from appearing over a spinner.
        hideProgress();
        // With activityName "立减活动" and count 3 the content reads "您有3个进行中的立减活动，暂不能创建新的立减活动".
        String content = String.format("您有%s个进行中的"+activityName+"，暂不能创建新的"+activityName,
                String.valueOf(count));
        DlbDialog.newInstance(getFragmentManager(), "系统提示", content, "取消", "确认",
                false);
    }

    /**
     * Used by the reduce and share flows, which need no extras; recall goes through
     * openRecallStepOne because it passes member counts.
     */
    public void openStepOne(Class<?> clazz) {
        Intent intent = new Intent();
        intent.setClass(getContext(), clazz);
        startActivity(intent);
    }

    public void startShareVoucher(){
        CouponApi couponApi = new CouponApi();
        String shopId = DlbApplication.getInstance().getDeviceName();
        showProgress("");
        couponApi.queryShareExceedCount(shopId, new ApiCallback<ExceedCountVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                hideProgress();
                showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object response) {
                hideProgress();
                ApiResponse<? extends Object> response1 = (ApiResponse<? extends Object>) response;
                if (response1.isSuccess()){
                    ExceedCountVO countVO = (ExceedCountVO)response1.getData();

                    if(countVO.overLimited()){
                        showLimitDialog("分享活动",countVO.getExceedcount());
                        return;
                    }

                    openStepOne(ShareVoucherStepOneActivity.class);
                }else{
                    showToastInfo(response1.getErrorMessage());
                }
            }
        });
    }

    public void startRecallVoucher(){

        CouponLifeApi api = new CouponLifeApi();
        String shopId = DlbApplication.getInstance().getDeviceName();
        showProgress("");
        api.queryRecallExceedCount(shopId, new ApiCallback<ExceedCountVO>() {
            @Override
            public void onFailure(Request request, Exception e) {
                hideProgress();
                showToastInfo(e.toString());
            }

            @Override
            public void onSuccess(Object o) {
                hideProgress();
                ApiResponse<? extends Object> response = (ApiResponse<? extends Object>) o;
                if(response.isSuccess()){
                    ExceedCountVO countVO = (ExceedCountVO)response.getData();
                    if(countVO.overLimited()){
                        showLimitDialog("召回活动",countVO.getExceedcount());
                        return;
                    }
                    openRecallStepOne();
                } else {
                    showToastInfo(response.getErrorMessage());
                }
            }
        });

    }

    public void openRecallStepOne(){
        Intent intent = new Intent();
        intent.setClass(getContext(), RecallVoucherStepOneActivity.class);
        intent.putExtra("member_total_num", memberTotalNum);
        // The "coupon_num" extra carries the shop number, not a voucher number.
        intent.putExtra("coupon_num", shopNum);
        intent.putExtra("countmember", countMember);
        startActivity(intent);
    }

    @Override
    public void showVideoLink(VideoLink videoLink, final String videoType) {
        TeachingVideoDialog teachingVideoDialog = TeachingVideoDialog.newInstance(getFragmentManager(),
                videoLink.videoLink, videoType);
        teachingVideoDialog.setListener(new TeachingVideoDialog.TeachingListener() {

            @Override
            public void onBack() {
                if ("reduce".equals(videoType)){
                    startReduceVoucher();
                }
                if ("share".equals(videoType)){
                    startShareVoucher();
                }
                if ("recall".equals(videoType)){
                    startRecallVoucher();
                }
            }
        });
    }

    @Override
    public void showCoupons(ArrayList<CouponVO> coupons, boolean isLoadMore) {

    }

    @Override
    public void showMemberCount(String s) {
        // Second step of the chain: the total is stored and also passed as an argument to the
        // filtered-count request.
        memberTotalNum = s;
        shopPresenter.loadMemberCountWithFilter(shopNum, memberTotalNum);
    }

    @Override
    public void showFilteredMemberCount(String s) {
        countMember = s;
    }

    @Override
    public void showVideoLinks(VideoLinkAll linkAll) {

    }
}
