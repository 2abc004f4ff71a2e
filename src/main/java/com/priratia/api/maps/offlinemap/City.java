/*
 * Holds four string fields for a city, each with a public getter. Only the area code has a public
 * setter; the other three setters are package-private.
 */
package com.priratia.api.maps.offlinemap;

public class City {
	String city;// 市
	String code;// 编码
	String adcode;// 区域编码
	String jianpin;// 简拼

	public String getAdcode() {
		return adcode;
	}

	public String getCity() {
		return city;
	}

	public String getCode() {
		return code;
	}

	public String getJianpin() {
		return jianpin;
	}

	public void setAdcode(String adCode) {
		this.adcode = adCode;
	}

	void setCity(String city) {
		this.city = city;
	}

	void setCode(String code) {
		this.code = code;
	}

	void setJianpin(String jianpin) {
		this.jianpin = jianpin;
	}

}
