package com.rennelio.customer.base.bean;

/**
 * Event: show (true) or hide (false) a web page's loading overlay.
 */
public class ProgressBarEvent {
    public boolean isShow;

    public ProgressBarEvent(boolean isShow) {
        this.isShow = isShow;
    }
}
