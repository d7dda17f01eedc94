/*
 * A shop's number and name; ShopListAdapter shows the name.
 */
package com.rennelio.customer.home.bean;

public class ShopListItemVO {
    public String shopNum;
    public String name;

    public String getShopNum() {
        return shopNum;
    }

    public String getName() {
        return name;
    }
}
