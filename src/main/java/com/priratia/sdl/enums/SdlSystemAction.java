package com.priratia.sdl.enums;

/**
 * What the head unit itself does when a soft button is pressed. Each constant has the name of the
 * proxy library's SystemAction constant it stands for.
 */
public enum SdlSystemAction {
	/**
	 * SdlUtils maps this to SystemAction by name, so the name must match a SystemAction constant
	 * exactly.
	 */
	DEFAULT_ACTION,
}
