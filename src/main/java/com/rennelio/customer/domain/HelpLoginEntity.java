/*
 * Shares one mutable object across the app that collects login fields step by step. getInstance
 * creates it lazily on first use, and clearInstance drops it so the next call starts empty. Fields
 * stay null or false until a setter fills them.
 */
package com.rennelio.customer.domain;

/**
 * What one login in progress has gathered so far; cleared when it ends.
 */
public class HelpLoginEntity {
    private static HelpLoginEntity instance;

    private String loginId;
    private String password;
    private String customerNum;
    private String machineNum;
    private String shopNum;
    private String phoneNum;
    private boolean admin;
    /**
     * A public field, read and written directly rather than through accessors.
     */
    public PermissionVO permissionVO;

    public static HelpLoginEntity getInstance() {
        // There is no locking, so creation is only single-instance when all calls come from one
        // thread.
        if (instance == null) {
            instance = new HelpLoginEntity();
        }
        return instance;
    }

    public static void clearInstance() {
        // Existing references keep their old data; only later getInstance calls see a fresh
        // object.
        instance = null;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCustomerNum() {
        return customerNum;
    }

    public void setCustomerNum(String customerNum) {
        this.customerNum = customerNum;
    }

    public String getMachineNum() {
        return machineNum;
    }

    public void setMachineNum(String machineNum) {
        this.machineNum = machineNum;
    }

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }
}
