/*
 * Holds the isCanUse flag as text, as received, with its getter.
 */
package com.rennelio.customer.home.bean;

public class CanUseVO {
    public String isCanUse;

    public String getIsCanUse() {
        return isCanUse;
    }
}
