/*
 * Holds a list of shops, each with just a shop number and a shop name.
 */
package com.rennelio.customer.domain;

import java.util.List;

public class IncomeShopListInfo {
    public List<IncomeShopBean> shopList;

    public class IncomeShopBean {
        public String shopNum;
        public String shopName;
    }
}
