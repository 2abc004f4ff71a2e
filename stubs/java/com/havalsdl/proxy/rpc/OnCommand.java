/*
 * Stand-in for the SDL proxy library (com.havalsdl): the driver chose one of the app's menu commands.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCNotification;

public class OnCommand extends RPCNotification {
	private static final long serialVersionUID = 1L;

	private final Integer cmdID;

	public OnCommand(Integer cmdID) {
		super("OnCommand");
		this.cmdID = cmdID;
	}

	public Integer getCmdID() {
		return cmdID;
	}
}
