package com.rennelio.customer.client.interceptor.sign;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.SignHelper;
import com.rennelio.customer.utils.LoginStore;

import okhttp3.Request;

/**
 * Adds the headers accessKey (the key pair's access key), timestamp and token (the signature of
 * the secret key and the timestamp).
 */
public class Signer {

    public Request sign(Request request) {
        long timestamp = System.currentTimeMillis();
        return request.newBuilder()
                .header("accessKey", LoginStore.getAccessKey(DlbApplication.getInstance()))
                .header("timestamp", String.valueOf(timestamp))
                .header("token", SignHelper.sign(DlbApplication.getInstance().getDeviceSerial(), timestamp))
                .build();
    }
}
