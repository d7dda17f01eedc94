package com.rennelio.customer.application.bean;

/**
 * Event: whether a POS card payment is in progress.
 */
public class PosPayInfo {
    public boolean pay;
}
