/*
 * Stand-in for the SDL proxy library (com.havalsdl): an event the head unit sends on its own.
 */
package com.havalsdl.proxy;

public class RPCNotification extends RPCMessage {
	private static final long serialVersionUID = 1L;

	protected RPCNotification(String functionName) {
		super("notification", functionName);
	}
}
