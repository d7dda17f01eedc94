/*
 * Plain serializable holder of app settings: version data, force flag, remark, content, download
 * link, hotline and about text. Only some fields have setters, so the others are expected to
 * arrive already filled.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

/**
 * The server's app settings (/system/infos): the latest version and its download, hotline, about.
 */
public class AppInfo implements Serializable {
    private String versionName;
    private String versionNum;
    /**
     * Stays false when never set.
     */
    private boolean force;
    private String remark;
    private String content;
    private String download;
    private String hotline;
    private String about;

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    /**
     * The version number is kept as a string and is not parsed here.
     */
    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public String getRemark() {
        return remark;
    }

    public String getContent() {
        return content;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public String getHotline() {
        return hotline;
    }

    public String getAbout() {
        return about;
    }
}
