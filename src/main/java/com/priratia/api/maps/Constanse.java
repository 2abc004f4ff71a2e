package com.priratia.api.maps;

/**
 * <h1>Constanse</h1><p>僅內部調用，勿使用。</p>
 */
public class Constanse {
	/**
	 * true:代表链接本软件上的WIFI；
	 * false：代表正常使用地图；
	 */
	public static boolean MLINK_WIFI_CONNECT = false;
}
