/*
 * Response shape listing card kinds, each with id, name, price, face value, status and shelf
 * status, all kept as strings.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

public class CardKindInfo {
    public List<CardKindList> cardKindList;

    public static class CardKindList {
        public String cardKindId;
        public String name;
        public String price;
        public String faceValue;
        public String status;
        public String shelfStatus;
    }
}
