package com.rennelio.customer.rouleau.domain;

/**
 * 会员营销开通状态
 */
public class CheckOpen {
    public boolean isopen;
}
