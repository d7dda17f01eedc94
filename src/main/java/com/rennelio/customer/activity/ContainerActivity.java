/*
 * Main shell shown after login; the session user's role picks the tabs. Admins see the income and
 * member tabs and start on income. Other users see the homepage tab, but only after
 * StartupPresenter reports that it has started; then the push service runs, a connectivity
 * receiver is registered, and the advertisement check happens. Every tab click goes through
 * onNavClick, which creates its fragment the first time and swaps it in with showFragment.
 * EventBus delivers logout and payment-success events. Printing and speech helpers exist only when
 * the package name is the _sm one. The "Launch_Time" preference limits the launch advertisement to
 * at most once per calendar day.
 */
package com.rennelio.customer.activity;

import de.greenrobot.event.EventBus;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.rennelio.customer.R;
import com.rennelio.customer.activity.view.AdvertisementListener;
import com.rennelio.customer.activity.view.ContainerCallback;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.event.LogoutEvent;
import com.rennelio.customer.event.PaySuccessEvent;
import com.rennelio.customer.fragment.ActionFragment;
import com.rennelio.customer.fragment.HomepageFragment;
import com.rennelio.customer.fragment.IncomeFragment;
import com.rennelio.customer.fragment.MemberFragment;
import com.rennelio.customer.fragment.MoreFragment;
import com.rennelio.customer.fragment.OrderFragment;
import com.rennelio.customer.domain.IndexListVO;
import com.rennelio.customer.domain.OrderInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.presenter.impl.AdPresenterImpl;
import com.rennelio.customer.presenter.impl.SpeechPlayer;
import com.rennelio.customer.presenter.impl.StartupPresenter;
import com.rennelio.customer.printer.IndexListCallback;
import com.rennelio.customer.printer.PrinterHelper;
import com.rennelio.customer.paymentpush.NetWorkBrBroadCast;
import com.rennelio.customer.paymentpush.PushServices;
import com.rennelio.customer.util.CacheUtil;
import com.rennelio.customer.util.PrefUtil;
import com.rennelio.customer.util.SessionUtil;
import com.rennelio.customer.view.NavButton;

import java.util.Calendar;

public class ContainerActivity extends DlbBaseActivity implements ContainerCallback
        , AdvertisementListener, IndexListCallback, NavButton.NavClickListener {
    NavButton navHomepageButton;
    NavButton navOrderButton;
    NavButton navMemberButton;
    NavButton navIncomeButton;
    NavButton navMoreButton;
    NavButton navActionButton;

    FragmentManager fragmentManager;
    HomepageFragment homepageFragment;
    IncomeFragment incomeFragment;
    OrderFragment orderFragment;
    MemberFragment memberFragment;
    ActionFragment actionFragment;
    MoreFragment moreFragment;
    UserInfo userInfo;
    PrinterHelper printerService;
    SpeechPlayer speechPlayer;

    StartupPresenter startupPresenter;
    IndexListVO advertisement;

    /**
     * Counts Back presses inside a 1.5 second window; a second press within it exits.
     */
    private int backPressCount = 0;
    /**
     * Kept in a field so onDestroy can stop the same service it started.
     */
    private Intent pushIntent;//推送intent

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration comes first and is undone in onDestroy; the onEventMainThread methods
        // receive events on the main thread.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_container);
        startupPresenter = new StartupPresenter(this);
        //getApplicationContext是Application的context，
        //Application的生命跟随应用程序，只要应用程序不被销毁，他的生命就一直存在
        startupPresenter.init(getApplicationContext());
        navMemberButton = (NavButton) findViewById(R.id.nav_btn_member);
        navOrderButton = (NavButton) findViewById(R.id.nav_btn_order);
        navIncomeButton = (NavButton) findViewById(R.id.nav_btn_income);
        navMoreButton = (NavButton) findViewById(R.id.nav_btn_more);
        navActionButton = (NavButton) findViewById(R.id.nav_btn_action);
        navHomepageButton = (NavButton) findViewById(R.id.nav_btn_homepage);

        navOrderButton.setOnNavClickListener(this);
        navIncomeButton.setOnNavClickListener(this);
        navMoreButton.setOnNavClickListener(this);
        navMemberButton.setOnNavClickListener(this);
        navActionButton.setOnNavClickListener(this);
        navHomepageButton.setOnNavClickListener(this);

        fragmentManager = getSupportFragmentManager();
        userInfo = SessionUtil.getUserInfo(getApplicationContext());
        // Admins get income and member and no homepage; other users get the reverse. The order,
        // more and action buttons stay as the layout sets them.
        navIncomeButton.setVisibility(userInfo.isAdmin() ? View.VISIBLE : View.GONE);
        navHomepageButton.setVisibility(userInfo.isAdmin() ? View.GONE : View.VISIBLE);
        navMemberButton.setVisibility(userInfo.isAdmin() ? View.VISIBLE : View.GONE);
        // The intent is built for both roles so onDestroy can always stop it, though only the
        // non-admin path starts the service.
        pushIntent = new Intent(this, PushServices.class);
        if (userInfo.isAdmin()) {
            // The simulated click opens the income tab as the first page.
            navIncomeButton.performClick();
            if (DlbApplication.getInstance().getLoginInfo() != null) {
                // The default "0" makes isSameDay return false, so with no stored time an
                // advertisement is loaded.
                boolean isSame = isSameDay(PrefUtil.getString(this, "Launch_Time", "0"));
                if (!isSame) {//不是同一天
                    (new AdPresenterImpl(this)).loadAdvertisement();
                }
            }
        } else {
            showError("");
            // Startup finishes asynchronously; the homepage, push service, receiver and
            // advertisement check all wait for onStarted.
            startupPresenter.start(new StartupPresenter.StartupCallback() {
                @Override
                public void onStarted() {
                    navHomepageButton.performClick();//模拟按钮点击事故
                    hideLoading2();

                    Log.d("dev", "服务启动");
                    // 启动推送服务
                    startService(pushIntent);
                    // 注册网络监听
                    networkReceiver = new NetWorkBrBroadCast();
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                    // Registered only on this non-admin path; onDestroy unregisters under the same
                    // condition.
                    registerReceiver(networkReceiver, intentFilter);

                    checkLaunchUpdate();
                }
            });
        }
        // The printer helper and speech player are created only for the _sm package, and every
        // later use checks the same package name first.
        if ("com.rennelio.customer_sm".equals(getPackageName())) {
            printerService = new PrinterHelper(this);
            speechPlayer = new SpeechPlayer();
            speechPlayer.init(this);
        }
    }

    NetWorkBrBroadCast networkReceiver;

    /**
     * A logout event records "DlbShouDongLogin" as true, opens OldUserActivity and closes this
     * screen.
     */
    public void onEventMainThread(LogoutEvent event) {
        Intent intent = new Intent(ContainerActivity.this, OldUserActivity.class);
        PrefUtil.putBoolean(DlbApplication.getInstance(), "DlbShouDongLogin", true);
        startActivity(intent);
        finish();
    }

    public void onEventMainThread(PaySuccessEvent paySuccessEvent) {
        if ("com.rennelio.customer_sm".equals(getPackageName())) {
            // Speech runs only in the _sm package, where speechPlayer was created.
            speechPlayer.speak(paySuccessEvent.orderNum);
        }
        Intent intent = new Intent(ContainerActivity.this, PaySuccessActivity.class);
        intent.putExtra("amount", paySuccessEvent.amount);
        intent.putExtra("orderNum", paySuccessEvent.orderNum);
        startActivity(intent);
    }

    /**
     * An already added fragment is removed and added again, so the tab being shown is always the
     * one placed last in the container.
     */
    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragment.isAdded()) {
            transaction.remove(fragment);
        }
        transaction.add(R.id.layout_container, fragment);
        // Every tab switch pushes its own back stack entry.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Example: presses at 0 s and 1.0 s exit the app; presses at 0 s and 2.0 s do not, because
        // the counter was reset to 0 at 1.5 s, so the second press counts as a first one again.
        ++backPressCount;
        if (backPressCount == 2) {
            super.onBackPressed();
            // After exiting through the app manager, the "Have_Services" and "Net_Work_Push" flags
            // are cleared.
            DlbApplication.getAppManager().exitApp();
            PrefUtil.putBoolean(DlbApplication.getInstance(), "Have_Services", false);
            PrefUtil.putBoolean(this, "Net_Work_Push", false);
        } else {
            showToast3("再按一次退出程序");
            if (backPressCount > 0) {
                // The Handler is created on the main thread, so the reset runs there too.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        backPressCount = 0;
                    }
                }, 1500);
            }
        }
    }

    @Override
    protected void onDestroy() {
        if ("com.rennelio.customer_sm".equals(getPackageName())) {
            // Unbinding mirrors the package check under which printerService was created.
            unbindService(printerService.serviceConnection);
        }
        EventBus.getDefault().unregister(this);
        CacheUtil.clear(getApplicationContext());
        // Same condition as the registration: non-admin users and a receiver that was actually
        // created.
        if (!userInfo.isAdmin() && networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
        // 取消推送服务
        stopService(pushIntent);
        super.onDestroy();
    }

    @Override
    public void onNavClick(int handlerNumber) {
        Log.d("url", "click: dfsfs" + DlbApplication.getInstance().getLoginInfo());
        switch (handlerNumber) {
            case R.id.nav_btn_homepage:
                // Each fragment is created once and reused, which is why showFragment checks
                // isAdded.
                if (homepageFragment == null)
                    homepageFragment = new HomepageFragment();
                showFragment(homepageFragment);
                break;
            case R.id.nav_btn_income:
                if (incomeFragment == null)
                    incomeFragment = new IncomeFragment();
                showFragment(incomeFragment);
                break;
            case R.id.nav_btn_order:
                if (orderFragment == null)
                    orderFragment = new OrderFragment();
                showFragment(orderFragment);
                break;
            case R.id.nav_btn_member:
                if (memberFragment == null)
                    memberFragment = new MemberFragment();
                showFragment(memberFragment);
                //第一次进入会员tab 出现新手指引
                if (!PrefUtil.getBoolean(this, "GuideActivity", false)) {
                    startActivity(new Intent(ContainerActivity.this, GuideActivity.class));
                    PrefUtil.putBoolean(ContainerActivity.this, "GuideActivity", true);
                }
                break;
            case R.id.nav_btn_action:
                if (actionFragment == null)
                    actionFragment = new ActionFragment();
                showFragment(actionFragment);
                break;
            case R.id.nav_btn_more:
                if (moreFragment == null)
                    moreFragment = new MoreFragment();
                showFragment(moreFragment);
                break;
        }
    }

    /**
     * 检测是否满足启动广告的条件
     */
    private void checkLaunchUpdate() {
        // Loading is asynchronous; the result arrives in onAdvertLoaded.
        if (DlbApplication.getInstance().getLoginInfo() != null) {
            boolean isSame = isSameDay(PrefUtil.getString(this, "Launch_Time", "0"));
            if (!isSame) {//不是同一天
                (new AdPresenterImpl(this)).loadAdvertisement();
            }
        }
    }

    public void showAdvertisement() {
        // "Launch_Time" is updated only when an advertisement is really shown, so a null result
        // leaves the day unmarked and the next check tries again.
        if (advertisement != null) {
            PrefUtil.putString(this, "Launch_Time", System.currentTimeMillis() + "");
            Intent intent = new Intent(ContainerActivity.this, AdvertisingActivity.class);
            intent.putExtra("ADV", advertisement);
            startActivity(intent);
        }
    }

    @Override
    public void relogin() {
        // This screen is finished and the login screen is opened in its place.
        finish();
        startActivity(new Intent(ContainerActivity.this, OldUserActivity.class));
    }

    @Override
    public void printOrder(final OrderInfo createPayDone) {
        // Order details become one string array. The fields come first: shop name, number, time,
        // pay way, status, remark, operator. Four amounts with a ￥ prefix follow.
        UserInfo curUser = SessionUtil.getCurrentUser(getApplicationContext());
        String shopName = curUser.getShopName();
        String vleNo = createPayDone.getNum();
        String vleTime = createPayDone.getCreateTimeValue();
        String vleWay = createPayDone.getPayWay();
        String vleType = createPayDone.getPayStatusValue();
        String vleRemark = createPayDone.getRemark();
        String vleStaff = createPayDone.getOperator();
        String vleAmount = String.format("￥%s", createPayDone.getAmount());
        String vleUnDiscountAmount = String.format("￥%s",createPayDone.getShopVoucher());
        String vleMemberAmount = String.format("￥%s", createPayDone.getDlbVoucher());
        String vleActualAmount = String.format("￥%s",createPayDone.getPayAmount());
        // print receives these values only by position, so their order here is the order handed
        // over.
        String[] printItem = {shopName, vleNo, vleTime, vleWay,
                vleType, vleRemark,vleStaff,vleAmount,vleUnDiscountAmount,vleMemberAmount,vleActualAmount};
        printerService.print(printItem, 0);
    }

    /**
     * Takes epoch milliseconds as a string; 0 always gives false, and a non-numeric string makes
     * Long.parseLong throw NumberFormatException.
     */
    public static boolean isSameDay(String time) {
        boolean ret = false;
        long tm = Long.parseLong(time);
        if (tm != 0) {
            Calendar left = Calendar.getInstance();
            left.setTimeInMillis(tm);

            Calendar right = Calendar.getInstance();
            right.setTimeInMillis(System.currentTimeMillis());

            // Compares year, month and day in the default time zone. Example: a stored time of
            // 23:30 yesterday and a current time of 00:10 today differ in day, so the result is
            // false.
            ret = left.get(Calendar.YEAR) == right.get(Calendar.YEAR)
                    && left.get(Calendar.MONTH) == right.get(Calendar.MONTH)
                    && left.get(Calendar.DAY_OF_MONTH) == right.get(Calendar.DAY_OF_MONTH);
        }
        return ret;
    }

    @Override
    public void onAdvertLoaded(IndexListVO indexList) {
        // The advertisement is kept in the field and shown at once; showAdvertisement ignores a
        // null value.
        this.advertisement = indexList;
        showAdvertisement();
    }
}
