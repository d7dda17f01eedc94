/*
 * Sends the authentication requests. Each public method copies its arguments into a new map and
 * POSTs them as form parameters to the server host plus one of the static paths. The request is
 * tagged with that path, and the reply goes to the callback. createAuthorization also sends fixed
 * appSource and systemType values and a producer string from getDeviceProducer, while
 * getPermission adds a fixed device field.
 */
package com.rennelio.customer.application.api;

import android.os.Build;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.	认证相关
 */
public class PassportApi {

    /**
     * 登录
     */
    private static String loginPath = "/v1/passport/app/login";

    /**
     * 用户相关门店列表
     */
    private static String shopListPath = "/passport/shop/list";

    /**
     * pos登录序列化
     */
    private static String authorizationPath = "/passport/authorization/create";
    /**
     * 权限接口
     */
    private static String permissionQueryPath = "/v1/passport/permission/query";
    private static String templatePath = "/passport/template/send";
    /**
     * 获取手机权限
     */
    private static String permissionPath = "/passport/permission";
    /**
     * 登录
     */
    public void login(String loginId, String password, ApiCallback callback) {
        // Only the login id and password are sent; no device or version data goes with this
        // request.
        Map<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", password);
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost() + loginPath)
                .tag(loginPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 根据用户手机号查询该手机号归属所有门店
     */
    public void getShopList(String loginId, String password, String phoneNum, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", password);
        params.put("phoneNum", phoneNum);
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost() + shopListPath)
                .tag(shopListPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * pos登录序列化
     *
     * @param loginId       手机号
     * @param password      密码
     * @param commercialNum 商户号
     * @param phoneCode     验证码
     */
    public void createAuthorization(String loginId, String password, String commercialNum, String phoneCode, ApiCallback callback) {
        // Keys are the server field names; of the seven fields, only the four arguments and the
        // producer value vary between calls, and the other two are fixed.
        Map<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", password);
        params.put("commercialNum", commercialNum);
        params.put("phoneCode", phoneCode);
        params.put("appSource", "RENNELIO");
        params.put("systemType", "ANDROID");
        // The producer value is read from Build.MANUFACTURER at call time, not from the copy
        // DlbApplication keeps.
        params.put("deviceProducer", getDeviceProducer());

        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost() + authorizationPath)
                .tag(authorizationPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 权限接口，可以查询当前用户拥有哪些功能权限
     */
    public void queryPermission(String loginId, String password, String commercialNum, String machineNum, ApiCallback callback) {
        // Same credentials as login plus commercialNum and machineNum; unlike createAuthorization,
        // no phone code or device data is sent.
        Map<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", password);
        params.put("commercialNum", commercialNum);
        params.put("machineNum", machineNum);
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost() + permissionQueryPath)
                .tag(permissionQueryPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 3.	获取手机的权限
     */
    public void getPermission(String loginId, String password, String shopNum, String phoneCode, ApiCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", password);
        params.put("shopNum", shopNum);
        params.put("phoneCode", phoneCode);
        // Here the device type goes under the field name device, whereas createAuthorization uses
        // systemType.
        params.put("device", "ANDROID");
        HttpClient.post()
                .url(DlbApplication.getInstance().getServerHost() + permissionPath)
                .tag(permissionPath)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * 根据手机厂商返回上传用的设备厂商类型
     */
    private String getDeviceProducer() {
        // Exact, case-sensitive match against two labels; anything else gives OTHER, so a
        // lower-case spelling of the second label falls through to default. The null check has to
        // come first because a switch on a null String throws NullPointerException.
        String deviceProducer;
        String manufacturer = Build.MANUFACTURER;
        if (manufacturer == null) {
            deviceProducer = "OTHER";
        } else {
            switch (manufacturer) {
                case "HUAWEI":
                    deviceProducer = "HUAWEI";
                    break;
                case "Xiaomi":
                    deviceProducer = "MI_NEW";
                    break;
                default:
                    deviceProducer = "OTHER";
                    break;
            }
        }
        return deviceProducer;
    }

}
