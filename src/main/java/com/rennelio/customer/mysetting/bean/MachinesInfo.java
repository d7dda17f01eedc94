/*
 * Posts a scanned code's content to the scan-relate endpoint, choosing the owner from the
 * logged-in user's role. The constructor loads the current shop from LoginStore once.
 * scanRelateRequset shows the given loading dialog before sending, and this class never hides it.
 */
package com.rennelio.customer.mysetting.bean;

import android.content.Context;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.dialog.LoadingDialog;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;
import com.rennelio.customer.domain.ScanInfo;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.utils.LoginStore;

import java.util.HashMap;
import java.util.Map;

public class MachinesInfo {
    private LoadingDialog dialog;
    private Context context;
    private String codeUrl;
    private ShopInfo shopInfo;
    private String body = "/virtualmahcine/scan/relate";

    public MachinesInfo(Context context, String codeUrl, LoadingDialog dialog) {

        this.codeUrl = codeUrl;
        this.context = context;
        this.dialog = dialog;
        // The shop is loaded only here, so every later request uses this snapshot rather than a
        // fresh read.
        shopInfo = (ShopInfo) LoginStore.loadObject(context, "login_current_shop.dat");
    }

    public void scanRelateRequset(String type, final ApiCallback<ScanInfo> callback) {
        String ownerType;
        String ownerNum;
        dialog.showLoading("");
        boolean isAdmin = LoginStore.loadCurrentUser(DlbApplication.getInstance()).isAdmin();
        // An admin sends ownerType CUSTOMER with the application's device name as ownerNum; any
        // other user sends SHOP with the shop number loaded in the constructor.
        if (isAdmin) {
            ownerType = "CUSTOMER";
            ownerNum= DlbApplication.getInstance().getDeviceName();
        } else {
            ownerType = "SHOP";
            ownerNum = shopInfo.getShopNum();
        }

        Map<String, Object> param=new HashMap<>();
        param.put("ownerType", ownerType);
        param.put("ownerNum",ownerNum);
        param.put("scanContent", codeUrl);
        param.put("type", type);
        param.put("device", "ANDROID");

        param.toString();

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost()+body)
                .params(param)
                .build()
                .execute(callback);
    }
}
