/*
 * Represents one POI search result: name, address, position, class and address codes, telephone,
 * distance, search kind and a nested record of list attributes. The nested attribute types are
 * inner classes, not static ones, so each instance is bound to an enclosing PoiAroundItem. Each
 * item builds its own SearchListRecAttr, which in turn builds one route record, one road record
 * and one crossroad record. Code outside an item must create new ones through an instance, for
 * example item.new SearchListRecAttr().
 */
package com.priratia.api.services.poisearch.beans;

import com.priratia.api.model.LonLat;

/**
 * POI 搜索结果
 *
 */
public class PoiAroundItem {
	private String cName;    /**< 名称 */
	private String cAddressName; /**< 地址名称 */
	private char cReadCode; /**< 读音地址 */
	/**
	 * Starts as a fresh LonLat, so a new item already has a location object to fill in.
	 */
	private LonLat stLocation = new LonLat(); /**< 坐标 */
	private int usClassCode; /** 用途码*/	
	private int lAddrCode;/** 地址码 */
	private int offsetToDtl; /** 详细列表在附加列表中的位置  */
	private int  ulDistance; /**< 起点与周边的兴趣点之间的距离（单位米），范围周边搜索的时用来导航，其他设置为0 */
	private String acTel; /** 电话 */
	private char ucScaleCode; /** 规模信息  Scale information */
	private SearchKindEnum srhKind; /** 查询种类  */
	/**
	 * Created eagerly, so getStAttr() on a new item returns an object whose three sub-records
	 * already exist. Only stPOINameFEx inside it starts as null.
	 */
	private SearchListRecAttr stAttr = new SearchListRecAttr(); //附记属性 
	
	public String getcName() {
		return cName;
	}
	public void setcName(String cName) {
		this.cName = cName;
	}
	public String getcAddressName() {
		return cAddressName;
	}
	public void setcAddressName(String cAddressName) {
		this.cAddressName = cAddressName;
	}
	public char getcReadCode() {
		return cReadCode;
	}
	public void setcReadCode(char cReadCode) {
		this.cReadCode = cReadCode;
	}
	public LonLat getStLocation() {
		return stLocation;
	}
	public void setStLocation(LonLat stLocation) {
		this.stLocation = stLocation;
	}
	public int getUsClassCode() {
		return usClassCode;
	}
	public void setUsClassCode(int usClassCode) {
		this.usClassCode = usClassCode;
	}
	public int getlAddrCode() {
		return lAddrCode;
	}
	public void setlAddrCode(int lAddrCode) {
		this.lAddrCode = lAddrCode;
	}
	public int getOffsetToDtl() {
		return offsetToDtl;
	}
	public void setOffsetToDtl(int offsetToDtl) {
		this.offsetToDtl = offsetToDtl;
	}
	public int getUlDistance() {
		return ulDistance;
	}
	public void setUlDistance(int ulDistance) {
		this.ulDistance = ulDistance;
	}
	public String getAcTel() {
		return acTel;
	}
	public void setAcTel(String acTel) {
		this.acTel = acTel;
	}
	public char getUcScaleCode() {
		return ucScaleCode;
	}
	public void setUcScaleCode(char ucScaleCode) {
		this.ucScaleCode = ucScaleCode;
	}
	public SearchKindEnum getSrhKind() {
		return srhKind;
	}
	public void setSrhKind(SearchKindEnum srhKind) {
		this.srhKind = srhKind;
	}
	public SearchListRecAttr getStAttr() {
		return stAttr;
	}
	public void setStAttr(SearchListRecAttr stAttr) {
		this.stAttr = stAttr;
	}

	/**
	 * This is an inner class, so each instance keeps a reference to the PoiAroundItem that created
	 * it.
	 */
	public class SearchArdRouteListRecAttr{  //!< 周边路线列表记录属性
		private int ulDistance; /**< 距离 */
		private SearchDirectionEnum Direction; /**< 路线方向 */
		
		public int getUlDistance() {
			return ulDistance;
		}
		public void setUlDistance(int ulDistance) {
			this.ulDistance = ulDistance;
		}
		public SearchDirectionEnum getDirection() {
			return Direction;
		}
		public void setDirection(SearchDirectionEnum direction) {
			Direction = direction;
		}
		
	}
	
	public class SearchCrsRoadListRecAttr { //!< 周边十字路列表记录属性
		private int uiCrossPointCnt; /** Dtl分组个数  */
		private int offsetToCrossPoint; /** 交叉点偏移量 */

		public int getUiCrossPointCnt() {
			return uiCrossPointCnt;
		}
		public void setUiCrossPointCnt(int uiCrossPointCnt) {
			this.uiCrossPointCnt = uiCrossPointCnt;
		}
		public int getOffsetToCrossPoint() {
			return offsetToCrossPoint;
		}
		public void setOffsetToCrossPoint(int offsetToCrossPoint) {
			this.offsetToCrossPoint = offsetToCrossPoint;
		}
		
	}

	/**
	 * uiCrossRoadCnt and offsetToCrossRoad together locate a group of crossing-road records, as a
	 * count and a starting offset. SearchCrsRoadListRecAttr pairs its count and offset the same
	 * way.
	 */
	public class SearchRoadListRecAttr{  //!< 周边道路列表记录属性
		private int  uiCrossRoadCnt; /** 交叉道路个数 */  
		private int offsetToCrossRoad; /** dtl组偏移量 */
		
		public int getOffsetToCrossRoad() {
			return offsetToCrossRoad;
		}
		public void setOffsetToCrossRoad(int offsetToCrossRoad) {
			this.offsetToCrossRoad = offsetToCrossRoad;
		}
		public int getUiCrossRoadCnt() {
			return uiCrossRoadCnt;
		}
		public void setUiCrossRoadCnt(int uiCrossRoadCnt) {
			this.uiCrossRoadCnt = uiCrossRoadCnt;
		}
		
	}
	
	/**
	 * Constructing this record also constructs its three sub-records, each bound to the same
	 * enclosing PoiAroundItem.
	 */
	public class SearchListRecAttr{ //!< 列表记录属性 
		private SearchArdRouteListRecAttr stArdRoute = new SearchArdRouteListRecAttr(); //!< 周边路线列表记录属性
		private SearchRoadListRecAttr stRoad = new SearchRoadListRecAttr();  //!< 周边道路列表记录属性
		private SearchCrsRoadListRecAttr stCrsRoad = new SearchCrsRoadListRecAttr(); //!< 周边十字路列表记录属性
		/**
		 * Has no default and stays null until it is set.
		 */
		private SearhWrpKindEnum stPOINameFEx;/** POI的扩展字段 */
		
		public SearchArdRouteListRecAttr getStArdRoute() {
			return stArdRoute;
		}
		public void setStArdRoute(SearchArdRouteListRecAttr stArdRoute) {
			this.stArdRoute = stArdRoute;
		}
		public SearchRoadListRecAttr getStRoad() {
			return stRoad;
		}
		public void setStRoad(SearchRoadListRecAttr stRoad) {
			this.stRoad = stRoad;
		}
		public SearchCrsRoadListRecAttr getStCrsRoad() {
			return stCrsRoad;
		}
		public void setStCrsRoad(SearchCrsRoadListRecAttr stCrsRoad) {
			this.stCrsRoad = stCrsRoad;
		}
		public SearhWrpKindEnum getStPOINameFEx() {
			return stPOINameFEx;
		}
		public void setStPOINameFEx(SearhWrpKindEnum stPOINameFEx) {
			this.stPOINameFEx = stPOINameFEx;
		}
		
	}
}
