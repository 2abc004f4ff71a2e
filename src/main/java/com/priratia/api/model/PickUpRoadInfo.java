/*
 * Holds the road part of a pick-up as a plain holder, with one getter and one setter for each
 * field. Every numeric field is an int, so values arrive already converted by whoever fills the
 * object. The two shape ends are LonLat objects in the engine's integer coordinates and stay null
 * until set.
 */
package com.priratia.api.model;

/**
 * The road part of a pick-up: the picked link and the start and end of its shape.
 */
public class PickUpRoadInfo {
	private int ulDistance;
	private int ulTileID;
	private int ulLinkTPID;
	private int usUpdateRegionId;
	private int sRoadClass;
	private int cDataLevel;
	private int ucShapePointType;
	/**
	 * The setters store the caller's object, not a copy, so a change made to it afterwards shows
	 * through the getter.
	 */
	private LonLat stStartGeoLocation;
	private LonLat stEndGeoLocation;

	public int getUlDistance() {
		return ulDistance;
	}

	public void setUlDistance(int ulDistance) {
		this.ulDistance = ulDistance;
	}

	public int getUlTileID() {
		return ulTileID;
	}

	public void setUlTileID(int ulTileID) {
		this.ulTileID = ulTileID;
	}

	public int getUlLinkTPID() {
		return ulLinkTPID;
	}

	public void setUlLinkTPID(int ulLinkTPID) {
		this.ulLinkTPID = ulLinkTPID;
	}

	public int getUsUpdateRegionId() {
		return usUpdateRegionId;
	}

	public void setUsUpdateRegionId(int usUpdateRegionId) {
		this.usUpdateRegionId = usUpdateRegionId;
	}

	public int getsRoadClass() {
		return sRoadClass;
	}

	public void setsRoadClass(int sRoadClass) {
		this.sRoadClass = sRoadClass;
	}

	public int getcDataLevel() {
		return cDataLevel;
	}

	public void setcDataLevel(int cDataLevel) {
		this.cDataLevel = cDataLevel;
	}

	public int getUcShapePointType() {
		return ucShapePointType;
	}

	public void setUcShapePointType(int ucShapePointType) {
		this.ucShapePointType = ucShapePointType;
	}

	public LonLat getStStartGeoLocation() {
		return stStartGeoLocation;
	}

	public void setStStartGeoLocation(LonLat stStartGeoLocation) {
		this.stStartGeoLocation = stStartGeoLocation;
	}

	public LonLat getStEndGeoLocation() {
		return stEndGeoLocation;
	}

	public void setStEndGeoLocation(LonLat stEndGeoLocation) {
		this.stEndGeoLocation = stEndGeoLocation;
	}
}
