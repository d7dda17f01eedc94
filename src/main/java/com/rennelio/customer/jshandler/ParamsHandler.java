/*
 * Answers the page's request for named values. The page sends a list of parameter keys and a
 * callback name. handle builds one JSON object from the current user, app constants, the stored
 * card type and the values set at construction, then returns it through onResult. Each constructor
 * presets a different subset of fields; the boolean flag of the three-argument constructor is
 * never read and only gives it a distinct signature. Keys whose source value is null are left out
 * of the reply.
 */
package com.rennelio.customer.jshandler;

import android.content.Context;

import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.base.bean.UserInfoEntity;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.jsbridge.BaseJsHandler;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.utils.SpUtils;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取H5需要的参数
 */
public class ParamsHandler extends BaseJsHandler{

    /**
     * Preset values are null unless a constructor set them; orderNum is set by none of the
     * constructors.
     */
    String shopNum;
    String beginTime;
    String endTime;
    String shopName;
    String orderNum;
    String appNum;
    String loginId;

    public ParamsHandler() {
        super();
    }

    public ParamsHandler(String shopNum, String beginTime, String endTime) {
        super();
        this.shopNum = shopNum;
        this.beginTime = beginTime;
        this.endTime = endTime;
    }
    public ParamsHandler(String shopName, String shopNum) {
        super();
        this.shopName = shopName;
        this.shopNum = shopNum;
    }
    public ParamsHandler(String appNum, String loginId, boolean flag) {
        super();
        this.appNum = appNum;
        this.loginId = loginId;
    }

    @Override
    public void handle(Context context, BridgeWebView webView, String paramJson) throws JSONException {
        super.handle(context, webView, paramJson);

        // userInfo is dereferenced by the userName, ownerNum, customerNum and password keys, so a
        // current user must be stored when the page asks for any of them.
        UserInfo userInfo = LoginStore.loadCurrentUser(context);
        Gson gson = new GsonBuilder().create();

        JSONObject jsonObject = new JSONObject();
        UserInfoEntity userInfoEntity = gson.fromJson(paramJson, UserInfoEntity.class);
        // Keys are handled in the page's order. When two keys write the same name, the later one
        // wins, e.g. userName and loginId both write loginId. Unknown keys add nothing.
        for(String param : userInfoEntity.parameterKey){
            switch (param){
                case "appVersion":
                    jsonObject.put("appVersion", AppConstants.versionName);
                    break;
                case "userName":
                    // The userName key is answered under the name loginId, with "admin" in front
                    // for admins.
                    if (userInfo.isAdmin()) {
                        jsonObject.put("loginId", "admin" + userInfo.getLoginId());
                    } else {
                        jsonObject.put("loginId", userInfo.getLoginId());
                    }
                    break;
                case "ownerNum":
                    // Only admins get the stored owner number; other users get an empty string
                    // rather than a missing key.
                    if (userInfo.isAdmin()) {
                            jsonObject.put("ownerNum", LoginStore.getOwnerNum(context));
                        } else {
                        jsonObject.put("ownerNum", "");
                    }
                    break;
                case "customerNum":
                    if (userInfo.isAdmin()) {
                        // customerNum takes the same stored owner number that ownerNum uses.
                        jsonObject.put("customerNum", LoginStore.getOwnerNum(context));
                    } else {
                        jsonObject.put("customerNum", "");
                    }
                    break;
                case "shopNum":
                    if (shopNum != null) {
                        jsonObject.put("shopNum", shopNum);
                    }
                    break;
                case "beginTime":
                    if (beginTime != null) {
                        jsonObject.put("beginTime", beginTime);
                    }
                    break;
                case "endTime":
                    if (endTime != null) {
                        jsonObject.put("endTime", endTime);
                    }
                    break;
                case "device":
                    jsonObject.put("device", "ANDROID");
                    break;
                case "password":
                    // Returns the stored password of the current user to the page.
                    jsonObject.put("password", userInfo.getPassword());
                    break;
                case "shopName":
                    if (shopName != null) {
                        jsonObject.put("shopName", shopName);
                    }
                    break;
                case "orderNum":
                    if (orderNum != null) {
                        jsonObject.put("orderNum", orderNum);
                    }
                    break;
                case "cardType":
                    // Reads the value that CardTypeHandler saved; a null or empty value leaves the
                    // key out.
                    String cardTypeEntity = SpUtils.getString(context, AppConstants.cardTypeClickKey, "");
                    if(cardTypeEntity != null && !"".equals(cardTypeEntity)) {
                        jsonObject.put("cardType",cardTypeEntity);
                    }
                    break;
                case "appNum":
                    if (appNum != null) {
                        jsonObject.put("appNum", appNum);
                    }
                    break;
                case "loginId":
                    if (loginId != null) {
                        jsonObject.put("loginId", loginId);
                    }
                    break;
                // POS is accepted but adds nothing to the reply.
                case "POS":
                    break;
            }
        }
        // The reply goes to the callback the page named in its own request.
        onResult(context, userInfoEntity.callBackName, jsonObject.toString());
    }
}
