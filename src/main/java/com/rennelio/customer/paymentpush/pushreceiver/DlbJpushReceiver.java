/*
 * Turns JPush custom messages into payment notices. For each message it first restarts the push
 * manager if its socket is closed. It then drops the message unless the stored opt-in flag is
 * true, the parsed order suffix is not Litte_red_dot, the suffix is not a duplicate and the stored
 * off flag is false. A message that passes all checks posts a PaySuccessEvent to EventBus and has
 * its parsed tag text spoken. Notification broadcasts match the second branch and are ignored.
 */
package com.rennelio.customer.paymentpush.pushreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.c.a.b_2;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.PaySuccessEvent;
import com.rennelio.customer.utils.DlbReadService;
import com.rennelio.customer.utils.NotifyUtils;
import com.rennelio.customer.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

public class DlbJpushReceiver extends BroadcastReceiver {

    /**
     * One speech service per receiver instance, used only by the message branch.
     */
    DlbReadService readService = new DlbReadService();
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        b_2.a(DlbApplication.getInstance(),"JPush");

        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            //收到自定义消息时(极光透传)
            if (DlbApplication.getPushManager().isSocketClosed()){
                DlbApplication.getPushManager().start();
            }
            String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
            // Defaults to false, so nothing is shown or spoken until this key has been stored as
            // true.
            boolean isJpush = SpUtils.getBoolean(DlbApplication.getInstance(),"My_Jupsh_Message_New",false);
            if (!isJpush){
                return;
            }
            boolean off =  SpUtils.getBoolean(DlbApplication.getInstance(), "My_On_Off_Message_New",false);
            String tagSuffix = NotifyUtils.parseOrderSuffix(message);
            if ("Litte_red_dot".equals(tagSuffix)){
                return;
            }
            // The duplicate check runs before the off flag is tested, so checkDuplicate is reached
            // for every non-marker message even when output is off.
            boolean isDuplicate = NotifyUtils.checkDuplicate(tagSuffix);
            if (isDuplicate){
                return;
            }
            if (off){
                return;
            }
            String amount = NotifyUtils.parseReceivedAmount(message);
            // The amount gets a yen prefix, so a parsed 12.50 becomes ¥ 12.50, and the order
            // suffix follows a fixed label.
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent("¥ "+amount,"订单号"+tagSuffix);
            EventBus.getDefault().post(paySuccessEvent);
            String pushVoice = NotifyUtils.parseTag(message);
            // The spoken text comes from parseTag, not from the amount, and the second argument is
            // an empty string.
            readService.speak(pushVoice, "");

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            //收到通知时
        }
    }

}
