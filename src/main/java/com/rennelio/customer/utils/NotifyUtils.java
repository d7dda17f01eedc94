package com.rennelio.customer.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.rennelio.customer.paymentpush.NumberChineseConverter;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Payment notices: the notification, the spoken sentence from a template, and the duplicate check
 * that keeps one payment from being announced twice (by the socket and by a vendor push).
 * A vendor push message is a JSON object: {"orderNum": ..., "amount": ..., "content": the sentence
 * to speak, "type": "Litte_red_dot" for a message that only marks the red dot}.
 */
public class NotifyUtils {
    private static final String CHANNEL = "dlb_pay";
    private static final long DUPLICATE_MILLIS = 10 * 60 * 1000;
    private static final Map<String, Long> recent = new LinkedHashMap<>();
    private static int notificationId;

    public static void showNotification(Context context, String text) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL, "收款通知", NotificationManager.IMPORTANCE_HIGH));
            builder = new Notification.Builder(context, CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(context, 0, launch, PendingIntent.FLAG_IMMUTABLE));
        }
        builder.setSmallIcon(context.getApplicationInfo().icon != 0 ? context.getApplicationInfo().icon : android.R.drawable.stat_notify_chat)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(text)
                .setAutoCancel(true);
        manager.notify(++notificationId, builder.build());
    }

    /** Fills the template's {…} placeholders in order with the data. */
    public static String fillTemplate(String template, String[] data) {
        String result = template;
        for (String value : data) {
            int start = result.indexOf('{');
            int end = result.indexOf('}', start);
            if (start < 0 || end < 0) {
                break;
            }
            result = result.substring(0, start) + value + result.substring(end + 1);
        }
        return result;
    }

    /** True when this key was seen in the last ten minutes; records it either way. */
    public static synchronized boolean checkDuplicate(String key) {
        long now = System.currentTimeMillis();
        Long seen = recent.put(key, now);
        return seen != null && now - seen < DUPLICATE_MILLIS;
    }

    public static String lastFourChars(String text) {
        return text == null || text.length() <= 4 ? text : text.substring(text.length() - 4);
    }

    public static String toChineseDigits(String number) {
        return new NumberChineseConverter().toChineseDigits(number);
    }

    /** The order tail of a vendor push message (the same key lastFourChars gives), or "Litte_red_dot". */
    public static String parseOrderSuffix(String message) {
        JSONObject json = parse(message);
        return "Litte_red_dot".equals(json.optString("type")) ? "Litte_red_dot" : lastFourChars(json.optString("orderNum"));
    }

    public static String parseReceivedAmount(String message) {
        return parse(message).optString("amount");
    }

    /** The sentence to speak. */
    public static String parseTag(String message) {
        return parse(message).optString("content");
    }

    private static JSONObject parse(String message) {
        try {
            return new JSONObject(message);
        } catch (Exception e) {
            return new JSONObject();
        }
    }
}
