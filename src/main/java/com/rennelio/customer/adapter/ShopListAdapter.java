/*
 * A checkable list of shops shown by name; the checked shops come back in list order.
 */
package com.rennelio.customer.adapter;

import com.rennelio.customer.domain.ShopInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择活动门店：每行一个门店，可勾选。
 */
public class ShopListAdapter extends CheckListAdapter<ShopInfo> {

    public ShopListAdapter(List<ShopInfo> shops) {
        // A null list becomes an empty one, so the adapter starts with no rows.
        super(shops == null ? new ArrayList<ShopInfo>() : shops);
    }

    public ArrayList<ShopInfo> getCheckedShops() {
        ArrayList<ShopInfo> list = new ArrayList<>();
        // Index i of checked matches item i: flags true, false, true give shops 0 and 2.
        for (int i = 0; i < checked.length; i++) {
            if (checked[i]) {
                list.add(getItem(i));
            }
        }
        return list;
    }

    @Override
    String name(ShopInfo shop) {
        return shop.getShopName();
    }
}
