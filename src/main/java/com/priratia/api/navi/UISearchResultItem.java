/*
 * Holds one search result for the navigation screens: name, address, coordinates, phone, mark id
 * and two distances. UICommon reads the name, address, location and distance to the UFO when it
 * sets a destination or adds a pass point.
 */
package com.priratia.api.navi;

import com.priratia.api.core.engineInterface.IF_RouteGuide.GeoLocation_t;

public class UISearchResultItem {

	public	String	m_POIName = null;
	public	String  m_AddrName = null;
	/**
	 * dealSetDest compares this against 80 before accepting the result as a destination.
	 */
	public	long	m_lDistanceToUFO = 0;
	public	long	m_lPOIDistToPoint = 0;
	public	long	m_lMarkID = 0;
	public  GeoLocation_t m_stLocation = new GeoLocation_t();
	public String   m_tel = null;
	
	public void setPOIName(String strPOIName)
	{
		if(m_POIName == null)
		{
			m_POIName = new String();
		}
		m_POIName = strPOIName;
	}
	
	public String getPOIName()
	{
		return m_POIName;
	}
	
	public void setDistanceToUFO(long lDistance)
	{
		m_lDistanceToUFO = lDistance;
	}
	public long getDistanceToUFO()
	{
		return m_lDistanceToUFO;
	}
	public void setDistanceToPoint(long lDistance)
	{
		m_lPOIDistToPoint = lDistance;
	}
	public long getDistanceToPoint()
	{
		return m_lPOIDistToPoint;
	}
	public void setMarkID(long lMarkID)
	{
		m_lMarkID = lMarkID;
	}
	public long getMarkID()
	{
		return m_lMarkID;
	}
	
	/**
	 * Copies only latitude and longitude into the held object. stLocation must be non-null.
	 */
	public void setLocation(GeoLocation_t stLocation)
	{
		if(m_stLocation == null)
		{
			m_stLocation = new GeoLocation_t();
		}
		m_stLocation.Latitude = stLocation.Latitude;
		m_stLocation.Longitude = stLocation.Longitude;
	}
	/**
	 * Returns the held object itself, so changes made by the caller change this item.
	 */
	public GeoLocation_t getLocation()
	{
		return m_stLocation;
	}
	
	public void setAddrName(String strAddrName)
	{
		if(m_AddrName == null)
		{
			m_AddrName = new String();
		}
		m_AddrName = strAddrName;
	}
	
	public String getAddrName()
	{
		return m_AddrName;
	}
	public String getTel(){
		return m_tel;
	}
	public void setTel(String tel){
		this.m_tel = tel;
	}
}
