package com.priratia.api.model;

/**
 * An administrative area (province, city, county) with its area codes, and the engine's return
 * status when the area was requested by location.
 */
public class AreaInfo {
	/** Return statuses of an area request that failed for want of a network. */
	public static final int PIF_REQUEST_AREA_RET_STATUE_ERROR_CONN_FAILED = 1;
	public static final int PIF_REQUEST_AREA_RET_STATUE_ERROR_INVALID_NET = 2;

	private int ulAreaCode;
	private int cityAreaCode;
	private int provinceAreaCode;
	private String acProvinceName;
	private String acCityName;
	private String acCountyName;
	/**
	 * 0 unless set; compare it with the PIF_REQUEST_AREA_RET_STATUE_ constants above.
	 */
	private int pifRequestAreaRetStatue;

	public int getUlAreaCode() {
		return ulAreaCode;
	}

	public void setUlAreaCode(int ulAreaCode) {
		this.ulAreaCode = ulAreaCode;
	}

	public int getCityAreaCode() {
		return cityAreaCode;
	}

	public void setCityAreaCode(int cityAreaCode) {
		this.cityAreaCode = cityAreaCode;
	}

	public void setProvinceAreaCode(int provinceAreaCode) {
		this.provinceAreaCode = provinceAreaCode;
	}

	public String getAcProvinceName() {
		return acProvinceName;
	}

	public void setAcProvinceName(String acProvinceName) {
		this.acProvinceName = acProvinceName;
	}

	public String getAcCityName() {
		return acCityName;
	}

	public void setAcCityName(String acCityName) {
		this.acCityName = acCityName;
	}

	public String getAcCountyName() {
		return acCountyName;
	}

	public void setAcCountyName(String acCountyName) {
		this.acCountyName = acCountyName;
	}

	public int getPifRequestAreaRetStatue() {
		return pifRequestAreaRetStatue;
	}

	public void setPifRequestAreaRetStatue(int pifRequestAreaRetStatue) {
		this.pifRequestAreaRetStatue = pifRequestAreaRetStatue;
	}
}
