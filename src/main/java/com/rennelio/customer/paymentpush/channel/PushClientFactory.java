/*
 * Maps a manufacturer string to a PushChannel and returns a new client on each call.
 */
package com.rennelio.customer.paymentpush.channel;

import com.rennelio.customer.paymentpush.channels.HuaweiPushClient;
import com.rennelio.customer.paymentpush.channels.JPushClient;
import com.rennelio.customer.paymentpush.channels.XiaomiPushClient;

/**
 * Chooses the vendor push channel by the device's manufacturer.
 */
public class PushClientFactory {

    /**
     * Matches are exact and case-sensitive: "huawei", "XIAOMI" or null all fall through to
     * JPushClient.
     */
    public static PushChannel create(String manufacturer) {
        if ("HUAWEI".equals(manufacturer)) {
            return new HuaweiPushClient();
        }
        if ("Xiaomi".equals(manufacturer)) {
            return new XiaomiPushClient();
        }
        return new JPushClient();
    }
}
