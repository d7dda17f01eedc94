/*
 * Returns the owner or customer numbers the page asks for. The page lists parameter keys and a
 * callback name, and handle answers with a JSON object that holds only the keys it recognizes,
 * ownerNum and customerNum, sent through onResult. For these two keys the logic matches
 * ParamsHandler.
 */
package com.rennelio.customer.jshandler;

import android.content.Context;

import com.rennelio.customer.base.bean.UserInfoEntity;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.jsbridge.BaseJsHandler;
import com.rennelio.customer.utils.LoginStore;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取用户信息
 */
public class UserInfoHandler extends BaseJsHandler{
    @Override
    public void handle(Context context, BridgeWebView webView, String paramJson) throws JSONException {
        super.handle(context, webView, paramJson);

        UserInfo userInfo = LoginStore.loadCurrentUser(context);
        Gson gson = new GsonBuilder().create();

        JSONObject jsonObject = new JSONObject();
        UserInfoEntity userInfoEntity = gson.fromJson(paramJson, UserInfoEntity.class);
        // Any other key is ignored, so an empty or unknown-only list replies with {}.
        for(String param : userInfoEntity.parameterKey){
            switch (param){
                case "ownerNum":
                    // Admins get the stored owner number for both keys and other users get empty
                    // strings, e.g. a non-admin asking for both receives
                    // {"ownerNum":"","customerNum":""}.
                    if (userInfo.isAdmin()) {
                            jsonObject.put("ownerNum", LoginStore.getOwnerNum(context));
                        } else {
                        jsonObject.put("ownerNum", "");
                    }
                    break;
                case "customerNum":
                    if (userInfo.isAdmin()) {
                        jsonObject.put("customerNum", LoginStore.getOwnerNum(context));
                    } else {
                        jsonObject.put("customerNum", "");
                    }
                    break;
            }
        }

        Map<String, String> map = new HashMap<String, String>();
        map.put(userInfoEntity.callBackName, jsonObject.toString());
        // onResult stores this callback-result pair in params and notifies the observer, on the UI
        // thread when the context is an Activity.
        onResult(context, userInfoEntity.callBackName, jsonObject.toString());
    }
}
