package com.rennelio.customer.certification.bean;

/**
 * Upload progress (a fraction from 0 to 1) or its successful end.
 */
public class EventUpload {
    public boolean success;
    public float progress;

    public EventUpload(boolean success) {
        this.success = success;
    }

    public EventUpload(float progress) {
        this.progress = progress;
    }
}
