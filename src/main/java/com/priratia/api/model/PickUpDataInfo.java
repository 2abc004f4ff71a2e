package com.priratia.api.model;

/**
 * What a tap on the map picked: type 0 nothing, 1 a POI, 2 a road, 3 a district; with its name,
 * the part that matches the type, and the pressed location.
 */
public class PickUpDataInfo {
	/**
	 * With type 0 both parts stay null. A district (3) has no part of its own in this class.
	 */
	private int iPickUpDataType;
	private String acName;
	/**
	 * Expected for type 1; stPickUpRoadInfo is expected for type 2.
	 */
	private PickUpPoiInfo stPickUpPoiInfo;
	private PickUpRoadInfo stPickUpRoadInfo;
	private LonLat pressLocation;

	public int getiPickUpDataType() {
		return iPickUpDataType;
	}

	public void setiPickUpDataType(int iPickUpDataType) {
		this.iPickUpDataType = iPickUpDataType;
	}

	public String getAcName() {
		return acName;
	}

	public void setAcName(String acName) {
		this.acName = acName;
	}

	public PickUpPoiInfo getStPickUpPoiInfo() {
		return stPickUpPoiInfo;
	}

	public void setStPickUpPoiInfo(PickUpPoiInfo stPickUpPoiInfo) {
		this.stPickUpPoiInfo = stPickUpPoiInfo;
	}

	public PickUpRoadInfo getStPickUpRoadInfo() {
		return stPickUpRoadInfo;
	}

	public void setStPickUpRoadInfo(PickUpRoadInfo stPickUpRoadInfo) {
		this.stPickUpRoadInfo = stPickUpRoadInfo;
	}

	public LonLat getPressLocation() {
		return pressLocation;
	}

	public void setPressLocation(LonLat pressLocation) {
		this.pressLocation = pressLocation;
	}
}
