package com.e.a.a.a;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.Toast;

import java.util.List;

/**
 * String, toast and intent helpers of the cashier SDK.
 */
public class StringUtil {

    /** True when any of the values is null or empty. */
    public static boolean isEmpty(String... values) {
        for (String value : values) {
            if (value == null || value.length() == 0) {
                return true;
            }
        }
        return false;
    }

    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /** The implicit service intent made explicit with the service that answers it; the intent as given if none does. */
    public static Intent resolveIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (services == null || services.isEmpty()) {
            return implicitIntent;
        }
        ResolveInfo service = services.get(0);
        Intent explicitIntent = new Intent(implicitIntent);
        explicitIntent.setComponent(new ComponentName(service.serviceInfo.packageName, service.serviceInfo.name));
        return explicitIntent;
    }
}
