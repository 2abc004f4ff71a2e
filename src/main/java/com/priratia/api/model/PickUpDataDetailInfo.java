/*
 * Holds the details of one pick-up. iPickUpDataType tells which detail part applies: the POI
 * detail for a POI, the road detail for a road. A part that is never set stays null. The setters
 * do not check the type against the part that was set, so readers go by the type field.
 */
package com.priratia.api.model;

import com.priratia.api.services.poisearch.beans.PoiDetail;

/**
 * The details the engine sends for a pick-up: the POI, road or district part that matches the
 * type (as in PickUpDataInfo), the area code and the pressed location.
 */
public class PickUpDataDetailInfo {
	/**
	 * Uses the same codes as PickUpDataInfo: 0 nothing, 1 POI, 2 road, 3 district.
	 */
	private int iPickUpDataType;
	private int ulAreaCode;
	private PoiDetail stPickUpPoiDetailInfo;
	private PickUpRoadDetailInfo stPickUpRoadDetailInfo;
	private AreaInfo areaInfo;
	/**
	 * Stored by reference, so a caller's later change to this LonLat shows here.
	 */
	private LonLat pressLocation;

	public int getiPickUpDataType() {
		return iPickUpDataType;
	}

	public void setiPickUpDataType(int iPickUpDataType) {
		this.iPickUpDataType = iPickUpDataType;
	}

	public int getUlAreaCode() {
		return ulAreaCode;
	}

	public void setUlAreaCode(int ulAreaCode) {
		this.ulAreaCode = ulAreaCode;
	}

	public PoiDetail getStPickUpPoiDetailInfo() {
		return stPickUpPoiDetailInfo;
	}

	public void setStPickUpPoiDetailInfo(PoiDetail stPickUpPoiDetailInfo) {
		this.stPickUpPoiDetailInfo = stPickUpPoiDetailInfo;
	}

	public PickUpRoadDetailInfo getStPickUpRoadDetailInfo() {
		return stPickUpRoadDetailInfo;
	}

	public void setStPickUpRoadDetailInfo(PickUpRoadDetailInfo stPickUpRoadDetailInfo) {
		this.stPickUpRoadDetailInfo = stPickUpRoadDetailInfo;
	}

	public AreaInfo getAreaInfo() {
		return areaInfo;
	}

	public void setAreaInfo(AreaInfo areaInfo) {
		this.areaInfo = areaInfo;
	}

	public LonLat getPressLocation() {
		return pressLocation;
	}

	public void setPressLocation(LonLat pressLocation) {
		this.pressLocation = pressLocation;
	}
}
