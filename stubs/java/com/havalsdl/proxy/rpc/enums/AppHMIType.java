/*
 * Stand-in for the SDL proxy library (com.havalsdl): the kind of app, told to the head unit on connect.
 */
package com.havalsdl.proxy.rpc.enums;

public enum AppHMIType {
	NAVIGATION,
}
