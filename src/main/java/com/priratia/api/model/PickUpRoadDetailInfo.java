package com.priratia.api.model;

/**
 * The details of a picked road: its name and the road it was picked on.
 */
public class PickUpRoadDetailInfo {
	private String acRoadName;
	private PickUpRoadInfo pickUpRoadInfo;

	public String getAcRoadName() {
		return acRoadName;
	}

	public void setAcRoadName(String acRoadName) {
		this.acRoadName = acRoadName;
	}

	/**
	 * Stored as given, not copied.
	 */
	public void setPickUpRoadInfo(PickUpRoadInfo pickUpRoadInfo) {
		this.pickUpRoadInfo = pickUpRoadInfo;
	}
}
