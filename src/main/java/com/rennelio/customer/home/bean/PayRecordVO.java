package com.rennelio.customer.home.bean;

import java.io.Serializable;

/**
 * 退款记录
 */
public class PayRecordVO implements Serializable {
}
