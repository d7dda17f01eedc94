/*
 * Short toasts go through the application instance, so no screen is needed, and toasts of a chosen
 * length go through a given Context.
 */
package com.rennelio.customer.utils;

import android.content.Context;
import android.widget.Toast;

import com.rennelio.customer.application.DlbApplication;

public class ToastUtils {

    public static void showToast(String text) {
        Toast.makeText(DlbApplication.getInstance(), text, Toast.LENGTH_SHORT).show();
    }

    public static void showToastWithDuration(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }
}
