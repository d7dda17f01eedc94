package com.rennelio.customer.paymentpush.channel;

import android.content.Context;

/**
 * A vendor push service (JPush, Xiaomi, Huawei) through which payment notices arrive when the socket is down.
 */
public interface PushChannel {
    void init(Context context);

    void start(Context context);

    void stop(Context context);

    void setDeviceToken(String deviceToken);

    void setAlias(Context context, String alias);
}
