/*
 * Holds the balance as text and an untyped list of settlement entries.
 */
package com.rennelio.customer.home.bean;

import java.util.List;

/**
 * 账户余额：settleInfoList 非空时可提现
 */
public class AccountBalanceVO {
    public String balance;
    public List<Object> settleInfoList;
}
