/*
 * Stores one entry of the city search menu: its level, code, name and position, plus counts that
 * place it among sibling entries and point to its child menu groups. All members are plain fields
 * with accessors.
 */
package com.priratia.api.services.poisearch.beans;

import com.priratia.api.model.LonLat;

/**
 *   城市搜索索引
 *
 */
public class CityItem {
	private int location;
	private SearchCityLevelEnum level;/** 城市级别 */
	private long cityCode;/** 城市编码 */
	private String cityName;/** 城市名称 */
	/**
	 * Starts as a fresh LonLat, so getCityLocation is non-null on a new item. setCityLocation can
	 * still replace it with null.
	 */
	private LonLat cityLocation = new LonLat();/** 城市location  */
	private long feedBackCode;/** 内部使用（反馈类表用） */
	private int broMenuCnt;/**< 同级菜单个数 */
	/**
	 * subMenuFrm gives the first child menu group and subMenuCnt how many groups follow from
	 * there, the same pairing CategoryItem uses.
	 */
	private int subMenuFrm;/**< 子级菜单起始组 */
	private int subMenuCnt;/**< 子级菜单组个数 */
	
	public int getLocation() {
		return location;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public SearchCityLevelEnum getLevel() {
		return level;
	}

	public void setLevel(SearchCityLevelEnum level) {
		this.level = level;
	}

	public long getCityCode() {
		return cityCode;
	}

	public void setCityCode(long cityCode) {
		this.cityCode = cityCode;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public LonLat getCityLocation() {
		return cityLocation;
	}

	public void setCityLocation(LonLat cityLocation) {
		this.cityLocation = cityLocation;
	}

	public long getFeedBackCode() {
		return feedBackCode;
	}

	public void setFeedBackCode(long feedBackCode) {
		this.feedBackCode = feedBackCode;
	}

	public int getBroMenuCnt() {
		return broMenuCnt;
	}

	public void setBroMenuCnt(int broMenuCnt) {
		this.broMenuCnt = broMenuCnt;
	}

	public int getSubMenuFrm() {
		return subMenuFrm;
	}

	public void setSubMenuFrm(int subMenuFrm) {
		this.subMenuFrm = subMenuFrm;
	}

	public int getSubMenuCnt() {
		return subMenuCnt;
	}

	public void setSubMenuCnt(int subMenuCnt) {
		this.subMenuCnt = subMenuCnt;
	}
}
