/*
 * Stand-in for the SDL proxy library (com.havalsdl): what the head unit itself does when a soft button is pressed.
 */
package com.havalsdl.proxy.rpc.enums;

public enum SystemAction {
	DEFAULT_ACTION,
}
