/*
 * Read-only settlement row: number, amounts, fee, status message and a creation time in epoch
 * milliseconds.
 */
package com.rennelio.customer.domain;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One settlement of the settlement list.
 */
public class SettleListItemVO {
	private String settleNum;
	private String totalAmount;
	private String amount;
	private String feeAmount;
	private long createTimeMs;
	private String settleStatusMsg;

	public String getSettleNum() {
		return settleNum;
	}

	public String getTotalAmount() {
		return totalAmount;
	}

	public String getAmount() {
		return amount;
	}

	public String getFeeAmount() {
		return feeAmount;
	}

	public String getFormatLongDateTime() {
		// Formats in the device's default time zone with a new formatter on each call. An unset
		// time of 0 prints the epoch start.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(createTimeMs));
	}

	public String getSettleStatusMsg() {
		return settleStatusMsg;
	}
}
