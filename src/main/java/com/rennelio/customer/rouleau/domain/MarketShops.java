/*
 * Each shop is identified by number and name, and its grant count is kept as text.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

/**
 * 参与活动的门店，及其当月发放数。
 */
public class MarketShops {
    public List<Shop> shopList;

    public static class Shop {
        public String shopNum;
        public String shopName;
        public String grantCount;
    }
}
