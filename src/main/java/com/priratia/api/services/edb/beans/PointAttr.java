/*
 * Holds five int display and reminder switches for a user point; PointDetail keeps one, and
 * because this class is Serializable it travels inside that class's parcel via Java serialization.
 */
package com.priratia.api.services.edb.beans;

import java.io.Serializable;

/**
 * Pif_UdPointAttr_t
 *
 */
public class PointAttr implements Serializable {

	/**
	 * Every switch is a plain int starting at 0, and setters store any value without checking it.
	 */
	private int isDisplay;
	private int isDisplayName;

	private int isRemind;
	private int isPast;
	private int isActivated;
	public int getIsDisplay() {
		return isDisplay;
	}
	public void setIsDisplay(int isDisplay) {
		this.isDisplay = isDisplay;
	}
	public int getIsDisplayName() {
		return isDisplayName;
	}
	public void setIsDisplayName(int isDisplayName) {
		this.isDisplayName = isDisplayName;
	}
	public int getIsRemind() {
		return isRemind;
	}
	public void setIsRemind(int isRemind) {
		this.isRemind = isRemind;
	}
	public int getIsPast() {
		return isPast;
	}
	public void setIsPast(int isPast) {
		this.isPast = isPast;
	}
	public int getIsActivated() {
		return isActivated;
	}
	public void setIsActivated(int isActivated) {
		this.isActivated = isActivated;
	}



}
