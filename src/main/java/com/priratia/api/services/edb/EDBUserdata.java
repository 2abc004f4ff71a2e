/*
 * Bridges Java callers to the native user-data engine (IF_EDB) and map view (IF_View) for search
 * and destination history, home, memo, favor and EEye points, course history and stored options.
 * Writes turn beans into JSON strings, mostly through pointDetail2JSON, and hand them to the
 * engine. Reads decode GBK byte arrays, parse them with JSONTokener and copy the fields back,
 * often through JSON2PointDetail. Memo and EEye adds check a two-value capacity array, then ask
 * the engine about duplicates, before storing. Option setters fetch the whole PIF_UserOptionMem_t,
 * change one field and save it back. Failures map to -1, null, or an empty or partial list,
 * depending on the method.
 */
package com.priratia.api.services.edb;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.model.AreaInfo;
import com.priratia.api.model.CourseInfo;
import com.priratia.api.model.DestEditPoint;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpDataDetailInfo;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.model.PickUpPoiInfo;
import com.priratia.api.model.PickUpRoadDetailInfo;
import com.priratia.api.model.PickUpRoadInfo;
import com.priratia.api.services.edb.beans.CommonPointTypeEnum;
import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.api.services.edb.beans.HistKindEnum;
import com.priratia.api.services.edb.beans.MemoSortKindEnum;
import com.priratia.api.services.edb.beans.PointDetail;
import com.priratia.api.services.edb.beans.PointID;
import com.priratia.api.services.edb.beans.StdTime;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.api.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps no per-call state of its own. Every method reads or writes through engine handles, so
 * results depend on what the engine currently holds. The getters report "nothing" in different
 * ways, so callers must check each return form separately.
 */
public class EDBUserdata {
	/**
	 * Result codes produced by the PointDetail overloads of addMemoPoint and addEEyePoint and by
	 * the overloads that delegate to them. Every other add, edit and delete method returns the
	 * engine's own number unchanged, which need not match these values.
	 */
	public static final int ADD_SUCCEED = 0;
	public static final int ADD_FAILED = -1;
	public static final int HaveSamePoint = -2;
	public static final int CAPACITY_FULL = -3;
	/**
	 * Name limits applied before serialising, counted in Java chars. A longer name is cut to the
	 * limit minus one, so a 200-char address becomes 127 chars, while a name of exactly 128 chars
	 * is kept whole.
	 */
	static final int PIF_UD_LEN_ADDR_NAME = 128;
	static final int PIF_UD_LEN_NAME = 128; 
	static final int PIF_UD_LEN_TELNO = 80;
	/**
	 * Defaults that addMemoPoint writes into the remind options of every new memo point. They
	 * replace whatever the caller set for angle, direction, sound, remind distance and relieve
	 * distance.
	 */
	static final int DEFAULT_TAG_SOUNDID = 0;
	static final int DEFAULT_TAG_ANGLE = 60;
	static final int DEFAULT_TAG_DIR = 0;
	static final int DEFAULT_TAG_DISTANCE = 100;
	static final int DEFAULT_TAG_RELIEVE_DISTANCE = 1000;
	
	/**
	 * Road kind numbers declared as instance fields rather than static ones, so reading them needs
	 * an EDBUserdata object. getOverSpeed and setOverSpeed take a road kind as a plain int and do
	 * not check it against these values.
	 */
	public final int ROAD_KIND_HIGHWAY = 1;
	public final int ROAD_KIND_CITY_EXPRESS = 2;
	public final int ROAD_KIND_GENERAL = 3;
	/**
	 * Engine handle for stored user data and options, fetched once in the constructor and never
	 * replaced.
	 */
	private IF_EDB m_objEDBInterface;
	/**
	 * Map view handle used only for the color mode, the POI display bits and the survey angle.
	 */
	private IF_View m_objViewInterface;
	public static AreaInfo locationCity;
	/**
	 * The array's length of 18 sets how many low bits of the POI display mask getPoiDisplayBitsPos
	 * inspects; position i in the array is taken to be bit i.
	 */
	public static final String[] PIF_VIEW_POIMARKS_TITLE ={ "餐饮", "娱乐", "加油站", "停车场", "汽车服务", "交通", "旅游住宿",
        "超市", "综合卖场", "专营店", "银行", "生活服务", "运动", "医疗", "科教文化", "党政团体", "公共服务", "住宅办公" };	

	/**
	 * 构造函数
	 */
	public EDBUserdata() {
		// Both handles come from the interfaces' GetInstance factories and are kept for the
		// object's lifetime; no method fetches them again.
		m_objEDBInterface = IF_EDB.GetInstance();
		m_objViewInterface = IF_View.GetInstance();
	}

	/**
	 * 添加搜索输入历史
	 * 
	 * @param acSearchInput
	 *            搜索输入
	 */
	public int PIF_UD_AddSearchInputHist(String acSearchInput) {
		// Blank input, meaning null or whitespace only, returns 0 without touching the engine.
		// Non-blank input is passed on untrimmed, so " abc " is stored with its spaces.
		if (acSearchInput == null || acSearchInput.trim().length() == 0) {
			return 0;
		}
		return m_objEDBInterface.PIF_UD_AddSearchInputHist(acSearchInput);
	}
	/***
	 * 添加搜索输入历史
	 * @param keyword 搜索输入
	 * @return
	 */
	public int addSearchInputHist(String keyword){
		
		// Unlike the method above, this rejects only null or an empty string, and it returns -1
		// rather than 0. A keyword of three spaces is passed to the engine.
		if(keyword == null || keyword.length() == 0){
			return -1;
		}
		return m_objEDBInterface.PIF_UD_AddSearchInputHist(keyword);
	}
	
	/**
	 * 获取搜索输入历史列表
	 * 
	 * @return 输入历史列表
	 */
	public List<String> getSearchInputList() {
		// Asks the engine for the stored count first, then fetches that many entries starting at
		// index 0, so the whole history comes back in the engine's order.
		int maxCount = m_objEDBInterface.PIF_UD_GetInputHistrotyCount();

		return m_objEDBInterface.PIF_UD_GetSearchInputList(0, maxCount);
	}
	
	/**
	 * 获取搜索输入历史列表
	 * 
	 * @param maxCount
	 *            最大输入条数
	 * @return 输入历史列表
	 */
	public List<String> getSearchInputList(int maxCount) {
		List<String> value;
		// Picks a window of at most maxCount entries that ends at the last stored one. With 10
		// stored and maxCount 3, the fetch starts at 7 and takes 3. With maxCount 12 it takes all
		// 10 from 0. With maxCount equal to the count it starts at 0.
		int count = m_objEDBInterface.PIF_UD_GetInputHistrotyCount();

		if (maxCount > count) {
			value = m_objEDBInterface.PIF_UD_GetSearchInputList(0, count);
		} else {
			value = m_objEDBInterface.PIF_UD_GetSearchInputList(count
					- maxCount, maxCount);
		}

		return value;

	}
	/**
	 * 搜索输入历史删除
	 */
	public void deleteSearchInputHistAll(){
		
		m_objEDBInterface.PIF_UD_DeleteSearchInputHistAll();
	}
	/**
	 * 获取目的地历史点数目
	 * 
	 * @return 目的地历史点数目
	 */
	public int getDestHistListCount() {
		return m_objEDBInterface.PIF_UD_GetDestHistCount();
	}

	/**
	 * 获取目的历史点列表
	 * 
	 * @param maxCount
	 *            目的地历史点数量
	 * 
	 * @return 目的历史点列表
	 */
	public List<DestHistDetail> getDestHistList(int maxCount) {
		// Returns an empty list when the engine gives no bytes or decoding fails, and null when
		// the decoded text is empty. When a JSON error stops the loop, it returns the entries
		// parsed up to that point.
		List<DestHistDetail> value = new ArrayList<DestHistDetail>();

		IF_EDB.PIF_UD_SortParam_t sortParm = new IF_EDB.PIF_UD_SortParam_t();
		sortParm.enSortType = IF_EDB.PIF_UD_SortType.PIF_UD_SORT_BY_CREATE_TIME;
		sortParm.stBaseLoc = new IF_EDB.GeoLocation_t();
		// Rebuilds the engine's destination history list, sorted by creation time from a default
		// base location, before the count and fetch below; makeDestHistList issues the same call.
		m_objEDBInterface.PIF_UD_MakeDestHistList(sortParm,0, null, 0);
		int count = m_objEDBInterface.PIF_UD_GetDestHistCount();
		// Clamps the request to the stored count. Asking for 20 with 5 stored fetches 5, while
		// asking for 3 with 5 stored fetches the first 3 from index 0.
		if (maxCount <= count) {
			int ignoreCount = count - maxCount;
		} else {
			maxCount = count;
		}
		byte[] listinfo = m_objEDBInterface.PIF_UD_GetDestHistList(0, maxCount);
		String inputData = null;
		if (listinfo != null) {
			try {
				// Engine replies are GBK bytes, and every reader in this class decodes them with
				// that charset before parsing.
				inputData = new String(listinfo, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return value;
			}
			if (inputData != null && inputData.length() > 0) {

				JSONTokener jsonTokener;
				try {
					jsonTokener = new JSONTokener(inputData);
					JSONObject jsonobj2 = (JSONObject) jsonTokener.nextValue();

					// The loop runs to puiCnt, not to the array length. If puiCnt is larger than
					// ResultArray, get throws a JSONException at the first missing index and the
					// entries read before it are returned.
					int puicount1 = jsonobj2.getInt("puiCnt");

					int ielementCount = puicount1;
					JSONArray jsonArray1 = jsonobj2.getJSONArray("ResultArray");

					for (int i = 0; i < ielementCount; i++) {

						JSONObject jsontemp = (JSONObject) jsonArray1.get(i);

						DestHistDetail hisInfo = new DestHistDetail();
						hisInfo.setAcCityName(jsontemp.getString("acCityName"));
						hisInfo.setAcCountyName(jsontemp
								.getString("acCountyName"));
						hisInfo.setAcProvinceName(jsontemp
								.getString("acProvinceName"));
						hisInfo.setcAddrName(jsontemp.getString("cAddrName"));
						hisInfo.setcFaxesNo(jsontemp.getString("cFaxesNo"));
						hisInfo.setcName(jsontemp.getString("cName"));
						hisInfo.setcPostCode(jsontemp.getString("cPostCode"));
						hisInfo.setcTelNo(jsontemp.getString("cTelNo"));
						hisInfo.setKind(HistKindEnum.PIF_UD_HST_KIND_NONE);
						hisInfo.getKind().setValue(jsontemp.getInt("kind"));
						hisInfo.setlAddrCode(jsontemp.getLong("lAddrCode"));
						hisInfo.setUsSameNameNo(jsontemp
								.getInt("usSameNameNo"));
						// Copies the creation time field by field from the nested stCreateTime
						// object into a new StdTime, using the same key names that
						// pointDetail2JSON writes.
						JSONObject StCreateTime = jsontemp
								.getJSONObject("stCreateTime");
						StdTime stCreateTime = new StdTime();
						stCreateTime.setDay(StCreateTime.getInt("Day"));
						stCreateTime.setDayOfTheWeek(StCreateTime
								.getInt("DayOfTheWeek"));
						stCreateTime.setHour(StCreateTime.getInt("Hour"));
						stCreateTime.setMinute(StCreateTime.getInt("Minute"));
						stCreateTime.setMonth(StCreateTime.getInt("Month"));
						stCreateTime.setSecond(StCreateTime.getInt("Second"));
						stCreateTime.setYear(StCreateTime.getInt("Year"));
						hisInfo.setStCreateTime(stCreateTime);
						// The location and the guide location are both nested objects with integer
						// Latitude and Longitude keys; if either is missing, the JSONException
						// path ends the loop.
						JSONObject jsonStLocation = jsontemp
								.getJSONObject("stLocation");
						LonLat stLocation = new LonLat();
						stLocation.setLat(jsonStLocation.getInt("Latitude"));
						stLocation.setLon(jsonStLocation.getInt("Longitude"));
						JSONObject jsonStGuideLocation = jsontemp
								.getJSONObject("stGuideLocation");
						LonLat stGuideLocation = new LonLat();
						stGuideLocation.setLat(jsonStGuideLocation
								.getInt("Latitude"));
						stGuideLocation.setLon(jsonStGuideLocation
								.getInt("Longitude"));
						hisInfo.setStLocation(stLocation);
						hisInfo.setStGuideLocation(stGuideLocation);

						value.add(hisInfo);
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else {
				value = null;
			}

		}
		return value;

	}

	/**
	 * 目的地删除所有点
	 * 
	 * @return 0 无错误 -1 出错
	 */
	public int deleteAllDestHist() {
		return m_objEDBInterface.PIF_UD_DeleteAllDestHist();
	}

	/**
	 * 添加家
	 * 
	 * @param stValue
	 *            添加的点详情
	 * @param acImageFullPath
	 *            相关的图片
	 * @param ulImagesSz
	 *            图片大小
	 * @return 0 无错误 -1 出错
	 */
	public int addHomePoint(PointDetail stValue, String acImageFullPath,
			long ulImagesSz) {
		// Overwrites the kind and creation time on the caller's stValue itself, so the object is
		// changed even if the add then fails. stValue and its address name must be non-null
		// because the name's length is read.
		stValue.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_HOME);// 家的类型
		stValue.setStCreateTime(getStdTime());
		int ret = -1;		
		// Only the address name is cut here; the point name is sent at full length.
		if(stValue.getcAddrName().length() > PIF_UD_LEN_ADDR_NAME){
			stValue.setcAddrName(stValue.getcAddrName().substring(0, PIF_UD_LEN_ADDR_NAME - 1));
		}

		// A null JSON object means serialising failed, and -1 is returned without calling the
		// engine.
		JSONObject jsonobject = pointDetail2JSON(stValue);

		if (jsonobject == null) {
			ret = -1;
		} else {
			String sPnt = jsonobject.toString();
			// The image path and size are handed on as given; the search-result overload below
			// passes null and 0.
			ret = m_objEDBInterface.PIF_UD_AddHomePoint(sPnt,
					acImageFullPath, ulImagesSz);
		}

		return ret;

	}
	/**
	 * 编辑家的信息
	 * @param stValue 点详情
	 * @return 0 无错误 -1 出错
	 */
	public int editHomePoint(PointDetail stValue) {
		// Stamps the home kind and a fresh last-modify time onto stValue. The creation time
		// already in stValue is sent unchanged, so an edit keeps the original one.
		stValue.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_HOME);
		stValue.setStLastModifyTime(getStdTime());
		int ret = -1;
		JSONObject jsonobject = pointDetail2JSON(stValue);
		if (jsonobject == null) {
			ret = -1;
		} else {
			String sPnt = jsonobject.toString();
			ret = m_objEDBInterface.PIF_UD_EditHomePoint(sPnt);
		}
		return ret;
	}
	
	/**
	 * 用搜索POI详情添加家
	 * 
	 * @param serchPoiDetail搜索POI详情
	 * 
	 * @return 0 无错误 -1 出错
	 */
	public int addHomePoint(
			com.priratia.api.services.poisearch.beans.PoiDetail serchPoiDetail) {
		// Copies location, address, class code, phone and postcode from a search result into a new
		// PointDetail, so the search bean itself is never stamped by the home add.
		PointDetail stValue = new PointDetail();
		stValue.setlAddrCode(serchPoiDetail.getlAddrCode());
		stValue.setStLocation(serchPoiDetail.getStLocation());

		if (serchPoiDetail.getStGuideLocation().getLat() != 0
				&& serchPoiDetail.getStGuideLocation().getLon() != 0) {
			stValue.setStGuideLocation(serchPoiDetail.getStGuideLocation());
		} else {
			stValue.setStGuideLocation(serchPoiDetail.getStGuideLocation());
		}
		stValue.setcAddrName(serchPoiDetail.getcAddrName());
		stValue.setUsClassCode(serchPoiDetail.getUsClassCode());

		// An empty search name is replaced by a fixed default home name. The name must be non-null
		// because its length is read.
		if (serchPoiDetail.getcName().length() == 0) {
			stValue.setcName("我的家");
		} else {
			stValue.setcName(serchPoiDetail.getcName());
		}

		stValue.setcTelNo(serchPoiDetail.getcTelNo());
		stValue.setcPostCode(serchPoiDetail.getcPostCode());

		// Delegates with no image, so the main addHomePoint applies the kind, the creation time
		// and the address cut.
		return addHomePoint(stValue, null, 0);
	}

	/**
	 * 删除家
	 * 
	 * @return 0 无错误 -1 出错
	 */
	public int deleteHomePoint() {
		return m_objEDBInterface.PIF_UD_DeleteHomePoint();

	}

	/**
	 * 获取家的数目
	 * 
	 * @return 0 无 1 有
	 */
	public int getHomePointCount() {
		return m_objEDBInterface.PIF_UD_GetHomePointCount();
	}

	/**
	 * 获取家的点详情
	 * 
	 * @return 家的点详情
	 */

	public PointDetail getHomePoint() {
		// Returns null when the engine has no bytes, when the text is empty, when parsing fails,
		// or when JSON2PointDetail cannot read a required key. Otherwise it returns a point whose
		// Mcode is derived from its location.
		PointDetail value = null;
		byte[] byres = m_objEDBInterface.PIF_UD_GetHomePoint();
		String inputData = null;
		if (byres != null) {
			try {
				inputData = new String(byres, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return value;
			}
			if (inputData != null && inputData.length() > 0) {
				if (inputData != null && inputData.length() > 0) {

					JSONTokener jsonTokener;
					try {
						jsonTokener = new JSONTokener(inputData);
						JSONObject jsonobjtemp = (JSONObject) jsonTokener
								.nextValue();
						if (jsonobjtemp == null) {
							return null;
						}
						value = JSON2PointDetail(jsonobjtemp);
					} catch (JSONException e1) {
						e1.printStackTrace();
						return null;
					}
				}

			}
		}
		return value;

	}
	

	/**
	 * 加入搜索POI点到地图
	 * @param serchPoiDetail 搜索点详情
	 * @return 0 成功 -1 失败
	 */
	public int addMemoPoint(com.priratia.api.services.poisearch.beans.PoiDetail  serchPoiDetail ){
				
		// Copies the search result fields into a new point, marks it activated and sets a speed
		// limit of 0. The remind distance of 100 set here is replaced by DEFAULT_TAG_DISTANCE,
		// also 100, in the main addMemoPoint.
		PointDetail stValue = new PointDetail();
		stValue.setlAddrCode(serchPoiDetail.getlAddrCode());
		stValue.setStLocation(serchPoiDetail.getStLocation());

		if (serchPoiDetail.getStGuideLocation().getLat() != 0 && serchPoiDetail.getStGuideLocation().getLon() != 0) {
		stValue.setStGuideLocation(serchPoiDetail.getStGuideLocation());
		}
		else{
		stValue.setStGuideLocation(serchPoiDetail.getStGuideLocation());
		}

		stValue.setcAddrName(serchPoiDetail.getcAddrName());
		stValue.setUsClassCode(serchPoiDetail.getUsClassCode());

		// The name is copied as it is, with no default. The main addMemoPoint reads its length, so
		// it must be non-null.
		stValue.setcName(serchPoiDetail.getcName());
				
		stValue.getStRemindOption().setUcLimitSpeed(0);// 限制速度
		stValue.getStRemindOption().setUsDistance(100);// 提示距离

		stValue.getStAttr().setIsActivated(1);

		stValue.setcTelNo(serchPoiDetail.getcTelNo());
		stValue.setcPostCode(serchPoiDetail.getcPostCode());
		
		return addMemoPoint(stValue,null,0);
	}
	
	/**
	 * 将目的地详情所存点加入地图
	 * 
	 * @param destHistDetail
	 *            目的地详情
	 * @return 0 成功 -1 失败
	 * 
	 */
	public int addMemoPointFromDestHistDetail (DestHistDetail destHistDetail){
		// Builds a memo point from a destination history entry with the same remind and activation
		// values as the search overload, but copies no class code.
		PointDetail stValue = new PointDetail();
		stValue.setlAddrCode(destHistDetail.getlAddrCode());
		stValue.setStLocation(destHistDetail.getStLocation());

		stValue.setStGuideLocation(destHistDetail.getStGuideLocation());
		stValue.setcAddrName(destHistDetail.getcAddrName());
		stValue.setcName(destHistDetail.getcName());
		stValue.getStRemindOption().setUcLimitSpeed(0);// 限制速度
		stValue.getStRemindOption().setUsDistance(100);// 提示距离

		stValue.getStAttr().setIsActivated(1);

		stValue.setcTelNo(destHistDetail.getcTelNo());
		stValue.setcPostCode(destHistDetail.getcPostCode());
		
		return addMemoPoint(stValue,null,0);
		
	}
	
	/**
	 * 将要搜藏点详情和所在城市所存点加入地图
	 * 
	 * @param point
	 *            要搜藏点详情
	 * @return 0 成功 -1 失败
	 * 
	 */
	public int addMemoPointFromPointDetail (PointDetail point){
		// Copies selected fields into a fresh PointDetail, so the stamping done by the main
		// addMemoPoint does not touch the caller's point. The class code, kind, times and remind
		// angle are not carried over.
		PointDetail stValue = new PointDetail();
		stValue.setlAddrCode(point.getlAddrCode());
		stValue.setStLocation(point.getStLocation());

		stValue.setStGuideLocation(point.getStGuideLocation());
		stValue.setcAddrName(point.getcAddrName());
		stValue.setcName(point.getcName());
		stValue.getStRemindOption().setUcLimitSpeed(0);// 限制速度
		stValue.getStRemindOption().setUsDistance(100);// 提示距离

		stValue.getStAttr().setIsActivated(1);

		stValue.setcTelNo(point.getcTelNo());
		stValue.setcPostCode(point.getcPostCode());
		
		return addMemoPoint(stValue,null,0);
		
	}
	
	/**
	 * 将取点地址存入地图
	 * @param pickUpDataInfo 取点详情
	 * @return 错误码
	 */
	public int addMemoPoint(PickUpDataInfo pickUpDataInfo){
		// Pick-up type 1 takes the POI's geo location and type 2 takes the road's start location.
		// Any other type leaves the location at whatever PointDetail starts with. Only the name
		// and location are set before the main add.
		PointDetail stValue = new PointDetail();
		stValue.setcName(pickUpDataInfo.getAcName());
		if(pickUpDataInfo.getiPickUpDataType() == 1){
			PickUpPoiInfo pickUpPoiInfo = pickUpDataInfo.getStPickUpPoiInfo();
			stValue.setStLocation(pickUpPoiInfo.getStGeo());
		}else if(pickUpDataInfo.getiPickUpDataType() == 2){
			PickUpRoadInfo stPickUpRoadInfo = pickUpDataInfo.getStPickUpRoadInfo();
			stValue.setStLocation(stPickUpRoadInfo.getStStartGeoLocation());
		}
		return addMemoPoint(stValue,null,0);
	}
	
	/**
	 * 将取点详情信息添加到地图上
	 * @param pstDetailInfo 取点详情
	 * @param cName 点名称
	 * @return 错误码
	 */
	public int addMemoPoint(PickUpDataDetailInfo pstDetailInfo,String cName){
		// Type 1 hands the POI detail to the search overload, dropping the area code set just
		// above. Types 2 and 3 use the pressed location, with the road name for type 2 and cName
		// for type 3. Any other type keeps only the area code and the area names. cName is read
		// only for type 3.
		PointDetail stValue = new PointDetail();
		stValue.setlAddrCode(pstDetailInfo.getUlAreaCode());
		if(pstDetailInfo.getiPickUpDataType() == 1){
			PoiDetail stPickUpPoiDetailInfo = pstDetailInfo.getStPickUpPoiDetailInfo();
		    return addMemoPoint(stPickUpPoiDetailInfo);
		}else{
			if(pstDetailInfo.getiPickUpDataType() == 2){
				PickUpRoadDetailInfo stPickUpRoadDetailInfo = pstDetailInfo.getStPickUpRoadDetailInfo();
				stValue.setcName(stPickUpRoadDetailInfo.getAcRoadName());
				stValue.setStLocation(pstDetailInfo.getPressLocation());
			}else if(pstDetailInfo.getiPickUpDataType() == 3){
				stValue.setStLocation(pstDetailInfo.getPressLocation());
				stValue.setcName(cName);
			}
			// The province, city and county names come from the detail's AreaInfo for every type
			// except 1.
			AreaInfo stAreaInfo = pstDetailInfo.getAreaInfo();
			stValue.setAcCityName(stAreaInfo.getAcCityName());
			stValue.setAcCountyName(stAreaInfo.getAcCountyName());
			stValue.setAcProvinceName(stAreaInfo.getAcProvinceName());
			
			return addMemoPoint(stValue, null, 0);
		}
	}
	
	/**
	 * 地址存点
	 * 
	 * @param stValue
	 *            自定义详情
	 * 
	 * @return 0 成功 -1 失败 -2添加有相同的点 -3 存点已经满了
	 * 
	 */
	public int addMemoPoint(PointDetail stValue, String acImageFullPath,
			long ulImagesSz) {
		// Runs in this order: capacity check, stamping of kind, times, attributes and remind
		// defaults, name cuts, serialising, duplicate check, add, and a check of the reply. From
		// the stamping step on, the caller's stValue is changed in place, even if a later step
		// fails.
		int ret = ADD_FAILED;
		
		// When both values of the capacity array are equal, the store is full and -3 is returned
		// before anything changes. {100, 100} stops here; {99, 100} goes on.
		int[] capacityInfoArray = m_objEDBInterface.PIF_GetMemoPointCapacityInfo();
		
		if(capacityInfoArray[0] == capacityInfoArray[1])//存点总数目
		{
			return CAPACITY_FULL;
		}
		
		// One StdTime instance is used for both the creation time and the last-modify time, so
		// both hold the same moment.
		stValue.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_MEMO);
		StdTime stdTime = getStdTime();
		stValue.setStCreateTime(stdTime);//创建时间
		stValue.setStLastModifyTime(stdTime);//最后修改时间
		// Display, past and remind flags and the remind options are forced to these values
		// whatever the caller set. The speed limit and the activation flag are left as given.
		stValue.getStAttr().setIsDisplay(1);
		stValue.getStAttr().setIsPast(0);//是否越界
		stValue.getStAttr().setIsRemind(0);
		stValue.getStRemindOption().setsAngle(DEFAULT_TAG_ANGLE);// 默认角度
		stValue.getStRemindOption().setsDirection(DEFAULT_TAG_DIR);// 默认方向
		stValue.getStRemindOption().setsSoundID(DEFAULT_TAG_SOUNDID);// 默认声音ID
		stValue.getStRemindOption().setUsDistance(DEFAULT_TAG_DISTANCE);// 提示距离
		stValue.getStRemindOption().setUsRelieveDistance(DEFAULT_TAG_RELIEVE_DISTANCE);// 越界距离
		
		  // The name and the address name are each cut to 127 chars when longer than 128. Both
		  // must be non-null, since their lengths are read.
		  if(stValue.getcName().length() > PIF_UD_LEN_NAME){
		   stValue.setcName(stValue.getcName().substring(0,
		   PIF_UD_LEN_NAME - 1));
		   }
		  
		  if(stValue.getcAddrName().length() > PIF_UD_LEN_ADDR_NAME){
		   stValue.setcAddrName(stValue.getcAddrName().substring(0,
		   PIF_UD_LEN_ADDR_NAME - 1));
		   }

		JSONObject jsonobject = pointDetail2JSON(stValue);

		if (jsonobject == null) {
			ret = ADD_FAILED;
		} else {
			String sPnt = jsonobject.toString();

			// Any reply other than -1 counts as an existing equal point and returns -2 without
			// adding; only -1 lets the add go ahead.
			ret =  m_objEDBInterface.PIF_bHaveSameMemoPoint(sPnt);
			if (ret != -1){
				return HaveSamePoint;
			}
			Util.Log("EDBUserdata-addMemoPoint", "sPnt ="+sPnt);

			// The reply bytes are not parsed. Null, or text that decodes to empty, gives -1; any
			// non-empty text gives 0.
			byte[] addRetString = m_objEDBInterface.PIF_UD_AddMemoPoint(sPnt,
					acImageFullPath, ulImagesSz);
			if (addRetString == null) {
				ret = ADD_FAILED;
			} else {
				String inputData = null;
				try {
					inputData = new String(addRetString, "GBK");
				} catch (UnsupportedEncodingException e1) {
					e1.printStackTrace();
					return ADD_FAILED;
				}
				if (inputData != null && inputData.length() > 0) {
					ret = ADD_SUCCEED;
				} else {
					ret = ADD_FAILED;
				}

			}

		}

		return ret;
	}

	/**
	 * 获取存点信息数量
	 * 
	 * @return 存点数目
	 */
	public int getMemoPointCount() {
		return m_objEDBInterface.PIF_UD_GetMemoPointCount();
	}

	/**
	 * 编辑存点
	 * 
	 * @param positon
	 *            点位置
	 * @param pointDetail
	 *            点详情
	 * @return 0 无错误 -1 出错
	 */
	public int editMemoPoint(int positon, PointDetail pointDetail) {
		// positon is passed to the engine as it is. The point is stamped with the memo kind and a
		// fresh last-modify time, and names are sent without the length cut that adding applies.
		int ret = -1;

		pointDetail.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_MEMO);
		pointDetail.setStLastModifyTime(getStdTime());
		JSONObject jsonobject = pointDetail2JSON(pointDetail);
		if (jsonobject == null) {
			ret = -1;
		} else {
			String sPnt = jsonobject.toString();
			ret = m_objEDBInterface.PIF_UD_EditMemoPoint(positon, sPnt);
		}
		return ret;
	}

	/**
	 * 删除存点
	 * 
	 * @param positon
	 *            点位置
	 * @return 0 无错误 -1 出错
	 */
	public int deleteMemoPoint(int positon) {

		return m_objEDBInterface.PIF_UD_DeleteMemoPoint(positon);
	}

	/**
	 * 删除多个点
	 * 
	 * @param positons
	 *            点的位置组
	 * @return 0 无错误 -1 出错
	 */
	public int deleteMemoPoint(List<Integer> positons) {
		// A null or empty list returns -1 without an engine call. Otherwise positions [2, 5]
		// become {"indexArray":[{"index":2},{"index":5}]} and are sent with the count 2. A
		// JSONException while building is printed, and whatever JSON was built is still sent.
		int ret = -1;
		if (positons != null && positons.size() > 0) {
			int length = positons.size();
			JSONObject jsonobj = new JSONObject();
			JSONArray jsonArr = new JSONArray();
			try {
				for (int i = 0; i < length; i++) {
					JSONObject jsontemp = new JSONObject();
					jsontemp.put("index", positons.get(i));
					jsonArr.put(jsontemp);
				}
				jsonobj.put("indexArray", jsonArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = m_objEDBInterface.PIF_UD_DeleteMemoPointOfMoreChoiceModel(
					jsonobj.toString(), positons.size());
		}
		return ret;
	}
	/**
	 * 删除多个目的地信息
	 * @param positons 目的地信息位置数组
	 * @return
	 */
	public int deleteDestHist(List<Integer> positons) {
		// Builds the same indexArray JSON as the memo version and passes it, with the list size,
		// to the destination history delete. A null or empty list gives -1 with no engine call.
		int ret = -1;
		if (positons != null && positons.size() > 0) {
			int length = positons.size();
			JSONObject jsonobj = new JSONObject();
			JSONArray jsonArr = new JSONArray();
			try {
				for (int i = 0; i < length; i++) {
					JSONObject jsontemp = new JSONObject();
					jsontemp.put("index", positons.get(i));
					jsonArr.put(jsontemp);
				}
				jsonobj.put("indexArray", jsonArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = m_objEDBInterface.PIF_UD_DeleteDestHistOfMoreChoiceMode(
					jsonobj.toString(), positons.size());
		}
		return ret;
	}

	/**
	 * 删除所有存点
	 * 
	 * @return 0 无错误 -1 出错
	 */
	public int deleteAllMemoPoint() {
		return m_objEDBInterface.PIF_UD_DeleteAllMemoPoint();
	}

	/**
	 * 获取存点列表
	 * 
	 * @param ignoreNumber
	 *            忽略数目
	 * @param maxCount
	 *            总数目
	 * @return 存点详情列表
	 */
	public List<PointDetail> getMemoPointList(int ignoreNumber, int maxCount) {

		// Reads the current memo count to clamp maxCount, so asking for 50 with 12 stored asks the
		// engine for 12. A negative ignoreNumber, or a clamped maxCount below 1 (including when
		// nothing is stored), returns an empty list before the engine list is built.
		int count = m_objEDBInterface.PIF_UD_GetMemoPointCount();
		
		List<PointDetail> value = new ArrayList<PointDetail>();
		if (maxCount > count) {
			maxCount = count;
		} 

		if (ignoreNumber < 0 || maxCount < 1) {
			return value;
		}
		// The engine's memo list is rebuilt before every fetch here; getEEyePointList has no
		// matching rebuild step.
		makeMemoPointList();
		byte[] listinfo = m_objEDBInterface.PIF_UD_GetMemoPointList(
				ignoreNumber, maxCount, maxCount, 0);
		String inputData = null;
		// Null bytes, empty text or a Java null from the tokenizer each give null. A JSON error
		// gives a new empty list and drops any points already parsed, whereas getDestHistList
		// keeps them.
		if (listinfo == null) {
			value =null;
			return value;
		}
		try {
			inputData = new String(listinfo, "GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		if (inputData != null && inputData.length() > 0) {
			Util.Log("getMemoPointList", "getMemoPointList="+inputData);
			if (inputData != null && inputData.length() > 0) {

				JSONTokener jsonTokener;
				JSONObject jsonobjtemp = null;
				try {
				jsonTokener = new JSONTokener(inputData);
				
				jsonobjtemp = (JSONObject) jsonTokener
						.nextValue();
				if (jsonobjtemp == null) {

					return null;
				} else {
					// puiCount from the reply bounds the loop, not the length of ListInfoArray, so
					// a count larger than the array raises a JSONException at the first missing
					// index. A point that JSON2PointDetail cannot read is added to the list as
					// null.
					int puiCount = jsonobjtemp.getInt("puiCount");
					int RealCount = puiCount;
					JSONArray jsonArray1 = (JSONArray) jsonobjtemp
							.get("ListInfoArray");

					for (int i = 0; i < RealCount; i++) {

						jsonobjtemp = (JSONObject) jsonArray1.get(i);
						PointDetail pointDetail = JSON2PointDetail(jsonobjtemp);
						value.add(pointDetail);
					}
				}
				} catch (JSONException e) {

					e.printStackTrace();
					value = new ArrayList<PointDetail>();
					return value;
				}
			}
		} else {
			value = null;
		}
		return value;
	}
	
	/**
	 * 添加组存点
	 * @param groupno 组号
	 * @param stValue 点详情
	 * @param acImageFullPath 相关的图片
	 * @param ulImagesSz 图片大小
	 * @return 0 无错误 -1 出错
	 */
	public int addFavorPoint(int groupno, PointDetail stValue,
			String acImageFullPath, long ulImagesSz){
		// Stamps the favor kind onto the caller's stValue, with one shared StdTime for creation
		// and last modify, and cuts only the address name.
		stValue.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_FAVOR);
		StdTime stdTime = getStdTime();
		stValue.setStCreateTime(stdTime);
		stValue.setStLastModifyTime(stdTime);
		int ret = -1;		
		if(stValue.getcAddrName().length() > PIF_UD_LEN_ADDR_NAME){
			stValue.setcAddrName(stValue.getcAddrName().substring(0, PIF_UD_LEN_ADDR_NAME - 1));
		}

		JSONObject jsonobject = pointDetail2JSON(stValue);
		if (jsonobject == null) {
			ret = -1;
		} else {
			String sPnt = jsonobject.toString();
			Util.Log("addFavorPoint", "sPnt ="+ sPnt);
			// If the group already holds a point, that point is deleted first and the delete
			// result is ignored. The method returns the result of the add alone.
			byte[] stValue1 = m_objEDBInterface.PIF_UD_GetFavorPoint(groupno);
			if(stValue1 != null){
				m_objEDBInterface.PIF_UD_DeleteFavorPoint(groupno);
			}
			ret = m_objEDBInterface.PIF_UD_AddFavorPoint(groupno,
					sPnt, acImageFullPath, ulImagesSz);
		}

		return ret;
	}
	
	/**
	 * 将搜索到详情加入组存点
	 * @param groupno 组号
	 * @param serchPoiDetail 搜索POI详情
	 * @return 0 无错误 -1 出错
	 */
	public int addFavorPoint(
			int groupno,com.priratia.api.services.poisearch.beans.PoiDetail serchPoiDetail) {
		// Mirrors the home overload but takes a group number, and an empty search name becomes a
		// different fixed default name.
		PointDetail stValue = new PointDetail();
		stValue.setlAddrCode(serchPoiDetail.getlAddrCode());
		stValue.setStLocation(serchPoiDetail.getStLocation());

		if (serchPoiDetail.getStGuideLocation().getLat() != 0
				&& serchPoiDetail.getStGuideLocation().getLon() != 0) {
			stValue.setStGuideLocation(serchPoiDetail.getStGuideLocation());
		} else {
			stValue.setStGuideLocation(serchPoiDetail.getStGuideLocation());
		}
		stValue.setcAddrName(serchPoiDetail.getcAddrName());
		stValue.setUsClassCode(serchPoiDetail.getUsClassCode());

		if (serchPoiDetail.getcName().length() == 0) {
			stValue.setcName("公司");
		} else {
			stValue.setcName(serchPoiDetail.getcName());
		}

		stValue.setcTelNo(serchPoiDetail.getcTelNo());
		stValue.setcPostCode(serchPoiDetail.getcPostCode());

		return addFavorPoint(groupno,stValue, null, 0);
	}

	/**
	 * 修改组存点
	 * @param groupno 组号
	 * @param stValue 点详情
	 * @return 0 无错误 -1 出错
	 */
	
	public int editFavorPoint(int groupno,PointDetail stValue){
		// Follows the same pattern as editHomePoint with the favor kind: only the last-modify time
		// is refreshed, and no names are cut.
		stValue.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_FAVOR);
		stValue.setStLastModifyTime(getStdTime());
		int ret = -1;
		JSONObject jsonobject = pointDetail2JSON(stValue);
		if (jsonobject == null) {
			ret = -1;
		} else {
			String sPnt = jsonobject.toString();
			ret = m_objEDBInterface.PIF_UD_EditFavPoint(groupno, sPnt);
		}
		return ret;
	}
	
	/**
	 * 删除组存点
	 * @param groupno 组号
	 * @return 0 无错误 -1 出错
	 */
	public int deleteFavorPoint(int groupno){
		return m_objEDBInterface.PIF_UD_DeleteFavorPoint(groupno);
	}
	
	/**
	 * 获取组存点数目
	 * @return 组存点数目
	 */
	public int getFavorPointCount() {
		return m_objEDBInterface.PIF_UD_GetFavorPointCount();
	}

	/**
	 * 获取组存点详情
	 * 
	 * @param groupno 组号
	 * 
	 * @return 组存点详情
	 */
	
	public PointDetail getFavorPoint(int groupno) {
		// Decodes and parses like getHomePoint, returning null for missing bytes, empty text and
		// parse errors, and logs the raw reply text first.
		PointDetail value = null;
		byte[] byres = m_objEDBInterface.PIF_UD_GetFavorPoint(groupno);
		String inputData = null;
		if (byres != null) {
			try {
				inputData = new String(byres, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return value;
			}
			if (inputData != null && inputData.length() > 0) {
				Util.Log("getFavorPoint","java---getFavorPoint--inputData "+inputData );
				if (inputData != null && inputData.length() > 0) {

					JSONTokener jsonTokener;
					try {
						jsonTokener = new JSONTokener(inputData);
						JSONObject jsonobjtemp = (JSONObject) jsonTokener
								.nextValue();
						if (jsonobjtemp == null) {
							return null;
						}
					
							value = JSON2PointDetail(jsonobjtemp);
						
					} catch (JSONException e1) {
						e1.printStackTrace();
						return null;
					}
				}

			}
		}
		return value;

	}
	
	/**
	 * 自定义监控点存点
	 * @param stValue 点详情
	 * @param acImageFullPath 相关的图片
	 * @param ulImagesSz 图片大小
	 * @return 0 无错误 -1 出错 -2添加有相同的点 -3 监控点已经超数目
	 */
	public int addEEyePoint(PointDetail stValue, String acImageFullPath,
			long ulImagesSz) {
		// Follows the capacity and duplicate flow of addMemoPoint, but uses the EEye capacity and
		// duplicate calls. It sets the remind distance to 100, replaces a speed limit of 0 with 60
		// (80 stays 80), and replaces a sub-kind of 0 with the overspeed type. Names are not cut
		// and attributes are not forced.
		int ret = ADD_FAILED;
		
		int[] capacityInfoArray = m_objEDBInterface.PIF_UD_GetEEyeCapacityInfo();
		if(capacityInfoArray[0] == capacityInfoArray[1])//存点总数目
		{
			return CAPACITY_FULL;
		}
			
		stValue.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_EEYE);
		StdTime stdTime = getStdTime();
		stValue.setStCreateTime(stdTime);
		stValue.setStLastModifyTime(stdTime);
		stValue.getStRemindOption().setUsDistance(100);
		if(stValue.getStRemindOption().getUcLimitSpeed() == 0){
		stValue.getStRemindOption().setUcLimitSpeed(60);
		}
		if(stValue.getSubKindNo()==0){
			stValue.setSubKindNo(IF_EDB.PIF_EEyeTypeEnum.PIF_EEYE_TYPE_OVERSPEED.getValue());
		}

		JSONObject jsonobject = pointDetail2JSON(stValue);

		if (jsonobject == null) {
			ret = ADD_FAILED;
		} else {
			String sPnt = jsonobject.toString();

			ret =  m_objEDBInterface.PIF_UD_bHaveSameEEyePoin(sPnt);
			if (ret != -1){
				return HaveSamePoint;
			}	
			// A non-null reply counts as success without being decoded, whereas addMemoPoint also
			// requires non-empty text.
			byte[] addRetString = m_objEDBInterface.PIF_UD_AddEEyePoint(sPnt,
					acImageFullPath, ulImagesSz);
			if (addRetString == null) {
				ret = ADD_FAILED;
			} else {				
				ret = ADD_SUCCEED;								
			}
		}

		return ret;
	}
	
	/**
	 * 监控点存点
	 * 
	 * @param serchPoiDetail
	 *            搜索详情
	 * @return 0 无错误 -1 出错
	 */
	public int addEEyePoint(
			com.priratia.api.services.poisearch.beans.PoiDetail serchPoiDetail) {
		// Sets the traffic-light sub-kind before delegating. The speed limit and distance steps
		// here are repeated by the main addEEyePoint.
		PointDetail stValue = new PointDetail();
		stValue.setlAddrCode(serchPoiDetail.getlAddrCode());
		stValue.setStLocation(serchPoiDetail.getStLocation());

		if (serchPoiDetail.getStGuideLocation().getLat() != 0
				&& serchPoiDetail.getStGuideLocation().getLon() != 0) {
			stValue.setStGuideLocation(serchPoiDetail.getStGuideLocation());
		} else {
			stValue.setStGuideLocation(serchPoiDetail.getStGuideLocation());
		}
		stValue.setcAddrName(serchPoiDetail.getcAddrName());
		stValue.setUsClassCode(serchPoiDetail.getUsClassCode());

		stValue.setcName(serchPoiDetail.getcName());

		stValue.setSubKindNo(IF_EDB.PIF_EEyeTypeEnum.PIF_EEYE_TYPE_TRAFFIC_LIGHT.getValue());
		
		if(stValue.getStRemindOption().getUcLimitSpeed() == 0){
			stValue.getStRemindOption().setUcLimitSpeed(60);
			}

		stValue.getStRemindOption().setUsDistance(100);// 提示距离

		stValue.getStAttr().setIsActivated(1);

		stValue.setcTelNo(serchPoiDetail.getcTelNo());

		stValue.setcPostCode(serchPoiDetail.getcPostCode());

		return addEEyePoint(stValue, null, 0);
	}

	/**
	 * 将监控详情加入点地图
	 * @param pickUpDataInfo 监控点详情
	 * @return 0 无错误 -1 出错
	 */
	public int addEEyePoint(PickUpDataInfo pickUpDataInfo) {

		// Fills only the name and location by pick-up type, as the memo overload does. It sets no
		// sub-kind, so the main method's zero check decides it from PointDetail's starting value.
		PointDetail stValue = new PointDetail();
		stValue.setcName(pickUpDataInfo.getAcName());
		if (pickUpDataInfo.getiPickUpDataType() == 1) {
			PickUpPoiInfo pickUpPoiInfo = pickUpDataInfo.getStPickUpPoiInfo();
			stValue.setStLocation(pickUpPoiInfo.getStGeo());
		} else if (pickUpDataInfo.getiPickUpDataType() == 2) {
			PickUpRoadInfo stPickUpRoadInfo = pickUpDataInfo
					.getStPickUpRoadInfo();
			stValue.setStLocation(stPickUpRoadInfo.getStStartGeoLocation());
		}

		stValue.getStRemindOption().setUsDistance(100);// 提示距离

		if(stValue.getStRemindOption().getUcLimitSpeed() == 0){
			stValue.getStRemindOption().setUcLimitSpeed(60);
			}
		return addEEyePoint(stValue, null, 0);
	}
	
	/**
	 * 将监控详情加入点地图
	 * @param pstDetailInfo 监控点详情信息
	 * @param cName 点名称
	 * @return 0 无错误 -1 出错
	 */
	public int addEEyePoint(PickUpDataDetailInfo pstDetailInfo,String cName) {
		// Routes like the memo PickUpDataDetailInfo overload. Type 1 becomes a search-result EEye
		// point with the traffic-light sub-kind. Other types use the pressed location and the area
		// names, with the road name for type 2 and cName for type 3.
		PointDetail stValue = new PointDetail();
		stValue.setlAddrCode(pstDetailInfo.getUlAreaCode());
		if(pstDetailInfo.getiPickUpDataType() == 1){
			PoiDetail stPickUpPoiDetailInfo = pstDetailInfo.getStPickUpPoiDetailInfo();
		    return addEEyePoint(stPickUpPoiDetailInfo);
		}else{
			if(pstDetailInfo.getiPickUpDataType() == 2){
				PickUpRoadDetailInfo stPickUpRoadDetailInfo = pstDetailInfo.getStPickUpRoadDetailInfo();
				stValue.setcName(stPickUpRoadDetailInfo.getAcRoadName());
				stValue.setStLocation(pstDetailInfo.getPressLocation());
			}else if(pstDetailInfo.getiPickUpDataType() == 3){
				stValue.setStLocation(pstDetailInfo.getPressLocation());
				stValue.setcName(cName);
			}
			AreaInfo stAreaInfo = pstDetailInfo.getAreaInfo();
			stValue.setAcCityName(stAreaInfo.getAcCityName());
			stValue.setAcCountyName(stAreaInfo.getAcCountyName());
			stValue.setAcProvinceName(stAreaInfo.getAcProvinceName());
			
			stValue.getStRemindOption().setUsDistance(100);// 提示距离

			if(stValue.getStRemindOption().getUcLimitSpeed() == 0){
				stValue.getStRemindOption().setUcLimitSpeed(60);
				}

			return addEEyePoint(stValue, null, 0);
		}
	}
	
	/**
	 * 编辑自定义监控点
	 * @param positon 监控点位置
	 * @param pointDetail 点详情
	 * @return 0 无错误 -1 出错
	 */
	public  int editEEyePoint(int positon,PointDetail pointDetail){
		// Edits by index, stamping the EEye kind and a fresh last-modify time. The speed limit and
		// sub-kind defaults used when adding are not applied here.
		int ret = -1;

		pointDetail.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_EEYE);
		pointDetail.setStLastModifyTime(getStdTime());
		JSONObject jsonobject = pointDetail2JSON(pointDetail);
		if (jsonobject == null) {
			ret = -1;
		} else {
			String sPnt = jsonobject.toString();
			ret = m_objEDBInterface.PIF_UD_EditEEyePoint(positon, sPnt);
		}
		return ret;
	}
	
	/**
	 * 删除自定义监控点
	 * @param positon 监控点位置
	 * @return 0 无错误 -1 出错
	 */
	public int deleteEEyePoint(int positon){
		return m_objEDBInterface.PIF_UD_DeleteEEyePoint(positon);
	}
	
	/**
	 * 删除多个监控点
	 * @param positons 监控点的位置组
	 * @return 0 无错误 -1 出错
	 */
	public int deleteEEyePoint(List<Integer> positons){
		// Sends the same indexArray JSON as deleteMemoPoint to the EEye multi-delete, together
		// with the list size.
		int ret = -1;
		if (positons != null && positons.size() > 0) {
			int length = positons.size();
			JSONObject jsonobj = new JSONObject();
			JSONArray jsonArr = new JSONArray();
			try {
				for (int i = 0; i < length; i++) {
					JSONObject jsontemp = new JSONObject();
					jsontemp.put("index", positons.get(i));
					jsonArr.put(jsontemp);
				}
				jsonobj.put("indexArray", jsonArr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ret = m_objEDBInterface.PIF_UD_DeleteEEyePointOfMoreChoiceMode(
					jsonobj.toString(), positons.size());
		}
		return ret;
	}
	
	/**
	 * 删除所有自定义监控点
	 * @return 0 无错误 -1 出错
	 */
	public int deleteAllEEyePoint(){
		return m_objEDBInterface.PIF_UD_DeleteAllEEyePoint();
	}
	
	/**
	 * 获取自定义监控点总数目
	 * @return 自定义监控点总数目
	 */
	public int getEEyePointCount(){
		
		// Takes the first value of the EEye capacity array as the stored count; getEEyePointList
		// clamps with that same value.
		return (m_objEDBInterface.PIF_UD_GetEEyeCapacityInfo())[0];
		
	}
	/**
	 * 获取自定义监控点列表
	 * @param ignoreNumber 忽略数
	 * @param maxCount 总数目
	 * @return 监控点列表
	 */
	public List<PointDetail> getEEyePointList(int ignoreNumber, int maxCount) {
		// Works like getMemoPointList, with the same clamp, early empty return, and null and error
		// results. It differs in three ways: it counts through the capacity array, it passes three
		// arguments to the fetch, and it does not rebuild a list first.
		int count = m_objEDBInterface.PIF_UD_GetEEyeCapacityInfo()[0];
		List<PointDetail> value = new ArrayList<PointDetail>();
		if (maxCount > count) {
			maxCount = count;
		} 

		if (ignoreNumber < 0 || maxCount < 1) {
			return value;
		}

		byte[] listinfo = m_objEDBInterface.PIF_UD_GetEEyePointList(
				ignoreNumber, maxCount, maxCount);
		String inputData = null;
		if (listinfo == null) {
			value =null;
			return value;
		}
		try {
			inputData = new String(listinfo, "GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		if (inputData != null && inputData.length() > 0) {
			Util.Log("getEEyePointList", "getEEyePointList="+inputData);
			if (inputData != null && inputData.length() > 0) {

				JSONTokener jsonTokener;
				JSONObject jsonobjtemp = null;
				try {
				jsonTokener = new JSONTokener(inputData);
				
				jsonobjtemp = (JSONObject) jsonTokener
						.nextValue();
				if (jsonobjtemp == null) {

					return null;
				} else {
					int puiCount = jsonobjtemp.getInt("puiCount");
					int RealCount = puiCount;
					JSONArray jsonArray1 = (JSONArray) jsonobjtemp
							.get("ListInfoArray");

					for (int i = 0; i < RealCount; i++) {

						jsonobjtemp = (JSONObject) jsonArray1.get(i);
						PointDetail pointDetail = JSON2PointDetail(jsonobjtemp);
						value.add(pointDetail);
					}
				}
				} catch (JSONException e) {

					e.printStackTrace();
					value = new ArrayList<PointDetail>();
					return value;
				}
			}
		} else {
			value = null;
		}
		return value;
	}

	/*
	 * 点详情转json
	 */
	private JSONObject pointDetail2JSON(PointDetail stValue) {
		// Writes emKind only when it is non-null and every other key unconditionally. So kind,
		// attributes, both times, both locations, a point ID with at least two values, and the
		// remind options must all be present. Otherwise a NullPointerException escapes, since only
		// JSONException is caught and mapped to null.
		JSONObject jsonobj = new JSONObject();
		try {
			if (stValue.getEmKind() != null)
				jsonobj.put("emKind", stValue.getEmKind().getValue());
			jsonobj.put("kind",  stValue.getKind().getValue());
			jsonobj.put("lAddrCode",  stValue.getlAddrCode());
			jsonobj.put("subKindNo",  stValue.getSubKindNo());
			jsonobj.put("uiExistFileFlag",  stValue.getUiExistFileFlag());
			jsonobj.put("usClassCode",  stValue.getUsClassCode());
			jsonobj.put("usSameNameNo",  stValue.getUsSameNameNo());
			jsonobj.put("acCityName",  stValue.getAcCityName());
			jsonobj.put("acCountyName",  stValue.getAcCountyName());
			jsonobj.put("acProvinceName",  stValue.getAcProvinceName());
			jsonobj.put("cAddrName",  stValue.getcAddrName());
			jsonobj.put("cFaxesNo",  stValue.getcFaxesNo());
			jsonobj.put("cName",  stValue.getcName());
			jsonobj.put("cPostCode",  stValue.getcPostCode());
			jsonobj.put("cTelNo",  stValue.getcTelNo());

			// The text file name travels inside a nested stAddInfo object rather than at the top
			// level.
			JSONObject jsonStAddInfo = new JSONObject();
			jsonStAddInfo.put("acTextFileName",
					stValue.getAcTextFileName());
			jsonobj.put("stAddInfo",  jsonStAddInfo);

			JSONObject jsonStAttr = new JSONObject();
			jsonStAttr.put("isActivated",  stValue.getStAttr().getIsActivated());
			jsonStAttr.put("isDisplay",  stValue.getStAttr().getIsDisplay());
			jsonStAttr.put("isDisplayName",  stValue.getStAttr().getIsDisplayName());
			jsonStAttr.put("isPast",  stValue.getStAttr().getIsPast());
			jsonStAttr.put("isRemind",  stValue.getStAttr().getIsRemind());
			jsonobj.put("stAttr",  jsonStAttr);
			JSONObject stCreateTime = new JSONObject();
			stCreateTime.put("Day",  stValue.getStCreateTime().getDay());
			stCreateTime.put("DayOfTheWeek", stValue.getStCreateTime()
							.getDayOfTheWeek());
			stCreateTime.put("Hour",  stValue.getStCreateTime().getHour());
			stCreateTime.put("Minute",  stValue.getStCreateTime().getMinute());
			stCreateTime.put("Month",  stValue.getStCreateTime().getMonth());
			stCreateTime.put("Second",  stValue.getStCreateTime().getSecond());
			stCreateTime.put("Year",  stValue.getStCreateTime().getYear());
			jsonobj.put("stCreateTime",  stCreateTime);

			JSONObject stGuideLocation = new JSONObject();
			stGuideLocation.put("Latitude", stValue.getStGuideLocation()
							.getLat());
			stGuideLocation.put("Longitude", stValue.getStGuideLocation()
							.getLon());
			jsonobj.put("stGuideLocation",  stGuideLocation);

			JSONObject stLocation = new JSONObject();
			stLocation.put("Latitude",  stValue.getStLocation().getLat());
			stLocation.put("Longitude",  stValue.getStLocation().getLon());
			jsonobj.put("stLocation",  stLocation);

			JSONObject stLastModifyTime = new JSONObject();
			stLastModifyTime.put("Day", stValue.getStLastModifyTime().getDay());
			stLastModifyTime.put("DayOfTheWeek", stValue.getStLastModifyTime()
							.getDayOfTheWeek());
			stLastModifyTime.put("Hour", 			
					stValue.getStLastModifyTime().getHour());
			stLastModifyTime.put("Minute",		
					stValue.getStLastModifyTime().getMinute());
			stLastModifyTime.put("Month", 			
					stValue.getStLastModifyTime().getMonth());
			stLastModifyTime.put("Second", 				
					stValue.getStLastModifyTime().getSecond());
			stLastModifyTime.put("Year", 	
					stValue.getStLastModifyTime().getYear());
			jsonobj.put("stLastModifyTime",  stLastModifyTime);

			// The two-entry point ID array is flattened into the keys aulValue0 and aulValue1, and
			// JSON2PointDetail rebuilds the array from them.
			JSONObject stPointDataID = new JSONObject();
			stPointDataID.put("aulValue0",  stValue.getStPointDataID()
							.getAulValue()[0]);
			stPointDataID.put("aulValue1",  stValue.getStPointDataID().getAulValue()[1]);
			jsonobj.put("stPointDataID",  stPointDataID);

			// Carries the angle, direction, sound, distances and speed limit for which
			// addMemoPoint and addEEyePoint set defaults.
			JSONObject stRemindOption = new JSONObject();
			stRemindOption.put("sAngle", 				
					stValue.getStRemindOption().getsAngle());
			stRemindOption.put("sDirection", 
					stValue.getStRemindOption().getsDirection());
			stRemindOption.put("sSoundID", 				
					stValue.getStRemindOption().getsSoundID());
			stRemindOption.put("usDistance", 				
					stValue.getStRemindOption().getUsDistance());
			stRemindOption.put("usRelieveDistance", 				
					stValue.getStRemindOption().getUsRelieveDistance());
			stRemindOption.put("ucLimitSpeed", 				
					stValue.getStRemindOption().getUcLimitSpeed());
			jsonobj.put("stRemindOption",  stRemindOption);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return jsonobj;
	}

	/**
	 * Reads every key with a required getter, so any missing or mistyped key aborts the whole
	 * point and returns null rather than a partly filled one. emKind is read as a required key
	 * here.
	 */
	private PointDetail JSON2PointDetail(JSONObject jsonObject) {
		PointDetail pointDetail = new PointDetail();
		try {
			pointDetail.setcName(jsonObject.getString("cName"));
			pointDetail.setcAddrName(jsonObject.getString("cAddrName"));
			pointDetail.setcTelNo(jsonObject.getString("cTelNo"));
			pointDetail.setUsClassCode(jsonObject.getInt("usClassCode"));
			pointDetail.setKind(CommonPointTypeEnum.PIF_UD_POINT_TYPE_NONE);
			pointDetail.getKind().setValue(jsonObject.getInt("kind"));
			pointDetail.setSubKindNo(jsonObject.getInt("subKindNo"));
			pointDetail.setAcCityName(jsonObject.getString("acCityName"));
			pointDetail.setAcCountyName(jsonObject.getString("acCountyName"));
			pointDetail
					.setAcProvinceName(jsonObject.getString("acProvinceName"));
			pointDetail.setcFaxesNo(jsonObject.getString("cFaxesNo"));
			pointDetail.setcPostCode(jsonObject.getString("cPostCode"));

			pointDetail.setEmKind(MemoSortKindEnum.PIF_MEMO_SORT_KIND_OTHER);
			pointDetail.getEmKind().setValue(jsonObject.getInt("emKind"));
			pointDetail.setlAddrCode(jsonObject.getInt("lAddrCode"));
			pointDetail
					.setUiExistFileFlag((jsonObject.getInt("uiExistFileFlag")));
			JSONObject stCreateTime = jsonObject.getJSONObject("stCreateTime");
			pointDetail.getStCreateTime().setDay(stCreateTime.getInt("Day"));
			pointDetail.getStCreateTime().setDayOfTheWeek(
					stCreateTime.getInt("DayOfTheWeek"));
			pointDetail.getStCreateTime().setHour(stCreateTime.getInt("Hour"));
			pointDetail.getStCreateTime().setMinute(
					stCreateTime.getInt("Minute"));
			pointDetail.getStCreateTime().setMonth(stCreateTime.getInt("Month"));
			pointDetail.getStCreateTime()
					.setSecond(stCreateTime.getInt("Second"));
			pointDetail.getStCreateTime().setYear(stCreateTime.getInt("Year"));
			
			JSONObject jsonLocation = jsonObject.getJSONObject("stLocation");
			LonLat stLocation = new LonLat();
			stLocation.setLat(jsonLocation.getInt("Latitude"));
			stLocation.setLon(jsonLocation.getInt("Longitude"));
			pointDetail.setStLocation(stLocation);

			// The Mcode is not stored in the JSON. It is derived on every read by converting the
			// parsed location through IF_Search.Lib_convertGeoToMcode and formatting the result
			// with Util.formatMcode.
			IF_Search.GeoLocation_t geoLocation_t = new IF_Search.GeoLocation_t();
			geoLocation_t.Latitude = stLocation.getLat();
			geoLocation_t.Longitude = stLocation.getLon();
			pointDetail.setMcode(Util.formatMcode((IF_Search.Lib_convertGeoToMcode(geoLocation_t))));

			JSONObject jsonGuiLocation = jsonObject
					.getJSONObject("stGuideLocation");
			LonLat stGuiLocation = new LonLat();
			stGuiLocation.setLat(jsonGuiLocation.getInt("Latitude"));
			stGuiLocation.setLon(jsonGuiLocation.getInt("Longitude"));
			pointDetail.setStGuideLocation(stGuiLocation);

			// Rebuilds the point ID array from the two flattened keys, reading them as longs.
			JSONObject jsonStPointData = jsonObject
					.getJSONObject("stPointDataID");
			PointID stPointData = new PointID();
			long[] aulValue = { jsonStPointData.getLong("aulValue0"),
					jsonStPointData.getLong("aulValue1") };
			stPointData.setAulValue(aulValue);
			pointDetail.setStPointDataID(stPointData);

			JSONObject jsonRemindOption = jsonObject
					.getJSONObject("stRemindOption");
			pointDetail.getStRemindOption().setUcLimitSpeed(
					jsonRemindOption.getInt("ucLimitSpeed"));
			pointDetail.getStRemindOption().setUsDistance(
					jsonRemindOption.getInt("usDistance"));
			pointDetail.getStRemindOption().setsAngle(
					jsonRemindOption.getInt("sAngle"));
			pointDetail.getStRemindOption().setsDirection(
					jsonRemindOption.getInt("sDirection"));
			pointDetail.getStRemindOption().setsSoundID(
					jsonRemindOption.getInt("sSoundID"));
			pointDetail.getStRemindOption().setUsRelieveDistance(
					jsonRemindOption.getInt("usRelieveDistance"));

			JSONObject jsonStAttr = jsonObject.getJSONObject("stAttr");
			pointDetail.getStAttr().setIsActivated(
					jsonStAttr.getInt("isActivated"));
			pointDetail.getStAttr().setIsDisplay(jsonStAttr.getInt("isDisplay"));
			pointDetail.getStAttr().setIsDisplayName(
					jsonStAttr.getInt("isDisplayName"));
			pointDetail.getStAttr().setIsPast(jsonStAttr.getInt("isPast"));
			pointDetail.getStAttr().setIsRemind(jsonStAttr.getInt("isRemind"));

		} catch (JSONException e1) {
			e1.printStackTrace();
			return null;
		}
		return pointDetail;
	}

	/**
	 * Fills a StdTime from the default Calendar. Calendar months start at 0, so January's 0
	 * becomes 1. Hours use the 0 to 23 scale, and the day of week keeps Calendar's 1 for Sunday
	 * through 7 for Saturday.
	 */
	private StdTime getStdTime() {
		StdTime stdTime = new StdTime();
		Calendar ca = Calendar.getInstance();
		stdTime.setDay(ca.get(Calendar.DATE));
		stdTime.setDayOfTheWeek(ca.get(Calendar.DAY_OF_WEEK));
		stdTime.setHour(ca.get(Calendar.HOUR_OF_DAY));
		stdTime.setMinute(ca.get(Calendar.MINUTE));
		stdTime.setMonth(ca.get(Calendar.MONTH) + 1);
		stdTime.setSecond(ca.get(Calendar.SECOND));
		stdTime.setYear(ca.get(Calendar.YEAR));
		return stdTime;
	}
	
	 //界面颜色模式枚举类
    public class ViewColorModeEnum {

    	//日间模式
    	public final static int PC_VIEW_COLORMODE_DAY =                      1;
    	//夜间模式
    	public final static int PC_VIEW_COLORMODE_NIGHT=                     2;
    	//联调（季节模式）
    	public final static int PC_VIEW_COLORMODE_LINKAGE_SEASON =           3;
    	//联调（时段模式）
    	public final static int PC_VIEW_COLORMODE_LINKAGE_TIME_SEG =        4;
    	//联调（光照模式）
    	public final static int PC_VIEW_COLORMODE_LINKAGE_ILLUMI =           5;
    	//光照模式
    	public final static int PC_VIEW_COLORMODE_ILLUMI =                   6;
    	
    }  
    
    
    /**
     * 设置当前地图显示模式
     * @param enViewColorModeEnum 地图显示模式参数
     * @enViewColorModeEnum定义如下：
     * PC_VIEW_COLORMODE_DAY：日间模式
     * PC_VIEW_COLORMODE_NIGHT：夜间模式
     * PC_VIEW_COLORMODE_LINKAGE_SEASON：联调（季节模式）
     * PC_VIEW_COLORMODE_LINKAGE_TIME_SEG：联调（时段模式）	
     * PC_VIEW_COLORMODE_LINKAGE_ILLUMI：联调（光照模式）
     * PC_VIEW_COLORMODE_ILLUMI：光照模式
     * @return  1：设置成功  0：设置失败
     */      
    
	public int setViewColorMode(int enViewColorModeEnum){
		
		// Passes the mode through with a first argument of 0, the same value that
		// getViewColorModeEnum, the POI bit methods and getSurveyAngle pass.
		return m_objViewInterface.PIF_MAP_SetColorMode(0, enViewColorModeEnum);

	}
	
	
    /**
     * 获取当前地图显示模式
     * @return  返回当前的地图显示模式-1：表示无效模式 
     */      

	public int getViewColorModeEnum(){
		return m_objViewInterface.PIF_MAP_GetColorMode(0);
	}
	
	    /**
     * 设置语音导航等级
     * @param level 语音等级,有车模式，步行模式，骑车模式等
     * @return int 设置结果，0：成功  -1：失败 
     */      
	public int setGuideLevel(int level){
		// Passes the level straight to the engine and returns its result; no range check is done
		// here.
		return m_objEDBInterface.PIF_SetGuideLevel(level);	
	}
	
	/**
     * 当前语音导航等级
     * @return int 导航等级
     */  
	public int getGuideLevel(){
		return m_objEDBInterface.PIF_GetGuideLevel();
	}

	/**
     * 自动计算完成后播报
     * @return 
     */
	public long setAutoCalcSoundOption(int isPlayVoice){
		return m_objEDBInterface.PIF_SetAutoCalcSoundOption(isPlayVoice);
	}
	/**
     * 获取自动计算完成播报
     * @return  1 代表播报
     */
	public int getAutoCalcSoundOption(){
		return m_objEDBInterface.PIF_GetAutoCalcSoundOption();
	}
	
	
	/** 
     * 设置poi点是否显示
     * @param index 地图poi点类别的位置
     * @param bool 显示（true）或隐藏（false）
     */
	public void setPoiDisplayBits( int index,boolean bool){
		// Reads the view's POI display mask, changes only bit index, and writes the mask back.
		// With an old mask of 0b0001 and index 3, showing gives 0b1001; hiding index 3 of 0b1001
		// gives 0b0001 again. The bit is built by shifting an int 1 left and is then widened to
		// long.
		long oldDisplay = m_objViewInterface.PIF_MAP_GetPoiDisplayBits(0);
		long newDisplay = oldDisplay;
		if(bool){
		newDisplay = oldDisplay | (1 << index);
		}else{
		newDisplay = oldDisplay & ~(1 << index);
		}
		m_objViewInterface.PIF_MAP_SetPoiDisplayBits(0,newDisplay);
	}
	
	/** 
     * 获取poi点显示属性
     * @return 显示中的地图poi点类别位置集合
     */
    public Set<Integer> getPoiDisplayBitsPos(){
    	// (bits >> i) % 2 isolates bit i for the first 18 bits, one per title. A mask of 0b101
    	// yields {0, 2}, and bits at 18 or above are never reported.
    	long getDisplayBits = m_objViewInterface.PIF_MAP_GetPoiDisplayBits(0);
		long tmpshow = 0;
		Set<Integer> show = new HashSet<Integer>();
		int iCount = PIF_VIEW_POIMARKS_TITLE.length;
		for (int i = 0; i < iCount; i++) {
			tmpshow = (getDisplayBits >> i) % 2;
			if (tmpshow > 0) {
				show.add(i);
			}
		}
    	return show;
    }

	/**
     * 获取超速设定(当前道路)
     * @param enRoadUnitKind
     * @return 速度
     */   
    public int getOverSpeed(int enRoadUnitKind){

    	// Returns the engine's speed for the given road kind, passing the int through without
    	// checking it against the ROAD_KIND fields.
    	return m_objEDBInterface.PIF_GetOverSpeed(enRoadUnitKind);
    }

	/**
     * 设置超速设定(相应的道路类型)
     * @param enRoadUnitKind 道路类型，速度
     * @param speed 速度
     * @return 设置结果，0：成功  -1：失败
     */   
    public int setOverSpeed(int enRoadUnitKind, int speed){
    	
    	// Passes both the road kind and the speed through unchecked and returns the engine's
    	// result.
    	return m_objEDBInterface.PIF_SetOverSpeed(enRoadUnitKind, speed);
    	
    }
    
    /**
     * 获取是否超速提醒
     * @return int 
     */   
    public int getGuideOptionOverSpeed(){
    	return m_objEDBInterface.PIF_GetGuideOptionOverSpeed();
    }
    
    /**
     * 设置是否超速提醒
     * @param bOption 是否提醒
     * @return int
     */   
    public int setGuideOptionOverSpeed(int bOption){
    	return m_objEDBInterface.PIF_SetGuideOptionOverSpeed(bOption);
    }
    
	

	/**
     * 获取起始免责声明的状态
     * @return 
     */
	
	public int getStatementOption()
	{
		// Reads the stored acceptance flag from a freshly fetched option struct and widens it to
		// int.
		int bisAccept = 0;
		IF_EDB.PIF_UserOptionMem_t  userOption = m_objEDBInterface.PIF_UD_GetUserOption();
		bisAccept = userOption.m_bisAccept;
		return bisAccept;
	}
	
	/**
	 * Fetches the whole option struct, replaces only m_bisAccept and saves the struct, so the
	 * other options keep their stored values. The int is cast to char, so 1 stays 1 while -1
	 * becomes 65535.
	 */
	public void setStatementOption(int bisAccept)
	{
		IF_EDB.PIF_UserOptionMem_t  userOption = m_objEDBInterface.PIF_UD_GetUserOption();
		userOption.m_bisAccept = (char)bisAccept;
		m_objEDBInterface.PIF_UD_SaveUserOption(userOption);
	}
	
	 /**
     * 设置音量
     * @param volumeLevel 音量
     * @return 设置结果，0：成功  -1：失败
     */	
	  public int setOptionVolume(int volumeLevel){
		  
	  	return	m_objEDBInterface.PIF_SetOptionVolume(volumeLevel);
	  }
	
		/**
		 * 获取音量大小
		 * @return int 音量大小
		 */  
	  public int getOptionVolume(){
		  return m_objEDBInterface.PIF_GetOptionVolume();
	  }
	  
		/**
		 * 停车紧要提示设置
		 * @return int 设置结果，0：成功  -1：失败
		 */ 
		public int setGuideOptionParking(int options){
			
			return m_objEDBInterface.PIF_SetGuideOptionParking(options);
		}

		/**
		 * 获取停车提示功能状态
		 * @return int 功能状态，0：禁用  0以外：启用
		 */  
		public int getGuideOptionParking(){
				return m_objEDBInterface.PIF_GetGuideOptionParking();
				}

		/**
		 * 获取是否后续节点自动更换
		 * @return 是否后续节点自动更换
		 */
		public boolean getCIsAutoBackFU(){
			// Only the stored value 1 maps to true; 0, 2 or any other value gives false.
			boolean bRet = false;
			IF_EDB.PIF_UserOptionMem_t  optionmem = m_objEDBInterface.PIF_UD_GetUserOption();
			if(optionmem.cIsAutoBackFU == 1)
				bRet = true;
			else
				bRet = false;
			
			return bRet;
		}
		/**
		 * 设置是否后续节点自动更换
		 * @param cIsAutoBackFU 是否后续节点自动更换
		 */
		public void setCIsAutoBackFU(boolean cIsAutoBackFU){
			// Writes 1 for true and 0 for false into the fetched option struct and saves the whole
			// struct back.
			IF_EDB.PIF_UserOptionMem_t  optionmem = m_objEDBInterface.PIF_UD_GetUserOption();
			if(cIsAutoBackFU){
				optionmem.cIsAutoBackFU =1;
			}
			else{
				optionmem.cIsAutoBackFU =0;
			}
			m_objEDBInterface.PIF_UD_SaveUserOption(optionmem);
		}	

		/**
		 * 向反查服务器发送请求查询当前城市
		 * @param lon 经度
		 * @param lat 纬度
		 * @return 申请搜索返回码
		 */
		public int requestAreaNameByLocation(int lon, int lat) {
			// Sends {"Longitude":lon,"Latitude":lat} to the engine and returns its code unchanged.
			// A JSONException while building is printed, and the JSON built so far is still sent.
			JSONObject json = new JSONObject();
			try {
				json.put("Longitude", lon);
				json.put("Latitude", lat);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String str = json.toString();
			int value = m_objEDBInterface.PIF_RequestAreaNameByLocation(str);
			return value;
		}
		
		/**
		 * 获取当前位置的城市
		 * @return 城市信息
		 */
		public AreaInfo getCurrentAreaName(){
			
			// Chooses the city name and city code from the route guide's current area. If the city
			// name is empty and the province name ends in 市, the province name serves as the city
			// and the code is masked. Otherwise, with an empty city name, the county name serves
			// as the city and the full area code is kept. With area code 0x12345678, the masked
			// city code is 0x12340000.
			IF_RouteGuide.PIF_AreaName_t area = IF_RouteGuide.GetInstance().PIF_GetCurrentAreaName();
			
			AreaInfo cityArea = new AreaInfo();
			cityArea.setUlAreaCode(area.ulAreaCode);
			if("".equals(area.strCityName)){
				if(area.strProvinceName.endsWith("市")){
					cityArea.setAcCityName(area.strProvinceName);
					cityArea.setCityAreaCode(cityArea.getUlAreaCode() & 0xffff0000);
				}else{
					cityArea.setCityAreaCode(area.ulAreaCode);
					cityArea.setAcCityName(area.strCountyName);
				}
			}else{
				cityArea.setCityAreaCode(cityArea.getUlAreaCode() & 0xffff0000);
				cityArea.setAcCityName(area.strCityName);
			}
			
			// In every branch the province code keeps only the top byte, so 0x12345678 gives
			// 0x12000000; the county and province names are copied as given.
			cityArea.setProvinceAreaCode(cityArea.getUlAreaCode() & 0xff000000);
			cityArea.setAcCountyName(area.strCountyName);
			cityArea.setAcProvinceName(area.strProvinceName);
			return cityArea;
		}
		
		/**
		 * 获取地址SN查询的结果值
		 * @param ulSeqNo
		 * @return 地址名，如果查询未结束，名称为空
		 */
		public AreaInfo PIF_GetResultOfAreaName( long ulSeqNo){
			
			// Applies the same city name and code rules as getCurrentAreaName to the engine's JSON
			// reply, and also stores its returnStatue. Empty text, a Java null from the tokenizer
			// or a JSON error all give null.
			byte[] bresult = m_objEDBInterface.PIF_GetResultOfAreaName(ulSeqNo);
			String inputData = null;
			try {
				inputData = new String(bresult,"GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			AreaInfo info = null;
			if(inputData != null&& inputData.length()>0){
				info = new AreaInfo();
				JSONTokener jsonTokener;
				try {
					jsonTokener = new JSONTokener(inputData);
					JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				    if(jsonObject == null){
				    	info = null;
				    }else{	
				    	info.setUlAreaCode(jsonObject.getInt("ulAreaCode"));
				    	
				    	if("".equals(jsonObject.getString("acCityName"))){
							if(jsonObject.getString("acProvinceName").endsWith("市")){
								info.setAcCityName(jsonObject.getString("acProvinceName"));
								info.setCityAreaCode(info.getUlAreaCode() & 0xffff0000);
							}else{
								info.setCityAreaCode(jsonObject.getInt("ulAreaCode"));
								info.setAcCityName(jsonObject.getString("acCountyName"));
							}
						}else{
							info.setCityAreaCode(info.getUlAreaCode() & 0xffff0000);
							info.setAcCityName(jsonObject.getString("acCityName"));
						}
				    	
				    	info.setProvinceAreaCode(info.getUlAreaCode() & 0xff000000);
				    	info.setAcCountyName(jsonObject.getString("acCountyName"));
					    info.setAcProvinceName(jsonObject.getString("acProvinceName"));
					    info.setPifRequestAreaRetStatue(jsonObject.getInt("returnStatue"));
				    }
				} catch (JSONException e) {
					e.printStackTrace();
					info = null;
				} 
			}else{
				info = null;
			}
			return info;
			
		}

		/**
		 * 结束请求地址SN
		 * @param ulSeqNo
		 */
		public void endRequestAreaName( long ulSeqNo){
			
			m_objEDBInterface.PIF_EndRequestAreaName(ulSeqNo);
		}
		
		/**
		 * 	获取自定义轨迹点列表
		 * @return 自定义轨迹点列表
		 */
		public List<CourseInfo> getAllCourseHistList() {
			// Returns an empty list when nothing is stored or the reply is missing, empty or
			// cannot be decoded; a JSON error keeps the courses parsed before it. The outer loop
			// runs to puiCnt, while each course's points run to the length of their own array.
			List<CourseInfo> value = new ArrayList<CourseInfo>();
			List<DestEditPoint> caList = new ArrayList<DestEditPoint>();
			
			int courseHistCnt = m_objEDBInterface.PIF_GetCourseHistCnt();
			if(courseHistCnt == 0)
			{
				return value;
			}
			
			int maxCount = courseHistCnt;
			
			byte[] listinfo = m_objEDBInterface.PIF_GetCourseHistInfo(0, maxCount);
			String inputData = null;
			if (listinfo == null) {
				return value;
			}
			try {
				inputData = new String(listinfo, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return value;
			}
			if (inputData == null || inputData.length() <= 0) {
				return value;
			}
			JSONTokener jsonTokener;
			try {
				jsonTokener = new JSONTokener(inputData);
				JSONObject jsonObject = (JSONObject) jsonTokener.nextValue();
				if(jsonObject == null){					
			    	return value;
			    } 
				
				JSONArray jsonArray = jsonObject.getJSONArray("ResultArray");
				int puiCnt = jsonObject.getInt("puiCnt");
				for(int i = 0; i < puiCnt; i++){
					CourseInfo courseInfo = new CourseInfo();
					JSONObject json = jsonArray.getJSONObject(i);

					courseInfo.setAcName(json.getString("acName"));
					
					courseInfo.setUsSameNameNo(json.getInt("usSameNameNo"));
					
					JSONArray astCoursePoint = json.getJSONArray("astCoursePoint");
					List<DestEditPoint> astCoursePoints = new ArrayList<DestEditPoint>();
					for(int j = 0, count = astCoursePoint.length(); j < count; j++){
						JSONObject subJson = astCoursePoint.getJSONObject(j);
						DestEditPoint destEditPoint = new DestEditPoint();

						destEditPoint.setAcAddrName(subJson.getString("acAddrName"));
						destEditPoint.setAcName(subJson.getString("acName"));
						destEditPoint.setbIsArrival(subJson.getInt("bIsArrival"));
						// Stored as 0 or 1, and only 1 becomes true, matching addCourseHist, which
						// writes 1 for true and 0 for false.
						int bIsTemp = subJson.getInt("bIsTemp");
							
							if(bIsTemp == 1){
								destEditPoint.setbIsTemp(true);
							}else{
								destEditPoint.setbIsTemp(false);
							}
						
						destEditPoint.setbIsUsable(subJson.getInt("bIsUsable"));
						destEditPoint.setbIsValid(subJson.getInt("bIsValid"));
						destEditPoint.setcFaxesNo(subJson.getString("cFaxesNo"));
						destEditPoint.setcPostCode(subJson.getString("cPostCode"));
						destEditPoint.setcTelNo(subJson.getString("cTelNo"));
						// Each point gets the constant of its stored value; COMMEND carries a value
						// that no constant has.
						destEditPoint.setEnCalcCondition(IF_EDB.toCalcCondition(subJson.getInt("enCalcCondition"),
								IF_EDB.PIF_CalcConditionEnum.PIF_CALC_CONDITION_COMMEND));
						destEditPoint.setlAddrCode(subJson.getInt("lAddrCode"));
						
						// The absolute and guide locations are both read as required nested
						// objects with integer Latitude and Longitude keys.
						LonLat stAbsLocation = new LonLat();
						JSONObject AbsLocation = subJson.getJSONObject("stAbsLocation");
						
						
						stAbsLocation.setLat(AbsLocation.getInt("Latitude"));
						stAbsLocation.setLon(AbsLocation.getInt("Longitude"));
						destEditPoint.setStAbsLocation(stAbsLocation);
						
						LonLat stGuideLocation = new LonLat();
						JSONObject GuideLocation = subJson.getJSONObject("stGuideLocation");
						stGuideLocation.setLat(GuideLocation.getInt("Latitude"));
						stGuideLocation.setLon(GuideLocation.getInt("Longitude"));
						destEditPoint.setStGuideLocation(stGuideLocation);
						
						destEditPoint.setUlAppendAtti(subJson.getInt("ulAppendAtti"));
						destEditPoint.setUlDestNo(subJson.getInt("ulDestNo"));
						destEditPoint.setUsCalcAppendCondtion(subJson.getInt("usCalcAppendCondtion"));
						
						astCoursePoints.add(destEditPoint);
					}
					courseInfo.setAstCoursePoint(astCoursePoints);
					
					value.add(courseInfo);
				}
								
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			return value;
		}

		/**
		 * 将自定义轨迹点添加到自定义轨迹点列表
		 * @return 自定义轨迹点添加结果：0 无错误   -1 出错
		 */
		public int addCourseHist(CourseInfo course){
			
			// A null course returns -1. When the two capacity values are equal, the entry at the
			// first value minus one is deleted before anything else, so {20, 20} deletes position
			// 19.
			if(course == null){
				return -1;
			}
			int[] capacityInfo = m_objEDBInterface.PIF_GetCourseHistCapacityInfo();
			
			if(capacityInfo[0] == capacityInfo[1]){
				int pos = capacityInfo[0] - 1;
				m_objEDBInterface.PIF_DeleteCourseHist(pos);
			}		
			
			JSONObject json = new JSONObject();
			try {
				json.put("acName", course.getAcName());
				json.put("usSameNameNo", course.getUsSameNameNo());
				List<DestEditPoint> astCoursePoint = course.getAstCoursePoint();
				
				JSONArray array = new JSONArray();
				
				// Flattens each course point to a JSON object. The temp flag becomes 1 or 0, and
				// enCalcCondition is written as its number, so getEnCalcCondition must be
				// non-null.
				for(int i = 0, size = astCoursePoint.size(); i < size; i++){
					DestEditPoint destEditPoint = astCoursePoint.get(i);					
					JSONObject subjson = new JSONObject();
					subjson.put("bIsArrival", destEditPoint.getbIsArrival());
					if(destEditPoint.isbIsTemp()){
						subjson.put("bIsTemp", 1);
					}else{
						subjson.put("bIsTemp", 0);
					}
					subjson.put("bIsUsable", destEditPoint.getbIsUsable());
					subjson.put("bIsValid", destEditPoint.getbIsValid());
					subjson.put("lAddrCode", destEditPoint.getlAddrCode());
					subjson.put("ulAppendAtti", destEditPoint.getUlAppendAtti());
					subjson.put("ulDestNo", destEditPoint.getUlDestNo());
					subjson.put("usCalcAppendCondtion", destEditPoint.getUsCalcAppendCondtion());
					subjson.put("acAddrName", destEditPoint.getAcAddrName());
					subjson.put("acName", destEditPoint.getAcName());
					subjson.put("cFaxesNo", destEditPoint.getcFaxesNo());
					subjson.put("cPostCode", destEditPoint.getcPostCode());
					subjson.put("cTelNo", destEditPoint.getcTelNo());
					subjson.put("enCalcCondition", destEditPoint.getEnCalcCondition().getValue());
					
					// Locations are checked through the public fields and written only when set,
					// so a point without one is stored without that key.
					if(destEditPoint.stAbsLocation != null){
						JSONObject stAbsLocation = new JSONObject();
						stAbsLocation.put("Latitude", destEditPoint.getStAbsLocation().getLat());
						stAbsLocation.put("Longitude", destEditPoint.getStAbsLocation().getLon());
						subjson.put("stAbsLocation", stAbsLocation);
					}
					
					if(destEditPoint.stGuideLocation != null){
						JSONObject stGuideLocation = new JSONObject();
						stGuideLocation.put("Latitude", destEditPoint.getStGuideLocation().getLat());
						stGuideLocation.put("Longitude", destEditPoint.getStGuideLocation().getLon());
						subjson.put("stGuideLocation", stGuideLocation);
					}
				
					array.put(subjson);
				}
				
				json.put("astCoursePoint", array);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String courseStr = json.toString();
			
			// Reads the stored list after the capacity delete. Each stored course whose name
			// equals the new course's name is deleted before the add, by its index in that list.
			// If the new name is null, put stored no acName key, so get throws on every pass and
			// nothing is deleted.
			List<CourseInfo> courses = getAllCourseHistList();
			int courseCount = courses.size();
			for(int i = 0; i < courseCount; i++){
				try {
					String name = json.get("acName") + "";
					if(name.equals(courses.get(i).getAcName())){
						m_objEDBInterface.PIF_DeleteCourseHist(i);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		
			// Returns the engine's add result; the deletes done above stay in place if the add
			// fails.
			return m_objEDBInterface.PIF_AddCourseHist(courseStr);
		}

		public int deleteAllCourseHist(){
			return m_objEDBInterface.PIF_DeleteCourseHistAll();
		}
		
		/**
		 * 设置途经点方案选择条件
		 * @param enCalcCondition  途经点方案选择条件
		 */
		public void setCalcExpandCondtion(int enCalcCondition) {
			m_objEDBInterface.PIF_SetCalcExpandCondtion(enCalcCondition);
		}

		/**
		 * 获取途经点方案选择条件
		 * @return  0代表无限制，其它为某个设置方案的组合
		 */
		public int getCalcExpandCondtion() {
			return m_objEDBInterface.PIF_GetCalcExpandCondtion();
		}

		/**
		 * 设置默认计算条件
		 * @param value 路线计算模式
		 */		
		public void setDefaultClacCondition(int value){
			m_objEDBInterface.PIF_SetDefaultClacCondition(value);
		}

		/**
		 * 获取默认计算条件
		 * @return 路线计算模式
		 */		
		public int getDefaultClacCondition(){
			return  m_objEDBInterface.PIF_GetDefaultClacCondition();
		}

		/**
		 * 获取模拟导航设置
		 * @return 获取模拟设置
		 */
		public int getOptionSimulateGuide(){
			return m_objEDBInterface.PIF_GetOptionSimulateGuide();
		}

		/**
		 * 设置模拟导航
		 * @return 设置模拟导航
		 */
		public int setOptionSimulateGuide (int option){
			return m_objEDBInterface.PIF_SetOptionSimulateGuide(option);
		}
		
		
		public int getISRouteGuideStartImmedialtely()
		{
			int cISRouteGuideStartImmedialtely = 0;
			// Reads the start-immediately flag from the option struct and widens it to int.
			IF_EDB.PIF_UserOptionMem_t  userOption = m_objEDBInterface.PIF_UD_GetUserOption();
			cISRouteGuideStartImmedialtely = userOption.cISRouteGuideStartImmedialtely;
			return cISRouteGuideStartImmedialtely;
		}
		
		public void setISRouteGuideStartImmedialtely( int cISRouteGuideStartImmedialtely)
		{
			IF_EDB.PIF_UserOptionMem_t  userOption = m_objEDBInterface.PIF_UD_GetUserOption();
			// Follows the same get-change-save pattern as setStatementOption, with the int cast to
			// char.
			userOption.cISRouteGuideStartImmedialtely = (char)cISRouteGuideStartImmedialtely;
			m_objEDBInterface.PIF_UD_SaveUserOption(userOption);
		}
		
		/**
		 * 是否自动更新地图
		 * @return 自动更新地图
		 */
		public int getIsAutoUpdateArea(){
			// Returns the stored auto-update flag. Each getter fetches the option struct anew, so
			// nothing is cached in this class.
			IF_EDB.PIF_UserOptionMem_t  userOption = m_objEDBInterface.PIF_UD_GetUserOption();
			return userOption.bIsAutoUpdateArea;
		}
		
		/**
		 * 设置是否自动更新地图
		 * @param bIsAutoUpdateArea 是否自动更新地图
		 */
		public void setIsAutoUpdateArea(int  bIsAutoUpdateArea){
			IF_EDB.PIF_UserOptionMem_t  userOption = m_objEDBInterface.PIF_UD_GetUserOption();
			// Stores the value without a char cast, unlike the other option setters, then saves
			// the whole struct.
			userOption.bIsAutoUpdateArea = bIsAutoUpdateArea;
			m_objEDBInterface.PIF_UD_SaveUserOption(userOption);
		}
		
		/**获取地图的俯仰角度值
		 * 
		 * @return 俯仰角度
		 * 
		 */
		public int getSurveyAngle(){
			
			// Reads the view's current pitch angle through the same first argument of 0 as the
			// other view calls.
			return m_objViewInterface.PIF_MAP_GetSurveyAngle(0);	
			
		}
		
		/**获取步进音量
		 * 
		 * @return 返回每一步音量级别
		 * 
		 */
		public int getVolumeStepCount() {
			return m_objEDBInterface.PIF_GetVolumeStepCount();
		}
		
		/**
		 * 清除网络数据库
		 * @return 清除结果，0：成功，-1:失败
		 */
		public int clearOnLineData(){
			return m_objEDBInterface.ICS_ClearOnLineData();
		}
		
		/**
		 * 获取软件版本号信息
		 * @return 版本号
		 */	
		public String getNaviSoftVersionInfo(){
			// Returns "" when the engine gives no bytes, decoding fails or parsing fails, and null
			// when the text is empty. Otherwise it returns the SoftVersionInfo string.
			String value = "";
			byte array[] = m_objEDBInterface.PC_GetNaviSoftVersionInfo();
			String inputData = null;
			if (array == null) {
				value ="";
				return value;
			}
			try {
				inputData = new String(array, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return value;
			}
			if(inputData!=null && inputData.length() > 0){
				
			    JSONTokener jsonTokener;
				try {
					jsonTokener = new JSONTokener(inputData);
					JSONObject jsonobjtemp = (JSONObject) jsonTokener.nextValue();
					value = jsonobjtemp.getString("SoftVersionInfo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				value = null;
			}
			return value;
		}
		
		/**
		 * 获取软件注册日期
		 * @return 日期
		 */
		public String getSoftRegisterInfo(){
			// Follows the same return rules as getNaviSoftVersionInfo, but reads the
			// SoftRegisterInfo key.
			String value = "";
			byte array[] = m_objEDBInterface.PC_GetSoftRegisterInfo();
			String inputData = null;
			if (array == null) {
				value ="";
				return value;
			}
			try {
				inputData = new String(array, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return value;
			}
			if(inputData != null && inputData.length() > 0){
			    JSONTokener jsonTokener;
				try {
					jsonTokener = new JSONTokener(inputData);
					JSONObject jsonobjtemp = (JSONObject) jsonTokener.nextValue();
					value = jsonobjtemp.getString("SoftRegisterInfo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else{
				value = null;
			}
			return value;
		}
		
		/**
		 * 是否自动检测手机与车机的连接
		 * @return 1 自动检测  0 不检测
		 */
		public int getIsAutoDetectConnectToCar(){
			IF_EDB.PIF_UserOptionMem_t  userOption = m_objEDBInterface.PIF_UD_GetUserOption();
			return userOption.bIsAutoDetectConnectToCar;
		}
		
		/**
		 * 设置是否自动检测手机与车机的连接
		 * @param bIsAutoDetect  1 自动检测  0 不检测
		 */
		public void setIsAutoDetectConnectToCar(int bIsAutoDetect){
			IF_EDB.PIF_UserOptionMem_t  userOption = m_objEDBInterface.PIF_UD_GetUserOption();
			// Casts the flag to char and saves it together with the rest of the option struct.
			userOption.bIsAutoDetectConnectToCar = (char)bIsAutoDetect;
			m_objEDBInterface.PIF_UD_SaveUserOption(userOption);
		}
		
		/**
		 * 设置搜索区域
		 * @param lAreaCode 小区编号
		 */
		public void setSearchAear(long   lAreaCode){			
			// Hands the area code to the engine unchanged; nothing here checks it.
			m_objEDBInterface.PIF_UD_SetSearchAear(lAreaCode);			
		}
		
		/**
		 * 恢复默认设置
		 * @return 0 正确 -1 错误
		 */
		public int revertToDefault(){
			return m_objEDBInterface.PIF_RevertToDefault();
		}
		
		/*
		 * 创建自定义点队列
		 */
		public int makeMemoPointList(){
		    // Called by getMemoPointList before each fetch.
		    return m_objEDBInterface.PIF_UD_MakeMemoPointList();
		}
		
		/*
		 * 销毁自定义点队列
		 */
		public int	destoryPointList(){	
			return m_objEDBInterface.PIF_UD_DestroyPointList() ;
		}
		
		/*
		 * 创建监控点队列
		 */
		public void	makeEeyePointList(){		
			// Not called by getEEyePointList, which fetches without a rebuild step.
			m_objEDBInterface.PIF_UD_MakeEeyePointList();
		}
		
		/*
		 * 按创建时间创建目的地历史队列
		 */
		public void makeDestHistList(){
			// Issues the same creation-time sort from a default base location as the rebuild at
			// the start of getDestHistList.
			IF_EDB.PIF_UD_SortParam_t sortParm = new IF_EDB.PIF_UD_SortParam_t();
			sortParm.enSortType = IF_EDB.PIF_UD_SortType.PIF_UD_SORT_BY_CREATE_TIME;
			sortParm.stBaseLoc = new IF_EDB.GeoLocation_t();
			  m_objEDBInterface.PIF_UD_MakeDestHistList(sortParm, 0, null,0);
		}
		
}
