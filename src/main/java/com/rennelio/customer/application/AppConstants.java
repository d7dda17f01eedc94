/*
 * Shared constants for the app: storage paths under external storage, key strings, and versionName
 * and manufacturerName, which DlbApplication overwrites during startup.
 */
package com.rennelio.customer.application;

import android.os.Environment;

public class AppConstants {
    public static String versionName = "2.2.3.1";

    /**
     * Computed once when the class loads; imageDir builds on it.
     */
    public static final String dataDir  = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.rennelio/customer";

    public static final String imageDir = dataDir + "/image";

    public static String tokenKey = "huawei_token";

    public static String cardTypeClickKey = "card_type_click";//用户端收款状况单刷类型点击卡

    public static String orderTypeKey = "order_type";//订单 单刷

    public static String chooseWeekKey = "choose_week";//经营账户选中的week

    public static String manufacturerName = "";//手机厂商
    public static String marketFirstKey = "marketIsFirst";//营销是否是第一次进来
    public static String newCustomerNumKey = "New_Customer_Num";//新消息的customerNum
}
