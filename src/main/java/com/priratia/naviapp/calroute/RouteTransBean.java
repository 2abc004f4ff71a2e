/*
 * Plain mutable holder for one destination: a name, an address name, an address code and a
 * latitude/longitude pair kept as long values. It is filled either through the five-argument
 * constructor or through the no-argument constructor plus setters, and toString prints all five
 * fields on one bracketed line.
 */
package com.priratia.naviapp.calroute;

public class RouteTransBean {
	private String acName;
	private String acAddrName;
	private long lAddrCode;
	private long Latitude;
	private long Longitude;
	
	public String getAcName() {
		return acName;
	}
	
	public void setAcName(String acName) {
		this.acName = acName;
	}
	
	public String getAcAddrName() {
		return acAddrName;
	}
	
	public void setAcAddrName(String acAddrName) {
		this.acAddrName = acAddrName;
	}
	
	public long getlAddrCode() {
		return lAddrCode;
	}
	
	public void setlAddrCode(long lAddrCode) {
		this.lAddrCode = lAddrCode;
	}
	
	public long getLatitude() {
		return Latitude;
	}
	
	public void setLatitude(long latitude) {
		Latitude = latitude;
	}
	
	public long getLongitude() {
		return Longitude;
	}
	
	public void setLongitude(long longitude) {
		Longitude = longitude;
	}
	
	public RouteTransBean(String acName, String acAddrName, long lAddrCode,
			long latitude, long longitude) {
		this.acName = acName;
		this.acAddrName = acAddrName;
		this.lAddrCode = lAddrCode;
		Latitude = latitude;
		Longitude = longitude;
	}
	
	/**
	 * Leaves both strings null and the three numbers zero until the setters run.
	 */
	public RouteTransBean(){
		
	}

	@Override
	public String toString() {
		return "RouteTransBean [acName=" + acName + ", acAddrName="
				+ acAddrName + ", lAddrCode=" + lAddrCode + ", Latitude="
				+ Latitude + ", Longitude=" + Longitude + "]";
	}
	
}
