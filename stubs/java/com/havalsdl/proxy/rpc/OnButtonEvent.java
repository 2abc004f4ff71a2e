/*
 * Stand-in for the SDL proxy library (com.havalsdl): a button on the head unit went up or down.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCNotification;
import com.havalsdl.proxy.rpc.enums.ButtonEventMode;
import com.havalsdl.proxy.rpc.enums.ButtonName;

/**
 * serializeJSON omits the button fields here; the SDL proxy library writes them as parameters.
 */
public class OnButtonEvent extends RPCNotification {
	private static final long serialVersionUID = 1L;

	private final ButtonEventMode buttonEventMode;
	private final ButtonName buttonName;
	private final Integer customButtonID;

	public OnButtonEvent(ButtonEventMode buttonEventMode, ButtonName buttonName, Integer customButtonID) {
		super("OnButtonEvent");
		this.buttonEventMode = buttonEventMode;
		this.buttonName = buttonName;
		this.customButtonID = customButtonID;
	}

	public ButtonEventMode getButtonEventMode() {
		return buttonEventMode;
	}

	public ButtonName getButtonName() {
		return buttonName;
	}

	public Integer getCustomButtonID() {
		return customButtonID;
	}
}
