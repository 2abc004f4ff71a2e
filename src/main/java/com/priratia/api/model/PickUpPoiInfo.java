package com.priratia.api.model;

/**
 * The POI part of a pick-up: its kiwi code, map mark ID and location.
 */
public class PickUpPoiInfo {
	private int usKiwiCode;
	private int iPOIMarkID;
	/**
	 * In LonLat's engine units, not degrees.
	 */
	private LonLat stGeo;

	public int getUsKiwiCode() {
		return usKiwiCode;
	}

	public void setUsKiwiCode(int usKiwiCode) {
		this.usKiwiCode = usKiwiCode;
	}

	public int getiPOIMarkID() {
		return iPOIMarkID;
	}

	public void setiPOIMarkID(int iPOIMarkID) {
		this.iPOIMarkID = iPOIMarkID;
	}

	public LonLat getStGeo() {
		return stGeo;
	}

	public void setStGeo(LonLat stGeo) {
		this.stGeo = stGeo;
	}
}
