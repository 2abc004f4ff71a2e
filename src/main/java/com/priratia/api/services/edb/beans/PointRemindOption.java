/*
 * Groups six int reminder settings for a user point; PointDetail keeps one, and it is Serializable
 * so it can travel inside that class's parcel.
 */
package com.priratia.api.services.edb.beans;

import java.io.Serializable;

/**
 * Pif_UdPointRemindOption_t
 *
 */
public class PointRemindOption implements Serializable {

	/**
	 * Fields are public as well as having accessors, so code may change them directly; nothing
	 * checks their ranges and all start at 0.
	 */
	public int sSoundID;
	public int sDirection;
	public int sAngle;
	public int usDistance;
	public int usRelieveDistance;
	public int ucLimitSpeed;
	public int getsSoundID() {
		return sSoundID;
	}
	public void setsSoundID(int sSoundID) {
		this.sSoundID = sSoundID;
	}
	public int getsDirection() {
		return sDirection;
	}
	public void setsDirection(int sDirection) {
		this.sDirection = sDirection;
	}
	public int getsAngle() {
		return sAngle;
	}
	public void setsAngle(int sAngle) {
		this.sAngle = sAngle;
	}
	public int getUsDistance() {
		return usDistance;
	}
	public void setUsDistance(int usDistance) {
		this.usDistance = usDistance;
	}
	public int getUsRelieveDistance() {
		return usRelieveDistance;
	}
	public void setUsRelieveDistance(int usRelieveDistance) {
		this.usRelieveDistance = usRelieveDistance;
	}
	public int getUcLimitSpeed() {
		return ucLimitSpeed;
	}
	public void setUcLimitSpeed(int ucLimitSpeed) {
		this.ucLimitSpeed = ucLimitSpeed;
	}



}
