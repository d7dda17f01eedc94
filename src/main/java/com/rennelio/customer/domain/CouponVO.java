/*
 * Holds one coupon's figures as strings and turns its status code into display choices for a list
 * row. The count getters replace missing counts with "0", and the amount getter runs the raw value
 * through AmountFormatter on each read. The status-based getters pick a drawable, color or button
 * text from that single status field. Only name, amount and status have setters; the other fields
 * are filled by whatever populates the object, such as deserialization.
 */
package com.rennelio.customer.domain;

import android.text.TextUtils;

import com.rennelio.customer.R;
import com.rennelio.customer.util.AmountFormatter;

import java.io.Serializable;

public class CouponVO implements Serializable{
	
	private String num;
	private String name;
	private String amount;
	private String status;
	private String validDesc;
	private String useDayDesc;
	private String currentDayGrantCount;
	private String grantCount;
	private String currentDayUseCount;
	private String useCount;
	private String useAmountDesc;

	/**
	 * Shared by the four count getters: a null or "" grantCount reads back as "0", while "12"
	 * comes back unchanged.
	 */
	private String filterEmptyCount(String count)  {
		return TextUtils.isEmpty(count) ? "0" : count;
	};

	public static final String STATE_VALID = "VALID";
	public static final String STATE_EXPIRED = "EXPIRED";
	public static final String STATE_PAUSE = "PAUSE";
	
	public static final String STATE_VALID_VALUE = "进行中";
	public static final String STATE_EXPIRED_VALUE = "结束";
	public static final String STATE_PAUSE_VALUE = "暂停";
	//操作, 开启  和 关闭
	public static final String  MANAGE_CLOSE = "CLOSE";
	
	/**
	 * Unlike getName, a missing num reads as an empty string rather than null.
	 */
	public String getNum() {
		if (this.num == null)
			return "";
		
		return num;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * The stored field keeps the raw server text; formatting is applied on every read.
	 */
	public String getAmount() {
		return AmountFormatter.format(amount);
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getStatus() {
		return status;
	}

	public String getGrantCount() {
		return filterEmptyCount(grantCount);
	}

	public String getCurrentDayGrantCount() {
		return filterEmptyCount(currentDayGrantCount);
	}

	public String getUseCount() {
		return filterEmptyCount(useCount);
	}

	public String getCurrentDayUseCount() {
		return filterEmptyCount(currentDayUseCount);
	}

	public String getUseAmountDesc() {
		return useAmountDesc;
	}

	public String getValidDesc() {
		return validDesc;
	}

	public String getUseDayDesc() {
		return useDayDesc;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	/**
	 * Three-way choice: VALID gets the push image, PAUSE the pause image, and any other value,
	 * including EXPIRED, null or an unknown code, falls to the stop image.
	 */
	public int getStateImageId() {
		return STATE_VALID.equals(status) ? R.drawable.coupon_push : (STATE_PAUSE.equals(status) ? R.drawable.coupon_pause: R.drawable.coupon_stop);
	}
	
	/**
	 * This and the three methods below only split EXPIRED from everything else, so a null or PAUSE
	 * status is styled like an active coupon.
	 */
	public int getStateBackgroundId() {
		return STATE_EXPIRED.equals(status) ? R.drawable.coupon_stop_background : R.drawable.coupon_active_background;
	}
	
	public int getManageBtnBackgroundId() {
		return STATE_EXPIRED.equals(status) ? R.drawable.viewcoupon_button_selector : R.drawable.positive_button_selector;
	}
	
	public String getManageBtnText() {
		return STATE_EXPIRED.equals(status) ? "查看" : "管理";
	}
	
	public int getManageBtnTextColor() {
		return STATE_EXPIRED.equals(status) ? R.color.coupon_yellow : R.color.white;
	}
}
