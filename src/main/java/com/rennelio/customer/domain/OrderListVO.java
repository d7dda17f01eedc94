/*
 * Wraps the order list; unlike the member and settle wrappers, this getter returns null when no
 * list is set.
 */
package com.rennelio.customer.domain;

import java.util.List;

public class OrderListVO {
	
	private List<OrderStatisListItem> orderlist;

	public List<OrderStatisListItem> getOrderlist() {
		return orderlist;
	}

	public void setOrderlist(List<OrderStatisListItem> orderlist) {
		this.orderlist = orderlist;
	}
}
