/*
 * Exposes a native route-calculation engine to Java through a lazily created singleton whose
 * wrapper methods forward to private static native functions. Most wrappers pass ints straight
 * through and return the native status unchanged. Enum-typed wrappers send the constant's
 * getValue() and map the returned int back through the to* helpers. Methods that receive byte
 * arrays decode them to text, parse a JSON object with org.json, and copy named keys into holder
 * objects from IF_RouteGuide, IF_EDB or the inner classes here. A JSONException in those parsers
 * is caught, printed and turned into null, or into an empty list for course points; the only
 * Java-side state is the singleton and the enum constants' mutable values, which the fallback
 * mapping overwrites.
 */
package com.priratia.api.core.engineInterface;

import com.priratia.api.model.CalcResultInfos;
import com.priratia.api.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Route计算接口实例化类
 */
public class IF_RouteCalculate {

	public static int PIF_CALC_DETAIL_NET_ERROR = 0x0020;

	// 道路单元种别总数
	public final int PIF_ROAD_UNITE_KIND_COUNT = 4;

	// 目的地数目的总数
	public final int PIF_DEST_NUM_COUNT = 6;

	// 通用BufferSize
	public final int PIF_NAME_MAX_SIZE = 256;
	
	/**
	 * Set on the first GetInstance call and returned from then on. The constructor is public, so
	 * other instances can still be made; because every native is static, they reach the same
	 * engine.
	 */
	private static IF_RouteCalculate g_routecalculate = null;

	public IF_RouteCalculate() {

	}

	public static IF_RouteCalculate GetInstance() {

		if (g_routecalculate == null) {

			g_routecalculate = new IF_RouteCalculate();

		}

		return g_routecalculate;
	}

	/**
	 * 多线路算路
	 * 
	 * @param enDataModeIn
	 *            数据模式
	 * @param enCalcCondition
	 *            路线计算条件
	 * @return long 执行结果状态
	 */
	public long PIF_MultiRoute_Calculate(int enDataModeIn, int enCalcCondition) {
		// The native long is returned as is; no mapping to an enum is done for any of the
		// PIF_MultiRoute_* status calls.
		return N_PIF_MultiRoute_Calculate(enDataModeIn, enCalcCondition);
	}

	public long PIF_MultiRoute_SelectRoute(int enCalcCondition) {
		return N_PIF_MultiRoute_SelectRoute(enCalcCondition);
	}

	/**
	 * 启动对旅行导航信息的生成
	 * 
	 * @param enCalcCondition
	 *            路线计算条件
	 * @return long 执行结果状态
	 */
	public long PIF_MultiRoute_StartMakeGuideInfo(int enCalcCondition) {
		return N_PIF_MultiRoute_StartMakeGuideInfo(enCalcCondition);
	}

	/**
	 * PIF接口 停止对旅行导航信息的生成
	 * 
	 * @param enCalcCondition
	 *            路线计算条件
	 * @return long 执行结果状态
	 */
	public long PIF_MultiRoute_StopMakeGuideInfo(int enCalcCondition) {
		return N_PIF_MultiRoute_StopMakeGuideInfo(enCalcCondition);
	}

	/**
	 * 获取旅行导航节点信息，传入的 objNodeGuideInfo 不被使用
	 * 
	 * @return 节点信息数组，无数据或解析失败时为 null
	 */
	public IF_RouteGuide.PIF_JGNodeGuideInfo_t[] PIF_MultiRoute_GetJourneyGuideInfo(
			int enCalcCondition, int enFilterCondition,
			int ulJourneyGuideNodeID, int enJGDirection, int ulInCount,
			IF_RouteGuide.PIF_JGNodeGuideInfo_t[] objNodeGuideInfo) {
		// The native side returns the reply as GBK-encoded JSON bytes, or null for no data.
		// ulInCount is only passed through; the number of nodes actually built comes from the
		// reply's "Count" key.
		byte[] temp = N_PIF_MultiRoute_GetJourneyGuideInfo(enCalcCondition,enFilterCondition,ulJourneyGuideNodeID,enJGDirection,ulInCount);
		
		String inputData = null;
		try {
			// Returning here skips decoding and logging, so a null reply gives a null array, the
			// same as an empty or zero-count reply.
			if ( temp == null ) 
				return null;
			
			inputData = new String(temp, "GBK");
			// The whole decoded reply is logged on every call, so large node lists produce large
			// log lines.
			Util.Log("jinkh", "java----PIF_GetJourneyGuideInfo = "+inputData);
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;
		}
		
		// An empty decoded string is treated the same as no data and gives a null result.
		if ( inputData == null || inputData.length() <= 0)
		{
			objNodeGuideInfo = null;
		}
		else 
		{
			try {
				// The reply must begin with a JSON object; another kind of value fails the cast
				// with a ClassCastException, which the JSONException handler below does not catch.
				JSONObject jsonObj = (JSONObject) new JSONTokener(inputData).nextValue();
				if ( jsonObj == null )
				{
					objNodeGuideInfo = null; 
				}
				else
				{
					// Count drives the array size and the loop. For example, Count 3 reads
					// elements 0 to 2 of "PIF_JGNodeGuideInfo_t"; if that array holds only two,
					// get(2) throws a JSONException and the whole result becomes null. Count 0
					// gives null, not an empty array.
					long lRealCount = jsonObj.getLong("Count");
					     
					if ( 0 == lRealCount )
					{
						objNodeGuideInfo = null;
					}
					else 
					{
						JSONArray eleArray = jsonObj.getJSONArray("PIF_JGNodeGuideInfo_t");
						// The long count is narrowed to int for the array length.
						objNodeGuideInfo = new IF_RouteGuide.PIF_JGNodeGuideInfo_t[ (int)lRealCount];
						
						for( int i=0; i< lRealCount; i++)
						{
							// Every key read below is required; one missing key in any element
							// throws, and the handler discards all elements built so far.
							JSONObject jsonEemlete = (JSONObject) eleArray.get(i);
							objNodeGuideInfo[i] = new IF_RouteGuide.PIF_JGNodeGuideInfo_t();
							objNodeGuideInfo[i].bIsLastDest = jsonEemlete.getBoolean("bIsLastDest");
							objNodeGuideInfo[i].iDestNum 	= jsonEemlete.getInt("iDestNum");
							objNodeGuideInfo[i].lDistance 	= jsonEemlete.getLong("lDistance");
							objNodeGuideInfo[i].lDistance_UFOToNode=jsonEemlete.getLong("lDistance_UFOToNode");
							objNodeGuideInfo[i].lNodeID 	= jsonEemlete.getLong("lNodeID");
							objNodeGuideInfo[i].lNodeType 	= jsonEemlete.getLong("lNodeType");
							objNodeGuideInfo[i].lTime	 	= jsonEemlete.getLong("lTime");
							objNodeGuideInfo[i].lTime_UFOToNode = jsonEemlete.getLong("lTime_UFOToNode");
							// The three position values are read as long and narrowed to short, so
							// values outside the short range wrap; for example, 40000 becomes
							// -25536.
							objNodeGuideInfo[i].sAbsPos 	=(short) jsonEemlete.getLong("sAbsPos");
							objNodeGuideInfo[i].sDiffPos 	=(short) jsonEemlete.getLong("sDiffPos");
							objNodeGuideInfo[i].sDirection 	=(short) jsonEemlete.getLong("sDirection");
							objNodeGuideInfo[i].strInRoadName 	= jsonEemlete.getString("strInRoadName");
							objNodeGuideInfo[i].strNodeName 	= jsonEemlete.getString("strNodeName");
							objNodeGuideInfo[i].strOutDirName 	= jsonEemlete.getString("strOutDirName");
							objNodeGuideInfo[i].strOutRoadName 	= jsonEemlete.getString("strOutRoadName");
							
							// The in-link id is filled from the nested "objInLinkInfo" object,
							// which is looked up again for each of its six fields.
							objNodeGuideInfo[i].lInLinkID 	= new IF_RouteGuide.PIF_LinkID_t();
							
							objNodeGuideInfo[i].lInLinkID.ulTileID = jsonEemlete.getJSONObject("objInLinkInfo").getInt("ulTileID");
							objNodeGuideInfo[i].lInLinkID.usUpdateRegionID = jsonEemlete.getJSONObject("objInLinkInfo").getInt("usUpdateRegionID");
							objNodeGuideInfo[i].lInLinkID.usLinkID = jsonEemlete.getJSONObject("objInLinkInfo").getInt("usLinkID");
							objNodeGuideInfo[i].lInLinkID.usTPID = jsonEemlete.getJSONObject("objInLinkInfo").getInt("usTPID");
							objNodeGuideInfo[i].lInLinkID.ucDir = jsonEemlete.getJSONObject("objInLinkInfo").getInt("ucDir");
							objNodeGuideInfo[i].lInLinkID.ucLinkType = jsonEemlete.getJSONObject("objInLinkInfo").getInt("ucLinkType");
							
							// The out-link id mirrors the in-link block, reading the same six keys
							// from "objOutLinkInfo".
							objNodeGuideInfo[i].lOutLinkID 	= new IF_RouteGuide.PIF_LinkID_t();
							
							objNodeGuideInfo[i].lOutLinkID.ulTileID = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("ulTileID");
							objNodeGuideInfo[i].lOutLinkID.usUpdateRegionID = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("usUpdateRegionID");
							objNodeGuideInfo[i].lOutLinkID.usLinkID = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("usLinkID");
							objNodeGuideInfo[i].lOutLinkID.usTPID = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("usTPID");
							objNodeGuideInfo[i].lOutLinkID.ucDir = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("ucDir");
							objNodeGuideInfo[i].lOutLinkID.ucLinkType = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("ucLinkType");
							
							IF_RouteGuide.GeoLocation_t GeoPos = new IF_RouteGuide.GeoLocation_t();
							GeoPos.Latitude 	= jsonEemlete.getJSONObject("objNodePos").getInt("Latitude");					
							GeoPos.Longitude 	= jsonEemlete.getJSONObject("objNodePos").getInt("Longitude");
							objNodeGuideInfo[i].setGeoLocation_t(GeoPos);
							
							// Only the road kind is taken from "objRoadInfo".
							IF_RouteGuide.PIF_EnterToJGNRoadInfo_t RoadInfo = new IF_RouteGuide.PIF_EnterToJGNRoadInfo_t();
							RoadInfo.iRoadKind = jsonEemlete.getJSONObject("objRoadInfo").getInt("iRoadKind");
							objNodeGuideInfo[i].setEnterToJGNRoadInfo_t(RoadInfo);
							
							IF_RouteGuide.PIF_JGTMCInfo_t TMCInfo = new IF_RouteGuide.PIF_JGTMCInfo_t();
							// The TMC status arrives as an int and is narrowed to char.
							TMCInfo.cTMCStatus =(char)jsonEemlete.getJSONObject("objTMCInfo").getInt("cTMCStatus");
							// The TMC block has its own link id and position, both read from
							// objects nested inside "objTMCInfo".
							IF_RouteGuide.PIF_LinkID_t lLinkID = new IF_RouteGuide.PIF_LinkID_t();
							lLinkID.ulTileID = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("ulTileID");
							lLinkID.usUpdateRegionID = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("usUpdateRegionID");
							lLinkID.usLinkID = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("usLinkID");
							lLinkID.usTPID = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("usTPID");
							lLinkID.ucDir = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("ucDir");
							lLinkID.ucLinkType = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("ucLinkType");
							// GeoPos, the same object already passed to setGeoLocation_t above, is
							// refilled here with the TMC position before it is passed to the TMC
							// info.
							GeoPos.Latitude 	= jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objPos").getInt("Latitude");					
							GeoPos.Longitude 	= jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objPos").getInt("Longitude");
							TMCInfo.setGeoLocation(GeoPos);
							TMCInfo.setlLinkID(lLinkID);
							objNodeGuideInfo[i].setJGTMCInfo_t(TMCInfo);
							
							
							// Each of the four nested personal-info parts receives exactly one
							// field from its matching object under "objPersonInfo".
							IF_RouteGuide.PIF_AllJGNPersonalInfo_t PersonalInfo = new IF_RouteGuide.PIF_AllJGNPersonalInfo_t();
							PersonalInfo.objCPInfo.strDefaultName = jsonEemlete.getJSONObject("objPersonInfo").getJSONObject("objCPInfo").getString("strDefaultName");
							PersonalInfo.objICInfo.strDirName = jsonEemlete.getJSONObject("objPersonInfo").getJSONObject("objICInfo").getString("strDirName");
							PersonalInfo.objRNCInfo.strOutRoadName = jsonEemlete.getJSONObject("objPersonInfo").getJSONObject("objRNCInfo").getString("strOutRoadName");
							PersonalInfo.objSAInfo.lBuildType = jsonEemlete.getJSONObject("objPersonInfo").getJSONObject("objSAInfo").getLong("lBuildType");
							objNodeGuideInfo[i].setAllJGNPersonalInfo_t(PersonalInfo);
													
						}
						
						// Only a fully parsed, non-zero count reaches this return; every other
						// path falls through to the final return with null.
						return objNodeGuideInfo;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				objNodeGuideInfo = null;
			}
		}
		return objNodeGuideInfo;
	}

	/**
	 * 获取算路结果信息
	 * 
	 * @param uiPntNo
	 * @param enCalcCondition
	 * @return 算路状态、结果及详细信息，解析失败时为 null
	 */
	public CalcResultInfos PIF_MultiRoute_GetCalcResultInfos(int uiPntNo,
			int enCalcCondition) {
		// Unlike the other byte replies, this one is decoded with the platform default charset,
		// not GBK.
		byte[] jsonHirtroyData = N_PIF_MultiRoute_GetCalcResultInfos(uiPntNo,enCalcCondition);
		CalcResultInfos obj_ret = null;
		if (jsonHirtroyData != null ) {
			String jsonStr = new String(jsonHirtroyData);
			Util.Log("jsonStr",jsonStr);
			
			try {
				// All three integers are read before the result object is created, so a missing
				// key yields null rather than a partly filled object.
				JSONObject eleArrayDis = new JSONObject(jsonStr);
				int penCalcStatus=eleArrayDis.getInt("penCalcStatus");
				int penCalcResult=eleArrayDis.getInt("penCalcResult");
				int pulCalcDetail=eleArrayDis.getInt("pulCalcDetail");
				obj_ret = new CalcResultInfos();
				// The native status is mapped to its matching constant; an unknown value is
				// carried in PIF_CALC_STATUS_NONE.
				PIF_CalcStatusEnum penCalcEnum = toCalcStatus(penCalcStatus);
				obj_ret.penCalcStatus = penCalcEnum;
				// The result is mapped the same way, falling back to PIF_CALC_RESULT_NONE.
				obj_ret.penCalcResult=toCalcResult(penCalcResult);
				// The detail value is stored as the raw native int, without mapping.
				obj_ret.pulCalcDetail=pulCalcDetail;
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
		// The result is null when the native reply is null or fails to parse.
		return obj_ret;
	}

	/**
	 * 在线取消路线计算
	 * @return 执行结果状态
	 */
	public long PIF_MultiRoute_Cancel() {
		return N_PIF_MultiRoute_Cancel();
	}	
	
	
	
	/**
	 * 获得全部目的地的计算计算状态
	 * @param enCalcCondition
	 *            路线计算条件
	 * @return 计算状态
	 */
	public int PIF_MultiRoute_GetAllDestRouteCalcStatus(int enCalcCondition) {
		// The status comes back as a raw int; unlike PIF_GetDestRouteCalcStatus, it is not mapped
		// to PIF_CalcStatusEnum.
		return N_PIF_MultiRoute_GetAllDestRouteCalcStatus(enCalcCondition);
	}
	
	/**
	 * PIF接口 获取剩余距离和时间
	 * 
	 * @param enCalcCondition
	 * @param uiPntNo
	 * @return RouteRestInfo_t
	 */
	public IF_RouteGuide.RouteRestInfo_t PIF_MultiRoute_GetRestInfo(int enCalcCondition,
			int uiPntNo) {
		// The int point number is widened to the long parameter of the native function.
		byte[] rest = N_PIF_MultiRoute_GetRestInfo(enCalcCondition, uiPntNo);
		String inputData = null;
		try {
			inputData = new String(rest, "GBK");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return null;
		}
		
		IF_RouteGuide.RouteRestInfo_t destInfo = null;
		if ( inputData == null || inputData.length() <= 0)
		{
			destInfo = null;
		}
		else 
		{
			try {
				// The object is allocated before parsing, and every path other than a true
				// "Result" replaces it with null.
				destInfo = new IF_RouteGuide.RouteRestInfo_t();
				JSONObject jsonObj = (JSONObject) new JSONTokener(inputData).nextValue();
				if ( jsonObj == null )
				{
					destInfo = null;
				}
				else
				{
					// A false "Result" gives null even when the distance and time keys are
					// present.
					Boolean bRet = jsonObj.getBoolean("Result");
					if(!bRet)
					{
						destInfo = null;
					}
					else{
						 // The native keys pulRestDist and pulRestTime map to lRestDist and
						 // lRestTime.
						 destInfo.lRestDist = jsonObj.getLong("pulRestDist");
						 destInfo.lRestTime= jsonObj.getLong("pulRestTime");
					}	
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
				destInfo = null;
			}
			
		}

		return destInfo;
	}

	/**
	 * PIF接口 获取多线路算路的路线条数
	 * 
	 * @param enCalcCondition
	 *            路线计算条件
	 * @return long数值类型 执行结果状态
	 */
	public long PIF_MultiRoute_GetRouteCount(int enCalcCondition) {
		return N_PIF_MultiRoute_GetRouteCount(enCalcCondition);
	}

	/**
	 * 重新算路（仿真导航用）
	 */
	public int PIF_RecalculateForDemo() {

		return N_PIF_RecalculateForDemo();
	}


	
	// 仿真导航
	
	  // 得到UFO的运行状态
    public PIF_UFORunningStatusEnum PIF_GetUFORunningStatus()
    {
    	// The native status is mapped to its matching constant; an unknown value is carried
    	// in PIF_UFO_RUNNING_STATUS_COUNT.
    	int iValue = N_PIF_GetUFORunningStatus();
    	PIF_UFORunningStatusEnum ufoRunning = toUFORunningStatus(iValue);
    	return ufoRunning;
    }
	
	/**
	 * 得到重新计算位置
	 * 
	 * @return GeoLocation_t[] 绝对位置，引导位置
	 */
	public IF_RouteGuide.GeoLocation_t[] PIF_GetReturnCalculatePos() {
		byte[] abResult = N_PIF_GetReturnCalculatePos();
		
		// A null native reply returns null before any decoding.
		if(abResult == null)
			return null;
		
		String strIputData = null;
		try {
			// If decoding fails, strIputData stays null, the tokenizer below throws, and the broad
			// catch turns the result into null.
			strIputData = new String(abResult, "GBK"); 
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		IF_RouteGuide.GeoLocation_t absLocation = new IF_RouteGuide.GeoLocation_t();
		IF_RouteGuide.GeoLocation_t guideLocation = new IF_RouteGuide.GeoLocation_t();
		
		IF_RouteGuide.GeoLocation_t[] stRet;
		try {
			JSONObject jsonObj = (JSONObject) new JSONTokener(strIputData).nextValue();
			absLocation.Latitude = jsonObj.getInt("Abs_Latitude");
					
			absLocation.Longitude =jsonObj.getInt("Abs_Longitude");
			guideLocation.Latitude =jsonObj.getInt("Guide_Latitude");
			guideLocation.Longitude =jsonObj.getInt("Guide_Longitude");
			// The order is fixed: index 0 holds the absolute position and index 1 the guide
			// position.
			stRet = new IF_RouteGuide.GeoLocation_t[]{absLocation,guideLocation};
					
		} catch (Exception e) {
			// This handler catches every Exception, including cast failures and missing keys,
			// unlike the JSONException-only handlers elsewhere.
			e.printStackTrace();
			stRet = null;
		}
		return stRet;
	}
	
	// 重新计算
	public int PIF_ReturnCalculate(IF_EDB.PIF_DestEditPoint_t DestPoint)
	{
		// The native call takes no arguments; the int it returns is passed back unchanged.
		return N_PIF_ReturnCalculate();
	}
	
	
	// 判断是否存在目的地
	public boolean PIF_DE_IsExistDestPoint(long ulDestNo)
	{
		return N_PIF_DE_IsExistDestPoint(ulDestNo);
	}
	
	/**
     * 常规算路
     */
 	public void PIF_RegularCalculate(){
 		// The native int status is discarded; the same holds for the four void calculation
 		// wrappers below.
 		N_PIF_RegularCalculate();	
 	}
	/**
     * 重新算路
     */
 	public void PIF_Recalculate(){
 		N_PIF_Recalculate();	
 	}
 	
	/**
     * 多条路线算路
     */
 	public void PIF_MultiRouteCalculate(){
 		N_PIF_MultiRouteCalculate();	
 	}
 	
	/**
     * 迂回计算
     */
 	public void PIF_CircuityCalculate(){
 		N_PIF_CircuityCalculate();	
 	}
 	
 	/**
     * 回复算路
     */
 	public void PIF_RestoreCalculate(){
 		N_PIF_RestoreCalculate();	
 		
 	}
	
 	/**
 	 * 算路停止
 	 * @return PIF_StopCalcEnum[PIF_FAILURE/PIF_SUCCESS/PIF_NONE_DATA/PIF_NONSUPPORT]
 	 */
    public PIF_StopCalcEnum PIF_StopCalculate()
    {
    	// The native result is mapped to its matching constant; an unknown value is carried
    	// in PIF_FAILURE.
    	int iValue = N_PIF_StopCalculate();
    	// For example, a native -1 maps to PIF_FAILURE, 0 to PIF_SUCCESS, and an unlisted 5 to
    	// PIF_FAILURE whose value then reads 5.
    	PIF_StopCalcEnum pifStop = toStopCalc(iValue);
    	return pifStop;
    }
    
    /**
	 * PIF接口:路线计算
	 * @param enCalcType
	 *            路线计算种类
	 * @return Boolean:false-不可计算；true-可以计算
	 */
	public boolean PIF_IsCalcPossible(PIF_CalcTypeEnum enCalcType) {
		// The constant's current value is sent, which is its declared value unless setValue has
		// changed it; toCalcType does change PIF_CALC_TYPE_UNKNOWN for unlisted types.
		return N_PIF_IsCalcPossible(enCalcType.getValue());
	}
	
	/**
     * 选路:1、选择旧路线
     * <p>2、选择新路线
     * @param enCourseType 路径类型
     */
    public void PIF_SelectCourse(PIF_CourseTypeEnum enCourseType){
    	// The course type's int value, 1 for old or 2 for new, is sent; the native int result is
    	// discarded.
    	N_PIF_SelectCourse(enCourseType.getValue());
    }
    
    /**
     * 前回の経路再計算時に成功した中間点の個数を取得する
     * @return INT_t 成功中間点個数
     */
    public int PIF_GetLastCalcSuccessDestNum()
    {
    	return N_PIF_GetLastCalcSuccessDestNum();
    }
    
    /**
     * 指定目的地的算路状态
     * @param ulDestNO 目的地编号
     * @return 算路状态
     */
    public PIF_CalcStatusEnum PIF_GetDestRouteCalcStatus(int ulDestNO)
    {
    	// This returns the constant matching the native value, or PIF_CALC_STATUS_NONE carrying
    	// an unknown value.
    	int iValue = N_PIF_GetDestRouteCalcStatus(ulDestNO);
    	 // Every status query is logged with its raw native value.
    	 Util.Log("dealRouteCalculateSuccess....."+ iValue);
    	PIF_CalcStatusEnum enStatus = toCalcStatus(iValue);
    	return enStatus;
    }
	
    /**
     * 指定目的地的算路结果
     * @param ulDestNO 目的地编号
     * @return 算路结果
     */
    public PIF_CalcResultEnum PIF_GetDestRouteCalcResult(int ulDestNO){
    	// This returns the constant matching the native result, or PIF_CALC_RESULT_NONE carrying
    	// an unknown value.
    	int iValue = N_PIF_GetDestRouteCalcResult(ulDestNO);
    	PIF_CalcResultEnum enCalcRst = toCalcResult(iValue);
    	return enCalcRst;
    }
    
    /**
     * 全部目的地的算路结果
     * @return 算路结果
     */
    public PIF_CalcResultEnum PIF_GetAllDestRouteCalcResult()
    {
    	// Values that no constant matches come back as PIF_CALC_RESULT_NONE carrying the raw
    	// value, the same as the per-destination query.
    	int iValue = N_PIF_GetAllDestRouteCalcResult();
    	PIF_CalcResultEnum enCalcRst = toCalcResult(iValue);
    	return enCalcRst;
    }

    /**
     * 获取本次算路的算路种类
     * @return PIF_CalcTypeEnum 算路种类
     */
    public PIF_CalcTypeEnum PIF_GetCalcType()
    {
    	// This returns the constant matching the native type, or PIF_CALC_TYPE_UNKNOWN carrying
    	// an unknown value.
    	int iValue = N_PIF_GetCalcType();
    	PIF_CalcTypeEnum enCalcRst = toCalcType(iValue);
    	return enCalcRst;
    }

    /**
     * Scans the constants in declaration order and returns the first whose current value equals
     * iValue. When none matches, the value is written into the shared PIF_CALC_STATUS_NONE
     * constant, which every caller sees. For example, an input of 7 makes
     * PIF_CALC_STATUS_NONE.getValue() return 7 until another unmatched input arrives.
     */
    private static PIF_CalcStatusEnum toCalcStatus(int iValue) {
    	for (PIF_CalcStatusEnum e : PIF_CalcStatusEnum.values())
    		if (e.getValue() == iValue) return e;
    	PIF_CalcStatusEnum.PIF_CALC_STATUS_NONE.setValue(iValue);
    	return PIF_CalcStatusEnum.PIF_CALC_STATUS_NONE;
    }

    /**
     * Works like toCalcStatus; an unmatched result is stored in the shared PIF_CALC_RESULT_NONE
     * constant, whose value then reflects the most recent unmatched input.
     */
    private static PIF_CalcResultEnum toCalcResult(int iValue) {
    	for (PIF_CalcResultEnum e : PIF_CalcResultEnum.values())
    		if (e.getValue() == iValue) return e;
    	PIF_CalcResultEnum.PIF_CALC_RESULT_NONE.setValue(iValue);
    	return PIF_CalcResultEnum.PIF_CALC_RESULT_NONE;
    }

    /**
     * Works like toCalcStatus, with PIF_CALC_TYPE_UNKNOWN as the shared fallback that takes the
     * unmatched value.
     */
    private static PIF_CalcTypeEnum toCalcType(int iValue) {
    	for (PIF_CalcTypeEnum e : PIF_CalcTypeEnum.values())
    		if (e.getValue() == iValue) return e;
    	PIF_CalcTypeEnum.PIF_CALC_TYPE_UNKNOWN.setValue(iValue);
    	return PIF_CalcTypeEnum.PIF_CALC_TYPE_UNKNOWN;
    }

    /**
     * Works like toCalcStatus; the fallback is PIF_UFO_RUNNING_STATUS_COUNT, so an unknown native
     * status comes back as the COUNT constant holding that value.
     */
    private static PIF_UFORunningStatusEnum toUFORunningStatus(int iValue) {
    	for (PIF_UFORunningStatusEnum e : PIF_UFORunningStatusEnum.values())
    		if (e.getValue() == iValue) return e;
    	PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_COUNT.setValue(iValue);
    	return PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_COUNT;
    }

    /**
     * Works like toCalcStatus; the fallback is PIF_FAILURE, so any unlisted stop result is
     * reported as a failure holding the raw value.
     */
    private static PIF_StopCalcEnum toStopCalc(int iValue) {
    	for (PIF_StopCalcEnum e : PIF_StopCalcEnum.values())
    		if (e.getValue() == iValue) return e;
    	PIF_StopCalcEnum.PIF_FAILURE.setValue(iValue);
    	return PIF_StopCalcEnum.PIF_FAILURE;
    }
    
    /**
     * 获取多线路的路线信息
     * @return PIF_MultiRouteInfo_t 路线信息
     */
    public PIF_MultiRouteInfo_t PIF_GetMultiRouteInfo(){
    	byte[] abResult = N_PIF_GetMultiRouteInfo();
    	
    	
    	String strIputData = null;
		try {
			// If decoding fails, strIputData stays null and the method returns null through the
			// empty check below.
			strIputData = new String(abResult, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		PIF_MultiRouteInfo_t stMultiRouteInfo;
		if ( strIputData == null || strIputData.length() <= 0)
		{
			stMultiRouteInfo = null;
		}
		else 
		{

			// The holder is created before parsing; its array slots stay null until the loop fills
			// them.
			stMultiRouteInfo = new PIF_MultiRouteInfo_t(); 
			
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(strIputData).nextValue();
				if ( jsonObj == null )
				{
					stMultiRouteInfo = null;
				}
				else
				{
					// "astRouteInfo" must hold at least as many entries as
					// PIF_CALC_CONDITION_COUNT's value, 4 as declared; fewer entries throw a
					// JSONException and the whole result becomes null.
					JSONArray eleArray = (JSONArray) jsonObj.get("astRouteInfo");
					// The loop bound and the array length set in the PIF_MultiRouteInfo_t
					// constructor both come from the same constant value, so they match as long as
					// that value is not changed in between.
					for(int iCount = 0; iCount < PIF_CalcConditionEnum.PIF_CALC_CONDITION_COUNT.getValue(); iCount++)
					{
						JSONObject jsonSub = (JSONObject) eleArray.get(iCount);
						stMultiRouteInfo.astRouteInfo[iCount] = new PIF_RouteInfo_t();
						stMultiRouteInfo.astRouteInfo[iCount].ulDistance = jsonSub.getInt("ulDistance");
						stMultiRouteInfo.astRouteInfo[iCount].ulTime = jsonSub.getInt("ulTime");
						stMultiRouteInfo.astRouteInfo[iCount].ulECO = jsonSub.getInt("ulECO");
						stMultiRouteInfo.astRouteInfo[iCount].ulCalcDetail = jsonSub.getInt("ulCalcDetail");
						JSONArray eleArrayDis = (JSONArray) jsonSub.get("astRoadUnitDis");
						// The literal 4 is the per-route road-unit count; it must stay equal to
						// PIF_ROAD_UNITE_KIND_COUNT, which sizes astRoadUnitDis.
						for(int iCount_Sub = 0; iCount_Sub <4; iCount_Sub++)
						{
							JSONObject jsonSub_1 = (JSONObject) eleArrayDis.get(iCount_Sub);
							// Each road-unit entry is an object whose single distance is under
							// "astRoadUnitDis_Param".
							stMultiRouteInfo.astRouteInfo[iCount].astRoadUnitDis[iCount_Sub] = jsonSub_1.getInt("astRoadUnitDis_Param");
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				stMultiRouteInfo = null;
			}
		}

		return stMultiRouteInfo;
    }
    
    /**
     * 设置算路选择路线种类
     * @param enCalcCondition 路线种类
     * @return int 执行结果
     */
    public int PIF_SetSelectedMultiRoute(PIF_CalcConditionEnum enCalcCondition)
    {
    	// The selected condition is sent as its int value; the native int result is returned
    	// unchanged.
    	return N_PIF_SetSelectedMultiRoute(enCalcCondition.getValue());
    }
    
    /**
     * 进行选路，进行选路切换
     * @return 执行结果
     */
    
    public int PIF_DecideSelect()
    {
    	return N_PIF_DecideSelect();
    }
    
    /**
     * 获取路线的条数
     * @return 路线的条数
     */
    public int PIF_GetRouteCount()
    {
    	return N_PIF_GetRouteCount();
    }
    
    /**
     * Non-static inner class, so instances need an enclosing IF_RouteCalculate;
     * PIF_GetLastArrivalRecord creates it through the current instance. The -1 and false defaults
     * mark fields that have not been parsed.
     */
    public class PIF_ArrivalRecord_t
	{
		public boolean 	bValid = false;
		public int 		ulDestNo = -1;
		public int  	ulAppendAtti = -1;
		public IF_RouteGuide.GeoLocation_t 	stLocation = new IF_RouteGuide.GeoLocation_t();
		public IF_RouteGuide.GeoLocation_t  	stRouteEnd = new IF_RouteGuide.GeoLocation_t();
		public String	strName;
		public String	acRealName;
		public boolean 	bIsGiveUpDest = false;
	}

    /**
     * 获取到达被记录点的信息
     * @return PIF_ArrivalRecord_t
     */
    public PIF_ArrivalRecord_t PIF_GetLastArrivalRecord()
    {
    	byte[] abyteResult = N_PIF_GetLastArrivalRecord();
    	
    	String strIputData = null;
		try {
			// If decoding fails, strIputData stays null and the record becomes null through the
			// empty check below.
			strIputData = new String(abyteResult, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		 PIF_ArrivalRecord_t stArrivalRecord;
		if ( strIputData == null || strIputData.length() <= 0)
		{
			stArrivalRecord = null;
		}
		else 
		{

			stArrivalRecord = new PIF_ArrivalRecord_t(); 
			
			try {
				JSONObject jsonObj = (JSONObject) new JSONTokener(strIputData).nextValue();
				if ( jsonObj == null )
				{
					stArrivalRecord = null;
				}
				else
				{
					// Every key is required; one missing key throws, and the handler returns null
					// instead of a partly filled record.
					stArrivalRecord.bValid = jsonObj.getBoolean("bValid");
					stArrivalRecord.ulDestNo = jsonObj.getInt("ulDestNo");
					stArrivalRecord.ulAppendAtti = jsonObj.getInt("ulAppendAtti");
					JSONObject json_stLocation = jsonObj.getJSONObject("stLocation");
					stArrivalRecord.stLocation.Latitude = json_stLocation.getInt("Latitude");
					stArrivalRecord.stLocation.Longitude = json_stLocation.getInt("Longitude");
					JSONObject json_stRouteEnd = jsonObj.getJSONObject("stRouteEnd");
					stArrivalRecord.stRouteEnd.Latitude = json_stRouteEnd.getInt("Latitude");
					stArrivalRecord.stRouteEnd.Longitude = json_stRouteEnd.getInt("Longitude");
					// The JSON key "acName" is stored in strName, while "acRealName" keeps its own
					// name.
					stArrivalRecord.strName = jsonObj.getString("acName");
					stArrivalRecord.acRealName = jsonObj.getString("acRealName");
					stArrivalRecord.bIsGiveUpDest = jsonObj.getBoolean("bIsGiveUpDest");
										
				}
			} catch (JSONException e) {
				e.printStackTrace();
				stArrivalRecord = null;
			}
		}
		return stArrivalRecord;

    }
    
    /**
     * 删除在线备份线路
     * @return 执行结果
     */
    public int PIF_DeleteBackupCourse(){
    	// The native int result is returned unchanged.
    	return N_PIF_DeleteBackupCourse();
    	
    }
 
    
    /**
	 * 设置是否启用重新算路
	 * 
	 * @param bstSwitch
	 *            开关
	 * @return 执行结果
	 */
	public int PIF_SetFuncOptionReroute(boolean bstSwitch) {
		// The switch is passed as a Java boolean; the native int result is returned unchanged.
		return N_PIF_SetFuncOptionReroute(bstSwitch);
	}
	
	/**
	 * 获取是否开启算路的标识
	 */
	public boolean PIF_GetFuncOptionReroute() {
		return N_PIF_GetFuncOptionReroute();
	}
    
	/**
	 * PIF接口 启动对引导媒体信息的生成，并更新引导媒体信息
	 * 
	 * @return
	 */
	public int PIF_StartGuide() {
		return N_PIF_StartGuide();
	}
	
	public int PIF_StopGuide()
	{
		return N_PIF_StopGuide();
	}

	/******************************
	 * 
	 * 诱导语音接口 
	 * 
	 ******************************************************/

	/**
	 * 开始诱导声音广播
	 * 
	 * @return
	 */
	public long PIF_StartGuideSound() {
		return N_PIF_StartGuideSound();
	}
	
	// 获取第一个有效的目的地
	public int PIF_GetFirstEffectiveDest()
	{
		// Starts at the not-found value 6. For example, if slots 1 and 2 are not effective and
		// slot 3 is, the loop stops at 3; if none of slots 1 to 5 is effective, 6 is returned.
		// Slot 0 is never checked.
		int lDestNo = PIF_DEST_NUM_COUNT;
		
		for(int iIndex = 1; iIndex <= PIF_DEST_NUM_COUNT - 1; iIndex++)
		{
			 // Effectiveness is decided by the IF_RouteGuide singleton, not by the native
			 // functions of this class.
			 if(IF_RouteGuide.GetInstance().PIF_IsEffectiveGuidePoint(iIndex))
			 {
				 lDestNo = iIndex;
				 break;
			}
		}
		
		return lDestNo;

	}
    
	 /**
    * 开始算路
    * @return
    */
   public long PIF_MultiRoute_Start()
   {
   	return N_PIF_MultiRoute_Start();
   }
   
   
   /**
    * 在线算路结束
    * @return
    */
   public long PIF_MultiRoute_End()
   {
   	return N_PIF_MultiRoute_End();
   }
	
	/**
	 * 获取路径上所有的目的地
	 * @return
	 */
	public List<IF_EDB.PIF_DestEditPoint_t> PIF_GetAllCoursePoint()
	{
		// The list is created first so that a null reply or a decoding failure returns an empty
		// list rather than null.
		List<IF_EDB.PIF_DestEditPoint_t> list = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		
		byte[] temp = N_PIF_GetAllCoursePoint();
		String date = null;
		if ( temp == null)
			return list;
		
		try {
			date = new String(temp, "GBK");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
			return list;
		}
		
		if ((date != null) && (date.length() > 0))
		{
			try {
				

				// The reply must be a JSON object holding an array named "ResultArray".
				JSONArray ResultArray = ((JSONObject) new JSONTokener(date).nextValue()).getJSONArray("ResultArray");
				int length = ResultArray.length();
				for(int i = 0; i < length; i++)
				{
					JSONObject subJson = ResultArray.getJSONObject(i);
					int bIsValid = subJson.getInt("bIsValid");
					// Entries whose bIsValid is not 1 are skipped, so list positions need not
					// match positions in the reply. For example, flags 1, 0, 1 give a two-element
					// list.
					if( bIsValid == 1 )
					{
						IF_EDB.PIF_DestEditPoint_t Rtn = new IF_EDB.PIF_DestEditPoint_t();
						Rtn.bIsArrival = subJson.getInt("bIsArrival");
						// bIsTemp is turned into a boolean, while bIsArrival, bIsUsable and
						// bIsValid stay ints.
						Rtn.bIsTemp = (subJson.getInt("bIsTemp") == 1) ? true : false;
						Rtn.bIsUsable   = subJson.getInt("bIsUsable");
						Rtn.bIsValid = subJson.getInt("bIsValid");
						Rtn.acAddrName = subJson.getString("acAddrName");
						Rtn.acName     = subJson.getString("acName");
						Rtn.cFaxesNo   = subJson.getString("cFaxesNo");
						Rtn.cPostCode  = subJson.getString("cPostCode");
						Rtn.cTelNo     = subJson.getString("cTelNo");
						// Each point gets the constant of its own condition; GENERAL carries a
						// condition that no constant has.
						Rtn.enCalcCondition  = IF_EDB.toCalcCondition(subJson.getInt("enCalcCondition"),
								IF_EDB.PIF_CalcConditionEnum.PIF_CALC_CONDITION_GENERAL);
						Rtn.lAddrCode      = subJson.getLong("lAddrCode");
						// Both locations are replaced with new objects before their nested
						// "stAbsLocation" and "stGuideLocation" keys are read.
						Rtn.stAbsLocation  = new IF_EDB.GeoLocation_t();
						Rtn.stGuideLocation = new IF_EDB.GeoLocation_t();

						JSONObject  abs =  subJson.getJSONObject("stAbsLocation");
						Rtn.stAbsLocation.Latitude =  abs.getInt("Latitude");
						Rtn.stAbsLocation.Longitude = abs.getInt("Longitude");

						JSONObject  guide = subJson.getJSONObject("stGuideLocation");
						Rtn.stGuideLocation.Latitude  = guide.getInt("Latitude");
						Rtn.stGuideLocation.Longitude = guide.getInt("Longitude");

						// The attribute and destination numbers are read as long, unlike the int
						// fields above.
						Rtn.ulAppendAtti =subJson.getLong("ulAppendAtti");
						Rtn.ulDestNo = subJson.getLong("ulDestNo");
						Rtn.usCalcAppendCondtion = subJson.getInt("usCalcAppendCondtion");
						list.add(Rtn);
					}
					

				}


			} catch (JSONException e) {
				e.printStackTrace();
				// A JSONException in any entry drops the entries already added and returns a fresh
				// empty list.
				list = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
			}
		}
		
		return list;
	}
	
	// 开始起点模式
	
	public long PIF_StartStartPosMode()
	{
		return N_PIF_StartStartPosMode();
	}
	// 停止起点模式
	
	public long PIF_StopStartPosMode()
	{
		return N_PIF_StopStartPosMode();
	}
	
	// 返回起点状态
	
	public boolean PIF_IsStartPosMode()
	{
		// The native boolean is returned unchanged.
		return N_PIF_IsStartPosMode();
	}

	public long PIF_GetDestRouteCalcDetailResult(long ulDestNo)
	{
		// The long destination number is narrowed to int, so values outside the int range wrap
		// before reaching the native function.
		return N_PIF_GetDestRouteCalcDetailResult((int)ulDestNo);
	}
	
	public boolean PIF_MultiRoute_GetMultiRouteModelState()
	{
		return N_PIF_MultiRoute_GetMultiRouteModelState();
	}


	
    /**
     * Constants are sent to the native side through getValue and matched back by toCalcType.
     * PIF_CALC_TYPE_UNKNOWN also serves as the fallback for unmatched types.
     */
    public enum PIF_CalcTypeEnum {
    	PIF_CALC_TYPE_UNKNOWN(0), // 未知的
    	PIF_CALC_TYPE_REGULAR(1), // 常规算路
    	PIF_CALC_TYPE_MULTI_ROUTE(2), // 多线路算路
    	PIF_CALC_TYPE_RECALC(3), // 重新算路
    	PIF_CALC_TYPE_REROUTE_RECALC(4), // 偏航自动
    	PIF_CALC_TYPE_REROUTE(5), // 手动算路
    	PIF_CALC_TYPE_CIRCUITY(6), // 迂回
    	PIF_CALC_TYPE_AUTO_CIRCUITY(7), // 自动算路的迂回
    	PIF_CALC_TYPE_AUTO_CIRCUITY_DIST(8), // 自动算路的迂回距离短的
    	PIF_CALC_TYPE_ROUNDABOUT(9), // 环岛回头算路
    	PIF_CALC_TYPE_NO_ORDER(10),	// 无序
		PIF_CALC_TYPE_RESTORE(11),	// 回复算路
    	PIF_CALC_TYPE_RETURN(12),		// 重算
    	PIF_CLAC_TYPE_COUNT(13),
    	/**
    	 * PIF_CLAC_TYPE_SIMULATE is declared after the COUNT constant, so its value, 14, lies past
    	 * COUNT's 13.
    	 */
    	PIF_CLAC_TYPE_SIMULATE(14);
    	
    	/**
    	 * The value is mutable through setValue. Since each enum constant is a single shared
    	 * object, a change is seen by every user and by later toCalcType lookups.
    	 */
    	private int value;
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
		PIF_CalcTypeEnum(int value) 
		{
			this.value = value;
		}
    }
    
    /*
     * 路径クラス
     */
    public class PIF_MultiRouteInfo_t 
    {
    	/**
    	 * Holds one slot for each calculation condition; the slots stay null until
    	 * PIF_GetMultiRouteInfo fills them.
    	 */
    	public PIF_RouteInfo_t[] astRouteInfo;	///< 路径计算算路结果信息
    	
    	/**
    	 * Package-private constructor; the array length is read from PIF_CALC_CONDITION_COUNT's
    	 * current value when the object is built.
    	 */
    	PIF_MultiRouteInfo_t()
    	{
    		astRouteInfo = new PIF_RouteInfo_t[PIF_CalcConditionEnum.PIF_CALC_CONDITION_COUNT.getValue()];
    	} 
    };
    
    
    /*
     * 单路径クラス
     */
    public class PIF_SingleRouteInfo_t 
    {
    	public PIF_RouteInfo_t[] astRouteInfo;	///< 路径计算算路结果信息
    	PIF_SingleRouteInfo_t()
    	{
    		// Sized to PIF_DEST_NUM_COUNT minus one, 5 slots, all left null by the constructor.
    		astRouteInfo = new PIF_RouteInfo_t[PIF_DEST_NUM_COUNT-1];
    	}
    };
    

    
    
    // PIF_CalcStatusEnum  算路状态
	public enum PIF_CalcStatusEnum 
    {
    	PIF_CALC_STATUS_NONE(0),				///< 无
    	PIF_CALC_STATUS_DOING(1),				///< 正在算
    	PIF_CALC_STATUS_FINISH(2);				///< 算路结束
    	
    	/**
    	 * Mutable like the other enums here; toCalcStatus writes unmatched values into
    	 * PIF_CALC_STATUS_NONE.
    	 */
    	private int value;
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
    	
    	PIF_CalcStatusEnum(int value)
    	{
    		this.value = value;
    	}
    };
    
    // 算路结果
	public enum PIF_CalcResultEnum 
    {
    	PIF_CALC_RESULT_NONE(0),				///< 无
    	PIF_CALC_RESULT_SUCCESS(1),				///< 算路成功
    	PIF_CALC_RESULT_FAILURE(2);				///< 算路失败
    	
    	/**
    	 * toCalcResult writes unmatched values into PIF_CALC_RESULT_NONE through setValue.
    	 */
    	private int value;
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
    	
    	PIF_CalcResultEnum(int value)
    	{
    		this.value = value;
    	}
    };
    
    // 单条路线信息
    public class  PIF_RouteInfo_t
    {
    	public int ulDistance;				///< 距离
    	public int ulTime;					///< 时间
    	public int ulECO;					///< エコ
    	public int ulCalcDetail;			///< 算路详细信息
    	public int[] astRoadUnitDis;		///< 各个道路单元距离
    	/**
    	 * Non-static inner class. It reads the outer instance's PIF_ROAD_UNITE_KIND_COUNT, so
    	 * astRoadUnitDis always starts with 4 zeroed entries.
    	 */
    	public PIF_RouteInfo_t()
    	{
    		ulDistance = 0;
    		ulTime = 0;
    		ulECO = 0;
    		ulCalcDetail = 0x0000;
    		astRoadUnitDis = new int [PIF_ROAD_UNITE_KIND_COUNT];
    	}
    };
    
	public enum PIF_OnlineOfflineModeEnum
    {
    	PIF_ONLINE_OFFLINE_MODE_AUTO(0),		//自动
    	PIF_ONLINE_OFFLINE_MODE_OFFLINE(1),	// オフライン
    	PIF_ONLINE_OFFLINE_MODE_ONLINE(2),		// オンライン
    	PIF_ONLINE_OFFLINE_MODE_COUNT(3);
    	
    	private int value;
		public int getValue() {
			return value;
		}
		public void setValue(int value) {
			this.value = value;
		}
    	PIF_OnlineOfflineModeEnum(int value)
    	{
    		this.value = value;
    	}
    };
    
    /*
     *    算路条件
     */
	public enum PIF_CalcConditionEnum 
    {
    	PIF_CALC_CONDITION_COMMEND(0),			///< 推荐 
     	PIF_CALC_CONDITION_HIGHWAY(1),			///< 高速迂回
     	PIF_CALC_CONDITION_DISTANCE(2),			///< 距离优先距离的 
     	PIF_CALC_CONDITION_GENERAL(3),			/// 一般算路条件
     	/**
     	 * Its value, 4, sizes PIF_MultiRouteInfo_t.astRouteInfo and bounds the route loop in
     	 * PIF_GetMultiRouteInfo.
     	 */
     	PIF_CALC_CONDITION_COUNT(4);
     	
     	private int value;
 		public int getValue() {
 			return value;
 		}
 		public void setValue(int value) {
 			this.value = value;
 		}
    	PIF_CalcConditionEnum(int value)
    	{
    		this.value = value;
    	}
    };
    
    /**
     * Values start at 1, not 0; PIF_SelectCourse sends them to the native side unchanged.
     */
    public enum PIF_CourseTypeEnum
    {
    	PIF_COURSE_TYPE_OLD(1),
    	PIF_COURSE_TYPE_NEW(2);
    	
    	private int value;
 		public int getValue() {
 			return value;
 		}
 		public void setValue(int value) {
 			this.value = value;
 		}
    	PIF_CourseTypeEnum(int value)
    	{
    		this.value = value;
    	}
    };
    
    // 用于模拟导航状态时返回UFO的运行状态
	public enum PIF_UFORunningStatusEnum {	
	    PIF_UFO_RUNNING_STATUS_STOP(0),		//表示停止运行状态
	    PIF_UFO_RUNNING_STATUS_RUNNING(1),	//表示在向前运行状态
	    PIF_UFO_RUNNING_STATUS_BACKING(2), //表示向后退状态
	    /**
	     * Besides counting the states, this constant is the fallback toUFORunningStatus returns
	     * for an unknown native status.
	     */
	    PIF_UFO_RUNNING_STATUS_COUNT(3);
		
		private int value;
 		public int getValue() {
 			return value;
 		}
 		public void setValue(int value) {
 			this.value = value;
 		}
	    
		PIF_UFORunningStatusEnum(int value) 
		{
			this.value = value;
		}

	}

	/*
     * 算路停止返回值
     */
    public enum PIF_StopCalcEnum {
    	/**
    	 * -1 is the declared failure value, and PIF_FAILURE is also the fallback that toStopCalc
    	 * returns for any unlisted result.
    	 */
    	PIF_FAILURE(-1),						///< 失败
    	PIF_SUCCESS(0),							///< 成功
    	PIF_NONE_DATA(1), 						/// PIF_STOP_CALCULATE_NOT_NEED中的not need
    	PIF_NONSUPPORT(2);
    	
    	private int value;
 		public int getValue() {
 			return value;
 		}
 		public void setValue(int value) {
 			this.value = value;
 		}
    	PIF_StopCalcEnum(int value)
    	{
    		this.value = value;
    	}
    	
    };
    
	// 本地接口
	private static native long N_PIF_MultiRoute_Calculate(	int enDataModeIn ,int enCalcCondition);
	private static native long N_PIF_MultiRoute_SelectRoute(int enCalcCondition);
	private static native long N_PIF_MultiRoute_StartMakeGuideInfo(int enCalcCondition);
	private static native long N_PIF_MultiRoute_StopMakeGuideInfo(int enCalcCondition);      
	/**
	 * Returns GBK-encoded JSON text, or null when there is no data.
	 */
	private static native byte[] N_PIF_MultiRoute_GetJourneyGuideInfo(int enCalcCondition,int enFilterCondition,int ulJourneyGuideNodeID,int enJGDirection,int ulInCount);                 
	/**
	 * Its bytes are decoded with the platform default charset by the wrapper, not GBK.
	 */
	private static native byte[] N_PIF_MultiRoute_GetCalcResultInfos(int uiPntNo, int enCalcCondition);
	private static native long N_PIF_MultiRoute_Cancel();
	private static native int  N_PIF_MultiRoute_GetAllDestRouteCalcStatus(int enCalcCondition);
	/**
	 * Takes the point number as long; the wrapper widens its int argument.
	 */
	private static native byte[] N_PIF_MultiRoute_GetRestInfo(int enCalcCondition,long uiPntNo);
	private static native long N_PIF_MultiRoute_GetRouteCount(int enCalcCondition);

	// 仿真导航
	private static native int N_PIF_RecalculateForDemo();
	private static native int N_PIF_GetUFORunningStatus();

	/**
	 * Returns GBK JSON holding the absolute and guide latitude and longitude keys, or null.
	 */
	private static native byte[] N_PIF_GetReturnCalculatePos();
	private static native int N_PIF_ReturnCalculate();
	private static native boolean N_PIF_DE_IsExistDestPoint(long ulDestNo);
	
	// 算路
	private static native int N_PIF_RegularCalculate();
	private static native int N_PIF_Recalculate();
	private static native int N_PIF_MultiRouteCalculate();
	private static native int N_PIF_CircuityCalculate();
	private static native int N_PIF_RestoreCalculate();
	/**
	 * The returned int is mapped by toStopCalc, where -1 means failure.
	 */
	private static native int N_PIF_StopCalculate();
	private static native boolean N_PIF_IsCalcPossible(int enCalcType );
	private static native int N_PIF_SelectCourse(int enCourseType);
	private static native int N_PIF_GetLastCalcSuccessDestNum();
	private static native int N_PIF_GetDestRouteCalcStatus(int ulDestNO);
	private static native int N_PIF_GetDestRouteCalcResult(int ulDestNO);
	private static native int N_PIF_GetAllDestRouteCalcResult();
	private static native int N_PIF_GetCalcType();
	/**
	 * Returns GBK JSON with an "astRouteInfo" array; the wrapper does not check for a null reply.
	 */
	private static native byte[] N_PIF_GetMultiRouteInfo();
	private static native int N_PIF_SetSelectedMultiRoute(int enCalcCondition);
	private static native int N_PIF_DecideSelect();
	private static native int N_PIF_GetRouteCount();
	/**
	 * Returns GBK JSON for the last arrival record, read by PIF_GetLastArrivalRecord.
	 */
	private static native byte[]  N_PIF_GetLastArrivalRecord();
	private static native int N_PIF_DeleteBackupCourse();	
	private static native int N_PIF_SetFuncOptionReroute(boolean bstSwitch); 
	//获取是否开启算路的标识
	private static native boolean N_PIF_GetFuncOptionReroute();
	private static native int N_PIF_StartGuide(); 
	private static native int N_PIF_StopGuide();
	private static native long N_PIF_StartGuideSound();
	
	//在线简约模式的功能实现
	private static native long N_PIF_MultiRoute_Start();
	private static native long N_PIF_MultiRoute_End();

	// 获取经由点
	private static native byte[] N_PIF_GetAllCoursePoint();
	/**
	 * Start and stop of the start-position mode return long statuses that the wrappers pass
	 * through unchanged.
	 */
	private static native long N_PIF_StartStartPosMode();
	private static native long N_PIF_StopStartPosMode();
	private static native boolean N_PIF_IsStartPosMode();
	/**
	 * Takes an int destination number; the wrapper narrows its long argument.
	 */
	private static native long N_PIF_GetDestRouteCalcDetailResult(int ulDestNo);
	private static native boolean N_PIF_MultiRoute_GetMultiRouteModelState();


		
}
