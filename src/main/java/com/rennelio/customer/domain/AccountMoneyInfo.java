/*
 * Stores three raw amount strings through setters and passes each through AmountFormatter.format
 * on every get, so stored values stay raw while callers read the formatter's output.
 */
package com.rennelio.customer.domain;

import com.rennelio.customer.util.AmountFormatter;

public class AccountMoneyInfo {
	private String banlance;
	private String settleAmount;
	private String unsettleAmount;

	public String getBanlance() {
		return AmountFormatter.format(banlance);
	}

	public void setBanlance(String banlance) {
		this.banlance = banlance;
	}

	public String getSettleAmount() {
		return AmountFormatter.format(settleAmount);
	}

	public void setSettleAmount(String settleAmount) {
		this.settleAmount = settleAmount;
	}

	public String getUnsettleAmount() {
		return AmountFormatter.format(unsettleAmount);
	}

	public void setUnsettleAmount(String unsettleAmount) {
		this.unsettleAmount = unsettleAmount;
	}

	/**
	 * Prints the raw stored fields, not what the getters return.
	 */
	@Override
	public String toString() {
		return "AccountMoneyInfo{" +
				"banlance='" + banlance + '\'' +
				", settleAmount='" + settleAmount + '\'' +
				", unsettleAmount='" + unsettleAmount + '\'' +
				'}';
	}
}
