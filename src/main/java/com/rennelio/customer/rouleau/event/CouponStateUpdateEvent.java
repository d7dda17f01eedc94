package com.rennelio.customer.rouleau.event;

/**
 * 券的状态变了（创建、暂停、启用、结束）：券列表从第一页重新加载。
 */
public class CouponStateUpdateEvent {
}
