/*
 * A list of deals, each with its number, card number, type, amount and creation time as text.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

public class DealQueryInfo {
    public List<Deal> list;

    public static class Deal {
        public String dealNum;
        public String cardNo;
        public String type;
        public String amount;
        public String createTime;
    }
}
