/*
 * Serializable, fully mutable record of one shop: number, name and owner flag.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;

public class ShopInfo implements Serializable {
    private String shopNum;
    private String shopName;
    /**
     * Defaults to false when not set.
     */
    private boolean shopOwner;

    public String getShopNum() {
        return shopNum;
    }

    public void setShopNum(String shopNum) {
        this.shopNum = shopNum;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public boolean isShopOwner() {
        return shopOwner;
    }

    public void setShopOwner(boolean shopOwner) {
        this.shopOwner = shopOwner;
    }
}
