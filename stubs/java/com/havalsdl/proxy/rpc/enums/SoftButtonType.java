/*
 * Stand-in for the SDL proxy library (com.havalsdl): what a soft button shows.
 */
package com.havalsdl.proxy.rpc.enums;

public enum SoftButtonType {
	SBT_TEXT,
	SBT_IMAGE,
	SBT_BOTH,
}
