/*
 * Forwards PushChannel calls to static methods of d_2, passing appId and appKey in init and
 * remembering the last non-empty alias for the empty-alias case. setDeviceToken does nothing.
 */
package com.rennelio.customer.paymentpush.channels;

import android.content.Context;

import com.rennelio.customer.paymentpush.channel.PushChannel;
import com.xiaomi.mipush.sdk.d_2;

public class XiaomiPushClient implements PushChannel {

    private final String appId = "YOUR_MI_APP_ID";

    private final String appKey = "YOUR_MI_APP_KEY";

    /**
     * Last non-empty alias passed in; it is read back when an empty alias arrives.
     */
    private String alias;

    @Override
    public void start(Context context) {
        d_2.b(context, null);
    }

    @Override
    public void stop(Context context) {
        d_2.a(context, (String) null);
    }

    @Override
    public void init(Context context) {
        d_2.a(context, appId, appKey);
    }

    @Override
    public void setDeviceToken(String deviceToken) {

    }

    @Override
    public void setAlias(Context context, String alias) {
        // An empty string sends the remembered alias to d_2.c, and that alias is null if none was
        // set before. A null alias fails this test, takes the else branch and is stored.
        if ("".equals(alias)) {
            d_2.c(context, this.alias, null);
        } else {
            d_2.b(context, alias, null);
            this.alias = alias;
        }
    }
}
