/*
 * Wraps a list of search results of any type T together with a total row count. The list starts
 * empty and non-null, and totalRows is set separately from the list's size.
 */
package com.priratia.api.services.poisearch.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * POI 查询结果
 *
 */
public class PoiAroundResult<T> {

	private int totalRows;
	private List<T> poiList = new ArrayList<T>();
	
	public List<T> getPoiList() {
		return poiList;
	}
	public void setPoiList(List<T> poiList) {
		this.poiList = poiList;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
	
}
