/*
 * Holds one settlement detail row. getFormatDate formats the long createTime through
 * DateFormatUtils' short format, while the amount and fee getters return the stored strings
 * unchanged.
 */
package com.rennelio.customer.domain;

import com.rennelio.customer.utils.DateFormatUtils;

public class SettleDetailItemVO {
	
	private String changeTypeMsg;
	/**
	 * This is a primitive long, so a missing value is 0 and still gets formatted.
	 */
	private long createTime;
	private String amount;
	private String feeAmount;

	public String getFormatDate() {
		return DateFormatUtils.formatShortTimestamp(this.createTime);
	}
	
	public String getAmount() {
		return this.amount;
	}
	
	public String getFormatAmount() {
		return this.amount;
	}


	public String getFormatFee() {
		return this.feeAmount;
	}

	
	public String getChangeTypeMsg() {
		return changeTypeMsg;
	}

}
