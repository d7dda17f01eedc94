/*
 * Holds the single text field of one question's detail answer.
 */
package com.rennelio.customer.mysetting.bean;

/**
 * 问题详情 (/faq/faqDetail)
 */
public class FAQVO {
    public String descriptions;
}
