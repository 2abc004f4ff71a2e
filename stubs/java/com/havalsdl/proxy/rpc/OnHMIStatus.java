/*
 * Stand-in for the SDL proxy library (com.havalsdl): the head unit tells the app how much of its screen it has.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCNotification;
import com.havalsdl.proxy.rpc.enums.HMILevel;

public class OnHMIStatus extends RPCNotification {
	private static final long serialVersionUID = 1L;

	private final HMILevel hmiLevel;

	public OnHMIStatus(HMILevel hmiLevel) {
		super("OnHMIStatus");
		this.hmiLevel = hmiLevel;
	}

	public HMILevel getHmiLevel() {
		return hmiLevel;
	}
}
