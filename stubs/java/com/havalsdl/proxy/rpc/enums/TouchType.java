/*
 * Stand-in for the SDL proxy library (com.havalsdl): the phase of a touch.
 */
package com.havalsdl.proxy.rpc.enums;

public enum TouchType {
	BEGIN,
	MOVE,
	END,
}
