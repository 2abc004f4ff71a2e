/*
 * Stand-in for the SDL proxy library (com.havalsdl): how the driver may answer an interaction.
 */
package com.havalsdl.proxy.rpc.enums;

public enum InteractionMode {
	MANUAL_ONLY,
}
