/*
 * Holds an app's name, number, logo address and app address as public fields with plain getters;
 * Serializable, so it can be put into an Intent or a Bundle.
 */
package com.rennelio.customer.home.bean;

import java.io.Serializable;

/**
 * 开放平台应用
 */
public class AppList implements Serializable {
    public String name;
    public String appNum;
    public String logoUrl;
    public String appUrl;

    public String getName() {
        return name;
    }

    public String getAppNum() {
        return appNum;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getAppUrl() {
        return appUrl;
    }
}
