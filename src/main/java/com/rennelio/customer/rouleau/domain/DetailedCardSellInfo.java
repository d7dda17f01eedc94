/*
 * Sales totals, a count and an amount, plus rows that break them down by name, count and amount.
 */
package com.rennelio.customer.rouleau.domain;

import java.util.List;

public class DetailedCardSellInfo {
    public String sellCount;
    public String sellAmount;
    public List<Row> list;

    public static class Row {
        public String name;
        public String count;
        public String amount;
    }
}
