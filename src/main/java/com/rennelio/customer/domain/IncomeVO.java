/*
 * Holds settlement balance figures as strings, plus a sorted map. Each string getter turns null or
 * empty into "", so callers can display the value directly. getDrawMap returns a new empty TreeMap
 * when none is set, but that map is not stored. Entries put into it are therefore lost, and
 * setDrawMap is the way to keep a map.
 */
package com.rennelio.customer.domain;

import android.text.TextUtils;

import java.util.TreeMap;

/**
 * 
 * @see  结算信息描述桥
 **/
public class IncomeVO {

	private String balanceAmount;
	private String settleAmount;
	private String unsettleAmount;
	private String latestSettle;
	private String latestSettleStatus;
	/**
	 * TreeMap orders its String keys lexicographically, so for example "10" is iterated before
	 * "9".
	 */
	private TreeMap<String, String> drawMap;

	public String getBalanceAmount() {
		return TextUtils.isEmpty(balanceAmount) ? "" : balanceAmount;
	}

	public void setBalanceAmount(String balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public String getSettleAmount() {
		return TextUtils.isEmpty(settleAmount) ? "" : settleAmount;
	}

	public void setSettleAmount(String settleAmount) {
		this.settleAmount = settleAmount;
	}

	public String getUnsettleAmount() {
		return TextUtils.isEmpty(unsettleAmount) ? "" : unsettleAmount;
	}

	public void setUnsettleAmount(String unsettleAmount) {
		this.unsettleAmount = unsettleAmount;
	}

	public String getLatestSettle() {
		return TextUtils.isEmpty(latestSettle) ? "" : latestSettle;
	}

	public void setLatestSettle(String latestSettle) {
		this.latestSettle = latestSettle;
	}

	public String getLatestSettleStatus() {
		return TextUtils.isEmpty(latestSettleStatus) ? "" : latestSettleStatus;
	}

	public void setLatestSettleStatus(String latestSettleStatus) {
		this.latestSettleStatus = latestSettleStatus;
	}

	/**
	 * When a map is present, the stored map itself is returned, so changes made by the caller are
	 * seen by this object.
	 */
	public TreeMap<String, String> getDrawMap() {
		return drawMap == null ? new TreeMap<String, String>() : drawMap;
	}

	public void setDrawMap(TreeMap<String, String> drawMap) {
		this.drawMap = drawMap;
	}

}
