/*
 * Receives HMS push callbacks. Token callbacks hand the token to the application's push client.
 * Raw message callbacks decode UTF-8 bytes and pass them through the same opt-in, marker,
 * duplicate and off-flag filters as the other receivers before posting a PaySuccessEvent and
 * speaking the tag text. The event override defers to PushReceiver, and the boolean-state override
 * does nothing. The message override returns false on every path.
 */
package com.rennelio.customer.paymentpush.pushreceiver;

import android.content.Context;
import android.os.Bundle;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.PaySuccessEvent;
import com.rennelio.customer.utils.DlbReadService;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.utils.NotifyUtils;
import com.rennelio.customer.utils.SpUtils;
import com.huawei.hms.support.api.push.PushReceiver;

import org.greenrobot.eventbus.EventBus;

public class HuweiPushReceiver extends PushReceiver {

    DlbReadService readService = new DlbReadService();

    @Override
    public void a(Context context, PushReceiver.a_2 event, Bundle extras) {
        // Passed unchanged to PushReceiver.
        super.a(context, event, extras);
    }

    @Override
    public void a(Context context, boolean pushState) {

    }

    @Override
    public void a(Context context, String token, Bundle extras) {
        LogUtils2.info(token);

        // Hands the token to the application's push client. When that client is HuaweiPushClient,
        // the upload happens once a machine number is also known.
        DlbApplication.getPushClient().setDeviceToken(token);
    }

    @Override
    public boolean a(Context context, byte[] pushMsg, Bundle extras) {
        com.c.a.b_2.a(DlbApplication.getInstance(),"HWPush");
        String content = "";
        try {
            // Any exception from here to the end of the try block is caught below.
            content = new String(pushMsg, "UTF-8");
            boolean isJpush = SpUtils.getBoolean(DlbApplication.getInstance(),"My_Jupsh_Message_New",false);
            LogUtils2.debug(content);
            // The restart runs after the opt-in flag is read but before it is tested, so it
            // happens even when handling is disabled.
            if (DlbApplication.getPushManager().isSocketClosed()){
                DlbApplication.getPushManager().start();
            }
            if (!isJpush){
                return false;
            }
            boolean off =  SpUtils.getBoolean(DlbApplication.getInstance(), "My_On_Off_Message_New",false);
            String tagSuffix = NotifyUtils.parseOrderSuffix(content);
            if ("Litte_red_dot".equals(tagSuffix)){
                return false;
            }
            // The duplicate check is reached before the off flag is tested.
            boolean isDuplicate = NotifyUtils.checkDuplicate(tagSuffix);
            if (isDuplicate){
                return false;
            }
            if (off){
                return false;
            }
            String amount = NotifyUtils.parseReceivedAmount(content);
            // A parsed 12.50 becomes ¥ 12.50, with the suffix after a fixed label.
            PaySuccessEvent paySuccessEvent = new PaySuccessEvent("¥ "+amount,"订单号"+tagSuffix);
            EventBus.getDefault().post(paySuccessEvent);
            String pushVoice = NotifyUtils.parseTag(content);
            readService.speak(pushVoice, "");

        } catch (Exception e) {
            // The exception is only printed, and the message is dropped.
            e.printStackTrace();
        }
        // Reached after success and after the catch, so the method returns false in every case.
        return false;
    }
    
}
