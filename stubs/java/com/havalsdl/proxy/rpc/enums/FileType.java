/*
 * Stand-in for the SDL proxy library (com.havalsdl): the format of a file put on the head unit.
 */
package com.havalsdl.proxy.rpc.enums;

public enum FileType {
	GRAPHIC_PNG,
	GRAPHIC_JPEG,
}
