/*
 * Holds one flag for whether queried data exists, which stays false until set.
 */
package com.rennelio.customer.domain;

/**
 * 查询数据是否存在
 **/
public class ExistVO {
	
	private boolean isExists;
	
	public boolean isExists() {
		return isExists;
	}

	public void setIsExists(boolean exists) {
		this.isExists = exists;
	}
	
}
