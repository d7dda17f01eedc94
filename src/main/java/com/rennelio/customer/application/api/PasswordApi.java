/*
 * Sends the three password requests. Each method builds a form POST to the server host plus a
 * local path and adds the fields one by one with addParam. It tags the request with the path and
 * passes the reply to the callback.
 */
package com.rennelio.customer.application.api;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

/**
 * 2.	密码相关:
 */
public class PasswordApi {
    /**
     * 原密码更新新密码
     */
    public void modifyPassword(String loginId, String oldPwd, String newPwd, ApiCallback callback) {
        String path = "/passport/password/modify";
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost() + path)
                .tag(path)
                .addParam("loginId", loginId)
                .addParam("oldPwd", oldPwd)
                .addParam("newPwd", newPwd)
                .build()
                .execute(callback);
    }

    /**
     * 忘记密码
     */
    public void forgetPassword(String loginId, String code, String newPwd, ApiCallback callback) {
        // The code argument travels under the field name phoneCode, the same name PassportApi uses
        // for phone codes.
        String path = "/passport/password/forget";
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost() + path)
                .tag(path)
                .addParam("loginId", loginId)
                .addParam("phoneCode", code)
                .addParam("newPwd", newPwd)
                .build()
                .execute(callback);
    }


    /**
     * 手机验证码
     */
    public void sendPhoneCode(String phoneNum, ApiCallback callback) {
        // Only the phone number and a fixed device value are sent; no login id or password.
        String path = "/passport/password/phone/send";
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost()+ path)
                .tag(path)
                .addParam("phoneNum", phoneNum)
                .addParam("device", "ANDROID")
                .build()
                .execute(callback);
    }
}
