/*
 * Stand-in for the SDL proxy library (com.havalsdl): removes a command from the app's menu.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

public class DeleteCommand extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private Integer cmdID;

	public DeleteCommand() {
		super("DeleteCommand");
	}

	public Integer getCmdID() {
		return cmdID;
	}

	public void setCmdID(Integer cmdID) {
		this.cmdID = cmdID;
	}
}
