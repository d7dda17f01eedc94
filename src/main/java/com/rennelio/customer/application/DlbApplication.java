package com.rennelio.customer.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import chat.icloudsoft.userwebchatlib.utils.AppUtil;

import com.bumptech.glide.request.target.ViewTarget;
import com.rennelio.customer.R;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.domain.AppInfo;
import com.rennelio.customer.domain.proto.HeartbeatRequest;
import com.rennelio.customer.domain.proto.LoginRequest;
import com.rennelio.customer.paymentpush.PushSocketClient;
import com.rennelio.customer.paymentpush.channel.PushChannel;
import com.rennelio.customer.paymentpush.channel.PushClientFactory;
import com.rennelio.customer.utils.DeviceUtils;
import com.rennelio.customer.utils.DlbReadService;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.utils.StartupHelper;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

import java.io.InputStream;

import okhttp3.OkHttpClient;
import java.util.ArrayList;

/**
 * Process-wide holder for SDK setup, push clients, cached device identity and open activities.
 * Most state is static.
 */
public class DlbApplication extends Application {
    private static String manufacturer;

    private static PushSocketClient pushManager;
    private static PushChannel pushClient;

    private static DlbApplication instance;
    private static Handler handler;

    private String deviceId;
    private String deviceSerial;
    private String deviceName;

    private static boolean inForeground;

    private static AppInfo appInfo;
    public static String downloadUrl = "http://u.im-cc.com:18400/download/";
    public static String serverUrl = "http://u.im-cc.com:18400/";
    public static String socketUrl = "ws://u.im-cc.com:17998/httpif";
    /**
     * Holds strong references. An activity stays here until finishAllActivities runs, and one
     * added twice is finished twice.
     */
    private ArrayList<Activity> activities=new ArrayList<>();

    static {
        // Glide takes its view tag id once per process, before its first request. A test host
        // makes the application again, after other tests' requests, in one process.
        try {
            ViewTarget.setTagId(R.id.glide_tag);
        } catch (IllegalArgumentException e) {
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 配置初始化
        initSdks();

        // Started from the application context after SDK setup.
        getApplicationContext().startService(new Intent(getApplicationContext(), DlbReadService.class));//启动刷新 客户service
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Must run here, before onCreate, so classes from secondary dex files can load.
        MultiDex.install(this);
    }

    public static PushSocketClient getPushManager() { return pushManager; }

    /**
     * Created lazily on the first caller's thread and bound to that thread's Looper, so the first
     * call should come from the main thread.
     */
    public static Handler getHandler() { if (handler == null) handler = new Handler();return handler;}

    private void initSdks() {
        // Set first so getInstance works for code called during the rest of setup.
        instance = this;

        // 推送平台id
        manufacturer = Build.MANUFACTURER;
        AppConstants.manufacturerName = manufacturer;

        // The factory picks the push channel from the raw manufacturer string, which is why the
        // string is read above.
        pushClient = PushClientFactory.create(manufacturer);
        pushClient.init(this);
        pushManager = new PushSocketClient();
        DeviceUtils.init(this.getApplicationContext());

        HttpClient httpClient = HttpClient.getInstance(new OkHttpClient.Builder().build());
        // Passes an empty array, so no extra certificates are supplied.
        httpClient.setCertificates(new InputStream[0]);

        AppUtil.init(this.getApplicationContext(), socketUrl, downloadUrl, serverUrl);

        // Any failure here silently skips the hot patch and StartupHelper, and versionName keeps
        // its default.
        try {
            PackageInfo pi=getPackageManager().getPackageInfo(getPackageName(), 0);
            AppConstants.versionName = pi.versionName;
            initPatch();
            new StartupHelper(this,"M");
        } catch (Exception e) {
        }
    }

    //初始化阿里热修复配置
    private void initPatch() {
        SophixManager.getInstance().setContext(this).setAppVersion(AppConstants.versionName)
                .setAesKey(null).setEnableDebug(false)
                .setPatchLoadStatusStub(new PatchLoadStatusListener() {
                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                    }
                }).initialize();
        // Asks for a newer patch right after initialization.
        SophixManager.getInstance().queryAndLoadNewPatch();
    }

    public static PushChannel getPushClient() { return pushClient; }

    public static HeartbeatRequest.DeviceType getDeviceType() {
        // Uses exact, case-sensitive matches. Any other manufacturer, or null before setup, maps
        // to the generic type.
        return "HUAWEI".equals(manufacturer) ? HeartbeatRequest.DeviceType.HUAWEI : ("Xiaomi".equals(manufacturer) ? HeartbeatRequest.DeviceType.MI : HeartbeatRequest.DeviceType.ANDROID_OTHER);
    }

    public static LoginRequest.Message.DeviceType getMessageDeviceType() {
        return "HUAWEI".equals(manufacturer) ? LoginRequest.Message.DeviceType.HUAWEI : ("Xiaomi".equals(manufacturer) ? LoginRequest.Message.DeviceType.MI_NEW : LoginRequest.Message.DeviceType.ANDROID_OTHER);
    }

    public static DlbApplication getInstance() {
        return instance;
    }

    public static DlbApplication getApplication() { return instance; }

    public String getServerHost() {
        return "https://merchant.example";
    }

    /**
     * Blank values make each getter below reload from LoginStore on its next call.
     */
    public void clearDeviceCache() {
        deviceId = "";
        deviceSerial = "";
        deviceName = "";
    }

    /**
     * 设备序列号，为空时从本地存储读取
     */
    public String getDeviceSerial() {
        if(TextUtils.isEmpty(deviceSerial)) {
            deviceSerial = LoginStore.getSecretKey(this);
        }
        return deviceSerial;
    }

    /**
     * 设备的ID，为空时从本地存储读取 (not named getDeviceId: Context has an int getDeviceId())
     */
    public String getAccessKey() {
        if(TextUtils.isEmpty(deviceId)) {
            deviceId = LoginStore.getAccessKey(this);
        }
        return deviceId;
    }

    /**
     * 设备名称，为空时从本地存储读取
     */
    public String getDeviceName() {
        if(TextUtils.isEmpty(deviceName)) {
            deviceName = LoginStore.getOwnerNum(this);
        }
        return deviceName;
    }

    /**
     * 获取新消息的customerNum
     */
    public String getToken() {
        // Returns an empty string when nothing is stored.
        return SpUtils.getString(DlbApplication.getInstance().getApplicationContext(), AppConstants.newCustomerNumKey,"");
    }

    public AppInfo getAppInfo() {
        if(appInfo == null) {
            appInfo = (AppInfo) LoginStore.loadObject(this,"remote_appinfo.dat");
        }
        // Never returns null. When nothing is stored, an empty AppInfo is returned but not cached,
        // so later calls read the file again.
        return appInfo == null ? new AppInfo():appInfo;
    }

    public void setAppInfo(AppInfo info) {
        appInfo = info;
        // Passing null clears only memory. The stored file remains, and the next getAppInfo
        // reloads it.
        if(appInfo != null) {
            LoginStore.saveObject(this, appInfo,"remote_appinfo.dat");
        }
    }

    public static boolean isInForeground() {
        return inForeground;
    }

    public static void setInForeground(boolean inForeground) {
        DlbApplication.inForeground = inForeground;
    }

    /**
     * 添加到Activity容器中
     */
    public void addActivity(Activity activity){
        activities.add(activity);
    }
    /**
     * 遍历所有Activity并finish
     */
    public void finishAllActivities(){
        if (activities.size()>0){
            for (Activity activity:activities){
                activity.finish();
            }
            activities.clear();
        }
    }
}
