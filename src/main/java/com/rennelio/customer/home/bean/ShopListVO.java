/*
 * getShoplist never returns null; a missing list is replaced by an empty one, which is stored.
 */
package com.rennelio.customer.home.bean;

import java.util.ArrayList;
import java.util.List;

public class ShopListVO {
    public List<ShopListItemVO> shoplist;

    public List<ShopListItemVO> getShoplist() {
        if (shoplist == null) {
            shoplist = new ArrayList<>();
        }
        return shoplist;
    }
}
