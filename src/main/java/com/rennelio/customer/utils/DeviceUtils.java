package com.rennelio.customer.utils;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * The device's identity, sent to the server as phoneCode: the Android id, or a random id made once
 * and kept when the device has none.
 */
public class DeviceUtils {
    private static String deviceId;

    public static void init(Context context) {
        getDeviceId(context);
    }

    public static String getDeviceId(Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                id = SpUtils.getString(context, "device_uuid", "");
                if (TextUtils.isEmpty(id)) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    SpUtils.putString(context, "device_uuid", id);
                }
            }
            deviceId = id;
        }
        return deviceId;
    }

    public static String getDeviceInfo(Activity activity) {
        return getDeviceId(activity);
    }
}
