/*
 * Schedules and cancels a repeating AlarmManager trigger that starts a service. Both methods build
 * the PendingIntent from request code 0, the service class and the action key. cancelService
 * therefore matches a registered alarm only when given the same class and key used to start it.
 */
package com.rennelio.customer.paymentpush;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

public class PushAlarmScheduler {

    /**
     * The first trigger fires immediately. ELAPSED_REALTIME does not wake a sleeping device.
     * pollInterval is in seconds and becomes milliseconds by int multiplication, so 60 becomes
     * 60000.
     */
    public static void startRepeatingService(Context context, int pollInterval, Class<?> cls, String servicesKey) {
        // 得到AlarmManager.
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 得到服务启动的Intent.
        Intent i = new Intent(context, cls);
        // 设置对应的Action.
        i.setAction(servicesKey);
        // 得到PendingIntent.
        PendingIntent pi = PendingIntent.getService(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 设置循环事件.
        manager.setRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime(), pollInterval * 1000, pi);
    }

    /**
     * 取消服务
     */
    public static void cancelService(Context context, Class<?> cls, String servicesKey) {
        // 得到AlarmManager
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // 创建意图
        Intent i = new Intent(context, cls);
        // 设置动作
        i.setAction(servicesKey);
        // 得到意图
        PendingIntent pi = PendingIntent.getService(context, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // 取消事件
        manager.cancel(pi);
    }
}
