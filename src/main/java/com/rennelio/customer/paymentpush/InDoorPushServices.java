package com.rennelio.customer.paymentpush;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.rennelio.customer.application.DlbApplication;

/**
 * Started every few seconds by PushAlarmScheduler: reopens the push socket when it is closed.
 */
public class InDoorPushServices extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DlbApplication.getPushManager().isSocketClosed()) {
            DlbApplication.getPushManager().start();
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
