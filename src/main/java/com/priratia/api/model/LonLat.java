package com.priratia.api.model;

import java.io.Serializable;

/**
 * A point in the engine's integer coordinates (1/2560 of an arc second, as in GeoLocation_t).
 * Serializable because PoiDetail and PointDetail write it with Parcel.writeValue.
 */
public class LonLat implements Serializable {
	/**
	 * A fixed serialVersionUID keeps values written earlier readable while the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * One degree is 3600 * 2560 = 9,216,000 units, so 180 degrees (1,658,880,000) still fits in an
	 * int.
	 */
	public int lon;
	public int lat;

	public int getLon() {
		return lon;
	}

	public void setLon(int lon) {
		this.lon = lon;
	}

	public int getLat() {
		return lat;
	}

	public void setLat(int lat) {
		this.lat = lat;
	}
}
