/*
 * Adapts the JPush SDK to PushChannel: init, start and stop call JPushInterface init, resumePush
 * and stopPush directly, and setDeviceToken does nothing. setAlias sends the alias at once and
 * again after 3, 6 and 9 seconds, and this object receives every result.
 */
package com.rennelio.customer.paymentpush.channels;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.paymentpush.channel.PushChannel;
import com.rennelio.customer.utils.LogUtils2;

import java.util.Set;

public class JPushClient implements TagAliasCallback, PushChannel {

    @Override
    public void start(final Context context) {
        JPushInterface.resumePush(context);

    }

    @Override
    public void stop(Context context) {
        JPushInterface.stopPush(context);
    }

    @Override
    public void init(Context context) {
        JPushInterface.init(context);
    }

    @Override
    public void setDeviceToken(String deviceToken) {

    }


    @Override
    public void setAlias(final Context context, final String alias) {
        LogUtils2.debug("alias:" + alias);
        JPushInterface.setAlias(context, alias, this);
        DlbApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setAlias(context, alias, JPushClient.this);
            }
        },3000);
        DlbApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setAlias(context, alias, JPushClient.this);
            }
        },6000);
        DlbApplication.getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                JPushInterface.setAlias(context, alias, JPushClient.this);
            }
        },9000);
    }

    @Override
    public void gotResult(int i, String s, Set<String> set) {
        LogUtils2.debug("I++:" + i);
    }
}
