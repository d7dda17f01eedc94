package com.rennelio.customer.message.bean;

/**
 * One message line: the home marquee items and the activity summary.
 */
public class MessageVO {
    public String title;
    public String summary;
}
