/*
 * Wraps a list of member statistics items. The getter returns a new empty list when none is set,
 * so loops need no null check, but items added to that list are not kept.
 */
package com.rennelio.customer.domain;

import java.util.ArrayList;
import java.util.List;

public class MemberListVO{

	List<MemberListItemVO> consumerStatisticList;

	public List<MemberListItemVO> getConsumerStatisticList() {
		return consumerStatisticList == null ? new ArrayList<MemberListItemVO>() : consumerStatisticList;
	}

	public void setConsumerStatisticList(List<MemberListItemVO> consumerStatisticList) {
		this.consumerStatisticList = consumerStatisticList;
	}
}
