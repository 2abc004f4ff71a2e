/*
 * Checks Util_APP's helpers: the MD5 digest as lowercase hex, the payload encoder's round trip,
 * and city sorting that keeps a province entry ahead of its cities.
 */
package com.priratia.naviapp.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.priratia.api.services.poisearch.beans.CityItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Util_APPTest {

	@Test
	public void md5sIsLowercaseHexDigest() {
		// The standard MD5 test vector for "abc".
		assertEquals("900150983cd24fb0d6963f7d28e17f72", Util_APP.md5s("abc"));
	}

	@Test
	public void payloadCodecRoundTrips() {
		String json = "{\"deviceNo\":\"A1\",\"name\":\"车机模式\"}";
		String param = Util_APP.encode(json);
		// Encoding must change the text; the Chinese value checks that non-ASCII text comes back
		// intact.
		assertNotEquals(json, param);
		assertEquals(json, Util_APP.decode(param));
	}

	@Test
	public void sortCityKeepsProvinceEntryFirst() {
		List<CityItem> list = new ArrayList<CityItem>();
		list.add(city(0x11030000L));
		list.add(city(0x11010000L));
		// The province code goes in front, and after sorting it is still first, with the city
		// codes in ascending order behind it.
		list.add(0, city(0x11000000L));
		Util_APP.sortCity(list);
		assertEquals(0x11000000L, list.get(0).getCityCode());
		assertEquals(0x11010000L, list.get(1).getCityCode());
		assertEquals(0x11030000L, list.get(2).getCityCode());
	}

	private static CityItem city(long code) {
		CityItem item = new CityItem();
		item.setCityCode(code);
		return item;
	}
}
