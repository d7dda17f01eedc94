/*
 * Gathers the identifiers that self-order requests carry, from the application and from the user
 * and shop LoginStore saved at login, giving "" when none is stored. sign builds the fixed field
 * string and passes it to SignHelper.
 */
package com.rennelio.customer.utils;

import android.content.Context;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.SignHelper;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;

/**
 * The values the self-order requests carry: merchant, store, user, and their signature.
 */
public class IvcvcUtil {

    public static String getCustomerNum() {
        return DlbApplication.getInstance().getDeviceName();
    }

    public static String getStoresId(Context context) {
        ShopInfo shop = LoginStore.loadCurrentShop(context);
        return shop == null ? "" : shop.getShopNum();
    }

    public static String getUid() {
        UserInfo user = LoginStore.loadCurrentUser(DlbApplication.getInstance());
        return user == null ? "" : user.getLoginId();
    }

    /** The signature of "machineCode=…&version=…&timestamp=…&key=…". */
    public static String sign(String machineCode, String version, String timestamp, String key) {
        // Values go in as given, so a null becomes the text "null" in the signed string.
        return SignHelper.sign(String.format("machineCode=%s&version=%s&timestamp=%s&key=%s", machineCode, version, timestamp, key));
    }
}
