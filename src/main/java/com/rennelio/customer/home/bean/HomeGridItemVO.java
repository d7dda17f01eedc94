/*
 * Holds a list of AppList entries together with one CardIsOpen flag holder, and renders both as
 * text with one line per flag followed by the list.
 */
package com.rennelio.customer.home.bean;

import java.util.ArrayList;

public class HomeGridItemVO {

	private ArrayList<AppList> appList;

	private CardIsOpen isOpen;

	public CardIsOpen getIsOpen() {
		return isOpen;
	}

	public void setIsOpen(CardIsOpen isOpen) {
		this.isOpen = isOpen;
	}

	/**
	 * Creates an empty list on first access, so callers and toString never get null; after
	 * setAppList(null) the next call creates a fresh empty list.
	 */
	public ArrayList<AppList> getAppList() {
		if (appList == null) {
			appList = new ArrayList<AppList>();
		}
		return appList;
	}

	public void setAppList(ArrayList<AppList> appList) {
		this.appList = appList;
	}

	@Override
	public String toString() {
		StringBuffer stringBuffer = new StringBuffer("");
		// The four flags are written only when a holder is set, but the list is always appended,
		// printing "[]" when empty.
		if (isOpen != null) {
			stringBuffer.append("cardIsOpen:").append(isOpen.cardIsOpen + "\n");
			stringBuffer.append("butmIsOpen:").append(isOpen.butmIsOpen + "\n");
			stringBuffer.append("butmIsMode:").append(isOpen.butmIsMode + "\n");
			stringBuffer.append("checkIsOpen:").append(isOpen.checkIsOpen + "\n");
		}
		stringBuffer.append(getAppList().toString());
		return stringBuffer.toString();
	}

}
