package com.rennelio.customer.certification.bean;

/**
 * The merchant's certificate type: PERSON, INDIVIDUAL or PUBLIC.
 */
public class CompletionTypeVO {
    public String certificateType;
}
