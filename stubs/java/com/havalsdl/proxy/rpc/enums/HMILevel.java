/*
 * Stand-in for the SDL proxy library (com.havalsdl): how much of the head unit the app holds.
 */
package com.havalsdl.proxy.rpc.enums;

public enum HMILevel {
	HMI_NONE,
	HMI_BACKGROUND,
	HMI_FULL,
}
