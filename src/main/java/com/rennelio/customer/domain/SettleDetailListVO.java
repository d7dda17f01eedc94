/*
 * Wraps a list of settlement detail items. The getter returns a new empty list when none is set,
 * so loops need no null check, but items added to that list are not kept.
 */
package com.rennelio.customer.domain;

import java.util.ArrayList;
import java.util.List;

public class SettleDetailListVO {

	private List<SettleDetailItemVO> settleDetailList;

	public List<SettleDetailItemVO> getSettleDetailList() {
		return settleDetailList == null ? new ArrayList<SettleDetailItemVO>() : settleDetailList;
	}

	public void setSettleDetailList(List<SettleDetailItemVO> settleDetailList) {
		this.settleDetailList = settleDetailList;
	}
	
}
