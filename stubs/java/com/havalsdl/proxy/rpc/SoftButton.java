/*
 * Stand-in for the SDL proxy library (com.havalsdl): a button shown with an alert or the turn-by-turn screen.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.rpc.enums.SoftButtonType;
import com.havalsdl.proxy.rpc.enums.SystemAction;

import java.io.Serializable;

/**
 * Stores each button value in a plain field; unlike the SDL library class, this stub has no
 * getters for type, highlighting or system action.
 */
public class SoftButton implements Serializable {
	private static final long serialVersionUID = 1L;

	private String text;
	private SoftButtonType type;
	private Integer softButtonID;
	private Image image;
	private Boolean isHighlighted;
	private SystemAction systemAction;

	public SoftButton() {
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setType(SoftButtonType type) {
		this.type = type;
	}

	public Integer getSoftButtonID() {
		return softButtonID;
	}

	public void setSoftButtonID(Integer softButtonID) {
		this.softButtonID = softButtonID;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setIsHighlighted(Boolean isHighlighted) {
		this.isHighlighted = isHighlighted;
	}

	public void setSystemAction(SystemAction systemAction) {
		this.systemAction = systemAction;
	}
}
