package com.rennelio.customer.rouleau.domain;

/**
 * 储值卡开通状态
 */
public class OpenCardInfo {
    public boolean isOpen;
}
