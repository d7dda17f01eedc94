/*
 * An in-house app entry, with its number, name and remote picture address as public fields and
 * plain getters.
 */
package com.rennelio.customer.home.bean;

/**
 * 自有应用
 */
public class NativeList {
    public String num;
    public String name;
    public String picRemoteUrl;

    public String getNum() {
        return num;
    }

    public String getName() {
        return name;
    }

    public String getPicRemoteUrl() {
        return picRemoteUrl;
    }
}
