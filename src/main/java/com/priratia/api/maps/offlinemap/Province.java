package com.priratia.api.maps.offlinemap;

import java.util.ArrayList;

/**
 * A province of the offline map data, by name, with its cities.
 */
public abstract class Province {
	private String provinceName;

	public String getProvinceName() {
		return provinceName;
	}

	public void setProvinceName(String provinceName) {
		this.provinceName = provinceName;
	}

	/**
	 * Subclasses supply the list; its elements may be any City subtype.
	 */
	public abstract ArrayList<? extends City> getCityList();
}
