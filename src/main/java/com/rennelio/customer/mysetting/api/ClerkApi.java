/*
 * Wraps the staff-account endpoints as form POST calls: checking a login name, creating, removing
 * and listing staff, and resetting a password. Each method builds its URL from DlbApplication's
 * server host plus a fixed path, tags the request with that same path, and hands the caller's
 * ApiCallback to execute. Results therefore arrive only through that callback. createClerkForShop
 * is a thin call into createClerk, and emptyIfNull turns null or empty strings into "" for the
 * fields it wraps.
 */
package com.rennelio.customer.mysetting.api;

import android.text.TextUtils;

import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.client.HttpClient;
import com.rennelio.customer.client.callback.ApiCallback;

public class ClerkApi {

    /**
     * 校验loginId
     *
     * @param loginId 员工登录名
     */
    public void checkClerk(String loginId, final ApiCallback callback) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/clerk/check")
                .tag("/clerk/check")
                .addParam("loginId", emptyIfNull(loginId))
                .addParam("device", "ANDROID")
                .build()
                .execute(callback);
    }

    /**
     * 创建一个员工账号
     *
     * @param name        员工名
     * @param loginId     员工登录名
     * @param pwd         员工密码
     * @param role        员工角色
     * @param shopNum     员工所属商户
     */
    public void createClerk(String name, String loginId, String pwd, String role, String shopNum, final ApiCallback callback) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/clerk/create")
                .tag("/clerk/create")
                .addParam("loginId", emptyIfNull(loginId))
                .addParam("password", emptyIfNull(pwd))
                .addParam("shopNum", emptyIfNull(shopNum))
                .addParam("name", name)
                .addParam("role", role)
                .build().execute(callback);
    }

    /**
     * 删除员工账号
     *
     * @param loginId  员工登录名
     * @param shopNum  员工所属商户号
     */
    public void removeClerk(String loginId, String shopNum, final ApiCallback callback) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/clerk/remove")
                .tag("/clerk/remove")
                .addParam("loginId", emptyIfNull(loginId))
                .addParam("shopNum", emptyIfNull(shopNum))
                .build().execute(callback);
    }

    /**
     * 重置口令
     *
     * @param newPwd        新口令
     * @param loginId       操作者登录名
     * @param targetLoginId 被操作的员工登录名
     */
    public void resetPassword(String newPwd, String loginId, String targetLoginId, final ApiCallback callback) {
        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/passport/password/reset")
                .tag("/passport/password/reset")
                .addParam("targetLoginId", emptyIfNull(targetLoginId))
                .addParam("loginId", loginId)
                .addParam("newPwd", newPwd)
                .build().execute(callback);
    }

    /**
     * 查看员工列表
     *
     * @param shopNum  所要查询的的商户号
     */
    public void listClerks(String shopNum, final ApiCallback callback) {

        HttpClient.postForm()
                .url(DlbApplication.getInstance().getServerHost() + "/clerk/list")
                .tag("/clerk/list")
                .addParam("shopNum", shopNum)
                .build().execute(callback);

    }

    /**
     * 为商户添加员工账号（无员工名和密码）
     *
     * @param loginId  员工登录名
     * @param shopNum  员工所属商户号
     * @param role     员工角色
     */
    public void createClerkForShop(String loginId, String shopNum, String role, final ApiCallback callback) {
        // Passes null for both name and password: the password becomes "" through emptyIfNull,
        // while the name stays null.
        createClerk(null, loginId, null, role, shopNum, callback);
    }


    /**
     * Returns "" for both null and "" input, since TextUtils.isEmpty covers both, and otherwise
     * returns the string itself; for example, "a1" stays "a1".
     */
    public String emptyIfNull(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

}
