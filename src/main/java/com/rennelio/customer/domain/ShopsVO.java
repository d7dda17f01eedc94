/*
 * Holds the shop list; it is null when never filled.
 */
package com.rennelio.customer.domain;

import java.util.List;

public class ShopsVO {
    private List<ShopInfo> shops;

    public List<ShopInfo> getShops() {
        return shops;
    }
}
