/*
 * Stand-in for the SDL proxy library (com.havalsdl): the driver touched the projected screen.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCNotification;
import com.havalsdl.proxy.rpc.enums.TouchType;

import java.util.List;

public class OnTouchEvent extends RPCNotification {
	private static final long serialVersionUID = 1L;

	private final TouchType type;
	private final List<TouchEvent> event;

	public OnTouchEvent(TouchType type, List<TouchEvent> event) {
		super("OnTouchEvent");
		this.type = type;
		this.event = event;
	}

	public TouchType getType() {
		return type;
	}

	public List<TouchEvent> getEvent() {
		return event;
	}
}
