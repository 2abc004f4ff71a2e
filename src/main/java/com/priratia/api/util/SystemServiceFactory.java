package com.priratia.api.util;

import android.content.Context;
import android.hardware.SensorManager;

/**
 * Hands out system services from the application context that MapsInitializer stores here.
 */
public class SystemServiceFactory {
	/**
	 * This is read on every call, so a context set later takes effect at once.
	 */
	public static Context context;

	/**
	 * Null until MapsInitializer.initialize has set the context.
	 */
	public static SensorManager getSensorManager() {
		if (context == null) {
			return null;
		}
		return (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}
}
