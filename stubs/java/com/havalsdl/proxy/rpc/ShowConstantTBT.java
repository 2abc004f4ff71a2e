/*
 * Stand-in for the SDL proxy library (com.havalsdl): the turn-by-turn screen: manoeuvre, distances, times, road names, icons.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

import java.util.List;

/**
 * Keeps each turn-by-turn value in a plain field set by its setter; unlike the SDL library class,
 * this stub has no getters for the ETA, time to destination, distance scale or manoeuvre-complete
 * flag, so those can be set but not read back.
 */
public class ShowConstantTBT extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private Float distanceToManeuver;
	private Float distanceToManeuverScale;
	private String eta;
	private Boolean maneuverComplete;
	private String navigationText1;
	private String navigationText2;
	private Image nextTurnIcon;
	private List<SoftButton> softButtons;
	private String timeToDestination;
	private String totalDistance;
	private Image turnIcon;

	public ShowConstantTBT() {
		super("ShowConstantTBT");
	}

	public Float getDistanceToManeuver() {
		return distanceToManeuver;
	}

	public void setDistanceToManeuver(Float distanceToManeuver) {
		this.distanceToManeuver = distanceToManeuver;
	}

	public void setDistanceToManeuverScale(Float distanceToManeuverScale) {
		this.distanceToManeuverScale = distanceToManeuverScale;
	}

	public void setEta(String eta) {
		this.eta = eta;
	}

	public void setManeuverComplete(Boolean maneuverComplete) {
		this.maneuverComplete = maneuverComplete;
	}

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

	public Image getNextTurnIcon() {
		return nextTurnIcon;
	}

	public void setNextTurnIcon(Image nextTurnIcon) {
		this.nextTurnIcon = nextTurnIcon;
	}

	public List<SoftButton> getSoftButtons() {
		return softButtons;
	}

	public void setSoftButtons(List<SoftButton> softButtons) {
		this.softButtons = softButtons;
	}

	public void setTimeToDestination(String timeToDestination) {
		this.timeToDestination = timeToDestination;
	}

	/** Read by the head unit that shows it. */
	public String getTotalDistance() {
		return totalDistance;
	}

	public void setTotalDistance(String totalDistance) {
		this.totalDistance = totalDistance;
	}

	public Image getTurnIcon() {
		return turnIcon;
	}

	public void setTurnIcon(Image turnIcon) {
		this.turnIcon = turnIcon;
	}
}
