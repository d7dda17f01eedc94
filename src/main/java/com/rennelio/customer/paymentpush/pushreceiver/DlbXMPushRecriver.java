/*
 * Turns Xiaomi pass-through messages into payment notices. The payload is URL-decoded, the push
 * manager is restarted if its socket is closed, and the message is logged. It then passes the same
 * filters as the JPush receiver: the opt-in flag, the Litte_red_dot marker, duplicate suffixes and
 * the off flag. A message that passes posts a PaySuccessEvent to EventBus and has its parsed tag
 * text spoken.
 */
package com.rennelio.customer.paymentpush.pushreceiver;

import android.content.Context;

import com.c.a.b_2;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.PaySuccessEvent;
import com.rennelio.customer.utils.DlbReadService;
import com.rennelio.customer.utils.LogUtils2;
import com.rennelio.customer.utils.NotifyUtils;
import com.rennelio.customer.utils.SpUtils;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.xiaomi.mipush.sdk.h;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class DlbXMPushRecriver extends PushMessageReceiver {

    /**
     * Holds the last decoded message across calls; each call overwrites it before use.
     */
    private String mMessage;
    DlbReadService baiDuRead = new DlbReadService();
    @Override
    public void onReceivePassThroughMessage(Context context, h message) {
        b_2.a(DlbApplication.getInstance(),"XiaoMiPush");
        try {
            // Decodes the payload as URL-encoded UTF-8, so a + becomes a space and each %XX
            // sequence becomes the character it encodes.
            mMessage = URLDecoder.decode(message.c(), "utf-8");
        } catch (UnsupportedEncodingException e) {
            // The fixed fallback text then goes through the parsers below like a real message.
            mMessage = "小米";
        }
        // Runs before the opt-in check, so the restart happens even when handling is disabled.
        if (DlbApplication.getPushManager().isSocketClosed()){
            DlbApplication.getPushManager().start();
        }
        boolean isJpush = SpUtils.getBoolean(DlbApplication.getInstance(),"My_Jupsh_Message_New",false);
        // Logged before the opt-in check, so disabled messages are still logged.
        LogUtils2.debug(mMessage);
        if (!isJpush){
            return;
        }
        boolean off =  SpUtils.getBoolean(DlbApplication.getInstance(), "My_On_Off_Message_New",false);
        String tagSuffix = NotifyUtils.parseOrderSuffix(mMessage);
        if ("Litte_red_dot".equals(tagSuffix)){
            return;
        }
        // The duplicate check is reached before the off flag is tested.
        boolean isDuplicate = NotifyUtils.checkDuplicate(tagSuffix);
        if (isDuplicate){
            return;
        }
        if (off){
            return;
        }
        String amount = NotifyUtils.parseReceivedAmount(mMessage);
        // Same formatting as the JPush receiver: a parsed 12.50 becomes ¥ 12.50.
        PaySuccessEvent paySuccessEvent = new PaySuccessEvent("¥ "+amount,"订单号"+tagSuffix);
        EventBus.getDefault().post(paySuccessEvent);
        String pushVoice = NotifyUtils.parseTag(mMessage);
        baiDuRead.speak(pushVoice, "");

    }
}
