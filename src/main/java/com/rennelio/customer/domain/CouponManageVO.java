/*
 * Fixes an action and activityNum at construction and serializes them under keys of the same
 * names.
 */
package com.rennelio.customer.domain;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

//优惠券管理操作的请求参数
public class CouponManageVO {

    private String action;
    private String activityNum;

    public CouponManageVO(String action, String activityNum) {
        this.action = action;
        this.activityNum = activityNum;
    }

    public String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("action", action);
            jsonObject.put("activityNum", activityNum);
        } catch (JSONException e) {
            // A JSONException is only logged, and the object is returned with whatever keys were
            // put before it.
            Log.e("dlb_log", e.getMessage());
        }
        return jsonObject.toString();
    }
}
