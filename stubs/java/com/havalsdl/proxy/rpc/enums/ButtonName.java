/*
 * Stand-in for the SDL proxy library (com.havalsdl): which head-unit button; soft buttons are custom buttons.
 */
package com.havalsdl.proxy.rpc.enums;

public enum ButtonName {
	CUSTOM_BUTTON,
}
