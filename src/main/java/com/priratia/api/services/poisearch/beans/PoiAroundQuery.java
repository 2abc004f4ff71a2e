/*
 * Collects the parameters of a POI search: a keyword, class codes, a centre and radius for around
 * searches, a distance for along-route searches, the wanted result count, and a sort mode. The
 * comment above sortKind lists the sort modes 0 to 3.
 */
package com.priratia.api.services.poisearch.beans;

import com.priratia.api.model.LonLat;

/**
 * 
 * POI搜索查询参数
 *
 */
public class PoiAroundQuery {
	/**
	 * Defaults to an empty string rather than null, so a query that uses only class codes or a
	 * location still carries a non-null keyword.
	 */
	private String acKeyWord = "";/** Name or address information 名称 */

	/**
	 * usClassCode and location have no defaults and stay null until they are set.
	 */
	private int[] usClassCode;/** 用途码*/
	
	private LonLat location;/** 周边搜索**查询点位置  */

	private int ulDistance;/** 周边搜索**距离搜索点的范围  */

	private int ulRouteDist; /** 沿途搜索**沿途搜索 */
	
	/**
	 * Declared with no access modifier, so classes in this package can read or change it directly
	 * as well as through getiResultCnt.
	 */
	int iResultCnt;/** 结果个数 */

	/** 0:若用户选择导航，则搜索结果按照到目的地的距离由小到大排序;
				  若用户不选择导航，则搜索结果按照用户当前的距离由小到大排序
				  1:搜索结果按照点到中心点（周边搜索为搜索中点；沿途搜索为路线中点）的距离由小到大排序
				  2:目的地搜索路线是以目的地为中心重新规划一条路线
				  3:目的地搜索路径按照搜索到的POI进行路线 输入的原始点为道路点，按照两个点搜索路线，目的地是输入的原始点*/
	private int sortKind;
	//Getter and Setter
	public String getAcKeyWord() {
		return acKeyWord;
	}
	public void setAcKeyWord(String acKeyWord) {
		this.acKeyWord = acKeyWord;
	}
	public int getiResultCnt() {
		return iResultCnt;
	}
	public void setiResultCnt(int iResultCnt) {
		this.iResultCnt = iResultCnt;
	}

	public int getUlRouteDist() {
		return ulRouteDist;
	}
	public void setUlRouteDist(int ulRouteDist) {
		this.ulRouteDist = ulRouteDist;
	}
	public int getUlDistance() {
		return ulDistance;
	}
	public void setUlDistance(int ulDistance) {
		this.ulDistance = ulDistance;
	}
	public int[] getUsClassCode() {
		return usClassCode;
	}
	public void setUsClassCode(int[] usClassCode) {
		this.usClassCode = usClassCode;
	}
	public LonLat getLocation() {
		return location;
	}
	public void setLocation(LonLat location) {
		this.location = location;
	}
	
	public int getSortKind() {
		return sortKind;
	}
	public void setSortKind(int sortKind) {
		this.sortKind = sortKind;
	}
}
