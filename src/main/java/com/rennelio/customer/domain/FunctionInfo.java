/*
 * Describes one function entry: a target class, a display name, an image resource id and the roles
 * allowed to use it. The constructor copies each varargs role into a new list. addRole appends
 * more roles later and creates the list if it is absent.
 */
package com.rennelio.customer.domain;

import java.util.ArrayList;
import java.util.List;

public class FunctionInfo {
	// 功能图片资源id
	private Integer drawPath = 1;
	// 功能名称
	private String name = "";

	private List<String> authRoles;

	// 跳转Activity
	private Class<?> clazz;

	/**
	 * With no roles passed, roles is an empty array, so authRoles starts as an empty list rather
	 * than null.
	 */
	public FunctionInfo(Class<?> clazz, String name, Integer drawPath, String... roles) {
		super();
		this.clazz = clazz;
		this.name = name;
		this.drawPath = drawPath;
		authRoles = new ArrayList<String>();
		for (String role : roles) {
			authRoles.add(role);
		}

	}

	public Class<?> getClazz() {
		return clazz;
	}

	public void setClazz(Class<?> clazz) {
		this.clazz = clazz;
	}

	public Integer getDrawPath() {
		return drawPath;
	}

	public void setDrawPath(Integer drawPath) {
		this.drawPath = drawPath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void addRole(String role) {
		if (authRoles == null)
			authRoles = new ArrayList<String>();
		authRoles.add(role);
	}

}
