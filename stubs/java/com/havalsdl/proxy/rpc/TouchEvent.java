/*
 * Stand-in for the SDL proxy library (com.havalsdl): one finger of a touch, with the points it covered.
 */
package com.havalsdl.proxy.rpc;

import java.io.Serializable;
import java.util.List;

public class TouchEvent implements Serializable {
	private static final long serialVersionUID = 1L;

	private List<TouchCoord> c;

	public TouchEvent(List<TouchCoord> c) {
		this.c = c;
	}

	public List<TouchCoord> getC() {
		return c;
	}
}
