/*
 * Stand-in for the SDL proxy library (com.havalsdl): one touched point on the head unit's screen, in its pixels.
 */
package com.havalsdl.proxy.rpc;

import java.io.Serializable;

public class TouchCoord implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer x;
	private Integer y;

	public TouchCoord(Integer x, Integer y) {
		this.x = x;
		this.y = y;
	}

	public Integer getX() {
		return x;
	}

	public Integer getY() {
		return y;
	}
}
