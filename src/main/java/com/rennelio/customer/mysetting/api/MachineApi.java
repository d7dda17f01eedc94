/*
 * Posts the machine-list and notification-binding requests: the machines bound to a shop, the
 * notify list for a machine on two path versions, and unbinding a notify machine. Each method
 * fills a map with device=ANDROID and the app version name, then adds its own keys. It then posts
 * the form to the server host plus a fixed path, tagged with that path, and delivers the result to
 * the caller's ApiCallback.
 */
package com.rennelio.customer.mysetting.api;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

import java.util.HashMap;
import java.util.Map;

public class MachineApi {
    /**
     * serverHost/machine/bindedList
     *
     * @param customerNum 商户编号
     */
    public void listBoundMachines(String customerNum, final ApiCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device", "ANDROID");
        paramMap.put("appVersion", AppConstants.versionName);
        // The customerNum argument is sent under the key shopNum.
        paramMap.put("shopNum", customerNum);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/machine/bindedList")
                .tag("/machine/bindedList").params(paramMap)
                .build().execute(callback);
    }

    /**
     * serverHost/machine/notifyList
     *
     * @param machineNum 机器编号
     */
    public void listNotifyMachines(String machineNum, final ApiCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device", "ANDROID");
        paramMap.put("appVersion", AppConstants.versionName);
        // The machine number is put into the map unchanged, so a null value goes in as null.
        paramMap.put("machineNum", machineNum);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/machine/notifyList")
                .tag("/machine/notifyList").params(paramMap)
                .build().execute(callback);
    }


    /**
     * Takes the same parameters as listNotifyMachines but posts to the /v1 path; callers pick the
     * endpoint by picking the method.
     */
    public void listNotifyMachinesV1(String machineNum, final ApiCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device", "ANDROID");
        paramMap.put("appVersion", AppConstants.versionName);
        paramMap.put("machineNum", machineNum);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/v1/machine/notify/list")
                .tag("/v1/machine/notify/list").params(paramMap)
                .build().execute(callback);
    }

    /**
     * unbindMachineNumber is sent under the key unbindMachineNum, so the parameter name and the
     * form key differ.
     */
    public void unbindNotify(String appMachineNum, String unbindMachineNumber, final ApiCallback callback) {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("device", "ANDROID");
        paramMap.put("appVersion", AppConstants.versionName);
        paramMap.put("appMachineNum", appMachineNum);
        paramMap.put("unbindMachineNum", unbindMachineNumber);

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/machine/unBindNotify")
                .tag("/machine/unBindNotify")
                .params(paramMap).build().execute(callback);
    }

}
