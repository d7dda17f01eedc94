package com.rennelio.customer.rouleau.domain;

/**
 * The share coupons' list: the same shape as the reduce coupons' list.
 */
public class DlbShareCoupon extends DlbReduceCoupon {
}
