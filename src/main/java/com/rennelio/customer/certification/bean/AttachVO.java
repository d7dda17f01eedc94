package com.rennelio.customer.certification.bean;

import java.io.Serializable;

/**
 * One uploaded certificate photo. remoteUrl stays "" until uploaded; upData tells that the slot
 * already holds a photo, so the next one replaces it (under num).
 */
public class AttachVO implements Serializable {
    private String type;
    private String remoteUrl = "";
    private String num;
    private boolean upData;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getNum() {
        return num;
    }

    public boolean isUpData() {
        return upData;
    }
}
