/*
 * Stand-in for the Baidu location SDK's BDLocation (com.baidu.location): a location without a
 * fix, all zero. The stand-in client never hands one out.
 */
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;

	public double getLatitude() {
		return 0;
	}

	public double getLongitude() {
		return 0;
	}

	public float getRadius() {
		return 0;
	}

	public float getDerect() {
		return 0;
	}

	public float getSpeed() {
		return 0;
	}

	public String getTime() {
		return null;
	}

	public int getLocType() {
		return 0;
	}

	public String toJsonString() {
		return "{}";
	}
}
