/*
 * Stand-in for the SDL proxy library (com.havalsdl): a pop-up on the head unit, with up to three lines and soft buttons.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

import java.util.List;

/**
 * Only messageType and functionName reach serializeJSON here; the SDL proxy library also writes
 * the alert's fields.
 */
public class Alert extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private String alertText1;
	private String alertText2;
	private String alertText3;
	private Integer duration;
	private Boolean playTone;
	private List<SoftButton> softButtons;

	public Alert() {
		super("Alert");
	}

	public String getAlertText1() {
		return alertText1;
	}

	public void setAlertText1(String alertText1) {
		this.alertText1 = alertText1;
	}

	public void setAlertText2(String alertText2) {
		this.alertText2 = alertText2;
	}

	public void setAlertText3(String alertText3) {
		this.alertText3 = alertText3;
	}

	public void setDuration(Integer duration) {
		this.duration = duration;
	}

	public void setPlayTone(Boolean playTone) {
		this.playTone = playTone;
	}

	public List<SoftButton> getSoftButtons() {
		return softButtons;
	}

	public void setSoftButtons(List<SoftButton> softButtons) {
		this.softButtons = softButtons;
	}
}
