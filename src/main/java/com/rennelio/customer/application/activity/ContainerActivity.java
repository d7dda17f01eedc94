/*
 * Main screen after login. It hosts three tab fragments (home, message and settings) in one
 * container and reacts to EventBus events. onCreate registers for events, binds the tabs, and
 * loads the stored user and shop. It then fetches pay-success templates and starts push under
 * either the admin or the shop identity, selects the home tab, checks the music volume and
 * requests storage, settings and phone-state permissions. After that, events drive the screen: a
 * MessageEvent shows the red dot and a notification, and a PaySuccessEvent opens
 * PaySuccessActivity unless the popup or POS-paying flag is set. A SecondEvent runs the
 * advertising check, which loads at most once per formatted date, and a LogoutEvent leaves for
 * EveryNumberActivity. onDestroy undoes the receiver, monitor and EventBus registrations made
 * during creation.
 */
package com.rennelio.customer.application.activity;

import android.Manifest;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.bean.PopUp;
import com.rennelio.customer.application.bean.PosPayInfo;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.bean.MessageEvent;
import com.rennelio.customer.base.bean.SecondEvent;
import com.rennelio.customer.base.bean.ThirdEvent;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.domain.LogoutEvent;
import com.rennelio.customer.domain.PaySuccessEvent;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.home.fragment.HomeFragment;
import com.rennelio.customer.home.presenter.PushStatusMonitor;
import com.rennelio.customer.domain.IndexListVO;
import com.rennelio.customer.message.callback.IndexListCallback;
import com.rennelio.customer.message.fragment.MessageFragment;
import com.rennelio.customer.message.presenter.ActivityPresenter;
import com.rennelio.customer.mysetting.activity.EveryNumberActivity;
import com.rennelio.customer.mysetting.profile.SettingFragment;
import com.rennelio.customer.paymentpush.InDoorPushServices;
import com.rennelio.customer.paymentpush.NetWorkBrBroadCast;
import com.rennelio.customer.paymentpush.PaySuccessTemplateFetcher;
import com.rennelio.customer.paymentpush.PushAlarmScheduler;
import com.rennelio.customer.print.PrintView;
import com.rennelio.customer.utils.DateFormatUtils;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.NotifyUtils;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.utils.VolumeHelper;

import java.util.ArrayList;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录成功后的container activity, fragmetns
 */
public class ContainerActivity extends DlbBaseActivity implements View.OnClickListener, IndexListCallback, PrintView {
    /**
     * Created and registered in startPush, which both login branches of initUser call, and
     * unregistered in onDestroy.
     */
    NetWorkBrBroadCast networkReceiver;
    FragmentManager fragmentManager;
    PaySuccessTemplateFetcher pushManager;
    private FrameLayout container;
    private ImageTextView homeTab;
    private ImageTextView messageTab;
    private ImageTextView myTab;
    private ImageView redDot;
    private PushStatusMonitor homePresenter;
    /**
     * Set from the "My_On_Off_POPUP" preference and later from PopUp events; while true,
     * pay-success events open no screen.
     */
    private boolean popupEnabled;
    /**
     * Updated only by PosPayInfo events; while true, pay-success events are also suppressed.
     */
    private boolean posPaying;
    private UserInfo userInfo;
    private ShopInfo shopInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Balanced by the unregister call in onDestroy; the subscriber methods below only receive
        // events between the two calls.
        EventBus.getDefault().register(this);
        initViews();
        initUser();
        // performClick goes through onClick, so the home tab is highlighted and HomeFragment is
        // placed exactly as if the user had tapped it.
        homeTab.performClick();// 首页fragment跟随此acitivity创建而创建;
        initWindow();
        requestPermissions();
    }

    private void requestPermissions() {
        // request permissions
        String permissions[] = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WRITE_SETTINGS, Manifest.permission.READ_PHONE_STATE};

        ArrayList<String> tobeRequest = new ArrayList<>();

        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                tobeRequest.add(permission);
            }
        }

        // Sized to the list exactly, so toArray fills it; nothing is requested when every
        // permission is already granted.
        String realPermission[] = new String[tobeRequest.size()];
        if (!tobeRequest.isEmpty()) {
            ActivityCompat.requestPermissions(this, tobeRequest.toArray(realPermission), 123);
        }
    }


    private void initWindow() {
        VolumeHelper.maxVolumeOnce(this);
        checkVolume();
    }

    private void checkVolume() {
        AudioManager am = (AudioManager) this.getSystemService(AUDIO_SERVICE);
        int streamVolume = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        int maxStreamVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The dialog appears when the music volume is at or below half the maximum. For example,
        // with a maximum of 15 the limit is 7.5, so a volume of 7 shows it and 8 does not. The
        // "volume" preference must also be true, which is the default.
        if ((streamVolume <= (maxStreamVolume * 0.5))) {
            if (SpUtils.getBoolean(this, "volume", true)) {
                showVolumeDialog();
            }
        }
    }

    public void showVolumeDialog() {
        com.rennelio.customer.mysetting.activity.AdjustVolumeFragment dialog = new com.rennelio.customer.mysetting.activity.AdjustVolumeFragment();
        dialog.show(getSupportFragmentManager(), "AdjustVolumeActivity");
        // Not cancelable, so back presses and outside taps do not dismiss the volume dialog.
        dialog.setCancelable(false);
    }

    private void initUser() {
        // Clearing start_old stops BootActivity's next routing from going to EveryNumberActivity;
        // the current versionName is also marked true.
        SpUtils.putBoolean(this, "start_old", false);
        SpUtils.putBoolean(this, AppConstants.versionName, true);

        popupEnabled = SpUtils.getBoolean(this, "My_On_Off_POPUP", false);
        // The loaded user is dereferenced right away, so initUser assumes a user was stored at
        // login; the shop path below likewise assumes a stored shop.
        userInfo = (UserInfo) LoginStore.loadObject(this, "login_current_user.dat");
        // The user's admin flag is stored through setInForeground and read back a few lines down
        // to pick the admin or shop login path.
        DlbApplication.setInForeground(userInfo.isAdmin());
        shopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");

        pushManager = new PaySuccessTemplateFetcher();

        if (DlbApplication.isInForeground()) {
            loginAsAdmin();
        } else {
            loginAsShop();
        }
        homePresenter = new PushStatusMonitor(this);
        homePresenter.start();
    }

    private void startPush() {
        DlbApplication.getPushManager().start();
        SpUtils.putBoolean(ContainerActivity.this, "Net_Work_Push", true);//记录网络接收广播
        // Besides starting the push manager, this schedules InDoorPushServices repeatedly with the
        // given action string and then listens for connectivity changes.
        PushAlarmScheduler.startRepeatingService(ContainerActivity.this, 5, InDoorPushServices.class,
                "com.rennelio.customer.paymentpush.PushServices");
        networkReceiver = new NetWorkBrBroadCast();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    public void loginAsAdmin() {
        // The admin identity puts "admin" in front of the login id, so id "1001" becomes
        // "admin1001". It is paired with the customer number, and the push alias is the machine
        // number.
        String loginName = "admin" + userInfo.getLoginId();
        pushManager.fetchTemplates(loginName, userInfo.getPassword(), userInfo.customerInfoNum, DlbApplication.getInstance().getDeviceName());
        startPush();
        DlbApplication.getPushClient().setAlias(this, userInfo.machineNum);
    }

    public void loginAsShop() {
        // The shop identity uses the raw login id and the shop number, and the push alias is the
        // device name.
        pushManager.fetchTemplates(userInfo.getLoginId(), userInfo.getPassword(), shopInfo.getShopNum(), DlbApplication.getInstance().getDeviceName());
        startPush();
        DlbApplication.getPushClient().setAlias(this, DlbApplication.getInstance().getDeviceName());
    }

    private void checkAdvertising() {
        // The empty default never equals a formatted date, so the first check always loads. The
        // date is stored only when a result arrives, so after one shown advertisement, later
        // checks on the same date just post ThirdEvent.
        String oldDate = SpUtils.getString(this, "AdavertisingTime", "");
        String currentDate = DateFormatUtils.formatDate(new Date());
        if (!oldDate.equals(currentDate)) {
            showProgress("");
            ActivityPresenter presenter = new ActivityPresenter(this);
            presenter.loadIndex();
        } else {
            // Posting ThirdEvent here lets subscribers carry on exactly as they would after
            // AdvertisingActivity closes.
            EventBus.getDefault().post(new ThirdEvent());
        }
    }

    private void initViews() {
        fragmentManager = getSupportFragmentManager();
        container = (FrameLayout) findViewById(R.id.layout_container);

        homeTab = (ImageTextView) findViewById(R.id.itv_container_home);
        messageTab = (ImageTextView) findViewById(R.id.itv_container_message);
        myTab = (ImageTextView) findViewById(R.id.itv_contatiner_my);
        redDot = (ImageView) findViewById(R.id.iv_container_red);

        setOnClickListener(this, homeTab, messageTab, myTab);
    }


    //以下是事件响应
    //=====================================================================
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setVisibility(MessageEvent event) {
        redDot.setVisibility(View.VISIBLE);
        NotifyUtils.showNotification(this, "您收到一条消息~");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent event) {
        // The pay-success screen opens only when both the popup flag and the POS-paying flag are
        // false.
        if (!popupEnabled && !posPaying) {
            Intent intent = new Intent(this, PaySuccessActivity.class);
            intent.putExtra("amount", event.amount);
            intent.putExtra("orderNum", event.orderNum);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPopupEvent(PopUp popUp) {
        this.popupEnabled = popUp.popup;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPosPayEvent(PosPayInfo info) {
        this.posPaying = info.pay;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSecondEvent(SecondEvent event) {
        checkAdvertising();
    }

    /**
     * 返回到登陆界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutEvent(LogoutEvent event) {
        startActivity(new Intent(this, EveryNumberActivity.class));
        finish();
    }

    //=====================================================================
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on startPush having registered the receiver during onCreate; the other two calls
        // undo the monitor start and the EventBus registration.
        unregisterReceiver(networkReceiver);
        homePresenter.stop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.itv_container_home:
                selectTab(homeTab);
                switchFragment(HomeFragment.getInstance());
                break;
            case R.id.itv_container_message:
                selectTab(messageTab);
                switchFragment(MessageFragment.getInstance());
                // Opening the message tab clears the red dot that MessageEvent turned on.
                redDot.setVisibility(View.GONE);
                break;
            case R.id.itv_contatiner_my:
                selectTab(myTab);
                switchFragment(SettingFragment.getInstance());
                break;
        }
    }


    private void switchFragment(Fragment fragment) {

        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.layout_container, fragment);
        // Each tab switch adds a back-stack entry; the back key itself is consumed in onKeyDown
        // and does not pop them.
        transaction.addToBackStack(null);

        transaction.commit();

    }

    /**
     * Clears all three tabs before selecting one, so exactly one tab is highlighted at a time.
     */
    private void selectTab(ImageTextView tab) {
        homeTab.setSelected(false);
        messageTab.setSelected(false);
        myTab.setSelected(false);

        tab.setSelected(true);
    }


    @Override
    public void showIndexList(IndexListVO result) {
        hideProgress();
        // On a null result no date is stored, so the next SecondEvent tries loading again;
        // ThirdEvent is posted so the flow still continues.
        if (result != null) {
            SpUtils.putString(this, "AdavertisingTime", DateFormatUtils.formatDate(new Date()));
            Intent intent = new Intent(this, AdvertisingActivity.class);
            intent.putExtra("ADV", result);
            startActivity(intent);
        } else {
            EventBus.getDefault().post(new ThirdEvent());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so the activity is sent to the background instead
        // of being finished.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//当用户按下返回键 退回桌面
            moveTaskToBack(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
