/*
 * Stand-in for the SDL proxy library (com.havalsdl): of its USB transport, only the check whether an
 * attached USB accessory is an SDL head unit. The stand-in head unit names itself with these two
 * strings.
 */
package com.havalsdl.transport;

import android.hardware.usb.UsbAccessory;

public final class USBTransport {

	public static final String ACCESSORY_MANUFACTURER = "havalsdl";
	public static final String ACCESSORY_MODEL = "head unit";

	private USBTransport() {
	}

	public static boolean isAccessorySupported(UsbAccessory accessory) {
		return accessory != null
				&& ACCESSORY_MANUFACTURER.equals(accessory.getManufacturer())
				&& ACCESSORY_MODEL.equals(accessory.getModel());
	}
}
