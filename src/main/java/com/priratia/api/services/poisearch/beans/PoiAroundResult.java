package com.priratia.api.services.poisearch.beans;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * POI 查询结果
 *
 */
public class PoiAroundResult {

	private int totalRows;
	/**
	 * Starts empty rather than null; setPoiList can still replace it with null.
	 */
	private List<PoiAroundItem> poiList = new ArrayList<PoiAroundItem>();
	
	public List<PoiAroundItem> getPoiList() {
		return poiList;
	}
	public void setPoiList(List<PoiAroundItem> poiList) {
		this.poiList = poiList;
	}
	public int getTotalRows() {
		return totalRows;
	}
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}
	
}
