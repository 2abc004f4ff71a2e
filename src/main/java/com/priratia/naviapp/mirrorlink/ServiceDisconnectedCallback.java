/*
 * Callback invoked when the MirrorLink service connection is lost.
 */
package com.priratia.naviapp.mirrorlink;

public interface ServiceDisconnectedCallback {
	void disconnected();
}
