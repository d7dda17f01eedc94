/*
 * Registers the device for pushes through the HMS client and reports it to the server. init builds
 * the client with this object as both listener types and calls a() on it, and the no-argument a()
 * override calls requestToken. setDeviceToken and setAlias may arrive in either order, because
 * each one uploads only when the other value is already stored. start uploads the pair again, and
 * stop posts the machine number to the online/silent endpoint, both only once both values exist.
 */
package com.rennelio.customer.paymentpush.channels;

import okhttp3.Request;

import android.content.Context;
import android.text.TextUtils;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.paymentpush.channel.PushChannel;
import com.rennelio.customer.utils.LogUtils2;
import com.huawei.hms.support.api.b.d_2;

import java.util.HashMap;

public class HuaweiPushClient implements PushChannel, com.huawei.hms.api.c_2.b_2, com.huawei.hms.api.c_2.c_3 {
    /**
     * Set only by setAlias with a non-empty value; null until then, which blocks every upload.
     */
    private String machineNum;
    /**
     * Set only by setDeviceToken with a non-empty value; null until then, which blocks every
     * upload.
     */
    private String deviceToken;
    /**
     * Assigned in init; requestToken and the no-argument a() dereference it, so they throw
     * NullPointerException if they run before init.
     */
    private com.huawei.hms.api.c_2 client;



    @Override
    public void start(Context context) {
    	// Both emptiness checks must pass, so start does nothing until the token and the machine
    	// number are both set.
    	if (!TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(machineNum)) {
        	uploadDeviceToken(machineNum,deviceToken);
        }
    }

    @Override
    public void stop(Context context) {
    	// Same guard as start, so stop sends nothing until both values are set.
    	if (!TextUtils.isEmpty(deviceToken) && !TextUtils.isEmpty(machineNum)) {
        	reportOnline(machineNum);
        }
    }

    @Override
    public void init(Context context) {
    	// The chain passes this object twice, cast to each listener interface, so the a(...)
    	// overrides below receive the client's callbacks.
    	this.client = new com.huawei.hms.api.c_2.a_2(context).a(com.huawei.hms.support.api.push.a_2.a)
                .a((com.huawei.hms.api.c_2.b_2) this)
                .a((com.huawei.hms.api.c_2.c_3) this)
                .a();
    	client.a();
    }

    @Override
    public void setDeviceToken(String deviceToken) {
        // Null and empty tokens are dropped, and any earlier token is kept.
        if (!TextUtils.isEmpty(deviceToken)) {
            this.deviceToken = deviceToken;
            // Uploads at once when setAlias came first; otherwise setAlias uploads later. Each
            // repeated call uploads again, with no check for duplicates.
            if (!TextUtils.isEmpty(machineNum)) {
            	uploadDeviceToken(machineNum,deviceToken);
            }
        }
    }

    @Override
    public void setAlias(Context context,String machineNum) {
        // Mirrors setDeviceToken: an empty machine number is ignored, and the upload fires only if
        // a token is already stored. The context is unused.
        if (!TextUtils.isEmpty(machineNum)) {
            this.machineNum = machineNum;
            if (!TextUtils.isEmpty(deviceToken)) {
            	uploadDeviceToken(machineNum,deviceToken);
            }
        }
    }


    /**
     * Posts the machine number and ignores the outcome, because both callbacks are empty.
     */
    private void reportOnline(String machineNum) {
    	HashMap params = new HashMap<>();
        params.put("machineNum", machineNum);
    	
    	// The URL is the application's server host plus the path, and the same path serves as the
    	// request tag.
    	HttpClient.postForm().url(DlbApplication.getInstance().getServerHost()+"/machine/online/silent")//
                .tag((Object) "/machine/online/silent")//
                .params(params)//
                .build()//
                .execute(new ApiCallback<String>() {
					
					@Override
					public void onError(Request call, Exception e) {
					}
					
					@Override
					public void onResponse(Object result) {
					}
				});
    }
    
    /**
     * Sends machineNum, deviceToken and the fixed deviceType HUAWEI as form fields. The result is
     * ignored, so a failed upload is retried only by a later start, setDeviceToken or setAlias
     * call.
     */
    private void uploadDeviceToken(String machineNum, String deviceToken) {
    	HashMap params = new HashMap<>();
        params.put("machineNum", machineNum);
        params.put("deviceToken", deviceToken);
        params.put("deviceType", "HUAWEI");

        HttpClient.postForm().url(DlbApplication.getInstance().getServerHost()+"/machine/app/device/storage")//
                .tag((Object) "/machine/app/device/storage")//
                .params(params)//
                .build()//
                .execute(new ApiCallback<String>() {
					
					@Override
					public void onError(Request call, Exception e) {
					}
					
					@Override
					public void onResponse(Object result) {
					}
				});
	}


    @Override
    public void a(int i) {

    }
    
    
    @Override
    public void a(com.huawei.hms.api.b_2 connectionResult) {
    	// Only logs the value read from the result; nothing is retried.
    	LogUtils2.debug("onConnectionFailed, ErrorCode: " + connectionResult.a());
    }

    private void requestToken() {
        // Requests a token only when client.b() is true; otherwise it logs and returns.
        if (!this.client.b()) {
        	LogUtils2.debug("\u5931\u8d25\u4e86");
            return;
        }
        
        // The result callback is empty, so a token can reach setDeviceToken only by another route.
        com.huawei.hms.support.api.push.a_2.b.a(this.client).a(new d_2<com.huawei.hms.support.api.push.d_2>() {
            @Override
            public void a(com.huawei.hms.support.api.push.d_2 tokenResult) {
            }
        });
    }
    
    @Override
    public void a() {
    	LogUtils2.debug("onConnected, IsConnected: " + this.client.b());
        // Runs after the log and reads client, which init must already have assigned.
        requestToken();
    }
}
