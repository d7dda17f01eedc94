/*
 * Returns the cached identity from DeviceUtils.getDeviceId under another name.
 */
package com.rennelio.customer.utils;

import android.content.Context;

public class DeviceUtil {

    public static String getMachineCode(Context context) {
        return DeviceUtils.getDeviceId(context);
    }
}
