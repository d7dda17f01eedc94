/*
 * Wraps a single count whose positive value marks the over-limit state that overLimited tests.
 */
package com.rennelio.customer.domain;

public class ExceedCountVO {

	//超限未转账完成的条数,大于0表示超限
	private int exceedcount;

	public boolean overLimited() {
		return this.exceedcount > 0;
	}

	public int getExceedcount() {
		return exceedcount;
	}
}
