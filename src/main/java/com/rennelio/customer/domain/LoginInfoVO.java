/*
 * Serializable login result that pairs a user record with an optional merchant record. The nested
 * CustomerInfo holds three read-only strings.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

/**
 * The login answer: the user and, for an admin, the merchant.
 */
public class LoginInfoVO implements Serializable {
    private UserInfo userInfo;
    private CustomerInfo customerInfo;

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * This may be null when the result carries no merchant.
     */
    public CustomerInfo getCustomerInfo() {
        return customerInfo;
    }

    /**
     * The only setter, so the merchant part can be replaced after the object is built.
     */
    public void setCustomerInfo(CustomerInfo customerInfo) {
        this.customerInfo = customerInfo;
    }

    public static class CustomerInfo implements Serializable {
        private String customerNum;
        private String num;
        private String fullName;

        public String getCustomerNum() {
            return customerNum;
        }

        public String getNum() {
            return num;
        }

        public String getFullName() {
            return fullName;
        }
    }
}
