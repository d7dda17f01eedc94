/*
 * Gives JavaScript in a WebView one lookup method. Each call loads the current user and shop from
 * LoginStore, then returns a value chosen by the key string the page passes in.
 */
package com.rennelio.customer.base.bean;

import android.webkit.JavascriptInterface;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.utils.LoginStore;

public class AndroidtoJs {

    @JavascriptInterface
    public String getInfo(String str){
        UserInfo userInfo = LoginStore.loadCurrentUser(DlbApplication.getInstance().getApplicationContext());
        ShopInfo shopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(),"login_current_shop.dat");
        if("shopNum".equals(str)) {//根据不同的字符串，返回不同的值
            return shopInfo.getShopNum();
        }
        else if("machineNum".equals(str)){
            return userInfo.isAdmin()?userInfo.machineNum:DlbApplication.getInstance().getDeviceName();
        }
        else{
            return "There is no tag!";
        }
    }
}
