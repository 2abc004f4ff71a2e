/*
 * Stand-in for the SDL proxy library (com.havalsdl): one entry of an interaction choice set.
 */
package com.havalsdl.proxy.rpc;

import java.io.Serializable;
import java.util.List;

/**
 * No serializeJSON here; in the SDL proxy library a choice is an RPC struct that serializes to
 * JSON.
 */
public class Choice implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer choiceID;
	private String menuName;
	private List<String> vrCommands;
	private Image image;
	private String secondaryText;
	private String tertiaryText;

	public Choice() {
	}

	public Integer getChoiceID() {
		return choiceID;
	}

	public void setChoiceID(Integer choiceID) {
		this.choiceID = choiceID;
	}

	public String getMenuName() {
		return menuName;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public void setVrCommands(List<String> vrCommands) {
		this.vrCommands = vrCommands;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	public void setSecondaryText(String secondaryText) {
		this.secondaryText = secondaryText;
	}

	public void setTertiaryText(String tertiaryText) {
		this.tertiaryText = tertiaryText;
	}
}
