/*
 * Holds integer codes and enums for SDL search kinds, alert kinds, stop modes and connection
 * states. It also holds SDLCALCandition, which pairs a display label with an engine
 * route-calculation condition. Each enum keeps its number in a field that has a getter and a
 * setter.
 */
package com.priratia.naviapp.sdl.service;

import com.priratia.api.core.engineInterface.IF_RouteCalculate.PIF_CalcConditionEnum;

public class SDLTypeCLASS {
	public static final  int SEARCH_CASE=0;
	public static final  int FAV_SEARCH_CASE=1;
	public static final  int HOME_SEARCH_CASE=2;
	public static final  int COMPANY_SEARCH_CASE=3;
    
	/**
	 * getSearch returns the matching *_SEARCH_CASE constant; a setter on these enums changes a
	 * shared enum constant, so the new value is seen everywhere that constant is used.
	 */
	public static enum SDLSearchType{
		SEARCH(SEARCH_CASE),
		FAV_SEARCH(FAV_SEARCH_CASE),
		HOME_SEARCH(HOME_SEARCH_CASE),
		COMPANY_SEARCH(COMPANY_SEARCH_CASE);
		private int search;
		private SDLSearchType(int search){
			this.search = search;
		}
		public int getSearch() {
			return search;
		}

		public void setSearch(int search) {
			this.search = search;
		}
	}
	/**
	 * These codes overlap the search codes 0 to 3, so an int alone does not say which enum it came
	 * from.
	 */
	public static final  int ALERT=0;
	public static final  int FAV_ALERT=1;
	public static final  int HOME_ALERT=2;
	public static final  int COMPANY_ALERT=3;
	public static final  int STOPGUIDE_ALERT=4;
    
	public static enum SDLAlertType{
		ALERT(SDLTypeCLASS.ALERT),
		FAV_ALERT(SDLTypeCLASS.FAV_ALERT),
		HOME_ALERT(SDLTypeCLASS.HOME_ALERT),
		COMPANY_ALERT(SDLTypeCLASS.COMPANY_ALERT),
		STOPGUIDE_ALERT(SDLTypeCLASS.STOPGUIDE_ALERT);
		private int search;
		private SDLAlertType(int search){
			this.search = search;
		}
		public int getSearch() {
			return search;
		}

		public void setSearch(int search) {
			this.search = search;
		}
	}
	public static enum SDLStopType{
		 //0 Stop guide,1 just stop guideing back to exitguide
		STOP(0),
		STOP_EXITGUIDE(1);
		
		private int value;
		private SDLStopType(int value)
		{
			this.value = value;
		}
		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}
	public static enum SDLConnectStatusType {
		SDL_UNCONNECT(0), SDL_CONNECTTING(1), SDL_CONNECTTED(2);
		private int value;

		private SDLConnectStatusType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}
	}
	
	public static enum SDLCALCandition{
		COMMEND("推荐", PIF_CalcConditionEnum.PIF_CALC_CONDITION_COMMEND),
		HIGHWAY("高速",PIF_CalcConditionEnum.PIF_CALC_CONDITION_HIGHWAY),
		DISTANCE("最短",PIF_CalcConditionEnum.PIF_CALC_CONDITION_DISTANCE),
		GENERAL("经济",PIF_CalcConditionEnum.PIF_CALC_CONDITION_GENERAL);

		private String name;
		private PIF_CalcConditionEnum value;
		private SDLCALCandition(String name,
				PIF_CalcConditionEnum value) {
			this.name = name;
			this.value = value;
		}

		public PIF_CalcConditionEnum getValue() {
			return value;
		}

		public void setValue(PIF_CalcConditionEnum value) {
			this.value = value;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		/**
		 * Maps an engine condition back to its entry; any unmatched condition falls back to
		 * COMMEND, and a null argument throws NullPointerException from the enum switch.
		 */
		public static SDLCALCandition valueof(
				PIF_CalcConditionEnum value) {
			switch (value) {
			case PIF_CALC_CONDITION_COMMEND:
				return COMMEND;

			case PIF_CALC_CONDITION_HIGHWAY:
				return HIGHWAY;
			case PIF_CALC_CONDITION_DISTANCE:
				return DISTANCE;
			case PIF_CALC_CONDITION_GENERAL:
				return GENERAL;
			default:
				return COMMEND;
			}
		}

	}
}
