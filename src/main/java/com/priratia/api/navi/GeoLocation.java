/*
 * Integer longitude and latitude pair; both fields start at -1.
 */
package com.priratia.api.navi;

public class GeoLocation {
    public int Longitude = -1;    ///<经度
    public int Latitude = -1;    ///<纬度
}
