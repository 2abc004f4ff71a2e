/*
 * Keeps a route point's locations and attributes, either empty or copied from an engine
 * IF_EDB.PIF_DestEditPoint_t. The copy constructor turns the engine's two GeoLocation_t values
 * into new LonLat objects through toLonLat, casts three codes, and takes the rest as they are. The
 * two locations are public fields and also have accessors, so both ways reach the same values.
 */
package com.priratia.api.model;

import com.priratia.api.core.engineInterface.IF_EDB;

/**
 * A route point (start, way point or destination) as the app keeps it: the fields of
 * IF_EDB.PIF_DestEditPoint_t with LonLat locations and int codes.
 */
public class DestEditPoint {
	/**
	 * Null when the engine point had no such location, because toLonLat returns null for a null
	 * source.
	 */
	public LonLat stAbsLocation;
	public LonLat stGuideLocation;
	private int ulAppendAtti;
	private int ulDestNo;
	private int lAddrCode;
	private String acAddrName;
	private String acName;
	private String cPostCode;
	private String cTelNo;
	private String cFaxesNo;
	private boolean bIsTemp;
	private int bIsUsable;
	private int bIsValid;
	private int bIsArrival;
	private IF_EDB.PIF_CalcConditionEnum enCalcCondition;
	private int usCalcAppendCondtion;

	public DestEditPoint() {
	}

	/**
	 * Copies an engine route point; the engine's long codes are narrowed to int.
	 */
	public DestEditPoint(IF_EDB.PIF_DestEditPoint_t point) {
		// Each location becomes a new LonLat holding copied ints, so later changes to the engine
		// struct do not show here.
		stAbsLocation = toLonLat(point.stAbsLocation);
		stGuideLocation = toLonLat(point.stGuideLocation);
		// An (int) cast keeps the low 32 bits, so a value of 4294967301 is stored as 5.
		ulAppendAtti = (int) point.ulAppendAtti;
		ulDestNo = (int) point.ulDestNo;
		lAddrCode = (int) point.lAddrCode;
		// Strings are immutable, so sharing them with the engine struct is enough.
		acAddrName = point.acAddrName;
		acName = point.acName;
		cPostCode = point.cPostCode;
		cTelNo = point.cTelNo;
		cFaxesNo = point.cFaxesNo;
		bIsTemp = point.bIsTemp;
		// These three flags stay ints as the engine gives them; only bIsTemp is a boolean.
		bIsUsable = point.bIsUsable;
		bIsValid = point.bIsValid;
		bIsArrival = point.bIsArrival;
		// The enum constant is taken as is and comes back unchanged from getEnCalcCondition.
		enCalcCondition = point.enCalcCondition;
		usCalcAppendCondtion = point.usCalcAppendCondtion;
	}

	/**
	 * Returns null rather than a point at 0,0, so readers can tell a missing location apart.
	 */
	private static LonLat toLonLat(IF_EDB.GeoLocation_t geo) {
		if (geo == null) {
			return null;
		}
		LonLat lonLat = new LonLat();
		// Values are copied without scaling, so lon and lat stay in the engine's integer units.
		lonLat.setLon(geo.Longitude);
		lonLat.setLat(geo.Latitude);
		return lonLat;
	}

	public LonLat getStAbsLocation() {
		return stAbsLocation;
	}

	public void setStAbsLocation(LonLat stAbsLocation) {
		this.stAbsLocation = stAbsLocation;
	}

	public LonLat getStGuideLocation() {
		return stGuideLocation;
	}

	public void setStGuideLocation(LonLat stGuideLocation) {
		this.stGuideLocation = stGuideLocation;
	}

	public int getUlAppendAtti() {
		return ulAppendAtti;
	}

	public void setUlAppendAtti(int ulAppendAtti) {
		this.ulAppendAtti = ulAppendAtti;
	}

	public int getUlDestNo() {
		return ulDestNo;
	}

	public void setUlDestNo(int ulDestNo) {
		this.ulDestNo = ulDestNo;
	}

	public int getlAddrCode() {
		return lAddrCode;
	}

	public void setlAddrCode(int lAddrCode) {
		this.lAddrCode = lAddrCode;
	}

	public String getAcAddrName() {
		return acAddrName;
	}

	public void setAcAddrName(String acAddrName) {
		this.acAddrName = acAddrName;
	}

	public String getAcName() {
		return acName;
	}

	public void setAcName(String acName) {
		this.acName = acName;
	}

	public String getcPostCode() {
		return cPostCode;
	}

	public void setcPostCode(String cPostCode) {
		this.cPostCode = cPostCode;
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

	public boolean isbIsTemp() {
		return bIsTemp;
	}

	public void setbIsTemp(boolean bIsTemp) {
		this.bIsTemp = bIsTemp;
	}

	public int getbIsUsable() {
		return bIsUsable;
	}

	public void setbIsUsable(int bIsUsable) {
		this.bIsUsable = bIsUsable;
	}

	public int getbIsValid() {
		return bIsValid;
	}

	public void setbIsValid(int bIsValid) {
		this.bIsValid = bIsValid;
	}

	public int getbIsArrival() {
		return bIsArrival;
	}

	public void setbIsArrival(int bIsArrival) {
		this.bIsArrival = bIsArrival;
	}

	public IF_EDB.PIF_CalcConditionEnum getEnCalcCondition() {
		return enCalcCondition;
	}

	public void setEnCalcCondition(IF_EDB.PIF_CalcConditionEnum enCalcCondition) {
		this.enCalcCondition = enCalcCondition;
	}

	public int getUsCalcAppendCondtion() {
		return usCalcAppendCondtion;
	}

	public void setUsCalcAppendCondtion(int usCalcAppendCondtion) {
		this.usCalcAppendCondtion = usCalcAppendCondtion;
	}
}
