package com.rennelio.customer.home.bean;

/**
 * 提现结果
 */
public class AccountWithdrawVO {
}
