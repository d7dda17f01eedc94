/*
 * Creates payment orders, authorizations and order checks. Each method builds a form POST and
 * returns the result through the caller's ApiCallback. The two order-creation methods post to a
 * fixed order host with the order values put into the URL path. createAuthorization and checkOrder
 * post to DlbApplication's server host. The class holds only a path template, and no call depends
 * on another having run first.
 */
package com.rennelio.customer.home.api;

import android.os.Build;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class PayOrderApi {
    /**
     * Six placeholders, filled by createPassiveOrder in this order: request number, machine
     * number, amount, two fixed values, auth code. The template keeps its trailing slash.
     */
    private final String passiveCreatePath = "/passive/create/wangpos/%s/%s/%s/%s/%s/%s/";

    public PayOrderApi() {

    }

    /**
     * With arguments "R1", "VM9", "10.00" and "AC", the URL becomes the fixed order host plus
     * "/passive/create/wangpos/R1/VM9/10.00/POS/N/AC/". The amount, machine number and request
     * number are also sent as form fields, next to fixed field values, and every call uses the tag
     * "routes".
     */
    public void createPassiveOrder(String requestNo, String virtualMahcineNum, String amount,
                                   String authCode, ApiCallback callback) {
        String path = String.format(passiveCreatePath, requestNo, virtualMahcineNum, amount, "POS",
                "N", authCode);
        String orderUrl = "https://order.example";
        String url = orderUrl + path;
        Map<String, String> params = new HashMap<String, String>();
        params.put("amount", amount);
        params.put("machineNum", virtualMahcineNum);
        params.put("requestNum", requestNo);
        params.put("authCode", "POS");
        params.put("tableNum", "N");
        HttpClient.postForm()
                .url(url)
                .tag("routes")
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * The phone number is sent in the "commercialNum" field. The device producer comes from
     * getDeviceProducer, and the app source and system type are fixed values.
     */
    public void createAuthorization(String phoneNum, String loginId, String password,
                                    String phoneCode, ApiCallback callback) {
        String path = "/passport/admin/authorization/create";
        String url = DlbApplication.getInstance().getServerHost() + path;
        Map<String, String> params = new HashMap<>();
        params.put("loginId", loginId);
        params.put("password", password);
        params.put("commercialNum", phoneNum);
        params.put("phoneCode", phoneCode);
        params.put("appSource", "RENNELIO");
        params.put("systemType", "ANDROID");
        params.put("deviceProducer", getDeviceProducer());
        HttpClient.postForm()
                .url(url)
                .tag(path)
                .params(params)
                .build()
                .execute(callback);
    }

    /**
     * Matches Build.MANUFACTURER exactly and is case-sensitive. "Xiaomi" gives MI_NEW and "HUAWEI"
     * gives HUAWEI. A null manufacturer or any other spelling, such as "xiaomi", gives OTHER.
     */
    private String getDeviceProducer() {
        String producer = "OTHER";
        String deviceManufacturer = Build.MANUFACTURER;
        if (deviceManufacturer != null) {
            switch (deviceManufacturer) {
                case "Xiaomi":
                    producer = "MI_NEW";
                    break;
                case "HUAWEI":
                    producer = "HUAWEI";
                    break;
            }
        }
        return producer;
    }

    /**
     * When the app is not in the foreground, the machine number argument is replaced by the device
     * name before the URL is built. Because the replacement happens first, the URL segment and the
     * machine form field always agree. With "R1", "VM9", "5.00" and "AC", the path is
     * "/passive/create/R1/VM9/5.00/AC/N", with no trailing slash. Values are appended without
     * encoding.
     */
    public void createOrder(String requestNum, String virtualMahcineNum, String amount,
                            String authCode, ApiCallback callback) {
        String tableNum = "N";

        if (!DlbApplication.isInForeground()) {
            virtualMahcineNum = DlbApplication.getInstance().getDeviceName();
        }

        StringBuilder url = new StringBuilder();
        url.append("https://order.example")
                .append("/passive/create/")
                .append(requestNum)
                .append("/")
                .append(virtualMahcineNum)
                .append("/")
                .append(amount)
                .append("/")
                .append(authCode)
                .append("/")
                .append(tableNum);
        HttpClient.postForm()
                .url(url.toString())
                .tag("orderCreate")
                .addParam("requestNum", requestNum)
                .addParam("machineNum", virtualMahcineNum)
                .addParam("amount", amount)
                .addParam("tableNum", tableNum)
                .addParam("authCode", authCode)
                .build()
                .execute(callback);
    }

    /**
     * Asks the server host about an order by its request number, sending the ANDROID device
     * marker.
     */
    public void checkOrder(String requestNum, ApiCallback callback) {
        String path = "/order/check";
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + path)
                .tag(path)
                .addParam("requestNum", requestNum)
                .addParam("device", "ANDROID")
                .build()
                .execute(callback);
    }

    public void emptyAction(String requestNum, String virtualMahcineNum, String amount,
                            ApiCallback callback) {
    }
}
