/*
 * Wraps a list of reduce coupons. Gson's SerializedName binds the field to the JSON key
 * activityList, so renaming the field does not change the key.
 */
package com.rennelio.customer.domain;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReduceListVO {
	@SerializedName("activityList")
	private List<ReduceCouponVO> activityList;

	public List<ReduceCouponVO> getActivityList() {
		return activityList;
	}

	public void setActivityList(List<ReduceCouponVO> activityList) {
		this.activityList = activityList;
	}
}
