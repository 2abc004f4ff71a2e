/*
 * Stand-in for the SDL proxy library (com.havalsdl): adds a command to the app's menu on the head unit.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

import java.util.List;

/**
 * Only messageType and functionName reach serializeJSON here; the SDL proxy library also writes
 * the command's fields.
 */
public class AddCommand extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private Integer cmdID;
	private String menuText;
	private Integer parentID;
	private Integer position;
	private List<String> vrCommands;
	private Image cmdIcon;

	public AddCommand() {
		super("AddCommand");
	}

	public Integer getCmdID() {
		return cmdID;
	}

	public void setCmdID(Integer cmdID) {
		this.cmdID = cmdID;
	}

	public void setMenuText(String menuText) {
		this.menuText = menuText;
	}

	public void setParentID(Integer parentID) {
		this.parentID = parentID;
	}

	public void setPosition(Integer position) {
		this.position = position;
	}

	public void setVrCommands(List<String> vrCommands) {
		this.vrCommands = vrCommands;
	}

	public Image getCmdIcon() {
		return cmdIcon;
	}

	public void setCmdIcon(Image cmdIcon) {
		this.cmdIcon = cmdIcon;
	}
}
