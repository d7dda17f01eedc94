/*
 * Shows the voucher introduction with a single start button, and separately offers a static helper
 * that classifies the active network. Tapping start clears the stored voucher_first flag and opens
 * ManageVoucherActivity with IS_DIALOG set to false.
 */
package com.rennelio.customer.rouleau.activity.voucher;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.utils.SpUtils;

/**
 * 哆券介绍：开始使用后不再出现，之后首页直接进入哆券管理。
 */
public class VoucherIntroduceActivity extends DlbBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_introduce);
        setTitleAndReturnRight("哆券");
        setOnClickListener(this, findViewById(R.id.btn_voucher_start));
    }

    /**
     * Only btn_voucher_start is registered, so the view is not checked.
     */
    @Override
    public void onClick(View v) {
        SpUtils.putBoolean(this, "voucher_first", false);
        Intent intent = new Intent(this, ManageVoucherActivity.class);
        intent.putExtra("IS_DIALOG", false);
        startActivity(intent);
        // finish removes the introduction from the back stack, so pressing back on the management
        // screen does not show it again.
        finish();
    }

    /**
     * "wifi", "2G", "3G", "4G", "null" without a connection, else the network's own name.
     */
    public static String getNetworkType(Context context) {
        // Returns the string "null", not a null reference, when there is no connectivity service,
        // no active network, or the network is not connected.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "null";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Other connected non-mobile types return the platform's type name unchanged.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return info.getTypeName();
        }
        // Mobile subtypes map to a generation: an HSPA connection returns "3G" and LTE returns
        // "4G"; a subtype not listed falls to default and returns its subtype name.
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return info.getSubtypeName();
        }
    }
}
