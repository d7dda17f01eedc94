package com.rennelio.customer.domain;

import com.rennelio.customer.util.DateFormatter;

public class SettleDetailItemVO {
	
	private String changeTypeMsg;
	private long createTime;
	private String amount;
	private String feeAmount;

	public String getFormatDate() {
		return DateFormatter.formatDateWithoutYear(this.createTime);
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
