/*
 * Drives the home screen: onCreate asks DashboardPresenter, CardOpenPresenter and SummaryPresenter
 * for banners, handling messages, the agreement, the open status and the app and native lists, and
 * the view callbacks this class implements push each result into HomeAdapter or the header views.
 * Which path runs depends on DlbApplication.isInForeground(): when it is true, requests are keyed
 * by the device name; when it is false, they use the shop saved under login_current_shop.dat,
 * which onResume reloads. The settlement tile starts loadCompletionStatus with isRequest true.
 * showCompletionStatus may go on to requestCompletion, which calls loadCardOpen, and showCardOpen
 * opens one of two screens by the open flag. getInstance shares one static instance until
 * onDestroy clears it.
 */
package com.rennelio.customer.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.BaseFragment;
import com.rennelio.customer.base.dialog.AgreementDialog;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.base.bean.AgreementVO;
import com.rennelio.customer.base.bean.SecondEvent;
import com.rennelio.customer.base.bean.ThirdEvent;
import com.rennelio.customer.base.bean.currentDayCountVo;
import com.rennelio.customer.certification.RealNameAuthenticationActivity;
import com.rennelio.customer.certification.bean.CompletionVO;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.ActivityListVO;
import com.rennelio.customer.domain.LoginInfoVO;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.home.adapter.HomeAdapter;
import com.rennelio.customer.home.activity.CompSettlementActivity;
import com.rennelio.customer.home.activity.GatherActivity;
import com.rennelio.customer.home.activity.IncomeActitivity;
import com.rennelio.customer.home.activity.OrderActivity;
import com.rennelio.customer.home.activity.OrderListH5Activity;
import com.rennelio.customer.home.activity.QueryH5Activity;
import com.rennelio.customer.home.bean.AppListVO;
import com.rennelio.customer.home.bean.CardIsOpen;
import com.rennelio.customer.home.bean.HandlinVO;
import com.rennelio.customer.home.bean.NativeListVO;
import com.rennelio.customer.home.bean.TodayDataVO;
import com.rennelio.customer.home.view.AppListView;
import com.rennelio.customer.home.view.CardOpenView;
import com.rennelio.customer.home.presenter.CardOpenPresenter;
import com.rennelio.customer.home.presenter.DashboardPresenter;
import com.rennelio.customer.message.activity.SystemMessageActivity;
import com.rennelio.customer.message.bean.MessageVO;
import com.rennelio.customer.message.callback.MessageCallback;
import com.rennelio.customer.message.presenter.SummaryPresenter;
import com.rennelio.customer.mysetting.activity.ConsultPhoneActivity;
import com.rennelio.customer.mysetting.activity.EveryNumberActivity;
import com.rennelio.customer.rouleau.domain.CheckOpen;
import com.rennelio.customer.utils.DateFormatUtils;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends BaseFragment implements View.OnClickListener, AppListView, CardOpenView, MessageCallback, XRecyclerView.b {

    /**
     * Cached instance handed out by getInstance; onDestroy resets it to null, so the next call
     * builds a fresh fragment.
     */
    private static HomeFragment homeFragment;

    private View rootView;
    private TextView marquee;
    private TextView shopName;
    private ImageView kefu;
    private ImageTextView gathering;
    private ImageTextView manage;
    private ImageTextView data;
    private ImageTextView order;
    private XRecyclerView recyclerView;
    private HomeAdapter adapter;
    private DashboardPresenter homePresenter;
    private CardOpenPresenter settlePresenter;
    /**
     * Saved shop, loaded in onResume only when isInForeground() is false; the order tile and
     * requestCompletion skip their shop-based branch while it is null.
     */
    private ShopInfo shopInfo;
    /**
     * Shared open-state holder: showCardOpen sets cardIsOpen, showCheckOpen sets checkIsOpen, and
     * the adapter receives this same object with every list update.
     */
    private CardIsOpen cardIsOpen;
    private LoginInfoVO loginInfo;
    private UserInfo userInfo;
    /**
     * Key for the app and native list requests, set by chooseShopNum in onCreate; an empty value
     * sends the user to EveryNumberActivity.
     */
    private String shopNum;

    public static Fragment getInstance() {
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        return homeFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homePresenter = new DashboardPresenter(this, this);
        settlePresenter = new CardOpenPresenter(this);
        homePresenter.loadBanners();
        homePresenter.loadHandlingItems();
        SummaryPresenter summaryPresenter = new SummaryPresenter(this);

        summaryPresenter.loadActivitySummary();
        loginInfo = (LoginInfoVO) LoginStore.loadObject(getContext(), "login_current_user_name.dat");
        // userInfo must be loaded before chooseShopNum, which reads userInfo.isAdmin().
        userInfo = LoginStore.loadUserInfo(DlbApplication.getInstance());
        // shopNum must be set before redirectIfNoNumber checks it and before the list loads at the
        // end of onCreate use it.
        chooseShopNum();

        // Per-machine flag keyed by machineNum plus RELATEBATE, defaulting to true when never
        // stored; only when it is true is one of the relate-bate clearing calls below made.
        boolean isDismiss = SpUtils.getBoolean(getActivity(), userInfo.machineNum + "RELATEBATE", true);

        redirectIfNoNumber();

        // With isInForeground() true, the agreement and open status are loaded by device name, and
        // posting SecondEvent is left to showAgreement; otherwise SecondEvent is posted right
        // away.
        if (DlbApplication.isInForeground()) {
            homePresenter.loadAgreement(DlbApplication.getInstance().getDeviceName());
            homePresenter.checkOpenStatus(DlbApplication.getInstance().getDeviceName());
            if (isDismiss) {
                homePresenter.clearRelateBateByShop(DlbApplication.getInstance().getDeviceName(), userInfo.machineNum);
            }
        } else {
            EventBus.getDefault().post(new SecondEvent());
            if (isDismiss) {
                homePresenter.clearRelateBate(userInfo.machineNum);
            }
        }
        // Stored as the negation of isInForeground(), so Crad_Is_Clerk is true exactly when the
        // else branch above ran.
        SpUtils.putBoolean(getActivity(), "Crad_Is_Clerk",!DlbApplication.isInForeground());
        // Created before the list requests below, so their callbacks have a holder to pass to the
        // adapter.
        cardIsOpen = new CardIsOpen();
        homePresenter.loadAppListPage(shopNum, 1, false);
        homePresenter.loadNativeListPage(shopNum, 1, false);
    }

    /**
     * Admin users are keyed by the application's device name, and all others by its token.
     */
    private void chooseShopNum() {
        if (userInfo.isAdmin()) {
            shopNum = DlbApplication.getInstance().getDeviceName();
        } else {
            shopNum = DlbApplication.getInstance().getToken();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is inflated once and then reused on later calls, keeping the adapter and
        // listeners; inflating with a null parent means the layout root gets no parameters from
        // container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_home, null);
            initViews(rootView);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(linearLayoutManager);
            adapter = new HomeAdapter(getActivity());
            recyclerView.setAdapter(adapter);
        }
        //修改状态栏颜色
        com.githang.statusbar.StatusBarCompat.setStatusBarColor(getActivity(), Color.parseColor("#E10028"));

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registration here and unregistration in onDetach pair up, so onThirdEvent is delivered
        // only while the fragment is attached.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    private void redirectIfNoNumber() {
        // Only an empty string triggers the redirect; the host activity is finished after
        // EveryNumberActivity is started.
        if ("".equals(shopNum)) {
            startActivity(new Intent(getActivity(), EveryNumberActivity.class));
            getActivity().finish();
        }
    }

    private void initViews(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.home_rxv_content);
        //跑马灯
        marquee = (TextView) view.findViewById(R.id.tv_home_marquee);
        //店铺名称
        shopName = (TextView) view.findViewById(R.id.tv_home_shopname);
        kefu = (ImageView) view.findViewById(R.id.iv_home_kefu);
        //我要收款
        gathering = (ImageTextView) view.findViewById(R.id.itv_home_gathering);
        //结算
        manage = (ImageTextView) view.findViewById(R.id.itv_home_summary);
        //查询报表
        data = (ImageTextView) view.findViewById(R.id.itv_home_data);
        //订单
        order = (ImageTextView) view.findViewById(R.id.itv_home_order);
        // This fragment receives the list's refresh and load-more callbacks.
        recyclerView.setLoadingListener(this);
        // Selecting the TextView lets marquee-ellipsized text scroll; onResume selects it again.
        marquee.setSelected(true);
        setOnClickListeners(this, kefu, gathering, manage, data, order);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_home_kefu:
                // App info may be missing; without it there is no hotline to pass, so a toast is
                // shown instead.
                if (DlbApplication.getInstance().getAppInfo() != null) {
                    Intent intent = new Intent();
                    intent.putExtra("hotline", DlbApplication.getInstance().getAppInfo().getHotline());
                    intent.setClass(getActivity(), ConsultPhoneActivity.class);
                    startActivity(intent);
                } else {
                    showToastInfo("应用信息获取失败，无法执行当前操作");
                }
                break;
            case R.id.itv_home_gathering:
                startActivity(new Intent(getContext(), GatherActivity.class));
                break;
            case R.id.itv_home_order:
                // With isInForeground() false, the order list opens as H5 for the shop loaded in
                // onResume; if no shop was saved, the tap does nothing.
                if (DlbApplication.isInForeground()) {
                    startActivity(new Intent(getContext(), OrderActivity.class));
                } else if (shopInfo != null) {
                    Intent intent = new Intent();
                    intent.putExtra("shop_num", shopInfo.getShopNum());
                    intent.putExtra("shop_name", shopInfo.getShopName());
                    intent.setClass(getContext(), OrderListH5Activity.class);
                    startActivity(intent);
                }
                break;
            case R.id.itv_home_data:
                startActivity(new Intent(getContext(), QueryH5Activity.class));
                break;
            case R.id.itv_home_summary:
                // Settlement is reachable only when isInForeground() is true; the other path just
                // shows the admin-only toast.
                if (DlbApplication.isInForeground()) {
                    // The result arrives in showCompletionStatus with isRequest true.
                    homePresenter.loadCompletionStatus(DlbApplication.getInstance().getDeviceName(), null, true);
                } else {
                    showToastInfo("结算模块仅对管理员开放,如需查看请登录管理员账号");
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static reference makes getInstance create a new fragment after this one is
        // destroyed.
        homeFragment = null;
    }

    @Override
    public void showCurrentDayCount(currentDayCountVo count) {
        // A null count is shown as zero.
        if (count != null) {
            adapter.setDayCount(count.count);
        } else {
            adapter.setDayCount("0");
        }
    }

    /**
     * Runs on the main thread and re-checks completion status with isRequest false, so
     * showCompletionStatus only decides whether to show a reminder dialog; on the else branch
     * nothing happens if no shop was saved.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThirdEvent(ThirdEvent third) {
        if (DlbApplication.isInForeground()) {
            homePresenter.loadCompletionStatus(DlbApplication.getInstance().getDeviceName(), null, false);
        } else {
            ShopInfo logShopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
            if (logShopInfo != null) {
                homePresenter.loadCompletionStatus(null, logShopInfo.getShopNum(), false);
            }
        }
    }

    @Override
    public void showAgreement(AgreementVO agreementVO) {
        // Only status UNOPEN makes the user confirm the agreement dialog first; SecondEvent is
        // posted on agree in that case, and at once for any other status.
        if ("UNOPEN".equals(agreementVO.status)) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("agreementDialog", agreementVO);
            AgreementDialog agreementDialog = new AgreementDialog();
            agreementDialog.setArguments(bundle);
            agreementDialog.setListener(new AgreementDialog.AgreementListener() {
                @Override
                public void onAgree() {
                    EventBus.getDefault().post(new SecondEvent());
                }
            });
            agreementDialog.show(getFragmentManager(), "agreementDialog");
        } else {
            EventBus.getDefault().post(new SecondEvent());
        }
    }

    @Override
    public void showTodayData(TodayDataVO todayDataVO) {
        if (todayDataVO != null) {
            adapter.setTodayData(todayDataVO);
        }
    }

    @Override
    public void showBanners(ActivityListVO bannerVO) {
        if (bannerVO != null) {
            adapter.setBanner(bannerVO);
        }
    }

    @Override
    public void showHandlingItems(HandlinVO handlinVO){
        // Each summary is followed by a run of spaces that separates entries as the marquee
        // scrolls; an empty list leaves the marquee visible with empty text.
        StringBuffer sbf = new StringBuffer();
        for (MessageVO itemMarquee : handlinVO.messageInfoList) {
            sbf.append(itemMarquee.summary);
            sbf.append("                ");
        }
        marquee.setText(sbf.toString());
        marquee.setVisibility(View.VISIBLE);
        marquee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), SystemMessageActivity.class));
            }
        });
    }

    @Override
    public void hideHandlingItems() {
        marquee.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When isInForeground() is false, the saved shop is reread on every resume, its number and
        // name are copied to Crad_SigShopNumber and Crad_SigShopName, and today's figures are
        // requested for it.
        if (!DlbApplication.isInForeground()) {
            shopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
            if (shopInfo != null) {
                SpUtils.putString(getActivity(), "Crad_SigShopNumber", shopInfo.getShopNum());
                SpUtils.putString(getActivity(), "Crad_SigShopName", shopInfo.getShopName());
                homePresenter.loadTodayDataFor(shopInfo.getShopNum());
                homePresenter.loadCurrentDayCount(shopInfo.getShopNum());
                shopName.setText(shopInfo.getShopName());
            }

        } else {
            // The header prefers the customer's full name from the login info and falls back to
            // the stored user's name when any link of that chain is null.
            if (loginInfo != null && loginInfo.getCustomerInfo() != null && loginInfo.getCustomerInfo().getFullName() != null) {
                shopName.setText(loginInfo.getCustomerInfo().getFullName());
            } else {
                userInfo = LoginStore.loadUserInfo(getContext());
                shopName.setText(userInfo.getName());
            }
            homePresenter.loadTodayData();
            homePresenter.loadCurrentDayStats(DlbApplication.getInstance().getDeviceName());
        }
        // Selected again so the marquee keeps scrolling after the screen returns.
        if (marquee != null) {
            marquee.setSelected(true);
        }
    }

    @Override
    public void onRefresh() {
        // The adapter is emptied and the four sections are requested again; the refresh indicator
        // is stopped at once rather than when the responses arrive.
        adapter.clear();
        homePresenter.loadBanners();

        homePresenter.loadHandlingItems();
        homePresenter.loadAppListPage(shopNum, 1, false);
        homePresenter.loadNativeListPage(shopNum, 1, false);
        recyclerView.refreshComplete();
    }

    @Override
    public void onLoadMore() {
        recyclerView.A();
    }

    @Override
    public void showCardOpen(boolean isOpen) {
        // The flag is stored in the shared holder before navigating: true opens
        // CompSettlementActivity with the holder as an extra, and false opens IncomeActitivity.
        cardIsOpen.cardIsOpen = isOpen;
        adapter.setCardIsOpen(cardIsOpen);
        if (cardIsOpen.cardIsOpen==true){
            Intent intent = new Intent(getContext(), CompSettlementActivity.class);
            intent.putExtra("Card_Bump_Open", cardIsOpen);
            startActivity(intent);
        }else {
            startActivity(new Intent(getContext(),IncomeActitivity.class));
        }
    }

    @Override
    public void showCheckOpen(CheckOpen checkOpen) {
        // A null result is treated as a default CheckOpen; checkIsOpen becomes 1 when open and 2
        // otherwise, and the adapter gets the updated holder.
        CheckOpen checkOpen1 = checkOpen == null ? new CheckOpen() : checkOpen;
        if (checkOpen1.isopen) {
            cardIsOpen.checkIsOpen = 1;
        } else {
            cardIsOpen.checkIsOpen = 2;
        }
        adapter.setCardIsOpen(cardIsOpen);
    }

    @Override
    public void onEmpty() {

    }

    @Override
    public void showMessage(MessageVO message) {
        adapter.setMessage(message);
    }

    @Override
    public void onMessageClick(MessageVO message) {

    }

    @Override
    public void showAppList(AppListVO appListVO, boolean flag) {
        // The adapter exists only after onCreateView, while the first list requests go out in
        // onCreate, so results that arrive earlier are dropped.
        if (adapter != null && appListVO != null) {
            adapter.setAppList(cardIsOpen, appListVO);
        }
    }

    @Override
    public void showNativeList(NativeListVO nativeListVO, boolean flag) {
        if (adapter != null && nativeListVO != null) {
            adapter.setNativeList(cardIsOpen, nativeListVO);
        }
    }

    @Override
    public void showCompletionStatus(final CompletionVO completionVO, boolean isRequest) {
        // With isRequest true, a missing result or any status other than error goes to
        // requestCompletion, and status error shows the supplement dialog. With isRequest false,
        // an admin sees the no-cancel dialog only for status error when isNotify() is false, and a
        // non-admin sees the clerk dialog for status error.
        if (completionVO == null && isRequest) {
            requestCompletion();
        } else if (isRequest) {
            if ("error".equals(completionVO.getStatus())) {
                //打开认证
                showSupplementDialog(completionVO);
            } else {
                requestCompletion();
            }
        } else if (completionVO != null) {
            if (userInfo.isAdmin()) {
                if (!completionVO.isNotify()) {
                    if ("error".equals(completionVO.getStatus())) {
                        showSupplementDialogNoCancel(completionVO);
                    }
                }
            } else {
                if ("error".equals(completionVO.getStatus())) {
                    showClerkDialog();
                }
            }
        }
    }

    /**
     * Dialog on the settlement path: confirming opens RealNameAuthenticationActivity with the
     * status, and cancelling still continues to requestCompletion.
     */
    private void showSupplementDialog(final CompletionVO completionVO) {
        DlbDialog dlbDialog = DlbDialog.newInstance(getFragmentManager(), getString(R.string.up_load_title), getString(R.string.up_load_text), "取消", "立即补充", false);
        dlbDialog.setListener(new DlbDialog.DlbDialogListener() {
            @Override
            public void mAffirmClick() {
                Intent intent = new Intent(getActivity().getApplicationContext(),
                        RealNameAuthenticationActivity.class);
                intent.putExtra("status", completionVO.getStatus());
                startActivity(intent);
            }

            @Override
            public void mCancleClick() {
                requestCompletion();
            }
        });
    }

    private void showClerkDialog() {
        // Limited by shouldShowClerkDialog to the first qualifying call of a calendar day;
        // confirming records the time again and shows a second dialog telling the clerk to ask an
        // administrator.
        if (shouldShowClerkDialog()) {
            DlbDialog dlbDialog = DlbDialog.newInstance(getFragmentManager(), getString(R.string.up_load_title), getString(R.string.up_load_text), "取消", "立即补充", false);
            dlbDialog.setListener(new DlbDialog.DlbDialogListener() {
                @Override
                public void mAffirmClick() {
                    SpUtils.putString(getContext(), "CLERK_COMPLETION", "" + System.currentTimeMillis());
                    DlbDialog.newInstance(getFragmentManager(), "无操作权限", "请联系管理员进行实名认证", "取消", "确定", true).setListener(new DlbDialog.DlbDialogListener() {
                        @Override
                        public void mAffirmClick() {
                        }

                        @Override
                        public void mCancleClick() {
                        }
                    });
                }

                @Override
                public void mCancleClick() {
                }
            });
        }
    }

    /**
     * Same dialog as showSupplementDialog, except that cancelling does nothing instead of
     * continuing to the settlement screens.
     */
    private void showSupplementDialogNoCancel(final CompletionVO completionVO) {
        DlbDialog dlbDialog = DlbDialog.newInstance(getFragmentManager(), getString(R.string.up_load_title), getString(R.string.up_load_text), "取消", "立即补充", false);
        dlbDialog.setListener(new DlbDialog.DlbDialogListener() {
            @Override
            public void mAffirmClick() {
                Intent intent = new Intent(getActivity().getApplicationContext(),
                        RealNameAuthenticationActivity.class);
                intent.putExtra("status", completionVO.getStatus());
                startActivity(intent);
            }

            @Override
            public void mCancleClick() {

            }
        });
    }

    /**
     * Keys the open-status request by the saved shop number when isInForeground() is false,
     * skipping it if no shop is loaded, and by the device name otherwise.
     */
    private void requestCompletion() {
        if (!DlbApplication.isInForeground()) {
            if (shopInfo != null) {
                settlePresenter.loadCardOpen(shopInfo.getShopNum());
            }
        } else {
            settlePresenter.loadCardOpen(DlbApplication.getInstance().getDeviceName());
        }

    }

    /**
     * Returns true when nothing was stored or the stored time falls on another day, and overwrites
     * the stored time on every call. Example: with 09:00 today stored, a call at 15:00 returns
     * false and stores 15:00; the next day's first call returns true.
     */
    private boolean shouldShowClerkDialog() {
        String lastTime = SpUtils.getString(getContext(), "CLERK_COMPLETION", "");
        if ("".equals(lastTime)) {
            SpUtils.putString(getContext(), "CLERK_COMPLETION", "" + System.currentTimeMillis());
            return true;
        }
        // The stored value is the decimal millisecond string this class writes; parseLong throws
        // on anything else.
        long lastTimeInLong = Long.parseLong(lastTime);
        long currentTime = System.currentTimeMillis();
        boolean isSameDay = DateFormatUtils.isSameDay(new Date(lastTimeInLong), new Date(currentTime));
        SpUtils.putString(getContext(), "CLERK_COMPLETION", "" + System.currentTimeMillis());
        if (isSameDay) {
            return false;
        } else {
            return true;
        }
    }

}
