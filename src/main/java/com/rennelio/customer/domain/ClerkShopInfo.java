/*
 * Read-only serializable record of a clerk: login, name, phone, type value, owner flag and the
 * linked user.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

/**
 * A clerk of a shop (/clerk/create, /clerk/list).
 */
public class ClerkShopInfo implements Serializable {
    private String loginId;
    private String name;
    private String phoneNum;
    private String typeValue;
    /**
     * Kept separately from the role stored on userInfo.
     */
    private boolean shopOwner;
    private UserInfo userInfo;

    public String getLoginId() {
        return loginId;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getTypeValue() {
        return typeValue;
    }

    public boolean isShopOwner() {
        return shopOwner;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }
}
