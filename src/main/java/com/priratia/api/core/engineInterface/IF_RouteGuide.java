/*
 * Bridges Java callers to a native navigation engine. Each public method calls a private native
 * N_PIF_ function and either returns its value as is or decodes the returned bytes as GBK text
 * holding one JSON object, which it copies into the small public holder classes declared here. A
 * decoding or JSON error is caught and its stack trace printed instead of being thrown. One shared
 * instance comes from GetInstance and holds the only Java-side state: a pause flag and a once-only
 * start-notification flag. Journey-guide reads take two steps: PIF_GetUFONextJourneyGuideNodeID
 * yields a node ID, PIF_GetJourneyGuideInfo expands it into node records, and
 * PIF_GetNexrRoadName_String and PIF_Guide_getTravelInfo chain those two calls.
 */
package com.priratia.api.core.engineInterface;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Keeps the engine's codes as int constants and int-valued enums next to the holder classes that
 * the parsing methods fill from JSON.
 */
public class IF_RouteGuide {
	/**
	 * Node-type flags for PIF_JGNodeGuideInfo_t.lNodeType. Each is a distinct bit, so one node can
	 * carry several at once and callers test them with a bitwise AND; a node type of 0x3, for
	 * example, is both DEST (0x1) and WAY_POINT (0x2).
	 */
	public static final int PIF_JG_INFO_TYPE_DEST = 0x1;
	public static final int PIF_JG_INFO_TYPE_WAY_POINT = 0x2;
	public static final int PIF_JG_INFO_TYPE_GS = 0x4;
	public static final int PIF_JG_INFO_TYPE_PARKING = 0x8;
	public static final int PIF_JG_INFO_TYPE_HIGHWAY_IN = 0x10;
	public static final int PIF_JG_INFO_TYPE_HIGHWAY_OUT = 0x20;
	public static final int PIF_JG_INFO_TYPE_EXPRESS_IN = 0x40;
	public static final int PIF_JG_INFO_TYPE_EXPRESS_OUT = 0x80;
	public static final int PIF_JG_INFO_TYPE_TS = 0x100;
	public static final int PIF_JG_INFO_TYPE_TUNNEL = 0x200;
	public static final int PIF_JG_INFO_TYPE_TUNNEL_OUT = 0x400;
	public static final int PIF_JG_INFO_TYPE_JCT = 0x800;
	public static final int PIF_JG_INFO_TYPE_SA = 0x1000;
	public static final int PIF_JG_INFO_TYPE_IC = 0x2000;
	public static final int PIF_JG_INFO_TYPE_FERRYIN = 0x4000;
	public static final int PIF_JG_INFO_TYPE_FERRYOUT = 0x8000;
	public static final int PIF_JG_INFO_TYPE_RAI = 0x10000;
	public static final int PIF_JG_INFO_TYPE_RAO = 0x20000;
	public static final int PIF_JG_INFO_TYPE_VIADUCT_IN = 0x40000;
	public static final int PIF_JG_INFO_TYPE_VIADUCT_OUT = 0x80000;
	public static final int PIF_JG_INFO_TYPE_CROSS = 0x100000;
	public static final int PIF_JG_INFO_TYPE_RNC = 0x200000;
	

	/**
	 * Filter codes passed to the engine's journey-guide queries through getValue(). Each enum
	 * constant is a single shared instance, so setValue changes the value that every later
	 * getValue() on that constant returns, for all callers.
	 */
	public enum PIF_JGInfoFilterConditionEnum {
		PIF_FILTER_CONDITION_ALL(0),
		PIF_FILTER_CONDITION_SIMPLE(1),
		PIF_FILTER_CONDITION_RNC(2),
		PIF_FILTER_CONDITION_SA(3),
		PIF_FILTER_CONDITION_HIGH_WAY_GUIDEPOST(4),
		PIF_FILTER_CONDITION_IC(5),
		PIF_FILTER_CONDITION_SA_IC(6),
		PIF_FILTER_CONDITION_TS(7),
		PIF_FILTER_CONDITION_SA_LIST(8),
		PIF_FILTER_CONDITION_PA(9),
		PIF_FILTER_CONDITION_SA_PA(10),
		
		/**
		 * COUNT follows the last real filter and equals the number of filters, 11.
		 */
		PIF_FILTER_CONDITION_COUNT(11);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private PIF_JGInfoFilterConditionEnum(int value) {
			this.value = value;
		}
	}

	/**
	 * Direction codes for PIF_GetJourneyGuideInfo; both journey-guide readers in this class ask
	 * with HOME (0).
	 */
	public enum PIF_AskForJGDirectionEnum {
		PIF_ASKFOR_DIRECTION_HOME(0),
		PIF_ASKFOR_DIRECTION_UFO(1),
		PIF_ASKFOR_DIRECTION_DEST(2);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private PIF_AskForJGDirectionEnum(int value) {
			this.value = value;
		}
	}

	/**
	 * Link identifier copied one int per key from the engine's link JSON objects: objInLinkInfo,
	 * objOutLinkInfo and objTMCInfo.objLinkInfo.
	 */
	public static class PIF_LinkID_t {
		public int ulTileID;
		public int usUpdateRegionID;
		public int usLinkID;
		public int usTPID;
		public int ucDir;
		public int ucLinkType;
	};

	/**
	 * Destination-setting sources; COUNT (3) is the number of real sources.
	 */
	public enum PIF_DestSetTypeEnum {
		PIF_DEST_SET_TYPE_VIEW(0),
		PIF_DEST_SET_TYPE_SEARCH(1),
		PIF_DEST_SET_TYPE_SERVER(2),
		PIF_DEST_SET_TYPE_COUNT(3);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private PIF_DestSetTypeEnum(int value) {
			this.value = value;
		}
	}

	/**
	 * Integer position holder. The constructor puts -1 in Longitude and Latitude to mark a
	 * position not yet filled. The parsers overwrite both fields, and Angle stays 0 unless the
	 * JSON supplies it, which only PIF_GetUFOInfo reads.
	 */
	public static class GeoLocation_t {
		public int Longitude;
		public int Latitude;
		public int Angle;
		public GeoLocation_t() {
			Longitude = -1;
			Latitude = -1;
			Angle = 0;
		}
	};

	public static class RouteNoAndSegment {
		public long lRouteNo;
		public long lSegmentNo;
	};
	
	

	/**
	 * Area holder filled from the engine's ulAreaCode, acProvinceName, acCityName and acCountyName
	 * keys; ulAreaCode starts at 0 and the names at null until they are parsed.
	 */
	public static class PIF_AreaName_t {
		public int ulAreaCode;
		public String strProvinceName;
		public String strCityName;
		public String strCountyName;
		public PIF_AreaName_t(){
			ulAreaCode=0;
		}
	};

	/**
	 * Simulator run states. PIF_GetDrivingSimulatorRunStatus returns the COUNT constant with the
	 * engine's raw code stored in its value, so callers compare getValue() with these codes rather
	 * than comparing constants.
	 */
	public enum PIF_Run_Status {
		PIF_DS_STATUS_RUN(0),
		PIF_DS_STATUS_STOP(1),
		PIF_DS_STATUS_PAUSE(2),
		PIF_DS_STATUS_COUNT(3);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private PIF_Run_Status(int value) {
			this.value = value;
		}
	}
	/**
	 * Non-static inner class, so it can only be built through an IF_RouteGuide instance, as
	 * PIF_GetEEyeGuideInfo does; ulUFOToEEyeDist comes from the JSON key of the same name.
	 */
	public class PIF_EEyeGuideInfo_t {
		public PIF_GuideStatusEnum enGuideStatus;
		public PIF_EEyeRecord_t stRecord;
		public long ulUFOToEEyeDist;
	};
	/**
	 * Guide status codes 0 to 3. The parsers map the JSON integer to these constants with an
	 * explicit switch, and any other integer leaves the status field null.
	 */
	public enum PIF_GuideStatusEnum {
		PIF_GUIDE_STATUS_NONE(0), PIF_GUIDE_STATUS_START(1), PIF_GUIDE_STATUS_STOP(
				2), PIF_GUIDE_STATUS_UPDATE(3);
		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private PIF_GuideStatusEnum(int value) {
			this.value = value;
		}
	}
	/**
	 * Also non-static. stPosition gets Latitude and Longitude from stRecord.stPosition while its
	 * Angle stays at the default 0; the record's own angle goes to sAngle instead.
	 */
	public class PIF_EEyeRecord_t {
		public GeoLocation_t stPosition;
		public short sAngle;
		public PIF_EEyeTypeEnum enType;
		public char cSpeed;
	};
	/**
	 * Camera, warning and broadcast codes fall in three ranges, 0 to 19, 100 to 106 and 200 to
	 * 206, with COUNT at 207; setPIF_EEyeTypeEnum maps an engine integer onto these constants.
	 */
	public enum PIF_EEyeTypeEnum {
		PIF_EEYE_TYPE_NONE(0),
		PIF_EEYE_TYPE_TRAFFIC_LIGHT(1),
		PIF_EEYE_TYPE_OVERSPEED(2),
		PIF_EEYE_TYPE_MOBILE(3),
		PIF_EEYE_TYPE_SPEED_DETECT_IN(4),
		PIF_EEYE_TYPE_SPEED_DETECT_OUT(5),
		PIF_EEYE_TYPE_PRESS_LANE(6),
		PIF_EEYE_TYPE_MONITOR(7),
		PIF_EEYE_TYPE_GROUND_BREAKRULE_EYE(8),
		PIF_EEYE_TYPE_BUS_LANE(9),
		PIF_EEYE_TYPE_LANE(10),
		PIF_EEYE_TYPE_ESTOP(11),
		PIF_EEYE_TYPE_TUNNEL(12),
		PIF_EEYE_TYPE_VIADUCT_OUT(13),
		PIF_EEYE_TYPE_VIADUCT_IN(14),
		PIF_EEYE_TYPE_EXPRESS_OUT(15),
		PIF_EEYE_TYPE_REGULAR(16),
		PIF_EEYE_TYPE_POLICECAR_APPEAR(17),
		PIF_EEYE_TYPE_RADAR_DETECT(18),
		PIF_EEYE_TYPE_OTHER(19),

		PIF_WARNING_TYPE_RAILWAY(100),
		PIF_WARNING_TYPE_ACCIDENT_WAY(101),
		PIF_WARNING_TYPE_RAPID_DOWN_WAY(102),
		PIF_WARNING_TYPE_SCHOOL(103),
		PIF_WARNING_TYPE_RAPID_TURN(104),
		PIF_WARNING_TYPE_HILL_WAY(105),
		PIF_WARNING_TYPE_OTHER(106),

		PIF_BROADCASTDATA_TYPE_SEVICEAREA(200),
		PIF_BROADCASTDATA_TYPE_TUNNEL(201),
		PIF_BROADCASTDATA_TYPE_FROSEVICEAREA(202),
		PIF_BROADCASTDATA_TYPE_TOLLSTATION(203),
		PIF_BROADCASTDATA_TYPE_FROTUNNEL(204),
		PIF_BROADCASTDATA_TYPE_TRAFFICEVENT(205),
		PIF_BROADCASTDATA_TYPE_OTHER(206),

		PIF_EEYE_TYPE_COUNT(207);
		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private PIF_EEyeTypeEnum(int value) {
			this.value = value;
		}
	}

	/**
	 * Turn direction codes for PIF_JGNodeGuideInfo_t.sDirection. They are distinct bits, but
	 * PIF_Guide_getSimpleGuideType matches them as whole values, so a combined value such as 0x3
	 * matches no case there.
	 */
	public static final int PIF_GUIDE_CODE_NONE = 0x0;
	public static final int PIF_GUIDE_CODE_STRAIGHT = 0x1;
	public static final int PIF_GUIDE_CODE_RIGHT = 0x2;
	public static final int PIF_GUIDE_CODE_LEFT = 0x4;
	public static final int PIF_GUIDE_CODE_RIGHT_FORWORD = 0x8;
	public static final int PIF_GUIDE_CODE_LEFT_FORWORD = 0x10;
	public static final int PIF_GUIDE_CODE_RIGHT_BACK = 0x20;
	public static final int PIF_GUIDE_CODE_LEFT_BACK = 0x40;
	public static final int PIF_GUIDE_CODE_RIGHT_TURNBACK = 0x80;
	public static final int PIF_GUIDE_CODE_LEFT_TURNBACK = 0x100;


	/**
	 * Guide point slots: 0 is the current position, 1 to 4 are via points and 5 is the
	 * destination. CNT and INVALID share 6, one past the last slot.
	 */
	public static final int GUIDE_POINT_UFO = 0;
	public static final int GUIDE_POINT_VIA1 = 1;
	public static final int GUIDE_POINT_VIA2 = 2;
	public static final int GUIDE_POINT_VIA3 = 3;
	public static final int GUIDE_POINT_VIA4 = 4;
	public static final int GUIDE_POINT_DEST = 5;
	public static final int GUIDE_POINT_CNT = 6;
	public static final int GUIDE_POINT_INVALID = 6;

	/**
	 * Simple guide types produced by PIF_Guide_getSimpleGuideType. VIA1 to VIA4 are consecutive
	 * (18 to 21), so a via point's number can be added onto VIA1. COUNT (27) is the result when
	 * nothing matches.
	 */
	public static final int E_SIMPLE_GUIDE_STRAIGHT = 0;
	public static final int E_SIMPLE_GUIDE_RIGHT = 1;
	public static final int E_SIMPLE_GUIDE_LEFT = 2;
	public static final int E_SIMPLE_GUIDE_RIGHT_FORWORD = 3;
	public static final int E_SIMPLE_GUIDE_LEFT_FORWORD = 4;
	public static final int E_SIMPLE_GUIDE_RIGHT_BACK = 5;
	public static final int E_SIMPLE_GUIDE_LEFT_BACK = 6;
	public static final int E_SIMPLE_GUIDE_RIGHT_TURNBACK = 7;
	public static final int E_SIMPLE_GUIDE_LEFT_TURNBACK = 8;
	public static final int E_SIMPLE_GUIDE_CROSS_POINT = 9;
	public static final int E_SIMPLE_GUIDE_FERRY = 10;
	public static final int E_SIMPLE_GUIDE_HIGH_WAY_IN = 11;
	public static final int E_SIMPLE_GUIDE_HIGH_WAY_OUT = 12;
	public static final int E_SIMPLE_GUIDE_SA = 13;
	public static final int E_SIMPLE_GUIDE_RA = 14;
	public static final int E_SIMPLE_GUIDE_TOLL_GATE = 15;
	public static final int E_SIMPLE_GUIDE_TUNNEL_IN = 16;
	public static final int E_SIMPLE_GUIDE_DEST = 17;
	public static final int E_SIMPLE_GUIDE_VIA1 = 18;
	public static final int E_SIMPLE_GUIDE_VIA2 = 19;
	public static final int E_SIMPLE_GUIDE_VIA3 = 20;
	public static final int E_SIMPLE_GUIDE_VIA4 = 21;
	public static final int E_SIMPLE_GUIDE_VIADUCT_IN = 22;
	public static final int E_SIMPLE_GUIDE_VIADUCT_OUT = 23;
	public static final int E_SIMPLE_GUIDE_EXPRESS_IN = 24;
	public static final int E_SIMPLE_GUIDE_EXPRESS_OUT = 25;
	public static final int E_SIMPLE_GUIDE_TUNNEL_OUT = 26;
	public static final int E_SIMPLE_GUIDE_COUNT = 27;

	/**
	 * Current-road holder filled by PIF_GetCurrentRoadName; the short and char fields are narrowed
	 * from the JSON integers by casts.
	 */
	public static class PIF_CurrentRoadInfo_t {
		public String strRoadName;
		public short sRoadKind;
		public short sLinkKind;
		public short sRoadDigitalNumber;
		public short sBitCountOfRoadDigitalNumber;
		public char cRoadEnglishCharFirst;
		public char cRoadEnglishCharSecond;
		/**
		 * Leaves strRoadName equal to strName whatever its earlier value; a null strName sets the
		 * field to null.
		 */
		public void setRoadName(String strName){
			if (strRoadName==null){
				strRoadName=new String();
			}
			strRoadName=strName;
		}
	};

	public static final int PIF_ROAD_UNITE_KIND_HIGHWAY = 1;
	public static final int PIF_ROAD_UNITE_KIND_CITY_EXPRESS = 2;
	public static final int PIF_ROAD_UNITE_KIND_GENERAL = 3;
	public static final int PIF_ROAD_UNITE_KIND_FERRY = 4;
	public static final int PIF_ROAD_UNITE_KIND_COUNT = 4;

	/**
	 * Shared instance, created by GetInstance on the first call.
	 */
	private static IF_RouteGuide routeguide = null;
	/**
	 * Set by PIF_PauseDrivingSimulator and cleared by PIF_ContinueDrivingSimulator on the Java
	 * side whatever the native call returns; PIF_ISPauseState reports it without asking the
	 * engine.
	 */
	private boolean isPauseDriving=false;
	/**
	 * Guards PIF_NotifySystemStartFinished so that the native notification goes out at most once
	 * per instance.
	 */
	private boolean isPIF_NotifySystemStartFinished=false;
	/**
	 * Creates the instance lazily on the first call and returns that same object afterwards, so
	 * the two flags above are shared by every caller that goes through it.
	 */
	public static IF_RouteGuide GetInstance() {
		if (routeguide == null) {
			routeguide = new IF_RouteGuide();
		}
		return routeguide;
	}

	/**
	 * Asks IF_EDB for the destination point numbered ulDestNo. The point counts as effective only
	 * when one comes back with both bIsUsable and bIsValid non-zero; a null point gives false.
	 */
	public boolean PIF_IsEffectiveGuidePoint(long ulDestNo) {
		IF_EDB objEDB = IF_EDB.GetInstance();
		IF_EDB.PIF_DestEditPoint_t pointInfo = objEDB
				.PIF_GUIDE_GetDestinationPoint(ulDestNo);
		if (null == pointInfo || 0 == pointInfo.bIsUsable
				|| 0 == pointInfo.bIsValid) {
			return false;
		}
		return true;
	}

	/**
	 * Finds the next journey-guide node under the SIMPLE filter, then reads one node record from
	 * it toward HOME. If no node ID is found the result is null. If the read yields no records,
	 * the current road or area name is used instead. A destination or via point gives its node
	 * name and any other node gives the road it leads onto; lNodeType 0x2 returns strNodeName,
	 * while 0x800 returns strOutRoadName.
	 */
	public String PIF_GetNexrRoadName_String() {
		// One-element array used as an out parameter; PIF_GetUFONextJourneyGuideNodeID writes the
		// ID into slot 0.
		long[] nextGuideID = new long[1];
		boolean bResult = PIF_GetUFONextJourneyGuideNodeID(
				PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_SIMPLE,
				nextGuideID);
		if (false == bResult) {
			return null;
		}
		// Room for exactly the one record asked for below, since PIF_GetJourneyGuideInfo writes as
		// many records as the engine's Count into this array.
		PIF_JGNodeGuideInfo_t[] nodeGuideInfo = new PIF_JGNodeGuideInfo_t[1];
		long lRealCount = PIF_GetJourneyGuideInfo(
				PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_SIMPLE
						.getValue(), nextGuideID[0],
				PIF_AskForJGDirectionEnum.PIF_ASKFOR_DIRECTION_HOME.getValue(),
				1, nodeGuideInfo);
		String strReturn;
		if (0 == lRealCount) {
			strReturn = PIF_GetCurrentRoadName_String();
		} else if (0 != (nodeGuideInfo[0].lNodeType & PIF_JG_INFO_TYPE_DEST)
				|| 0 != (nodeGuideInfo[0].lNodeType & PIF_JG_INFO_TYPE_WAY_POINT)) {
			strReturn = nodeGuideInfo[0].strNodeName;
		} else {
			strReturn = nodeGuideInfo[0].strOutRoadName;
		}

		return strReturn;
	}

	/**
	 * Looks up the next guide node under the filter code iInfoType, then reads up to iCount node
	 * records from it into astNodeGuideInfo, which needs at least as many slots as the engine
	 * reports. Returns the record count, or 0 when no next node is found.
	 */
	public int PIF_Guide_getTravelInfo(int iCount, int iInfoType,PIF_JGNodeGuideInfo_t[] astNodeGuideInfo){
		long lRealCount = 0;
		long[] lGuideID = new long[1];
		PIF_JGInfoFilterConditionEnum filterCondition = PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_ALL;
		// The filter code reaches the native call through the ALL constant's value, so that
		// constant reports iInfoType from here on.
		filterCondition.setValue(iInfoType);
		// lGuideID[0] is written only on success; otherwise the record read below is skipped and
		// the count stays 0.
		Boolean bResult = PIF_GetUFONextJourneyGuideNodeID(filterCondition, lGuideID);
		if (bResult) {
			lRealCount = PIF_GetJourneyGuideInfo(iInfoType,lGuideID[0], PIF_AskForJGDirectionEnum.PIF_ASKFOR_DIRECTION_HOME.getValue(), iCount,astNodeGuideInfo);
		}
		return (int)lRealCount;
	}
	
	/**
	 * Reduces a node record to one simple guide type. Node-type bits are tested in priority order
	 * (destination, via point, service area, ferry, then the RAI/RAO pair) and the first hit wins,
	 * so a node flagged both DEST and SA gives E_SIMPLE_GUIDE_DEST. A null record returns
	 * E_SIMPLE_GUIDE_COUNT.
	 */
	public int PIF_Guide_getSimpleGuideType(PIF_JGNodeGuideInfo_t stNodeGuideInfo)
	{
		int enSimpleGuideType = E_SIMPLE_GUIDE_COUNT;
		if( null != stNodeGuideInfo){
			if (PIF_JG_INFO_TYPE_DEST == (stNodeGuideInfo.lNodeType & PIF_JG_INFO_TYPE_DEST)) {
				enSimpleGuideType = E_SIMPLE_GUIDE_DEST;
			} else if (PIF_JG_INFO_TYPE_WAY_POINT == (stNodeGuideInfo.lNodeType & PIF_JG_INFO_TYPE_WAY_POINT)) {
				// Via points are numbered from 1: iDestNum 1 gives 1 + 18 - 1 = 18 (VIA1) and
				// iDestNum 4 gives 21 (VIA4). Numbers outside 1 to 4 land outside the VIA range.
				enSimpleGuideType = stNodeGuideInfo.iDestNum+E_SIMPLE_GUIDE_VIA1-1;
			} else if (PIF_JG_INFO_TYPE_SA == (stNodeGuideInfo.lNodeType & PIF_JG_INFO_TYPE_SA)) {
				enSimpleGuideType = E_SIMPLE_GUIDE_SA;
			} else if ((PIF_JG_INFO_TYPE_FERRYIN == (stNodeGuideInfo.lNodeType & PIF_JG_INFO_TYPE_FERRYIN)) || (PIF_JG_INFO_TYPE_FERRYOUT == (stNodeGuideInfo.lNodeType & PIF_JG_INFO_TYPE_FERRYOUT))) {
				enSimpleGuideType = E_SIMPLE_GUIDE_FERRY;
			} else if ((PIF_JG_INFO_TYPE_RAI == (stNodeGuideInfo.lNodeType & PIF_JG_INFO_TYPE_RAI)) || (PIF_JG_INFO_TYPE_RAO == (stNodeGuideInfo.lNodeType & PIF_JG_INFO_TYPE_RAO)) ) {
				enSimpleGuideType = E_SIMPLE_GUIDE_RA;
			} 
			// The turn direction only decides when no special node type matched
			if (E_SIMPLE_GUIDE_COUNT == enSimpleGuideType)
			{
				// NONE and STRAIGHT both map to straight. A code that matches no case, such as a
				// mix of bits, leaves the result at E_SIMPLE_GUIDE_COUNT.
				switch(stNodeGuideInfo.sDirection)
				{
				    case PIF_GUIDE_CODE_STRAIGHT:
				    case PIF_GUIDE_CODE_NONE:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_STRAIGHT;
				    	break;
				    case PIF_GUIDE_CODE_RIGHT:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_RIGHT;
				    	break;
				    case PIF_GUIDE_CODE_LEFT:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_LEFT;
				    	break;
				    case PIF_GUIDE_CODE_RIGHT_FORWORD:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_RIGHT_FORWORD;
				    	 break;
				    case PIF_GUIDE_CODE_LEFT_FORWORD:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_LEFT_FORWORD;
				    	break;
				    case PIF_GUIDE_CODE_RIGHT_BACK:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_RIGHT_BACK;
				    	 break;
				    case PIF_GUIDE_CODE_LEFT_BACK:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_LEFT_BACK;
				    	 break;
				    case PIF_GUIDE_CODE_RIGHT_TURNBACK:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_RIGHT_TURNBACK;
				    	 break;
				    case PIF_GUIDE_CODE_LEFT_TURNBACK:
				    	enSimpleGuideType = E_SIMPLE_GUIDE_LEFT_TURNBACK;
				    	 break;
				    default:
				    	break;
				}
			}
		}
		return enSimpleGuideType;
	}
	
	/**
	 * Returns the engine's current road name. When no road info comes back or its name is empty,
	 * it falls back to the province, city and county names joined with no separator.
	 */
	public String PIF_GetCurrentRoadName_String() {

		String strRoadName;
		PIF_CurrentRoadInfo_t stCurrentRoadName = PIF_GetCurrentRoadName();
		if ((null == stCurrentRoadName)
				|| (0 >= stCurrentRoadName.strRoadName.length())) {
			PIF_AreaName_t areaName = PIF_GetCurrentAreaName();
			strRoadName = new String();
			// PIF_GetCurrentAreaName can return null, and then an empty name is returned. Fields
			// that were never set are joined as the text "null".
			if (null != areaName) {
				strRoadName = areaName.strProvinceName + areaName.strCityName
						+ areaName.strCountyName;
			}
		} else {
			strRoadName = stCurrentRoadName.strRoadName;
		}
		return strRoadName;
	};

	/**
	 * Asks the engine for the area at the given integer coordinates and decodes the bytes as GBK
	 * JSON. A null result or empty text gives null. After a JSON error, the stack trace is printed
	 * and the holder is still returned with whatever fields were set before it.
	 */
	public PIF_AreaName_t PIF_GetAreaNameByLocation(int iLongitude, int iLatitude) {
		byte[] result = N_PIF_GetAreaNameByLocation(iLongitude, iLatitude);
		if (result == null) {
			return null;
		} else {

			String inputData = null;
			try {
				// The engine's text is GBK-encoded, so decoding with another charset would garble
				// non-ASCII names.
				inputData = new String(result, "GBK");
				if (inputData == null || inputData.length() <= 0) {
					return null;
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			PIF_AreaName_t areaName = new PIF_AreaName_t();
			JSONTokener jsonToken;
			JSONObject json;
				try {
					jsonToken = new JSONTokener(inputData);
					json = (JSONObject) jsonToken.nextValue();
					if (json == null) {
						return null;
					} else {
						// No Result key is checked here; the four fields are read directly, and
						// the first missing key stops the copying.
						areaName.ulAreaCode = json.getInt("ulAreaCode");
						areaName.strProvinceName = json
								.getString("acProvinceName");
						areaName.strCityName = json.getString("acCityName");
						areaName.strCountyName = json.getString("acCountyName");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			return areaName;
		}
	};

	/**
	 * Decodes the engine's current-road bytes as GBK JSON. A Result of 0, empty text, a null JSON
	 * value or any missing key yields null; otherwise every field of the holder is filled.
	 */
	public PIF_CurrentRoadInfo_t PIF_GetCurrentRoadName() {
		byte[] acbyteResult = N_PIF_GetCurrentRoadName();
		String inputData;
		try {
			inputData = new String(acbyteResult, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		;
		if (inputData != null && inputData.length() > 0) {
			PIF_CurrentRoadInfo_t stCurrentRoadName = new PIF_CurrentRoadInfo_t();
			JSONTokener jsonToken;
			JSONObject json;
				try {
					jsonToken = new JSONTokener(inputData);
					json = (JSONObject) jsonToken.nextValue();
					if (json == null) {
						return null;
					} else {
						// Result 0 means the engine reports no current road.
						int iResult = json.getInt("Result");
						if (iResult == 0) {
							return null;
						} else {
							stCurrentRoadName.sRoadKind = (short) json
									.getInt("usRoadKind");
							stCurrentRoadName.sLinkKind = (short) json
									.getInt("usLinkKind");
							stCurrentRoadName.sRoadDigitalNumber = (short) json
									.getInt("usRoadDigitalNumber");
							stCurrentRoadName.sBitCountOfRoadDigitalNumber = (short) json
									.getInt("usBitCountOfRoadDigitalNumber");
							// The two letters arrive as integer character codes and are cast to
							// char; 71, for example, becomes 'G'.
							stCurrentRoadName.cRoadEnglishCharFirst = (char) json
									.getInt("cRoadEnglishCharFirst");
							stCurrentRoadName.cRoadEnglishCharSecond = (char) json
									.getInt("cRoadEnglishCharSecond");
							stCurrentRoadName.setRoadName(json
									.getString("acRoadName"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			
			return stCurrentRoadName;
		}
		return null;
	};

	public boolean PIF_GetIsDSStatus() {
		return N_PIF_GetIsDSStatus();
	};

	public int PIF_StartDrivingSimulator() {
		return N_PIF_StartDrivingSimulator();
	}

	public int PIF_StopDrivingSimulator() {
		return N_PIF_StopDrivingSimulator();
	}
	public boolean PIF_ISPauseState(){
		return isPauseDriving;
	}
	/**
	 * The flag is set before the native call, so it reads as paused even if the engine rejects the
	 * request.
	 */
	public int PIF_PauseDrivingSimulator() {
		isPauseDriving=true;
		return N_PIF_PauseDrivingSimulator();
	}

	/**
	 * Clears the flag before the native call, mirroring PIF_PauseDrivingSimulator.
	 */
	public int PIF_ContinueDrivingSimulator() {
		isPauseDriving=false;
		return N_PIF_ContinueDrivingSimulator();
	}

	/**
	 * Returns the COUNT constant carrying the engine's raw status in its value. An engine status
	 * of 2, for example, yields a constant whose getValue() is 2 even though it is not
	 * PIF_DS_STATUS_PAUSE by identity.
	 */
	public PIF_Run_Status PIF_GetDrivingSimulatorRunStatus() {
		int iValue = N_PIF_GetDrivingSimulatorRunStatus();
		PIF_Run_Status enRunStatus = PIF_Run_Status.PIF_DS_STATUS_COUNT;
		enRunStatus.setValue(iValue);
		return enRunStatus;
	}

	public int PIF_SetCirculateDSFlag(boolean bIsDSCirculate) {
		return N_PIF_SetCirculateDSFlag(bIsDSCirculate);
	}

	public boolean PIF_GetCirculateDSFlag() {
		return N_PIF_GetCirculateDSFlag();
	}

	public short PIF_GetDrivingSimulatorSpeed() {
		return N_PIF_GetDrivingSimulatorSpeed();
	}

	public int PIF_SetDrivingSimulatorSpeed(short sSpeed) {
		return N_PIF_SetDrivingSimulatorSpeed(sSpeed);
	}

	/**
	 * Simulator speed levels 1 to 4; these values are sent to and read back from the engine.
	 */
	public static enum PIF_SpeedLevelEnum {
		PIF_SPEED_LEVEL_1(1), PIF_SPEED_LEVEL_2(2), PIF_SPEED_LEVEL_3(3), PIF_SPEED_LEVEL_4(
				4);
		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private PIF_SpeedLevelEnum(int value) {
			this.value = value;
		}
	};
	

	/**
	 * Sends the level's integer value, which is 1 to 4 for the declared constants.
	 */
	public int PIF_SetDrivingSimulatorSpeedLevel(PIF_SpeedLevelEnum enSpeedLevel) {

		return N_PIF_SetDrivingSimulatorSpeedLevel(enSpeedLevel.getValue());
	}

	/**
	 * Returns the constant matching the engine's level. A level with no constant is carried in
	 * the value of the shared LEVEL_1 constant.
	 */
	public PIF_SpeedLevelEnum PIF_GetDrivingSimulatorSpeedLevel() {
		// Searches the constants by value first, so an engine level of 3 returns PIF_SPEED_LEVEL_3
		// itself.
		int iValue = N_PIF_GetDrivingSimulatorSpeedLevel();
		for (PIF_SpeedLevelEnum enLevel : PIF_SpeedLevelEnum.values()) {
			if (enLevel.getValue() == iValue) {
				return enLevel;
			}
		}
		PIF_SpeedLevelEnum enSpeedLevel = PIF_SpeedLevelEnum.PIF_SPEED_LEVEL_1;
		enSpeedLevel.setValue(iValue);
		return enSpeedLevel;

	}

	/**
	 * Same decoding as PIF_GetCurrentRoadName: GBK bytes holding one JSON object, where a Result
	 * of 0 or any missing key gives null and otherwise the four area fields are copied.
	 */
	public PIF_AreaName_t PIF_GetCurrentAreaName() {
		byte[] acbyteResult = N_PIF_GetCurrentAreaName();
		String inputData;
		try {
			inputData = new String(acbyteResult, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		;
		JSONTokener jsonToken;
		JSONObject json;
		if (inputData != null && inputData.length() > 0) {
			PIF_AreaName_t stAreaName = new PIF_AreaName_t();
			try {
				jsonToken = new JSONTokener(inputData);
				json = (JSONObject) jsonToken.nextValue();
				if (json == null) {
					return null;
				} else {
					int iResult = json.getInt("Result");
					if (iResult == 0) {
						return null;
					} else {
						stAreaName.ulAreaCode = json.getInt("ulAreaCode");
						stAreaName.strProvinceName = json
								.getString("acProvinceName");
						stAreaName.strCityName = json.getString("acCityName");
						stAreaName.strCountyName = json
								.getString("acCountyName");
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return stAreaName;
		} else {
			return null;
		}
	};



	/**
	 * Decodes the EEye guide JSON: the status integer, a nested stRecord with its stPosition, the
	 * record's angle, type and speed, and the top-level ulUFOToEEyeDist. Empty text, a missing key
	 * or a missing nested object gives null.
	 */
	public PIF_EEyeGuideInfo_t PIF_GetEEyeGuideInfo() {
		PIF_EEyeGuideInfo_t stEEyeGuideInfo;
		byte[] acbyteResult = N_PIF_GetEEyeGuideInfo();
		String inputData;
		try {
			inputData = new String(acbyteResult, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		;
		if (inputData != null && inputData.length() > 0) {
			stEEyeGuideInfo = new PIF_EEyeGuideInfo_t();
			JSONTokener jsonToken;
			JSONObject json;
				try {
					jsonToken = new JSONTokener(inputData);
					json = (JSONObject) jsonToken.nextValue();
					if (json == null) {
						return null;
					} else {
						// Status codes outside 0 to 3 match no case and leave enGuideStatus null.
						switch (json.getInt("PIF_GuideStatusEnum")) {
						case 0: {
							stEEyeGuideInfo.enGuideStatus = PIF_GuideStatusEnum.PIF_GUIDE_STATUS_NONE;
							break;
						}
						case 1: {
							stEEyeGuideInfo.enGuideStatus = PIF_GuideStatusEnum.PIF_GUIDE_STATUS_START;
							break;
						}
						case 2: {
							stEEyeGuideInfo.enGuideStatus = PIF_GuideStatusEnum.PIF_GUIDE_STATUS_STOP;
							break;
						}
						case 3: {
							stEEyeGuideInfo.enGuideStatus = PIF_GuideStatusEnum.PIF_GUIDE_STATUS_UPDATE;
							break;
						}
						}
						JSONObject json_stRecord = json
								.getJSONObject("stRecord");
						JSONObject json_stLocation = json_stRecord
								.getJSONObject("stPosition");
						stEEyeGuideInfo.stRecord = new PIF_EEyeRecord_t();
						stEEyeGuideInfo.stRecord.stPosition = new GeoLocation_t();
						stEEyeGuideInfo.stRecord.stPosition.Latitude = json_stLocation
								.getInt("Latitude");
						stEEyeGuideInfo.stRecord.stPosition.Longitude = json_stLocation
								.getInt("Longitude");
						stEEyeGuideInfo.stRecord.sAngle = (short) json_stRecord
								.getInt("usAngle");
						// The type integer goes through setPIF_EEyeTypeEnum, which maps unknown
						// codes to OVERSPEED.
						stEEyeGuideInfo.stRecord.enType = setPIF_EEyeTypeEnum(json_stRecord
								.getInt("enType"));
						// Speed is narrowed to a char, keeping the low 16 bits of the integer.
						stEEyeGuideInfo.stRecord.cSpeed = (char) json_stRecord
								.getInt("ucSpeed");
						stEEyeGuideInfo.ulUFOToEEyeDist = json
								.getLong("ulUFOToEEyeDist");

					}
				} catch (JSONException e) {
					e.printStackTrace();
					return null;
				}
			
			return stEEyeGuideInfo;
		} else {
			return null;
		}
	}


	/**
	 * Static wrapper, callable without the shared instance.
	 */
	public static boolean PIF_IsDrivingSimulateMode() {
		return N_PIF_IsDrivingSimulateMode();
	}
	public long PIF_StartDrivingSimulateMode() {
		return N_PIF_StartDrivingSimulateMode();
	}

	public static long PIF_StopDrivingSimulateMode() {
		return N_PIF_StopDrivingSimulateMode();
	}

	/**
	 * Packs only Latitude and Longitude of UFOPos into a JSON string for the engine and passes the
	 * angle as a separate argument, so UFOPos.Angle is not sent. Returns 0 if building the JSON
	 * fails, otherwise the engine's result.
	 */
	public static long PIF_DecideUFOPosModify(GeoLocation_t UFOPos,
			short sUFOAngle) {
		JSONObject json = new JSONObject();
		try {
			json.put("Latitude", UFOPos.Latitude);
			json.put("Longitude", UFOPos.Longitude);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0l;
		}
		String date = json.toString();
		return N_PIF_DecideUFOPosModify(date, sUFOAngle);
	}

	/**
	 * The engine's long count is narrowed to int.
	 */
	public int PIF_GetJGNodeCountByFilterCondition(int iFilterCondition) {
		long lReturn = N_PIF_GetJGNodeCountByFilterCondition(iFilterCondition);
		return (int) lReturn;
	}


	/**
	 * Asks for the next journey-guide node under the given filter. The result is true only when
	 * the JSON's Result is exactly 1; then plUFONextGuideNodeID is written to nextGuideID[0],
	 * which needs at least one slot. Any other Result, null bytes, empty text or a JSON error
	 * gives false and leaves the slot untouched.
	 */
	public boolean PIF_GetUFONextJourneyGuideNodeID(
			PIF_JGInfoFilterConditionEnum pifFilterConditionSimple,
			long[] nextGuideID) {
		boolean bResultFlag = false;
		byte[] result = N_PIF_GetUFONextJourneyGuideNodeID(pifFilterConditionSimple.getValue());
		if (result != null) {
			String inputData;
			try {
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return bResultFlag;
			}
			if (inputData != null && inputData.length() > 0) {
				JSONObject json;
				try {
					JSONTokener jsonToken = new JSONTokener(inputData);
					json = (JSONObject) jsonToken.nextValue();
					if (json != null) {
						int bResult = json.getInt("Result");
						if (1 == bResult) {
							nextGuideID[0] = json
									.getLong("plUFONextGuideNodeID");
						}
						bResultFlag = (bResult == 1 ? true : false);
					}
				} catch (JSONException e) {
					e.printStackTrace();

				}
			}
		}
		return bResultFlag;
	}

	/**
	 * Reads node records starting from lJourneyGuideNodeID and fills objNodeGuideInfo from index
	 * 0. The JSON's Count key, not lCount, drives the loop, so the array must have at least Count
	 * slots and the JSON array at least Count elements. Returns Count, or 0 on null bytes, empty
	 * text or a JSON error; records built before an error stay in the array.
	 */
	public long PIF_GetJourneyGuideInfo(int iFilterCondition,
			long lJourneyGuideNodeID, int iJGDirection, long lCount,
			PIF_JGNodeGuideInfo_t[] objNodeGuideInfo) {
		long lRealCount = 0;
		byte[] result = N_PIF_GetJourneyGuideInfo(iFilterCondition,
				lJourneyGuideNodeID, iJGDirection, lCount);
		if (result == null) {
			return lRealCount;
		} else {
			String inputData;
			try {
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return lRealCount;
			}
			if (inputData != null && inputData.length() > 0) {
				JSONObject json;
				JSONArray jsonArray;
					try {
						JSONTokener jsonToken = new JSONTokener(inputData);
						json = (JSONObject) jsonToken.nextValue();
						if (json == null) {
							return lRealCount;
						} else {
							// A Count of 0 returns before the node array is looked up, so the
							// array key may then be absent.
							lRealCount = json.getLong("Count");
							if (0 == lRealCount) {
								return lRealCount;
							} else {
								jsonArray = json
										.getJSONArray("PIF_JGNodeGuideInfo_t");
								for (int i = 0; i < lRealCount; i++) {
									JSONObject jsonEemlete = (JSONObject) jsonArray
											.get(i);
									// Each slot gets a new record, replacing whatever the caller
									// put there.
									objNodeGuideInfo[i] = new PIF_JGNodeGuideInfo_t();
									objNodeGuideInfo[i].bIsLastDest = jsonEemlete
											.getBoolean("bIsLastDest");
									objNodeGuideInfo[i].iDestNum = jsonEemlete
											.getInt("iDestNum");
									objNodeGuideInfo[i].lDistance = jsonEemlete
											.getLong("lDistance");
									objNodeGuideInfo[i].lDistance_UFOToNode = jsonEemlete
											.getLong("lDistance_UFOToNode");
									objNodeGuideInfo[i].lNodeID = jsonEemlete
											.getLong("lNodeID");
									objNodeGuideInfo[i].lNodeType = jsonEemlete
											.getLong("lNodeType");
									objNodeGuideInfo[i].lTime = jsonEemlete
											.getLong("lTime");
									objNodeGuideInfo[i].lTime_UFOToNode = jsonEemlete
											.getLong("lTime_UFOToNode");
									objNodeGuideInfo[i].sAbsPos = (short) jsonEemlete
											.getLong("sAbsPos");
									objNodeGuideInfo[i].sDiffPos = (short) jsonEemlete
											.getLong("sDiffPos");
									objNodeGuideInfo[i].sDirection = (short) jsonEemlete
											.getLong("sDirection");
									objNodeGuideInfo[i].strInRoadName = jsonEemlete
											.getString("strInRoadName");
									objNodeGuideInfo[i].strNodeName = jsonEemlete
											.getString("strNodeName");
									objNodeGuideInfo[i].strOutDirName = jsonEemlete
											.getString("strOutDirName");
									objNodeGuideInfo[i].strOutRoadName = jsonEemlete
											.getString("strOutRoadName");
									
									// The in and out links are copied key by key from
									// objInLinkInfo and objOutLinkInfo; each line fetches the
									// nested object again.
									objNodeGuideInfo[i].lInLinkID = new PIF_LinkID_t();
									objNodeGuideInfo[i].lInLinkID.ulTileID = jsonEemlete.getJSONObject("objInLinkInfo").getInt("ulTileID");
									objNodeGuideInfo[i].lInLinkID.usUpdateRegionID = jsonEemlete.getJSONObject("objInLinkInfo").getInt("usUpdateRegionID");
									objNodeGuideInfo[i].lInLinkID.usLinkID = jsonEemlete.getJSONObject("objInLinkInfo").getInt("usLinkID");
									objNodeGuideInfo[i].lInLinkID.usTPID = jsonEemlete.getJSONObject("objInLinkInfo").getInt("usTPID");
									objNodeGuideInfo[i].lInLinkID.ucDir = jsonEemlete.getJSONObject("objInLinkInfo").getInt("ucDir");
									objNodeGuideInfo[i].lInLinkID.ucLinkType = jsonEemlete.getJSONObject("objInLinkInfo").getInt("ucLinkType");
									
									objNodeGuideInfo[i].lOutLinkID = new PIF_LinkID_t();
									objNodeGuideInfo[i].lOutLinkID.ulTileID = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("ulTileID");
									objNodeGuideInfo[i].lOutLinkID.usUpdateRegionID = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("usUpdateRegionID");
									objNodeGuideInfo[i].lOutLinkID.usLinkID = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("usLinkID");
									objNodeGuideInfo[i].lOutLinkID.usTPID = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("usTPID");
									objNodeGuideInfo[i].lOutLinkID.ucDir = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("ucDir");
									objNodeGuideInfo[i].lOutLinkID.ucLinkType = jsonEemlete.getJSONObject("objOutLinkInfo").getInt("ucLinkType");
									
									// One GeoLocation_t serves twice. setGeoLocation_t copies its
									// coordinates into the record first, and only afterwards is it
									// overwritten with the TMC position, so this order keeps the
									// node position and the TMC position apart.
									GeoLocation_t GeoPos = new GeoLocation_t();
									GeoPos.Latitude = jsonEemlete.getJSONObject("objNodePos").getInt("Latitude");
									GeoPos.Longitude = jsonEemlete.getJSONObject("objNodePos").getInt("Longitude");
									objNodeGuideInfo[i].setGeoLocation_t(GeoPos);
									
									PIF_EnterToJGNRoadInfo_t RoadInfo = new PIF_EnterToJGNRoadInfo_t();
									RoadInfo.iRoadKind = jsonEemlete.getJSONObject("objRoadInfo").getInt("iRoadKind");
									objNodeGuideInfo[i].setEnterToJGNRoadInfo_t(RoadInfo);
									
									PIF_JGTMCInfo_t TMCInfo = new PIF_JGTMCInfo_t();
									// The TMC status arrives as an integer and is cast to char.
									TMCInfo.cTMCStatus = (char)jsonEemlete.getJSONObject("objTMCInfo").getInt("cTMCStatus");
									
									PIF_LinkID_t lLinkID = new PIF_LinkID_t();
									lLinkID.ulTileID = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("ulTileID");
									lLinkID.usUpdateRegionID = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("usUpdateRegionID");
									lLinkID.usLinkID = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("usLinkID");
									lLinkID.usTPID = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("usTPID");
									lLinkID.ucDir = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("ucDir");
									lLinkID.ucLinkType = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objLinkInfo").getInt("ucLinkType");
									
									GeoPos.Latitude = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objPos").getInt("Latitude");
									GeoPos.Longitude = jsonEemlete.getJSONObject("objTMCInfo").getJSONObject("objPos").getInt("Longitude");
									// Both setters copy fields into the TMC holder's own objects,
									// so the reused GeoPos and the local lLinkID are not shared
									// with the record.
									TMCInfo.setGeoLocation(GeoPos);
									TMCInfo.setlLinkID(lLinkID);
									objNodeGuideInfo[i].setJGTMCInfo_t(TMCInfo);
									
									// The constructor creates all four sub-holders, so their
									// fields can be assigned directly; one field of each is read
									// from objPersonInfo.
									PIF_AllJGNPersonalInfo_t PersonalInfo = new PIF_AllJGNPersonalInfo_t();
									PersonalInfo.objCPInfo.strDefaultName = jsonEemlete.getJSONObject("objPersonInfo").getJSONObject("objCPInfo").getString("strDefaultName");
									PersonalInfo.objICInfo.strDirName = jsonEemlete.getJSONObject("objPersonInfo").getJSONObject("objICInfo").getString("strDirName");
									PersonalInfo.objRNCInfo.strOutRoadName = jsonEemlete.getJSONObject("objPersonInfo").getJSONObject("objRNCInfo").getString("strOutRoadName");
									PersonalInfo.objSAInfo.lBuildType = jsonEemlete.getJSONObject("objPersonInfo").getJSONObject("objSAInfo").getLong("lBuildType");
									// setAllJGNPersonalInfo_t copies those four fields into the
									// record's own holder rather than keeping this object.
									objNodeGuideInfo[i].setAllJGNPersonalInfo_t(PersonalInfo);						
								}
								return lRealCount;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return 0;
				}
			}
		}
		return lRealCount;
	}

	public static class PIF_EnterToJGNRoadInfo_t {
		public int iRoadKind;
	};

	/**
	 * Groups four personal-info holders, each created in the constructor so that none starts null.
	 * The set methods copy the single field of the given holder instead of keeping the holder
	 * itself.
	 */
	public static class PIF_AllJGNPersonalInfo_t {
		public PIF_SAInfo_t objSAInfo;
		public PIF_RNCInfo_t objRNCInfo;
		public PIF_CPInfo_t objCPInfo;
		public PIF_ICInfo_t objICInfo;

		public PIF_AllJGNPersonalInfo_t() {
			objSAInfo = new PIF_SAInfo_t();
			objRNCInfo = new PIF_RNCInfo_t();
			objCPInfo = new PIF_CPInfo_t();
			objICInfo = new PIF_ICInfo_t();
		}
		public void setSAInfo(PIF_SAInfo_t tempSAInfo){
			objSAInfo.lBuildType = tempSAInfo.lBuildType;
		}
		public void setRNCInfo(PIF_RNCInfo_t tempRNCInfo){
			objRNCInfo.strOutRoadName = tempRNCInfo.strOutRoadName;
		}
		public void setCPInfo(PIF_CPInfo_t tempCPInfo){
			objCPInfo.strDefaultName = tempCPInfo.strDefaultName;
		}
		public void setICInfo(PIF_ICInfo_t tempICInfo){
			objICInfo.strDirName = tempICInfo.strDirName;
		}
	};

	public static class PIF_SAInfo_t {
		public long lBuildType;
	};

	public static class PIF_RNCInfo_t {
		public String strOutRoadName;
	};

	public static class PIF_CPInfo_t {
		public String strDefaultName;
	};

	public static class PIF_ICInfo_t {
		public String strDirName;
	};

	/**
	 * One journey-guide node record as filled by PIF_GetJourneyGuideInfo. objNodePos, objRoadInfo,
	 * objTMCInfo and objPersonInfo are created with the record and filled through the set methods,
	 * which copy values in. lInLinkID and lOutLinkID start null and are assigned new objects by
	 * the parser.
	 */
	public static class PIF_JGNodeGuideInfo_t {
		public long lNodeType;
		public long lNodeID;
		public boolean bIsLastDest;
		public String strNodeName;
		public long lDistance;

		public long lDistance_UFOToNode;

		public long lTime;

		public long lTime_UFOToNode;

		public String strOutRoadName;
		public String strOutDirName;
		public short sAbsPos;

		public short sDiffPos;

		public short sDirection;

		public int iDestNum;

		public String strInRoadName;		
		public GeoLocation_t objNodePos = new GeoLocation_t();		
		public PIF_LinkID_t lInLinkID;		
		public PIF_LinkID_t lOutLinkID;		
		public PIF_EnterToJGNRoadInfo_t objRoadInfo = new PIF_EnterToJGNRoadInfo_t();
		public PIF_JGTMCInfo_t objTMCInfo = new PIF_JGTMCInfo_t();
		public PIF_AllJGNPersonalInfo_t objPersonInfo = new PIF_AllJGNPersonalInfo_t();
		/**
		 * Copies only Latitude and Longitude; Angle keeps its value.
		 */
		public void setGeoLocation_t(GeoLocation_t tempNodePos){
			objNodePos.Latitude = tempNodePos.Latitude;
			objNodePos.Longitude = tempNodePos.Longitude;
		}
		public void setEnterToJGNRoadInfo_t(PIF_EnterToJGNRoadInfo_t tempRoadInfo){
			objRoadInfo.iRoadKind = tempRoadInfo.iRoadKind;
		}
		/**
		 * Copies the status, the link fields and the coordinates into this record's own TMC
		 * holder.
		 */
		public void setJGTMCInfo_t(PIF_JGTMCInfo_t tempTMCInfo){
			objTMCInfo.cTMCStatus = tempTMCInfo.cTMCStatus;
			objTMCInfo.setlLinkID(tempTMCInfo.lLinkID);
			objTMCInfo.setGeoLocation(tempTMCInfo.objPos);
		}
		public void setAllJGNPersonalInfo_t(PIF_AllJGNPersonalInfo_t tempPersonInfo){
			objPersonInfo.setCPInfo(tempPersonInfo.objCPInfo);
			objPersonInfo.setICInfo(tempPersonInfo.objICInfo);
			objPersonInfo.setRNCInfo(tempPersonInfo.objRNCInfo);
			objPersonInfo.setSAInfo(tempPersonInfo.objSAInfo);
		}
	};

	/**
	 * TMC holder whose position and link objects exist from construction, so setGeoLocation and
	 * setlLinkID can copy into them.
	 */
	public static class PIF_JGTMCInfo_t {
		public char cTMCStatus;
		public GeoLocation_t objPos;
		public PIF_LinkID_t lLinkID;
		public PIF_JGTMCInfo_t(){
			lLinkID = new PIF_LinkID_t();
			objPos = new GeoLocation_t();
		}
		public void setGeoLocation(GeoLocation_t tempPos){
			objPos.Latitude = tempPos.Latitude;
			objPos.Longitude = tempPos.Longitude;
		}
		public void setlLinkID(PIF_LinkID_t linkID){
			lLinkID.ulTileID = linkID.ulTileID;
			lLinkID.usUpdateRegionID = linkID.usUpdateRegionID;
			lLinkID.usLinkID = linkID.usLinkID;
			lLinkID.usTPID = linkID.usTPID; 
			lLinkID.ucDir = linkID.ucDir;
			lLinkID.ucLinkType = linkID.ucLinkType;
		}
	};

	/**
	 * Remaining distance and time, read from the engine's lRestDist and lRestTime keys.
	 */
	public static class RouteRestInfo_t {
		public long lRestDist;
		public long lRestTime;
	};

	/**
	 * Fixed length of PIF_LaneInfo_t.ausLaneInfo.
	 */
	public static final int PIF_MAX_LANE_NUM = 16;

	public static final int LANE_SHOW_CNT_MAX = 7;
	public static final int LANE_SHOW_CNT_MIN = 1;

	/**
	 * Lane direction codes for complete matches: INVALID is -1 and the others run 0 to 4.
	 */
	public enum CompleteLaneDirEnum {

		LANE_DIR_COMPLETE_INVALID(-1),

		LANE_DIR_COMPLETE_STRAIGHT(0x00),

		LANE_DIR_COMPLETE_LEFT(0x01),

		LANE_DIR_COMPLETE_LEFT_UTURN(0x02),

		LANE_DIR_COMPLETE_RIGHT(0x03),

		LANE_DIR_BUS_ROAD(0x04);
		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private CompleteLaneDirEnum(int value) {
			this.value = value;
		}
	}

	/**
	 * Incomplete-match lane codes 0x00 to 0x19 (0 to 25), with -1 as INVALID.
	 */
	public enum IncompleteLaneDirEnum {

		LANE_DIR_INCOMPLETE_INVALID(-1),

		LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_LEFT_RIGHT(0x00),

		LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_LEFT_LEFTUTURN(0x01),
		LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_RIGHT_LEFTUTURN(0x02),

		LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_LEFT(0x03),

		LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_RIGHT(0x04),
		LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_LEFT_UTURN(0x05),
		LANE_DIR_INCOMPLETE_MATCHSTRAIGHT_RIGHT_FRONT(0x06),

		LANE_DIR_INCOMPLETE_MATCHLEFT_STRAIGHT_LEFTUTURN(0x07),
		LANE_DIR_INCOMPLETE_MATCHLEFT_STRAIGHT_RIGHT(0x08),
		LANE_DIR_INCOMPLETE_MATCHLEFT_STRAIGHT(0x09),
		LANE_DIR_INCOMPLETE_MATCHLEFT_RIGHT_LEFTUTURN(0x0A),
		LANE_DIR_INCOMPLETE_MATCHLEFT_RIGHT(0x0B),
		LANE_DIR_INCOMPLETE_MATCHLEFT_LEFT_UTURN(0x0C),

		LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_LEFT_STRAIGHT(0x0D),
		LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_RIGHT_STRAIGHT(0x0E),
		LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_LEFT_RIGHT(0x0F),
		LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_LEFT(0x10),
		LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_RIGHT(0x11),
		LANE_DIR_INCOMPLETE_MATCHLEFTUTURN_STRAIGHT(0x12),

		LANE_DIR_INCOMPLETE_MATCHRIGHT_STRAIGHT_LEFTUTURN(0x13),
		LANE_DIR_INCOMPLETE_MATCHRIGHT_STRAIGHT_LEFT(0x14),
		LANE_DIR_INCOMPLETE_MATCHRIGHT_STRAIGHT(0x15),

		LANE_DIR_INCOMPLETE_MATCHRIGHT_LEFT_LEFTUTURN(0x16),
		LANE_DIR_INCOMPLETE_MATCHRIGHT_LEFT(0x17),
		LANE_DIR_INCOMPLETE_MATCHRIGHT_LEFT_UTURN(0x18),
		LANE_DIR_INCOMPLETE_MATCHRIGHTFRONT_STRAIGHT(0x19);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private IncompleteLaneDirEnum(int value) {
			this.value = value;
		}
	}

	/**
	 * Uncomplete-match lane codes 0 to 14, with -1 as INVALID.
	 */
	public enum UncompleteLaneDirEnum {

		LANE_DIR_UNCOMPLETE_INVALID(-1), LANE_DIR_UNCOMPLETE_STRAIGHT_RIGHT_LEFT(0),
		LANE_DIR_UNCOMPLETE_STRAIGHT_LEFT_LEFTUTURN(1),
		LANE_DIR_UNCOMPLETE_STRAIGHT_RIGHT_LEFTUTURN(2),
		LANE_DIR_UNCOMPLETE_LEFTUTURN_RIGHT_LEFT(3),
		LANE_DIR_UNCOMPLETE_STRAIGHT_RIGHT(4),
		LANE_DIR_UNCOMPLETE_STRAIGHT_LEFT(5),
		LANE_DIR_UNCOMPLETE_STRAIGHT_LEFTUTURN(6),
		LANE_DIR_UNCOMPLETE_LEFT_LEFTUTURN(7),
		LANE_DIR_UNCOMPLETE_STRAIGHT_RIGHTFRONT(8),
		LANE_DIR_UNCOMPLETE_LEFT_RIGHT(9),
		LANE_DIR_UNCOMPLETE_RIGHT_LEFTUTURN(10),
		LANE_DIR_UNCOMPLETE_STRAIGHT(11),
		LANE_DIR_UNCOMPLETE_LEFT(12),
		LANE_DIR_UNCOMPLETE_LEFT_UTURN(13),
		LANE_DIR_UNCOMPLETE_RIGHT(14);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private UncompleteLaneDirEnum(int value) {
			this.value = value;
		}
	}

	/**
	 * Lane match kinds 0 to 3, with CNT (4) as their number.
	 */
	public enum LaneMatchEnum {
		MATCH_TYPE_COMPLETE(0),

		MATCH_TYPE_INCOMPLETE(1),

		MATCH_TYPE_UNCOMPLETE(2),

		MATCH_TYPE_BUS(3),

		MATCH_TYPE_CNT(4);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int iValue) {
			this.value = iValue;
		}

		private LaneMatchEnum(int value) {
			this.value = value;
		}
	}

	public static class LaneInfo_t {
		public LaneMatchEnum enLaneMatch;
		public int usLaneInfo;
	}

	/**
	 * Non-static lane holder built by PIF_GetLaneInfo. ausLaneInfo is created with
	 * PIF_MAX_LANE_NUM (16) slots, of which the first ucLaneCount are filled and the rest stay 0.
	 */
	public class PIF_LaneInfo_t {
		public long lGUID;

		public long ulGuideDist;

		public PIF_GuideStatusEnum enGuideStatus;

		public int usGuidanceCode;

		public int ucLaneCount;

		public int ucLeftAddLaneCount;

		public int ucRightAddLaneCount;

		public int ucStraightAddLaneCount;

		public int ucLeftSubLaneCount;

		public int ucRightSubLaneCount;

		/**
		 * The recommend and bus lane flags are copied as raw integers from the JSON.
		 */
		public int usRecommendLaneFlag;

		public int usBusLaneFlag;

		public int[] ausLaneInfo = new int[PIF_MAX_LANE_NUM];

	}

	/**
	 * Native entry points. Those returning byte[] hand back GBK-encoded JSON text that the public
	 * wrappers decode; the others return plain values that the wrappers pass through.
	 */
	private static native long N_PIF_StopDrivingSimulateMode();
	private static native long N_PIF_StartDrivingSimulateMode();

	private static native byte[] N_PIF_GetCurrentRoadName();

	private static native byte[] N_PIF_GetCurrentAreaName();

	private static native boolean N_PIF_GetIsDSStatus();

	private static native int N_PIF_StartDrivingSimulator();

	private static native int N_PIF_StopDrivingSimulator();

	private static native int N_PIF_PauseDrivingSimulator();

	private static native int N_PIF_ContinueDrivingSimulator();

	private static native int N_PIF_GetDrivingSimulatorRunStatus();

	private static native int N_PIF_SetCirculateDSFlag(boolean bIsDSCirculate);

	private static native boolean N_PIF_GetCirculateDSFlag();

	private static native short N_PIF_GetDrivingSimulatorSpeed();

	private static native int N_PIF_SetDrivingSimulatorSpeed(short sSpeed);

	private static native int N_PIF_SetDrivingSimulatorSpeedLevel(
			int iSpeedLevel);

	private static native int N_PIF_GetDrivingSimulatorSpeedLevel();

	private static native byte[] N_PIF_GetEEyeGuideInfo();

	private static native boolean N_PIF_IsDrivingSimulateMode();

	private static native long N_PIF_DecideUFOPosModify(String jsonUFOPos,
			short sUFOAngle);

	private static native long N_PIF_GetJGNodeCountByFilterCondition(
			int iFilterCondition);

	private static native byte[] N_PIF_GetAreaNameByLocation(int iLongitude, int iLatitude);

	private static native byte[] N_PIF_GetUFONextJourneyGuideNodeID(
			int iFilterCondition);

	private static native byte[] N_PIF_GetJourneyGuideInfo(int iFilterCondition,
			long lJourneyGuideNodeID, int iJGDirection, long lCount);

	private static native long N_PIF_GetUFORouteNo();

	private static native long N_PIF_GetSegmentCountOfRoute(long lRouteNo);

	private static native long N_PIF_GetDestNoByRouteNo(int iRouteNo);

	private static native byte[] N_PIF_GetUFORouteNoAndSegmentNo();

	private static native byte[] N_PIF_GetRestInfo(long lRouteNo,
			long lSegmentNo);

	private static native short N_PIF_IsArrivalLastDest();

	private static native void N_PIF_TouchSound();

	private static native byte[] N_PIF_GetUFOInfo();

	private static native byte[] N_PIF_GetRestInfoByRouteNo(long lRouteNo);

	private static native boolean N_PIF_IsDSPossible();
	
	private static native int N_PIF_GetInertiaDeduceDriveStatus();
	
	private static native void N_PIF_StartGuideWithOutStartSound();
	
	private static native short N_PIF_IsGuideStatus();
	
	private static native byte[] N_PIF_GetLaneInfo();
	
	private static native void N_PIF_NotifySystemStartFinished();	
	
	private static native void N_PIF_StopGuide();
	private static native long N_PIF_StopDrivingSimulatorForStartGuide();
 
	public boolean PIF_IsDSPossible() {
		return N_PIF_IsDSPossible();

	}
	
	public long PIF_StopDrivingSimulatorForStartGuide()
	{
		return N_PIF_StopDrivingSimulatorForStartGuide();
	}

	public int PIF_GetInertiaDeduceDriveStatus() {
		return N_PIF_GetInertiaDeduceDriveStatus();

	}
	
	/**
	 * The engine's short status is read as a flag: 0 is false and any other value is true.
	 */
	public boolean PIF_IsGuideStatus() {
		if(0 == N_PIF_IsGuideStatus()){
			return false;
		}
		else{
			return true;
		}

	}
	/**
	 * Only the first call reaches the engine. The flag is set before the native call, so later
	 * calls return at once.
	 */
	public void PIF_NotifySystemStartFinished() 
	{
		if( isPIF_NotifySystemStartFinished )
		{ 
			return;
		}

		isPIF_NotifySystemStartFinished = true;
		N_PIF_NotifySystemStartFinished();
	}  

	public void PIF_StopGuide()
	{
		N_PIF_StopGuide();
	}

	public void PIF_StartGuideWithOutStartSound() 
	{        
		N_PIF_StartGuideWithOutStartSound();				
	} 


	public void PIF_TouchSound() {
		N_PIF_TouchSound();
	}
	
	public long PIF_GetUFORouteNo() {
		return N_PIF_GetUFORouteNo();
	}

	/**
	 * The route number is passed to the engine as an int.
	 */
	public long PIF_GetDestNoByRouteNo(int RouteNo) {

		return N_PIF_GetDestNoByRouteNo(RouteNo);

	}

	public long PIF_GetSegmentCountOfRoute(long lRouteNo) {

		return N_PIF_GetSegmentCountOfRoute(lRouteNo);

	}

	/**
	 * Decodes the engine's route JSON, whose Result is read as a boolean. A false Result, a null
	 * or empty result or a JSON error gives null; otherwise lRouteNo is copied from the key of
	 * that name.
	 */
	public RouteNoAndSegment PIF_GetUFORouteNoAndSegmentNo() {
		byte[] result = N_PIF_GetUFORouteNoAndSegmentNo();
		if (result == null) {
			return null;
		} else {
			String inputData;
			try {
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			RouteNoAndSegment route;
			Boolean bRet;
			if (inputData != null && inputData.length() > 0) {
				route = new RouteNoAndSegment();
				JSONObject json;
					try {
						JSONTokener jsonToken = new JSONTokener(inputData);
						json = (JSONObject) jsonToken.nextValue();
						if (json == null) {
							return null;
						} else {
							// org.json's getBoolean accepts true, false or the strings "true" and
							// "false"; a numeric Result throws and ends in null.
							bRet = json.getBoolean("Result");
							if (!bRet) {
								return null;
							} else {
								route.lRouteNo = json.getLong("lRouteNo");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
				}
			} else {
				return null;
			}
			return route;
		}

	}

	/**
	 * Same decoding pattern for the given route and segment: Result must be true, then lRestDist
	 * and lRestTime are read as longs.
	 */
	public RouteRestInfo_t PIF_GetRestInfo(long lRouteNo, long lSegmentNo) {
		byte[] result = N_PIF_GetRestInfo(lRouteNo, lSegmentNo);
		if (result == null) {
			return null;
		} else {
			String inputData;
			try {
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			RouteRestInfo_t destInfo;
			Boolean bRet;
			if (inputData != null && inputData.length() > 0) {
				destInfo = new RouteRestInfo_t();
				JSONObject json;
					try {
						JSONTokener jsonToken = new JSONTokener(inputData);
						json = (JSONObject) jsonToken.nextValue();
						if (json == null) {
							return null;
						} else {
							bRet = json.getBoolean("Result");
							if (!bRet) {
								return null;
							} else {
								destInfo.lRestDist = json.getLong("lRestDist");
								destInfo.lRestTime = json.getLong("lRestTime");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
				}
			} else {
				return null;
			}
			return destInfo;
		}
	}

	/**
	 * The engine signals arrival at the last destination with 0, so 0 maps to true and any other
	 * value to false.
	 */
	public boolean PIF_IsArrivalLastDest() {
		short result = N_PIF_IsArrivalLastDest();
		return result == 0 ? true : false;
	}

	/**
	 * Returns the current position with Latitude, Longitude and Angle taken from the JSON once
	 * Result is true. Every failure returns null, so the holder's -1 defaults never reach the
	 * caller.
	 */
	public GeoLocation_t PIF_GetUFOInfo() {
		byte[] result = N_PIF_GetUFOInfo();
		if (result == null) {
			return null;
		} else {
			String inputData;
			try {
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			GeoLocation_t stLocation;
			Boolean bRet;
			if (inputData != null && inputData.length() > 0) {
				stLocation = new GeoLocation_t();
				JSONObject json;
					try {
						JSONTokener jsonToken = new JSONTokener(inputData);
						json = (JSONObject) jsonToken.nextValue();
						if (json == null) {
							return null;
						} else {
							bRet = json.getBoolean("Result");
							if (!bRet) {
								return null;
							} else {
								stLocation.Latitude = json.getInt("Latitude");
								stLocation.Longitude = json.getInt("Longitude");
								stLocation.Angle = json.getInt("Angle");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
				}
			} else {
				return null;
			}
			return stLocation;
		}
	}

	/**
	 * Like PIF_GetRestInfo but for a whole route; here distance and time are read with getInt and
	 * widened to long.
	 */
	public RouteRestInfo_t PIF_GetRestInfoByRouteNo(long lRouteNo) {
		byte[] result = N_PIF_GetRestInfoByRouteNo(lRouteNo);
		if (result == null) {
			return null;
		} else {
			String inputData;
			try {
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				return null;
			}
			RouteRestInfo_t stRestInfo;
			Boolean bRet;
			if (inputData != null && inputData.length() > 0) {
				stRestInfo = new RouteRestInfo_t();
				JSONObject json;
					try {
						JSONTokener jsonToken = new JSONTokener(inputData);
						json = (JSONObject) jsonToken.nextValue();
						if (json == null) {
							return null;
						} else {
							bRet = json.getBoolean("Result");
							if (!bRet) {
								return null;
							} else {
								stRestInfo.lRestDist = json.getInt("lRestDist");
								stRestInfo.lRestTime = json.getInt("lRestTime");
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
						return null;
				}
			} else {
				return null;
			}
			return stRestInfo;
		}
	}

	/**
	 * Decodes lane guidance JSON into a new PIF_LaneInfo_t: guide ID, distance, status, guidance
	 * code, lane counts and flags, then one value per lane. Empty text, a null JSON value, a JSON
	 * error or a missing key gives null.
	 */
	public PIF_LaneInfo_t PIF_GetLaneInfo() {
		byte[] result = N_PIF_GetLaneInfo();
		String inputData;
		try {
			inputData = new String(result, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		PIF_LaneInfo_t laneInfo;
		if (inputData != null && inputData.length() > 0 ) {
			laneInfo = new PIF_LaneInfo_t();
			JSONTokener jsonToken;
			JSONObject json;
				try {
					jsonToken = new JSONTokener(inputData);
				json = (JSONObject) jsonToken.nextValue();
				if (json != null) {
				laneInfo.lGUID = json.getLong("lGUID");
				laneInfo.ulGuideDist = json.getLong("ulGuideDist");
				// Status codes outside 0 to 3 leave enGuideStatus null.
				switch (json.getInt("enGuideStatus")) {
					case 0: {
						laneInfo.enGuideStatus = PIF_GuideStatusEnum.PIF_GUIDE_STATUS_NONE;
						break;
					}
					case 1: {
						laneInfo.enGuideStatus = PIF_GuideStatusEnum.PIF_GUIDE_STATUS_START;
						break;
					}
					case 2: {
						laneInfo.enGuideStatus = PIF_GuideStatusEnum.PIF_GUIDE_STATUS_STOP;
						break;
					}
					case 3: {
						laneInfo.enGuideStatus = PIF_GuideStatusEnum.PIF_GUIDE_STATUS_UPDATE;
						break;
					}
					}
				laneInfo.usGuidanceCode = json.getInt("usGuidanceCode");
				laneInfo.ucLaneCount = json.getInt("ucLaneCount");
				laneInfo.ucLeftAddLaneCount = json.getInt("ucLeftAddLaneCount");
				laneInfo.ucRightAddLaneCount = json.getInt("ucRightAddLaneCount");
				laneInfo.ucLeftSubLaneCount = json.getInt("ucLeftSubLaneCount");
				laneInfo.ucRightSubLaneCount = json.getInt("ucRightSubLaneCount");
				laneInfo.ucStraightAddLaneCount = json.getInt("ucStraightAddLaneCount");
				laneInfo.usRecommendLaneFlag = json.getInt("usRecommendLaneFlag");
				laneInfo.usBusLaneFlag = json.getInt("usBusLaneFlag");
				// The loop reads ucLaneCount entries, so the JSON array must hold at least that
				// many, and ucLaneCount may be at most 16, the length of ausLaneInfo. Each entry's
				// value is taken from its own ucLaneCount key.
				JSONArray josnArray = json.getJSONArray("ausLaneInfo");
				for (int i = 0; i < laneInfo.ucLaneCount; i++) {
					JSONObject jsonEemlete = (JSONObject) josnArray.get(i);
					laneInfo.ausLaneInfo[i] = 0;
					laneInfo.ausLaneInfo[i] = jsonEemlete.getInt("ucLaneCount");
				}
				}else{
					return null;
				}
				}catch(JSONException e) {
					e.printStackTrace();
					return null;
				}
			
				} else {
					return null;
				}
		return laneInfo;
	}
	/**
	 * Maps an engine type code onto the constant with the same value. For example, 101 gives
	 * PIF_WARNING_TYPE_ACCIDENT_WAY and 207 gives PIF_EEYE_TYPE_COUNT; any other code, such as 50,
	 * gives PIF_EEYE_TYPE_OVERSPEED.
	 */
	public PIF_EEyeTypeEnum setPIF_EEyeTypeEnum(int enType) {
		PIF_EEyeTypeEnum returnRnum;
		switch (enType) {
			case 0:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_NONE;
			}
				break;
			case 1:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_TRAFFIC_LIGHT;
			}
				break;
			case 2:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_OVERSPEED;
			}
				break;
			case 3:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_MOBILE;
			}
				break;
			case 4:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_SPEED_DETECT_IN;
			}
				break;
			case 5:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_SPEED_DETECT_OUT;
			}
				break;
			case 6:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_PRESS_LANE;
			}
				break;
			case 7:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_MONITOR;
			}
				break;
			case 8:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_GROUND_BREAKRULE_EYE;
			}
				break;
			case 9:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_BUS_LANE;
			}
				break;
			case 10:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_LANE;
			}
				break;
			case 11:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_ESTOP;
			}
				break;
			case 12:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_TUNNEL;
			}
				break;
			case 13:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_VIADUCT_OUT;
			}
				break;
			case 14:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_VIADUCT_IN;
			}
				break;
			case 15:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_EXPRESS_OUT;
			}
				break;
			case 16:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_REGULAR;
			}
				break;
			case 17:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_POLICECAR_APPEAR;
			}
				break;
			case 18:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_RADAR_DETECT;
			}
				break;
			case 19:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_OTHER;
			}
				break;
			case 100:{
				returnRnum=PIF_EEyeTypeEnum.PIF_WARNING_TYPE_RAILWAY;
			}
				break;
			case 101:{
				returnRnum=PIF_EEyeTypeEnum.PIF_WARNING_TYPE_ACCIDENT_WAY;
			}
				break;
			case 102:{
				returnRnum=PIF_EEyeTypeEnum.PIF_WARNING_TYPE_RAPID_DOWN_WAY;
			}
				break;
			case 103:{
				returnRnum=PIF_EEyeTypeEnum.PIF_WARNING_TYPE_SCHOOL;
			}
				break;
			case 104:{
				returnRnum=PIF_EEyeTypeEnum.PIF_WARNING_TYPE_RAPID_TURN;
			}
				break;
			case 105:{
				returnRnum=PIF_EEyeTypeEnum.PIF_WARNING_TYPE_HILL_WAY;
			}
				break;
			case 106:{
				returnRnum=PIF_EEyeTypeEnum.PIF_WARNING_TYPE_OTHER;
			}
				break;
			case 200:{
				returnRnum=PIF_EEyeTypeEnum.PIF_BROADCASTDATA_TYPE_SEVICEAREA;
			}
				break;
			case 201:{
				returnRnum=PIF_EEyeTypeEnum.PIF_BROADCASTDATA_TYPE_TUNNEL;
			}
				break;
			case 202:{
				returnRnum=PIF_EEyeTypeEnum.PIF_BROADCASTDATA_TYPE_FROSEVICEAREA;
			}
				break;
			case 203:{
				returnRnum=PIF_EEyeTypeEnum.PIF_BROADCASTDATA_TYPE_TOLLSTATION;
			}
				break;
			case 204:{
				returnRnum=PIF_EEyeTypeEnum.PIF_BROADCASTDATA_TYPE_FROTUNNEL;
			}
				break;
			case 205:{
				returnRnum=PIF_EEyeTypeEnum.PIF_BROADCASTDATA_TYPE_TRAFFICEVENT;
			}
				break;
			case 206:{
				returnRnum=PIF_EEyeTypeEnum.PIF_BROADCASTDATA_TYPE_OTHER;
			}
				break;
			case 207:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_COUNT;
			}
				break;
			// Codes that fall between or beyond the three ranges land here.
			default:{
				returnRnum=PIF_EEyeTypeEnum.PIF_EEYE_TYPE_OVERSPEED;
			}
		}
		return returnRnum;
	}
	
}
