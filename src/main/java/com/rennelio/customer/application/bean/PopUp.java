package com.rennelio.customer.application.bean;

/**
 * Event: whether payment popups are switched on.
 */
public class PopUp {
    public boolean popup;
}
