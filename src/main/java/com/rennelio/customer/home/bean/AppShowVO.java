/*
 * Grid entry whose fields are set once through the constructor and have no setters: an id, an app
 * flag, a name, a number, an image and a click value. image and item are typed Object, so callers
 * must check their type before use.
 */
package com.rennelio.customer.home.bean;

/**
 * 首页宫格的一项：image 为图片地址(String)或本地图片(Integer)，item 为点击时回传的值
 */
public class AppShowVO {
    private int id;
    private boolean isApp;
    private String name;
    private String num;
    private Object image;
    private Object item;

    public AppShowVO(int id, boolean isApp, String name, String num, Object image, Object item) {
        this.id = id;
        this.isApp = isApp;
        this.name = name;
        this.num = num;
        this.image = image;
        this.item = item;
    }

    public int getId() {
        return id;
    }

    public boolean isApp() {
        return isApp;
    }

    public String getName() {
        return name;
    }

    public String getNum() {
        return num;
    }

    public Object getImage() {
        return image;
    }

    public Object getItem() {
        return item;
    }
}
