/*
 * Holds one destination or start history record: its kind, two coordinates, creation time, an
 * address code, and name, address, region, phone, fax and postcode text. It is a plain mutable
 * bean with one getter and setter per field and no logic between them; unlike PointDetail it sets
 * no defaults and is neither Serializable nor Parcelable.
 */
package com.priratia.api.services.edb.beans;

import com.priratia.api.model.LonLat;

/**
 * Pif_UdDestHstDetail_t
 *
 */
public class DestHistDetail {

	/**
	 * Set to a HistKindEnum constant; left null until setKind is called.
	 */
	private HistKindEnum kind;
	/**
	 * Both location fields start null here, so callers must set them before reading coordinates.
	 */
	private LonLat stLocation;
	private LonLat stGuideLocation;
	private StdTime stCreateTime;
	private long lAddrCode;
	/**
	 * All text fields start null, not the empty string PointDetail uses.
	 */
	private String cName;
	private String cAddrName;
	private String acProvinceName;
	private String acCityName;
	private String acCountyName;
	private String cTelNo;
	private String cFaxesNo;
	private String cPostCode;
	/**
	 * Defaults to 0; the setter accepts any int without range checks.
	 */
	private int usSameNameNo;
	public HistKindEnum getKind() {
		return kind;
	}
	public void setKind(HistKindEnum kind) {
		this.kind = kind;
	}
	public LonLat getStLocation() {
		return stLocation;
	}
	public void setStLocation(LonLat stLocation) {
		this.stLocation = stLocation;
	}
	public LonLat getStGuideLocation() {
		return stGuideLocation;
	}
	public void setStGuideLocation(LonLat stGuideLocation) {
		this.stGuideLocation = stGuideLocation;
	}
	public StdTime getStCreateTime() {
		return stCreateTime;
	}
	public void setStCreateTime(StdTime stCreateTime) {
		this.stCreateTime = stCreateTime;
	}
	public long getlAddrCode() {
		return lAddrCode;
	}
	public void setlAddrCode(long lAddrCode) {
		this.lAddrCode = lAddrCode;
	}
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getcAddrName() {
		return cAddrName;
	}
	public void setcAddrName(String cAddrName) {
		this.cAddrName = cAddrName;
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
	public String getcTelNo() {
		return cTelNo;
	}
	public void setcTelNo(String cTelNo) {
		this.cTelNo = cTelNo;
	}
	public String getcFaxesNo() {
		return cFaxesNo;
	}
	public void setcFaxesNo(String cFaxesNo) {
		this.cFaxesNo = cFaxesNo;
	}
	public String getcPostCode() {
		return cPostCode;
	}
	public void setcPostCode(String cPostCode) {
		this.cPostCode = cPostCode;
	}
	public int getUsSameNameNo() {
		return usSameNameNo;
	}
	public void setUsSameNameNo(int usSameNameNo) {
		this.usSameNameNo = usSameNameNo;
	}





}
