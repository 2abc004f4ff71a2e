/*
 * SDL helpers: one checks whether a USB accessory that USBTransport accepts is attached, and the
 * other formats a StdTime date as text.
 */
package com.priratia.naviapp.sdl.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import com.havalsdl.transport.USBTransport;
import com.priratia.api.services.edb.beans.StdTime;

public class SDLUtil {
	@SuppressLint("NewApi")
	public static boolean isHaveSupportedAccessory(Context mContext) {
		UsbManager usbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
		// getAccessoryList returns null when nothing is attached, hence the null check; the first
		// supported accessory ends the scan.
		UsbAccessory[] accessories = usbManager.getAccessoryList();
		if (accessories != null) {
			for (UsbAccessory accessory : accessories) {
				if (USBTransport.isAccessorySupported(accessory)) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static String date2String(StdTime time){
		// Numbers are written without zero padding, so a single-digit month or day stays one
		// digit, each followed by its unit character.
		return String.valueOf(time.getYear())+"年"+String.valueOf(time.getMonth())+"月"+String.valueOf(time.getDay())+"日";
	}
}
