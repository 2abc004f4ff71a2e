/*
 * Stand-in for the SDL proxy library (com.havalsdl): whether a button went down or up.
 */
package com.havalsdl.proxy.rpc.enums;

public enum ButtonEventMode {
	BUTTONUP,
}
