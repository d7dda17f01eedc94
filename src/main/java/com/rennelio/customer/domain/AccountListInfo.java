/*
 * Holds a list of account entries, each with type, name, number and banlance, all kept as plain
 * strings.
 */
package com.rennelio.customer.domain;

import java.io.Serializable;
import java.util.List;

public class AccountListInfo implements Serializable {
	public List<AccountList> accountList;//账户列表
	
	
	
	public class AccountList implements Serializable{
		public String accountType;//账户类型
		public String accountName;//账户名称
		public String accountNum;//账户号
		public String banlance;//账户余额
	}

}
