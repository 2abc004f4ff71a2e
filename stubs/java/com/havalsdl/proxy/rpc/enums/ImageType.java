/*
 * Stand-in for the SDL proxy library (com.havalsdl): where an image comes from; dynamic means a file the app put.
 */
package com.havalsdl.proxy.rpc.enums;

public enum ImageType {
	DYNAMIC,
}
