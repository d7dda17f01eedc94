/*
 * Single public flag read from a reply; it stays false when absent.
 */
package com.rennelio.customer.domain;

public class MessageIsReadVO {

    public boolean isRead; // 有未读消息 true

}
