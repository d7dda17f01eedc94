package com.rennelio.customer.application;

public class DlbConstants {
    /** The self-order interface version sent with every self-order request (the real value is not in the tree). */
    public static final String IVCVC_VERSION_VALUE = "1.0";
}
