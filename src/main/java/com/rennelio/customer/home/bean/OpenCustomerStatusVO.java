/*
 * Carries a single status value as text, as received.
 */
package com.rennelio.customer.home.bean;

public class OpenCustomerStatusVO {
    public String status;
}
