/*
 * Response pairing a list of card kind ids and names with a list of shop records.
 */
package com.rennelio.customer.rouleau.domain;

import com.rennelio.customer.domain.ShopInfo;

import java.util.List;

public class CardNameInfo {
    public List<CardKindList> cardKindList;
    public List<ShopInfo> shopInfoList;

    public class CardKindList {
        public String cardKindId;
        public String name;
    }
}
