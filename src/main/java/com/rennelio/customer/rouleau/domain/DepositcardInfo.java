/*
 * Four summary figures kept as strings: available count, balance, yesterday's count and purchase
 * total.
 */
package com.rennelio.customer.rouleau.domain;

/**
 * 储值卡汇总，也作为刷新卡种列表的事件。
 */
public class DepositcardInfo {
    public String cardAvailabeCount;
    public String cardBalance;
    public String cardYestdayCount;
    public String sumPurchaseAmount;
}
