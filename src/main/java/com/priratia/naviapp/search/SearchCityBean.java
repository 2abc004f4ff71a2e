package com.priratia.naviapp.search;

import java.io.Serializable;

/**
 * A city (or county) the user chose as the search area: its name, its code, and the name of the
 * city or province it lies in (null when it has none). Handed between threads in a Bundle.
 */
public class SearchCityBean implements Serializable {

	/**
	 * Serializable, so the bean can go into a Bundle. The fixed ID keeps the serialized form
	 * stable across field changes.
	 */
	private static final long serialVersionUID = 1L;

	private String cityName;

	/**
	 * The city code is 0 until set.
	 */
	private long cityCode;

	private String lastName;

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public long getCityCode() {
		return cityCode;
	}

	public void setCityCode(long cityCode) {
		this.cityCode = cityCode;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}
}
