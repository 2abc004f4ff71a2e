/*
 * Loads the province list and each province's city list from CitySearch on a background thread
 * started by onCreate. When the load succeeds, the handler calls the registered SearchCityListener
 * on the thread that built this object. Four province codes get an extra leading entry that
 * carries the province's own code and the all_countys label, so choosing it selects the whole
 * province. searchCountry runs the same kind of query one level lower, on the caller's thread. The
 * chosen search area is kept in the engine: setCity writes it and getUserCityName reads it back as
 * a name.
 */
package com.priratia.naviapp.sdl.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.services.poisearch.CitySearch;
import com.priratia.api.services.poisearch.beans.CityItem;
import com.priratia.api.services.poisearch.beans.CityQuery;
import com.priratia.api.services.poisearch.beans.SearchCityLevelEnum;
import com.priratia.api.util.Util;
import com.priratia.naviapp.utils.Util_APP;

import java.util.ArrayList;
import java.util.List;

public class SDLSearchCity {

	/**
	 * Stays null until the background load assigns it; entry i of cityLists holds the cities of
	 * entry i here.
	 */
	private List<CityItem> provinceList=null;
	private List<List<CityItem>> cityLists=new ArrayList<List<CityItem>>();
	private CitySearch citySearch;
	private String TAG="SDLSearchCity";
	private CityItem bjCityItem,tjCityItem,cqCityItem,shCityItem;
	public static String all_countys;
	
	private SearchCityListener searchCityListener;
	
	public List<CityItem> getProvinceList() {
		return provinceList;
	}
	public void setProvinceList(List<CityItem> provinceList) {
		this.provinceList = provinceList;
	}
	public List<List<CityItem>> getCityLists() {
		return cityLists;
	}
	public void setCityLists(List<List<CityItem>> cityLists) {
		this.cityLists = cityLists;
	}
	/**
	 * Created with the no-argument Handler constructor, so it runs messages on the looper of the
	 * thread that built this object; 0 means the load finished, and 1 means it threw and is
	 * dropped silently.
	 */
	private Handler handler=new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 0:
				if(searchCityListener!=null)
					searchCityListener.onChangeSearchCity();
				break;
			case 1:
				break;
			}
		}
	};
	/**
	 * citySearch and all_countys must be set before the thread starts, because initCityInfo uses
	 * both; the lists are not ready when this returns, only once onChangeSearchCity arrives.
	 */
	public void onCreate(){
		citySearch = new CitySearch();
		initData();
		Thread thread=new Thread(){

			@Override
			public void run() {
				try {
					initCityInfo();
					handler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
				
			}
			
		};
		thread.start();
	}
	/**
	 * Only cityCode reaches the engine; context and cityName are ignored.
	 */
	public void setCity(Context context,long cityCode,String cityName){			
		IF_EDB.GetInstance().PIF_UD_SetSearchAear(cityCode);
	}
	public String getCityName(Context context){		
		return getUserCityName();	
	}
	private void initData(){
		all_countys="全部区县";
	}
	private void initCityInfo() {//同步
		// One query object is reused for every request, so level, parent and recursion are reset
		// before each search.
		CityQuery query = new CityQuery();
		query.setLevel(SearchCityLevelEnum.PROVINCE_LEVEL);
		query.setParentCityCode(0);
		query.setRecursive(false);
		Util.Log("initCityInfo", "initCityInfo--start");
		provinceList = citySearch.searchCity(query);
		// 设置城市列表
		for (CityItem item : provinceList) {
			Util.Log("SearchCitySettingActivity.initCityInfo()--->" + item.getCityName());
			query.setLevel(SearchCityLevelEnum.CITY_LEVEL);
			query.setParentCityCode(item.getCityCode());
			query.setRecursive(false);
			List<CityItem> list = citySearch.searchCity(query);
			// The added entry has the province's code but CITY_LEVEL, and it is inserted before
			// sorting, so its final position depends on sortCity.
			if (item.getCityCode() == 285212672) {
				bjCityItem = new CityItem();
				bjCityItem.setCityName(all_countys);
				bjCityItem.setCityCode(item.getCityCode());
				bjCityItem.setLevel(SearchCityLevelEnum.CITY_LEVEL);
				list.add(0, bjCityItem);
			}

			if (item.getCityCode() == 301989888) {
				tjCityItem = new CityItem();
				tjCityItem.setCityName(all_countys);
				tjCityItem.setCityCode(item.getCityCode());
				tjCityItem.setLevel(SearchCityLevelEnum.CITY_LEVEL);
				list.add(0, tjCityItem);
			}

			if (item.getCityCode() == 1342177280) {
				cqCityItem = new CityItem();
				cqCityItem.setCityName(all_countys);
				cqCityItem.setCityCode(item.getCityCode());
				cqCityItem.setLevel(SearchCityLevelEnum.CITY_LEVEL);
				list.add(0, cqCityItem);
			}

			if (item.getCityCode() == 822083584) {
				shCityItem = new CityItem();
				shCityItem.setCityName(all_countys);
				shCityItem.setCityCode(item.getCityCode());
				shCityItem.setLevel(SearchCityLevelEnum.CITY_LEVEL);
				list.add(0, shCityItem);
			}

			Util_APP.sortCity(list);
			// Appending in province order keeps cityLists aligned index by index with
			// provinceList.
			cityLists.add(list);
		}
		Util.Log("initCityInfo", "initCityInfo--end");

	}
	public List<CityItem> searchCountry(CityItem cityItem){//同步
		CityQuery query=new CityQuery();
		query.setLevel(SearchCityLevelEnum.DIST_LEVEL);
		query.setParentCityCode(cityItem.getCityCode());
		query.setRecursive(false);
		List<CityItem> items=citySearch.searchCity(query);

		// The passed item itself is changed to DIST_LEVEL and prepended, so the caller's object is
		// mutated and index 0 of the result is the parent area.
		cityItem.setLevel(SearchCityLevelEnum.DIST_LEVEL);
		items.add(0, cityItem);
		return items;
	}
	public interface SearchCityListener{
		public void onChangeSearchCity();
	}
	public SearchCityListener getSearchCityListener() {
		return searchCityListener;
	}
	public void setSearchCityListener(SearchCityListener searchCityListener) {
		this.searchCityListener = searchCityListener;
	}
	/**
	 * Returns the most specific non-empty name, checking index 2, then 1, then 0; for names {"P",
	 * "C", ""} it returns SBCchange("C"), and it returns "" when all three are empty.
	 */
	public String getUserCityName(){
		 int	ulAddrCode=IF_EDB.GetInstance().PIF_UD_GetSearchAear();
		 String[] strArray=IF_Search.PIF_SRH_AMENU_GetAddressNameUseAddrCode(ulAddrCode);
	 	 if(0!=strArray[2].length())
	 	 {//县名
	 		 return IF_Search.SBCchange(strArray[2]);
	 	 }else if(0!=strArray[1].length())
		 {//市名
	 		 return IF_Search.SBCchange(strArray[1]);
		 }else if(0!=strArray[0].length())
		 {//省名
			 return IF_Search.SBCchange(strArray[0]);
		 }
	 	 return "";
	}
}
