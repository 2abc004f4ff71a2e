package com.priratia.naviapp.sdl.service;

/**
 * What the head unit's turn-by-turn screen shows: text 1 is the next road, text 2 the current road
 * or area, with the distance to the next manoeuvre, its turn icon (a drawable ID, 0 for none) and
 * the remaining distance and time. The numbers are never null, as the TBT request unboxes them.
 */
public class SDLNaviInfoBean {

	/**
	 * The texts may be null. Only the numbers are kept non-null.
	 */
	private String navigationText1;
	private String navigationText2;
	private String totalDistance;
	private String timeToDestination;
	private String eta;
	/**
	 * These are boxed for the TBT request but start at 0, so unboxing there never meets null.
	 */
	private Float distanceToManeuver = 0f;
	private Float distanceToManeuverScale = 0f;
	private Boolean maneuverComplete = false;
	private int turnIcon;

	public String getNavigationText1() {
		return navigationText1;
	}

	public void setNavigationText1(String navigationText1) {
		this.navigationText1 = navigationText1;
	}

	public String getNavigationText2() {
		return navigationText2;
	}

	public void setNavigationText2(String navigationText2) {
		this.navigationText2 = navigationText2;
	}

	public String getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}

	public String getTimeToDestination() {
		return timeToDestination;
	}

	public void setTimeToDestination(String timeToDestination) {
		this.timeToDestination = timeToDestination;
	}

	public String getEta() {
		return eta;
	}

	/**
	 * Never null: it starts at 0, and the setter turns null into 0.
	 */
	public Float getDistanceToManeuver() {
		return distanceToManeuver;
	}

	/** A null distance keeps 0, so the bean never hands out null. */
	public void setDistanceToManeuver(Float distanceToManeuver) {
		this.distanceToManeuver = distanceToManeuver != null ? distanceToManeuver : 0f;
	}

	public Float getDistanceToManeuverScale() {
		return distanceToManeuverScale;
	}

	public Boolean isManeuverComplete() {
		return maneuverComplete;
	}

	public int getTurnIcon() {
		return turnIcon;
	}

	public void setTurnIcon(int turnIcon) {
		this.turnIcon = turnIcon;
	}
}
