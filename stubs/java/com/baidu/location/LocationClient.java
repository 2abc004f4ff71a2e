/*
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), which no public
 * package registry serves: a network-location service that never gets a fix, so it calls no
 * listener.
 */
package com.baidu.location;

import android.content.Context;

public class LocationClient {
	private LocationClientOption option = new LocationClientOption();

	public LocationClient(Context context) {
	}

	public LocationClientOption getLocOption() {
		return option;
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public void registerLocationListener(BDLocationListener listener) {
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
	}

	/**
	 * No service starts, unlike the SDK's client.
	 */
	public void start() {
	}

	public void stop() {
	}

	/** Asks for a fix; there is none. */
	public void requestLocation() {
	}
}
