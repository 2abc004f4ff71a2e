/*
 * Stand-in for the SDL proxy library (com.havalsdl): a button on the head unit was pressed.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCNotification;
import com.havalsdl.proxy.rpc.enums.ButtonName;
import com.havalsdl.proxy.rpc.enums.ButtonPressMode;

public class OnButtonPress extends RPCNotification {
	private static final long serialVersionUID = 1L;

	private final ButtonPressMode buttonPressMode;
	private final ButtonName buttonName;
	private final Integer customButtonName;

	public OnButtonPress(ButtonPressMode buttonPressMode, ButtonName buttonName, Integer customButtonName) {
		super("OnButtonPress");
		this.buttonPressMode = buttonPressMode;
		this.buttonName = buttonName;
		this.customButtonName = customButtonName;
	}

	public ButtonPressMode getButtonPressMode() {
		return buttonPressMode;
	}

	public ButtonName getButtonName() {
		return buttonName;
	}

	/** The soft button's ID, under this name. */
	public Integer getCustomButtonName() {
		return customButtonName;
	}
}
