/*
 * Stand-in for the SDL proxy library (com.havalsdl): how an interaction is shown.
 */
package com.havalsdl.proxy.rpc.enums;

public enum LayoutMode {
	LIST_ONLY,
	KEYBOARD,
}
