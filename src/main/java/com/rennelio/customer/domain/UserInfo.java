/*
 * Serializable user record: role, identity and credentials, plus menu and action lists and some
 * public numbers. The role string drives isAdmin, isShopOwner and getRealLogin.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;
import java.util.List;

/**
 * The logged-in user, as the login answers it (role, loginId, phoneNum, name, userNum) plus what
 * the app keeps beside it. An admin logs in as "admin" + loginId: that is the real login.
 */
public class UserInfo implements Serializable {
    private String role;
    private String loginId;
    private String phoneNum;
    private String name;
    /**
     * A public field, read and written without accessors.
     */
    public String userNum;
    private String password;
    private boolean rememberLogin;
    private List<String> menus;
    /**
     * Stored and returned as given, without copying.
     */
    private List<String> actons;
    public String customerInfoNum;
    public String machineNum;

    public boolean isAdmin() {
        // Comparing the constant to role keeps a null role from throwing; a null role gives false.
        return "SYSADMIN".equals(role);
    }

    /**
     * Admin and owner are separate exact matches, so a user can be neither.
     */
    public boolean isShopOwner() {
        return "SHOPOWNER".equals(role);
    }

    public String getRealLogin() {
        // Only admins get the prefix: loginId "x" gives "adminx" for SYSADMIN and "x" for anyone
        // else.
        return isAdmin() ? "admin" + loginId : loginId;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getLoginId() {
        return loginId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isRememberLogin() {
        return rememberLogin;
    }

    public void setRememberLogin(boolean rememberLogin) {
        this.rememberLogin = rememberLogin;
    }

    public List<String> getMenus() {
        return menus;
    }

    public void setMenus(List<String> menus) {
        this.menus = menus;
    }

    public List<String> getActons() {
        return actons;
    }

    public void setActons(List<String> actons) {
        this.actons = actons;
    }
}
