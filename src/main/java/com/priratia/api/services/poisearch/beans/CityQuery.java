/*
 * Holds the conditions of an address menu lookup: the level to query, a code, whether to include
 * lower levels, and the code of the parent city.
 */
package com.priratia.api.services.poisearch.beans;

/***
 * 
 * 地址菜单查询条件
 *
 */
public class CityQuery {
	/**
	 * level has no default and stays null until setLevel is called. parentCityCode, by contrast,
	 * starts at 0.
	 */
	private SearchCityLevelEnum level;/** 查询的级别 */
	private int usrID;/** 查询的CODE */
	private boolean isRecursive;/** 递归时包含下级 */
	private long parentCityCode = 0;

	public int getUsrID() {
		return usrID;
	}

	public void setUsrID(int usrID) {
		this.usrID = usrID;
	}
	
	public long getParentCityCode() {
		return parentCityCode;
	}

	public void setParentCityCode(long parentCityCode) {
		this.parentCityCode = parentCityCode;
	}

	public SearchCityLevelEnum getLevel() {
		return level;
	}

	public void setLevel(SearchCityLevelEnum level) {
		this.level = level;
	}

	public boolean isRecursive() {
		return isRecursive;
	}

	public void setRecursive(boolean isRecursive) {
		this.isRecursive = isRecursive;
	}
	
}
