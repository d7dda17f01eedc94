/*
 * Two grant flags, one for admin and one for user, as public booleans with getters.
 */
package com.rennelio.customer.home.bean;

public class NativeUse {
    public boolean grantToAdmin;
    public boolean grantToUser;

    public boolean isGrantToAdmin() {
        return grantToAdmin;
    }

    public boolean isGrantToUser() {
        return grantToUser;
    }
}
