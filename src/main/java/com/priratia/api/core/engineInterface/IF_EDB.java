package com.priratia.api.core.engineInterface;

import com.priratia.api.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class IF_EDB{

	private static IF_EDB edb = null;
	private static PIF_UserOptionMem_t m_UserOption;
	public static IF_EDB GetInstance() {
		if (edb == null) {
			edb = new IF_EDB();
		}
		return edb;
	}

	private static native int N_UDP_crypto_check_carmode(
			String hard_id, String function_id, String sn);

		public boolean UDP_crypto_check_carmode(String hard_id, String function_id,
				String sn) {
			int iRet = N_UDP_crypto_check_carmode(hard_id, function_id, sn);
			if (iRet == 0)
				return true;
			else
				return false;
		}

	/***
	 * @Description：获得音量等级
	 * 
	 * @Return：返回一个int值，表示音量级数
	 */
	private static native int N_PIF_GetVolumeStepCount();

	public int PIF_GetVolumeStepCount() {
		return N_PIF_GetVolumeStepCount();
	}

	/***
	 * @Description：获得导航时是否模拟导航
	 * 
	 * @param ：无
	 * @Return：返回一个int值
	 */
	private static native int N_PIF_GetOptionSimulateGuide();

	public int PIF_GetOptionSimulateGuide() {
		return N_PIF_GetOptionSimulateGuide();
	}

	/***
	 * @Description：设置是否分阶段模拟导航
	 * 
	 * @param：iOnOff: 模拟导航设置
	 * @Return：int
	 */
	private static native int N_PIF_SetOptionSimulateGuide(int iOnOff);

	public int PIF_SetOptionSimulateGuide(int iOnOff) {
		return N_PIF_SetOptionSimulateGuide(iOnOff);
	}

	/***
	 * @Description：设置所有算路拓展条件
	 * 
	 * @param：calcExpandCondtion: 表示的所有的算路拓展条件
	 * @Return：void
	 */
	private static native void N_PIF_SetCalcExpandCondtion(int calcExpandCondtion);

	public void PIF_SetCalcExpandCondtion(int calcExpandCondtion) {
		N_PIF_SetCalcExpandCondtion(calcExpandCondtion);
	}

	/***
	 * @Description：添加搜索输入历史
	 * 
	 * @param：acInputString:输入内容
	 * @Return：int表示结果
	 */
	private static native int N_PIF_UD_AddSearchInputHist(String acInputString);

	public int PIF_UD_AddSearchInputHist(String acInputString) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("acInputString", acInputString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return N_PIF_UD_AddSearchInputHist(obj.toString());
	}

	/***
	 * @Description：获得搜索输入历史
	 * 
	 * @param: HstIdx历史起始，uiMaxCon最大值
	 * @Return：返回搜索输入历史列表
	 */
	private static native byte[] N_PIF_UD_GetSearchInputList(int HstIdx,
			int uiMaxCnt);

	public List<String> PIF_UD_GetSearchInputList(int HstIdx, int uiMaxCon) {
		byte[] rst = N_PIF_UD_GetSearchInputList(HstIdx, uiMaxCon);
		List<String> rtn = new ArrayList<String>();
		if (null == rst)
			return rtn;
		String strRtn = null;
		try {
			strRtn = new String(rst, "GBK");
			int puiOutCnt = 0;
			if (null == strRtn || strRtn.length() <= 0) {
				return null;
			}
			if (null != strRtn && strRtn.length() > 0) {
				try {
					JSONTokener jsonParser = new JSONTokener(strRtn);
					JSONObject rdata = (JSONObject) jsonParser.nextValue();
					if (rdata != null) {
						puiOutCnt = rdata.getInt("puiOutCnt");
						JSONArray eleArray = (JSONArray) rdata
								.get("ResultArray");
						for (int i = 0; i < puiOutCnt; i++) {
							String ele = eleArray.getString(i);
							JSONTokener eleParser = new JSONTokener(ele);
							JSONObject eledata = (JSONObject) eleParser
									.nextValue();
							rtn.add(eledata.getString("acInputContent"));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return rtn;
	}

	/***
	 * @Descrpition ：获得搜索历史输入条目。（与PIF_UD_GetSearchInputList()函数结合使用）。
	 * 
	 * @param：
	 * @Return：返回获得搜索历史输入条目个数。
	 */
	private static native int N_PIF_UD_GetSearchInputCount();

	public int PIF_UD_GetSearchInputCount() {
		return N_PIF_UD_GetSearchInputCount();
	}

	/***
	 * @Descrpition ：获得搜索输入历史条目。
	 * 
	 * @param：
	 * @Return：返回获得搜索输入历史条目个数
	 */
	private static native int N_PIF_UD_GetInputHistrotyCount();

	public int PIF_UD_GetInputHistrotyCount() {
		return N_PIF_UD_GetInputHistrotyCount();
	}

	/***
	 * @Description：删除所有搜索输入历史
	 * 
	 * @param:无
	 * @Return：返回删除结果
	 */
	private static native int N_PIF_UD_DeleteSearchInputHistAll();

	public int PIF_UD_DeleteSearchInputHistAll() {
		return N_PIF_UD_DeleteSearchInputHistAll();
	}

	/***
	 * @Description：修改收藏点
	 * 
	 * @param ：FavIdx:收藏点索引，Point修改成的数据
	 * @Return：返回修改结果
	 */
	private static native int N_PIF_UD_EditFavorPoint(int FavIdx, String Point);

	public int PIF_UD_EditFavPoint(int FavIdx, String Point) {
		return N_PIF_UD_EditFavorPoint(FavIdx, Point);
	}

	/***
	 * @Description：删除收藏点
	 * 
	 * @param ：FavIdx删除收藏点的索引
	 * @Return：返回删除结果
	 */
	private static native int N_PIF_UD_DeleteFavorPoint(int FavIdx);

	public int PIF_UD_DeleteFavorPoint(int FavIdx) {
		return N_PIF_UD_DeleteFavorPoint(FavIdx);
	}

	/***
	 * @Description：获得收藏点的个数
	 * 
	 * @param ：无
	 * @Return：返回FavorPoint个数
	 */

	private static native int N_PIF_UD_GetFavorPointCount();

	public int PIF_UD_GetFavorPointCount() {
		return N_PIF_UD_GetFavorPointCount();
	}

	/***
	 * @Description：增加收藏点
	 * 
	 * @param：point-收藏点(String json字符串),pcText - 文本内容，ulTextSize - 文本大小,iNum索引
	 * @Return：返回添加结果
	 */
	private static native int N_PIF_UD_AddFavorPoint(int iNum, String point,
			String pcText, long ulTextSize);

	public int PIF_UD_AddFavorPoint(int iNum, String point, String pcText,
			long ulTextSize) {
		return N_PIF_UD_AddFavorPoint(iNum, point, pcText, ulTextSize);
	}

	/***
	 * @Description：获得收藏点信息
	 * 
	 * @param：uiIdentity收藏点的索引
	 * @Return：返回收藏点信息
	 */
	private static native byte[] N_PIF_UD_GetFavorPoint(int uiIdentity);

	public byte[] PIF_UD_GetFavorPoint(int uiIdentity) {
		return N_PIF_UD_GetFavorPoint(uiIdentity);
	}

	/***
	 * @Descrpition ：获得HomePoint 信息。
	 * 
	 * @param：
	 * @Return：获得HomePoint 信息。
	 */

	private static native byte[] N_PIF_UD_GetHomePoint();
	
	public  byte[] PIF_UD_GetHomePoint() {
		return  N_PIF_UD_GetHomePoint();
	}

	/***
	 * @Descrpition ：获得HomePoint 个数
	 * 
	 * @param：
	 * @Return：HomePoint 个数
	 */

	private static native int N_PIF_UD_GetHomePointCount();
    
	public int PIF_UD_GetHomePointCount() {
		return N_PIF_UD_GetHomePointCount();
	}

	/***
	 * @Descrpition ：添加HomePoint 信息。
	 */
	private static native int N_PIF_UD_AddHomePoint(String point, String pcText,
			long ulTextSize);

	public int PIF_UD_AddHomePoint(String point, String pcText, long ulTextSize) {
		return N_PIF_UD_AddHomePoint(point, pcText, ulTextSize);
	}

	/***
	 * @Description：删除HomePoint 信息。
	 * 
	 * @param ：无
	 * @Return：返回删除结果
	 */
	private static native int N_PIF_UD_DeleteHomePoint();

	public int PIF_UD_DeleteHomePoint() {
		return N_PIF_UD_DeleteHomePoint();
	}

	/***
	 * @Description：修改HomePoint 信息
	 * 
	 * @param ：Point 修改后的数据
	 * @Return：返回修改结果
	 */

	private static native int N_PIF_UD_EditHomePoint(String Point);

	public int PIF_UD_EditHomePoint(String Point) {
		return N_PIF_UD_EditHomePoint(Point);
	}

	public int PIF_UPF_VDD_Stop_Playing_LogFile() {
		return N_UPF_VDD_Stop_Playing_LogFile();
	}

	/***
	 * @Description：判断用户验证是否成功
	 * 
	 * @param ：无
	 * @Return：返回验证结果
	 */
	private static native int N_UDP_crypto_licensed();

	public int PIF_UDP_crypto_licensed() {
		return N_UDP_crypto_licensed();
	}

	/***
	 * @Description：获得硬件信息
	 * 
	 * @param ：无
	 * @Return：返回硬件信息
	 */
	private static native byte[] N_UDP_crypto_device_id();

	public String PIF_UDP_crypto_device_id() {
		byte[] rst = N_UDP_crypto_device_id();
		String strRtn = null;
		if (null == rst)
			return null;
		try {
			strRtn = new String(rst, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (null == strRtn || strRtn.length() <= 0) {
			return null;
		}
		if (null != strRtn && strRtn.length() > 0) {
			try {
				JSONTokener jsonParser = new JSONTokener(strRtn);
				strRtn = null;
				// 此时还是一个JSONObject对象，强制类型转换给他
				JSONObject json = (JSONObject) jsonParser.nextValue();
				if (json != null) {
					strRtn = json.getString("device_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return strRtn;
	}

	private static native byte[] N_UDP_crypto_handpress_uuid();

	public String PIF_UDP_crypto_handpress_uuid() {

		byte[] rst = N_UDP_crypto_handpress_uuid();
		String strRtn = null;

		if (null == rst)
			return null;
		try {
			strRtn = new String(rst, "GBK");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (null == strRtn || strRtn.length() <= 0) {
			return null;
		}
		if (null != strRtn && strRtn.length() > 0) {
			try {
				JSONTokener jsonParser = new JSONTokener(strRtn);
				strRtn = null;
				// 此时还是一个JSONObject对象，强制类型转换给他
				JSONObject json = (JSONObject) jsonParser.nextValue();
				if (json != null) {
					strRtn = json.getString("uuid_id");
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return strRtn;

	}

	/***
	 * @Description：存储序列号信息
	 * 
	 * @param ：strEdit:序列号
	 * @Return：返回存储结果
	 */
	private static native int N_UDP_crypto_sn(String strSnJson);

	public int PIF_UDP_crypto_sn(String strEdit) {
		String jsonSn=null;
		
		try {
			JSONObject json = new JSONObject();
			json.put("strSn", strEdit);
			json.put("strSnLength", strEdit.length());
			jsonSn=json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return N_UDP_crypto_sn(jsonSn);
	}

	/***
	 * @Description：获得超速警告设置
	 * 
	 * @param ：无
	 * @Return：返回超速警告设置
	 */
	private static native int N_PIF_GetGuideOptionOverSpeed();

	public int PIF_GetGuideOptionOverSpeed() {
		return N_PIF_GetGuideOptionOverSpeed();
	}

	/***
	 * @Description:设置超速警告
	 * 
	 * @param : enOnOff 超速警告设置
	 * @Return：int
	 */

	private static native int N_PIF_SetGuideOptionOverSpeed(int enOnOff);

	public int PIF_SetGuideOptionOverSpeed(int iOnOff) {
		return N_PIF_SetGuideOptionOverSpeed(iOnOff);
	}

	/***
	 * @Description:获取超速提醒值
	 * 
	 * @param： enRoadUnitKind： 表示的RoadUnit类型
	 * @Return：返回该类型的值
	 */

	private static native int N_PIF_GetOverSpeed(int enRoadUnitKind);

	public int PIF_GetOverSpeed(int enRoadUnitKind) {
		return N_PIF_GetOverSpeed(enRoadUnitKind);
	}

	/***
	 * @Description: 设置超速提醒值
	 * 
	 * @param：enRoadUnitKind：Road的类型，PIF_LimitSpeedID:设置的值
	 * @Return：
	 * */
	private static native int N_PIF_SetOverSpeed(int enRoadUnitKind,
			int PIF_LimitSpeedID);

	public int PIF_SetOverSpeed(int enRoadUnitKind, int PIF_LimitSpeedID) {
		return N_PIF_SetOverSpeed(enRoadUnitKind, PIF_LimitSpeedID);
	}

	/***
	 * @Description：得到声音角色
	 * 
	 * @param ：无
	 * @Return：得到声音角色
	 */
	private static native int N_PIF_GetSoundOptionRole();

	public int PIF_GetSoundOptionRole() {
		return N_PIF_GetSoundOptionRole();
	}

	/***
	 * @Description：设置声音角色，
	 * 
	 * @param：PIF_EnumSoundRole，int{0，1，2，3,4,5}分别是标准女，标准男，广东话女，广东话男，四川话女，台湾话女
	 * @Return：result
	 */

	private static native int N_PIF_SetSoundOptionRole(int PIF_EnumSoundRole);

	public int PIF_SetSoundOptionRole(int soundId) {
		return N_PIF_SetSoundOptionRole(soundId);
	}

	/***
	 * @Description：获得警告的提示音级别
	 * 
	 * @param ：无
	 * @Return：返回警告提示音级别
	 */
	private static native int N_PIF_GetGuideLevel();

	public int PIF_GetGuideLevel() {
		return N_PIF_GetGuideLevel();
	}

	/***
	 * @Description: 设置警告的提示音级别
	 * 
	 * @param：enLevel 提示音级别
	 * @Return：int
	 * */
	private static native int N_PIF_SetGuideLevel(int enLevel);

	public int PIF_SetGuideLevel(int enLevel) {
		return N_PIF_SetGuideLevel(enLevel);
	}

	/***
	 * @Description: 得到电子眼的详细信息
	 * 
	 * @param ：PIF_EEyeTypeEnum类型
	 * @Return：
	 */

	private static native int N_PIF_GetGuideOptionEEyeDetail(int enEEyeType);

	public int PIF_GetGuideOptionEEyeDetail(PIF_EEyeTypeEnum enEEyeType) {
		return N_PIF_GetGuideOptionEEyeDetail(enEEyeType.getValue());
	}

	/***
	 * @Description: 设置电子眼类型提醒时机信息
	 * 
	 * @param ：PIF_EEyeTypeEnum类型 ,uiValue 设定值
	 * @Return：
	 */
	private static native int N_PIF_SetGuideOptionEEyeDetail(int enEEyeType,
			int uiValue);

	public int PIF_SetGuideOptionEEyeDetail(PIF_EEyeTypeEnum enEEyeType,
			int uiValue) {
		Util.Log("enEEyeType.value=" + enEEyeType.getValue());
		return N_PIF_SetGuideOptionEEyeDetail(enEEyeType.getValue(), uiValue);
	}

	/***
	 * @Description: 获取电子眼列表
	 * 
	 * @param ：uiPntIdx 起始索引，uiCnt 个数，uiMaxCnt 最大个数
	 * @Return：
	 */
	private static native byte[] N_PIF_UD_GetEEyePointList(
			int uiPntIdx, int uiCnt, int uiMaxCnt);

	public byte[] PIF_UD_GetEEyePointList(int HstIdx, int uiCnt, int uiMaxCnt) {
		return N_PIF_UD_GetEEyePointList(HstIdx, uiCnt, uiMaxCnt);
	}

	private static native int N_PIF_UD_bHaveSameEEyePoint(String EEyePoint);

	public int PIF_UD_bHaveSameEEyePoin(String EEyePoint) {
		return N_PIF_UD_bHaveSameEEyePoint(EEyePoint);
	}

	/***
	 * @Description: 获取电子眼容量信息
	 * 
	 * @param ：无
	 * @Return：
	 */
	private static native int[] N_PIF_UD_GetEEyeCapacityInfo();

	public int[] PIF_UD_GetEEyeCapacityInfo() {
		return N_PIF_UD_GetEEyeCapacityInfo();
	}

	/***
	 * @Description: 增加电子眼
	 * 
	 * @param： pcEEyePoint（json格式：电子眼点数据），pcText：文本内容，ulTextSize：文本大小
	 * @Return：
	 */
	private static native byte[] N_PIF_UD_AddEEyePoint(String usInputHstKind,
			String pcText, long ulTextSize);

	public byte[] PIF_UD_AddEEyePoint(String usInputHstKind, String pcText,
			long ulTextSize) {
		return N_PIF_UD_AddEEyePoint(usInputHstKind, pcText, ulTextSize);
	}

	/***
	 * @Description: 修改电子眼信息
	 * 
	 * @param：uiPntID 电子眼信息的索引，pcEEyePointStr JSON格式字符串对应的电子眼数据
	 * @Return：
	 */
	private static native int N_PIF_UD_EditEEyePoint(int uiPntID,
			String pcEEyePointStr);

	public int PIF_UD_EditEEyePoint(int uiPntID, String pcEEyePointStr) {
		return N_PIF_UD_EditEEyePoint(uiPntID, pcEEyePointStr);
	}

	/***
	 * @Description: 删除单个电子眼信息
	 * 
	 * @param：uiPntID 电子眼信息的索引
	 */
	private static native int N_PIF_UD_DeleteEEyePoint(int uiPntID);

	public int PIF_UD_DeleteEEyePoint(int nPntID) {
		return N_PIF_UD_DeleteEEyePoint(nPntID);
	}

	/***
	 * @Description: 多选时删除电子眼
	 * 
	 * @param：pucIndex 存储被多选的电子眼index，nIndexSize：pucIndex对应的大小
	 * @Return：
	 */
	private static native int N_PIF_UD_DeleteEEyePointOfMoreChoiceMode(
			String pucIndex, int nIndexSize);

	public int PIF_UD_DeleteEEyePointOfMoreChoiceMode(String pucIndex,
			int nIndexSize) {
		return N_PIF_UD_DeleteEEyePointOfMoreChoiceMode(pucIndex, nIndexSize);
	}

	/***
	 * @Description: 多选时删除Memo点
	 * 
	 * @param：pucIndex 存储被多选的Memo点index，nIndexSize：pucIndex对应的大小
	 * @Return：
	 */
	private static native int N_PIF_UD_DeleteMemoPointOfMoreChoiceModel(
			String pucIndex, int nIndexSize);

	public int PIF_UD_DeleteMemoPointOfMoreChoiceModel(String pucIndex,
			int nIndexSize) {
		return N_PIF_UD_DeleteMemoPointOfMoreChoiceModel(pucIndex, nIndexSize);
	}

	/***
	 * @Description: 多选删除终点历史
	 * 
	 * @param：pucIndex 存储被多选的终点历史index，nIndexSize：pucIndex对应的大小
	 * @Return：
	 */
	private static native int N_PIF_UD_DeleteDestHistOfMoreChoiceMode(
			String pucIndex, int nIndexSize);

	public int PIF_UD_DeleteDestHistOfMoreChoiceMode(String pucIndex,
			int nIndexSize) {
		return N_PIF_UD_DeleteDestHistOfMoreChoiceMode(pucIndex, nIndexSize);
	}

	/***
	 * @Description: 删除所有电子眼信息
	 * 
	 * @param：无
	 * @Return：
	 */
	private static native int N_PIF_UD_DeleteAllEEyePoint();

	public int PIF_UD_DeleteAllEEyePoint() {
		return N_PIF_UD_DeleteAllEEyePoint();
	}

	/***
	 * @Description: 设置终点
	 * @Return：
	 */
	public boolean PIF_DE_SetDestination(long GuideNo, DestSetInfo_t stData,
			boolean bIsDestTemp) {
		boolean bFlag = false;

		if (!m_bIsStartEditDest) {
			PIF_DE_StartEdit();
			bFlag = true; // 内部开始和结束
		}
		if (stData != null && GuideNo <= 5) {
			PIF_DE_SetDest(GuideNo, stData, bIsDestTemp);
			if (bFlag) {
				PIF_DE_DecideEdit();
				if (5 == GuideNo) {
					PIF_DeleteAllAvoidRoad();
				}
			}
		} else {
			return false;
		}
		return true;
	}

	private static native void N_PIF_DeleteAllAvoidRoad();

	public void PIF_DeleteAllAvoidRoad() {
		N_PIF_DeleteAllAvoidRoad();
	}

	// 1~4为途经点，5为终点
	private int PIF_DE_GetDestAppendAttr(long lGPIdx) {
		long ulAppendAtti = PIF_DEST_APPEND_ATTRI_NONE;
		if (lGPIdx >= 1 && lGPIdx <= 4) {
			ulAppendAtti |= PIF_DEST_APPEND_ATTRI_WAY_POINT;
		} else if (lGPIdx == 5) {
			ulAppendAtti |= PIF_DEST_APPEND_ATTRI_DEST;
		}
		return (int) ulAppendAtti;
	}

	private boolean PIF_DE_SetDest(long GuideNo, DestSetInfo_t stData,
			boolean bIsDestTemp) {
		boolean bRet = false;
		PIF_DestEditPoint_t stDestPoint = new PIF_DestEditPoint_t();

		if (null != stData && GuideNo <= 5) {
			if (5 == GuideNo) {
				bRet = PIF_DE_DeleteAllDestPoint();
				if (!bRet) {
					return bRet;
				}
			} else {
				bRet = PIF_DE_DeleteInValidDestPoint(); // 删除无效点
			}
			stDestPoint.acName = stData.strName;
			stDestPoint.acAddrName = stData.strAddrName;
			stDestPoint.cTelNo = stData.strPhoneNo;

			// 固定
			stDestPoint.bIsArrival = 0;
			stDestPoint.bIsUsable = 1;
			stDestPoint.enCalcCondition = toCalcCondition(PIF_GetDefaultClacCondition(),
					PIF_CalcConditionEnum.PIF_CALC_CONDITION_COMMEND);
			stDestPoint.stAbsLocation = stData.stAbsLocation;
			stDestPoint.stGuideLocation = stData.stGuideLocation;
			stDestPoint.ulDestNo = GuideNo;
			stDestPoint.lAddrCode = stData.lAddressCode;
			// 追加属性
			stDestPoint.ulAppendAtti = PIF_DE_GetDestAppendAttr(GuideNo)
					| stData.lAppendAtti;

			stDestPoint.usCalcAppendCondtion = PIF_GetCalcExpandCondtion();// 追加条件
			stDestPoint.bIsTemp = bIsDestTemp;
			bRet = PIF_DE_AddDestPoint(stDestPoint);
		} else {
			return false;
		}
		return bRet;
	}
	
	
	
	public static class GeoLocation_t {
		/* Location information */
		public int Longitude;
		public int Latitude;

		public int getLongitude() {
			return Longitude;
		}

		public void setLongitude(int FLongitude) {
			this.Longitude = FLongitude;
		}

		public int getLatitude() {
			return Latitude;
		}

		public void setLatitude(int FLatitude) {
			this.Latitude = FLatitude;
		}

	}

	public static class DestSetInfo_t {
		public GeoLocation_t stAbsLocation;
		public GeoLocation_t stGuideLocation;
		public long lAddressCode;

		// 追加属性
		public long lAppendAtti;
		public String strName;
		public String strAddrName;
		public String strPhoneNo;
		

	}
	
	public static class BroadCast  //播报结构体
	{
		public int    broadCast;   //播报类型
		public String broadName;   //播报名称
		public String broadImage;  //图片
	}

	private static native long N_PIF_DE_AddDestPoint(String stDestPoint);

	public boolean PIF_DE_AddDestPoint(PIF_DestEditPoint_t stDestPoint) {
		String stDestPoint_tJson = null;
		boolean bFlag;
		JSONObject json = new JSONObject();
		try {
			json.put("bIsArrival", stDestPoint.bIsArrival);
			json.put("bIsTemp", stDestPoint.bIsTemp);
			json.put("bIsUsable", stDestPoint.bIsUsable);
			json.put("bIsValid", stDestPoint.bIsValid);
			Util.Log("condition...in= " + stDestPoint.enCalcCondition.value);
			json.put("enCalcCondition", stDestPoint.enCalcCondition.value);
			json.put("lAddrCode", stDestPoint.lAddrCode);
			json.put("ulAppendAtti", stDestPoint.ulAppendAtti);
			json.put("ulAppendAtti", stDestPoint.ulAppendAtti);
			json.put("ulDestNo", stDestPoint.ulDestNo);
			json.put("usCalcAppendCondtion", stDestPoint.usCalcAppendCondtion);
			json.put("acAddrName", stDestPoint.acAddrName);
			json.put("acName", stDestPoint.acName);
			json.put("cFaxesNo", stDestPoint.cFaxesNo);
			json.put("cPostCode", stDestPoint.cPostCode);
			json.put("cTelNo", stDestPoint.cTelNo);

			JSONObject stAbsLocationJson = new JSONObject();
			stAbsLocationJson.put("Latitude", stDestPoint.stAbsLocation.Latitude);
			stAbsLocationJson.put("Longitude", stDestPoint.stAbsLocation.Longitude);
			JSONObject stGuideLocationJson = new JSONObject();
			stGuideLocationJson.put("Latitude", stDestPoint.stGuideLocation.Latitude);
			stGuideLocationJson.put("Longitude", stDestPoint.stGuideLocation.Longitude);
			json.put("stAbsLocation", stAbsLocationJson);
			json.put("stGuideLocation", stGuideLocationJson);

		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		stDestPoint_tJson = json.toString();
		bFlag = (0 == N_PIF_DE_AddDestPoint(stDestPoint_tJson));
		return bFlag;
	}

	private static native boolean N_PIF_DE_IsExistDestPoint(long GuideNo);

	public boolean PIF_DE_IsExistDestPoint(long GuideNo) {
		return N_PIF_DE_IsExistDestPoint(GuideNo);
	}

	private static native boolean N_PIF_DE_IsDestPointUsable(long GuideNo);

	public boolean PIF_DE_IsDestPointUsable(long GuideNo) {
		return N_PIF_DE_IsDestPointUsable(GuideNo);
	}

	private static native long N_PIF_DE_DeleteDestPoint(long GuideNo);

	public boolean PIF_DE_DeleteDestPoint(long GuideNo) {
		long lRet = 0;
		lRet = N_PIF_DE_DeleteDestPoint(GuideNo);
		return (0 == lRet);
	}

	private static native long N_PIF_DE_DeleteAllDestPoint();

	public boolean PIF_DE_DeleteAllDestPoint() {
		boolean bFlag;
		long lRet;
		lRet = N_PIF_DE_DeleteAllDestPoint();
		bFlag = (0 == lRet);
		return bFlag;
	}

	public boolean PIF_DE_DeleteInValidDestPoint() {
		boolean bRet = false;

		if (m_bIsStartEditDest) {
			for (long i = 1; i <= PIF_DESTPOINT_MAX_CNT; i++) {
				if (PIF_DE_IsExistDestPoint(i)
						&& !PIF_DE_IsDestPointUsable(i)) {
					bRet = PIF_DE_DeleteDestPoint(i);
					if (!bRet) {
						return bRet;
					}
				}
			}
			bRet = true;
		}
		return bRet;
	}

	private static native int N_PIF_GetDefaultClacCondition();

	public int PIF_GetDefaultClacCondition() {
		return N_PIF_GetDefaultClacCondition();
	}

	private static native void N_PIF_SetDefaultClacCondition(int iValue);

	public void PIF_SetDefaultClacCondition(int iValue) {
		N_PIF_SetDefaultClacCondition(iValue);
	}

	private static native int N_PIF_GetCalcExpandCondtion();

	public int PIF_GetCalcExpandCondtion() {
		return N_PIF_GetCalcExpandCondtion();
	}

	private static native long N_PIF_DE_StartEdit();

	public  boolean PIF_DE_StartEdit() {
		long lRet;
		boolean bRet = true;

		lRet = N_PIF_DE_StartEdit();
		if (0 == lRet) {
			bRet = true;
			m_bIsStartEditDest = true;
		} else {
			bRet = false;
		}
		return bRet;
	}

	private static native long N_PIF_DE_CancelEdit();

	public  boolean PIF_DE_CancelEdit() {
		long lRet;
		boolean bRet = true;

		if (!m_bIsStartEditDest) {
			return bRet;
		}
		lRet = N_PIF_DE_CancelEdit();
		if (0 == lRet) {
			bRet = true;
			m_bIsStartEditDest = false;
		} else {
			bRet = false;
		}
		return bRet;
	}

	private boolean m_bIsStartEditDest = false;
	public  final static int PIF_DEST_APPEND_ATTRI_NONE = 0;
	public  final static int PIF_DEST_APPEND_ATTRI_WAY_POINT = 0x0001;
	public  final static int PIF_DEST_APPEND_ATTRI_WAY_POINT_PASS = 0x0002;
	public  final static int PIF_DEST_APPEND_ATTRI_DEST = 0x0004;
	public  final static int PIF_DEST_APPEND_ATTRI_PARKING = 0x0008;
	public  final static int PIF_DEST_APPEND_ATTRI_ORIGINAL_START = 0x0010;
	private static native int N_PIF_UD_GetDestHistCount();

	/** Dest. History point count */
	public int PIF_UD_GetDestHistCount() {

		return N_PIF_UD_GetDestHistCount();
	}

	private static native int[] N_PIF_GetDestHistCapacityInfo();

	private static native int N_PIF_UD_DeleteDestHist(int HstIdx);

	/** Dest. History point Delete */
	public int PIF_UD_DeleteDestHist(int HstIdx) {

		return N_PIF_UD_DeleteDestHist(HstIdx);
	}

	private static native int N_PIF_UD_DeleteAllDestHist();

	/** Dest. History point Delete all */
	public int PIF_UD_DeleteAllDestHist() {

		return N_PIF_UD_DeleteAllDestHist();
	}

	private static native byte[] N_PIF_UD_GetDestHistList(int usIdx,
			int usCount);

	/**
	 * * @Description: 获取列表为uiIdx开始的多个终点历史，包括uiIdx
	 *
	 * @param uiIdx
	 *            表示终点首地址，usMaxCnt 表示需要的最大终点数目
	 * @Return：终点历史数据
	 */
	public byte[] PIF_UD_GetDestHistList(int uiIdx, int usMaxCnt) {

		return N_PIF_UD_GetDestHistList(uiIdx, usMaxCnt);

	}

	/**
	 * @Descrpition ：获取指定索引的终点历史条目。
	 * 
	 * @param：
	 * @Return ：获取指定索引的终点历史条目。
	 */

	private static native byte[] N_PIF_UD_GetDestHist(int nIdx);

	public PIF_UD_Point_t PIF_UD_GetDestHist(int uiIdx) {
		PIF_UD_Point_t rtn;
		byte[] rst = N_PIF_UD_GetDestHist(uiIdx);
		if (null == rst) {
			return null;
		} else {
			String strRtn = null;
			try {
				strRtn = new String(rst, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			if (null == strRtn || strRtn.length() <= 0) {
				return null;
			}
			rtn = new PIF_UD_Point_t();
			try {
				JSONTokener jsonParser = new JSONTokener(strRtn);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				rtn.acCityName=json.getString("acCityName");
				rtn.acCountyName=json.getString("acCountyName");
				rtn.acProvinceName=json.getString("acProvinceName");
				rtn.cAddrName=json.getString("cAddrName");
				rtn.cFaxesNo=json.getString("cFaxesNo");
				rtn.cName=json.getString("cName");
				rtn.cPostCode=json.getString("cPostCode");
				rtn.cTelNo=json.getString("cTelNo");
				rtn.kind=toPointType(json.getInt("kind"),
						PIF_UD_CommonPointType_Enum.PIF_UD_POINT_TYPE_NONE);
				rtn.lAddrCode=json.getLong("lAddrCode");
				rtn.usSameNameNo=json.getInt("usSameNameNo");
				JSONObject jsonstCreateTime =json.getJSONObject("stCreateTime");
				rtn.stCreateTime.Day=jsonstCreateTime.getInt("Day");
				rtn.stCreateTime.DayOfTheWeek=jsonstCreateTime.getInt("DayOfTheWeek");
				rtn.stCreateTime.Hour=jsonstCreateTime.getInt("Hour");
				rtn.stCreateTime.Minute=jsonstCreateTime.getInt("Minute");
				rtn.stCreateTime.Month=jsonstCreateTime.getInt("Month");
				rtn.stCreateTime.Second=jsonstCreateTime.getInt("Second");
				rtn.stCreateTime.Year=jsonstCreateTime.getInt("Year");
				JSONObject jsonstLocation =json.getJSONObject("stLocation");
				rtn.stLocation.Latitude=jsonstLocation.getInt("Latitude");
				rtn.stLocation.Longitude=jsonstLocation.getInt("Longitude");
				JSONObject jsonstGuideLocation =json.getJSONObject("stGuideLocation");
				rtn.stGuideLocation.Latitude=jsonstGuideLocation.getInt("Latitude");
				rtn.stGuideLocation.Longitude=jsonstGuideLocation.getInt("Longitude");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return rtn;
	}

	/***
	 * @Description：生成终点历史列表
	 * */
	private static native int N_PIF_UD_MakeDestHistList(String sortJson);

	public  int PIF_UD_MakeDestHistList(PIF_UD_SortParam_t stSortParam, int logSortParam,
			PIF_UD_FiltratePara_t stFiltrateParam, int cursorSortParam) {
		String sort_tJson = null;
		JSONObject json = new JSONObject();
		try {
			json.put("enSortType", stSortParam.enSortType.value);
			JSONObject stBaseLocation = new JSONObject();
			stBaseLocation.put("Latitude", stSortParam.stBaseLoc.Latitude);
			stBaseLocation.put("Longitude", stSortParam.stBaseLoc.Longitude);
			json.put("stBaseLoc", stBaseLocation);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
		sort_tJson = json.toString();
		return N_PIF_UD_MakeDestHistList(sort_tJson);
	}

	/***
	 * @Description: 修改原位置的终点历史
	 * @param
	 *
	 * @Return：结果
	 */
	private static native int N_PIF_UD_EditDestHist(int HstIdx, String param);

	public int PIF_UD_EditDestHist(int HstIdx, PIF_UD_Point_t stHist) {
		String param = null;
		JSONObject json = new JSONObject();
		try {
			json.put("kind", stHist.kind.value);
			json.put("lAddrCode", stHist.lAddrCode);
			json.put("usSameNameNo", stHist.usSameNameNo);
			json.put("acCityName", stHist.acCityName);
			json.put("acCountyName", stHist.acCountyName);
			json.put("acProvinceName", stHist.acProvinceName);
			json.put("cAddrName", stHist.cAddrName);
			json.put("cFaxesNo", stHist.cFaxesNo);
			json.put("cName", stHist.cName);
			json.put("cPostCode", stHist.cPostCode);
			json.put("cTelNo", stHist.cTelNo);

			JSONObject stCreateTime = new JSONObject();
			stCreateTime.put("Day", stHist.stCreateTime.Day);
			stCreateTime.put("DayOfTheWeek", stHist.stCreateTime.DayOfTheWeek);
			stCreateTime.put("Hour", stHist.stCreateTime.Hour);
			stCreateTime.put("Minute", stHist.stCreateTime.Minute);
			stCreateTime.put("Month", stHist.stCreateTime.Month);
			stCreateTime.put("Second", stHist.stCreateTime.Second);
			stCreateTime.put("Year", stHist.stCreateTime.Year);
			json.put("stCreateTime", stCreateTime);

			JSONObject stLocationJson = new JSONObject();
			stLocationJson.put("Latitude", stHist.stLocation.Latitude);
			stLocationJson.put("Longitude", stHist.stLocation.Longitude);
			json.put("stLocation", stLocationJson);

			JSONObject stGuideLocationJson = new JSONObject();
			stGuideLocationJson.put("Latitude", stHist.stGuideLocation.Latitude);
			stGuideLocationJson.put("Longitude", stHist.stGuideLocation.Longitude);
			json.put("stGuideLocation", stGuideLocationJson);
		} catch (JSONException e) {
			e.printStackTrace();
			return 0;
		}
		param = json.toString();
		return N_PIF_UD_EditDestHist(HstIdx, param);
	}

	/***
	 * @Description：判断是否包含相同的Memo
	 * 
	 * @param ：Memo 点数据
	 * @Return：判断结果
	 */

	private static native int N_PIF_bHaveSameMemoPoint(String Memo);

	public  int PIF_bHaveSameMemoPoint(String Memo) {
		return N_PIF_bHaveSameMemoPoint(Memo);
	}

	private static native int N_PIF_UD_GetMemoPointCount();

	public  int PIF_UD_GetMemoPointCount() {
		return N_PIF_UD_GetMemoPointCount();
	}

	private static native byte[] N_PIF_UD_AddMemoPoint(String sort, String pcText,
			long ulTextSz);

	public  byte[] PIF_UD_AddMemoPoint(String sort, String pcText, long ulTextSz) {
		return N_PIF_UD_AddMemoPoint(sort, pcText, ulTextSz);
	}

	private static native byte[] N_PIF_UD_GetMemoPointList(int uiIdx, int uiCnt,
			int uiMaxCnt, int puiActMaxCnt);

	public byte[] PIF_UD_GetMemoPointList(int uiIdx, int uiCnt, int uiMaxCnt,
			int puiActMaxCnt) {
		return N_PIF_UD_GetMemoPointList(uiIdx, uiCnt, uiMaxCnt, puiActMaxCnt);
	}

	private static native int N_PIF_UD_DeleteMemoPoint(int uiIdx);

	public  int PIF_UD_DeleteMemoPoint(int uiIdx) {
		return N_PIF_UD_DeleteMemoPoint(uiIdx);
	}

	private static native int N_PIF_UD_DeleteAllMemoPoint();

	public int PIF_UD_DeleteAllMemoPoint() {
		return N_PIF_UD_DeleteAllMemoPoint();
	}

	/***
	 * @Description：原位置的Memo更变
	 * 
	 * @param ：iMemoIndex:原位置的索引,Memo需要更变的内容
	 * @Return：修改结果
	 */

	private static native int N_PIF_UD_EditMemoPoint(int iMemoIndex, String Memo);

	public  int PIF_UD_EditMemoPoint(int iMemoIndex, String Memo) {
		return N_PIF_UD_EditMemoPoint(iMemoIndex, Memo);
	}

	/***
	 * @Description：返回Memo的当前的数量和容量
	 * 
	 * @param ：无
	 * @Return：返回结构可以判断当前的数量和容量
	 */
	private static native int[] N_PIF_GetMemoPointCapacityInfo();

	public int[] PIF_GetMemoPointCapacityInfo() {
		return N_PIF_GetMemoPointCapacityInfo();
	}

	private static native void N_PIF_UD_MakeEeyePointList();
	public void PIF_UD_MakeEeyePointList(){
		N_PIF_UD_MakeEeyePointList();
	}
	private static native int N_PIF_UD_MakeMemoPointList();
	public int PIF_UD_MakeMemoPointList() {
		return N_PIF_UD_MakeMemoPointList(); 
	}
	
	private static native int N_PIF_UD_DestroyPointList();
	
	public int PIF_UD_DestroyPointList() {
		return N_PIF_UD_DestroyPointList();
	}
	private static final int PIF_DESTPOINT_MAX_CNT = 5;

	public PIF_DestEditPoint_t PIF_GUIDE_GetDestinationPoint(long GuideNo) {

		PIF_DestEditPoint_t stData;
		if (m_bIsStartEditDest)
		{
			stData = PIF_DE_GetDestPoint(GuideNo);
		} else {
			stData = PIF_GetCoursePoint(GuideNo);
		}
		return stData;
	}

	public boolean PIF_DE_DecideEdit() {

		long lRet;

		boolean bRet;

		m_bIsStartEditDest = false;

		lRet = N_PIF_DE_DecideEdit();

		bRet = (0 == lRet);

		return bRet;

	}
	private static native long N_PIF_DE_DecideEdit();

	public static class PIF_DestEditPoint_t {

		public GeoLocation_t stAbsLocation = new GeoLocation_t();

		/**
		 * Absolute location (For begin & end point,can guide directly; for way
		 * point & parking ,need guide out from common road<Used for auto
		 * search>)
		 */

		public GeoLocation_t stGuideLocation = new GeoLocation_t();

		/** Guide location( Floating) */

		public long ulAppendAtti

				;
		/** The appended attribute, PIF_CPU_DEST_APPEND_ATTRISet */

		public long ulDestNo;

		/** Destination No */

		public long lAddrCode;

		/** Original address code */

		public String acAddrName;

		/** Original address name */

		public String acName;

		/** Original address name */

		public String cPostCode;

		/** Post code */

		public String cTelNo;

		/** Telephone no */

		public String cFaxesNo;

		/** 是否为临时点 */
		public boolean bIsTemp;

		public int bIsUsable;

		public int bIsValid;

		public int bIsArrival;

		public PIF_CalcConditionEnum enCalcCondition;
		/** Passing point of calculate condition */

		public int usCalcAppendCondtion;

	}

	private static native byte[] N_PIF_DE_GetALlDestPoint(int iMaxCnt);

	public static List<PIF_DestEditPoint_t> PIF_DE_GetAllDestPoint() {
		List<PIF_DestEditPoint_t> rtnList;
		byte[] rst = N_PIF_DE_GetALlDestPoint(6);
		if (null == rst) {
			return null;
		}
		String strRtn = null;
		try {
			strRtn = new String(rst, "GBK");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
			return null;
		}
		if (null == strRtn || strRtn.length() <= 0) {
			return null;
		}
		rtnList = new ArrayList<PIF_DestEditPoint_t>();
		try {
			JSONArray jsonArray = new JSONObject(strRtn).getJSONArray("ResultArray");
			for (int i = 0; i < jsonArray.length(); i++) {
				PIF_DestEditPoint_t rtn = new PIF_DestEditPoint_t();
				JSONObject json = jsonArray.getJSONObject(i);
				rtn.bIsArrival = json.getInt("bIsArrival");
				rtn.bIsTemp = json.getBoolean("bIsTemp");
				rtn.bIsUsable = json.getInt("bIsUsable");
				rtn.bIsValid = json.getInt("bIsValid");
				rtn.acAddrName = json.getString("acAddrName");
				rtn.acName = json.getString("acName");
				rtn.cFaxesNo = json.getString("cFaxesNo");
				rtn.cPostCode = json.getString("cPostCode");
				rtn.cTelNo = json.getString("cTelNo");
				rtn.enCalcCondition = toCalcCondition(json.getInt("enCalcCondition"),
						PIF_CalcConditionEnum.PIF_CALC_CONDITION_GENERAL);// 默认值
				Util.Log("condition...out= " + rtn.enCalcCondition.getValue());
				rtn.lAddrCode = json.getLong("lAddrCode");
				rtn.stAbsLocation = new GeoLocation_t();
				rtn.stGuideLocation = new GeoLocation_t();
				JSONObject stAbsLocationJson = json.getJSONObject("stAbsLocation");
				rtn.stAbsLocation.Latitude = stAbsLocationJson.getInt("Latitude");
				rtn.stAbsLocation.Longitude = stAbsLocationJson.getInt("Longitude");
				JSONObject stGuideLocationJson = json.getJSONObject("stGuideLocation");
				rtn.stGuideLocation.Latitude = stGuideLocationJson.getInt("Latitude");
				rtn.stGuideLocation.Longitude = stGuideLocationJson.getInt("Longitude");
				rtn.ulAppendAtti = json.getLong("ulAppendAtti");
				rtn.ulDestNo = json.getLong("ulDestNo");
				rtn.usCalcAppendCondtion = json.getInt("usCalcAppendCondtion");
				rtnList.add(rtn);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return rtnList;
	}

	private static native byte[] N_PIF_DE_GetDestPoint(long ulDestNo);

	public static PIF_DestEditPoint_t PIF_DE_GetDestPoint(long GuideNo) {
		PIF_DestEditPoint_t rtn;
		byte[] rst = N_PIF_DE_GetDestPoint(GuideNo);
		if (null == rst) {
			return null;
		} else {
			String strRtn = null;
			try {
				strRtn = new String(rst, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			if (null == strRtn || strRtn.length() <= 0) {
				return null;
			}
			rtn = new PIF_DestEditPoint_t();
			try {
				JSONTokener jsonParser = new JSONTokener(strRtn);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				rtn.bIsArrival = json.getInt("bIsArrival");
				rtn.bIsTemp = json.getBoolean("bIsTemp");
				rtn.bIsUsable = json.getInt("bIsUsable");
				rtn.bIsValid = json.getInt("bIsValid");
				rtn.acAddrName = json.getString("acAddrName");
				rtn.acName = json.getString("acName");
				rtn.cFaxesNo = json.getString("cFaxesNo");
				rtn.cPostCode = json.getString("cPostCode");
				rtn.cTelNo = json.getString("cTelNo");

				rtn.enCalcCondition = toCalcCondition(json.getInt("enCalcCondition"),
						PIF_CalcConditionEnum.PIF_CALC_CONDITION_GENERAL);// 默认值

				Util.Log("condition...out= " + rtn.enCalcCondition.getValue());

				rtn.lAddrCode = json.getLong("lAddrCode");

				rtn.stAbsLocation = new GeoLocation_t();
				rtn.stGuideLocation = new GeoLocation_t();

				JSONObject stAbsLocationJson = json
						.getJSONObject("stAbsLocation");
				rtn.stAbsLocation.Latitude = stAbsLocationJson
						.getInt("Latitude");
				rtn.stAbsLocation.Longitude = stAbsLocationJson
						.getInt("Longitude");
				JSONObject stGuideLocationJson = json
						.getJSONObject("stGuideLocation");
				rtn.stGuideLocation.Latitude = stGuideLocationJson
						.getInt("Latitude");
				rtn.stGuideLocation.Longitude = stGuideLocationJson
						.getInt("Longitude");
				rtn.ulAppendAtti = json.getLong("ulAppendAtti");
				rtn.ulDestNo = json.getLong("ulDestNo");
				rtn.usCalcAppendCondtion = json
						.getInt("usCalcAppendCondtion");

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		return rtn;

	}

	private static native byte[] N_PIF_GetCoursePoint(long ulDestNo);

	public static PIF_DestEditPoint_t PIF_GetCoursePoint(long GuideNo) {
		PIF_DestEditPoint_t rtn;
		byte[] rst = N_PIF_GetCoursePoint(GuideNo);
		if (null == rst) {
			return null;
		} else {
			String strRtn = null;
			try {
				strRtn = new String(rst, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			if (null == strRtn || strRtn.length() <= 0) {
				return null;
			}
			rtn = new PIF_DestEditPoint_t();
			try {
				JSONTokener jsonParser = new JSONTokener(strRtn);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				rtn.bIsArrival = json.getInt("bIsArrival");
				rtn.bIsTemp = json.getBoolean("bIsTemp");
				rtn.bIsUsable = json.getInt("bIsUsable");
				rtn.bIsValid = json.getInt("bIsValid");
				rtn.acAddrName = json.getString("acAddrName");
				rtn.acName = json.getString("acName");
				rtn.cFaxesNo = json.getString("cFaxesNo");
				rtn.cPostCode = json.getString("cPostCode");
				rtn.cTelNo = json.getString("cTelNo");

				rtn.enCalcCondition = toCalcCondition(json.getInt("enCalcCondition"),
						PIF_CalcConditionEnum.PIF_CALC_CONDITION_GENERAL);// 默认值

				Util.Log("condition...out= " + rtn.enCalcCondition.getValue());

				rtn.lAddrCode = json.getLong("lAddrCode");

				rtn.stAbsLocation = new GeoLocation_t();
				rtn.stGuideLocation = new GeoLocation_t();

				JSONObject stAbsLocationJson = json
						.getJSONObject("stAbsLocation");
				rtn.stAbsLocation.Latitude = stAbsLocationJson
						.getInt("Latitude");
				rtn.stAbsLocation.Longitude = stAbsLocationJson
						.getInt("Longitude");
				JSONObject stGuideLocationJson = json
						.getJSONObject("stGuideLocation");
				rtn.stGuideLocation.Latitude = stGuideLocationJson
						.getInt("Latitude");
				rtn.stGuideLocation.Longitude = stGuideLocationJson
						.getInt("Longitude");
				rtn.ulAppendAtti = json.getLong("ulAppendAtti");
				rtn.ulDestNo = json.getLong("ulDestNo");
				rtn.usCalcAppendCondtion = json
						.getInt("usCalcAppendCondtion");

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}

		return rtn;

	}

	// These return the constant with the given value; a value that no constant has is carried
	// in def, as the engine and the stored data may hold it.
	public static PIF_CalcConditionEnum toCalcCondition(int value, PIF_CalcConditionEnum def) {
		for (PIF_CalcConditionEnum e : PIF_CalcConditionEnum.values()) {
			if (e.getValue() == value) {
				return e;
			}
		}
		def.setValue(value);
		return def;
	}

	private static PIF_UD_CommonPointType_Enum toPointType(int value, PIF_UD_CommonPointType_Enum def) {
		for (PIF_UD_CommonPointType_Enum e : PIF_UD_CommonPointType_Enum.values()) {
			if (e.getValue() == value) {
				return e;
			}
		}
		def.setValue(value);
		return def;
	}

	private static PIF_CityListEnterWayEnum toCityListEnterWay(int value, PIF_CityListEnterWayEnum def) {
		for (PIF_CityListEnterWayEnum e : PIF_CityListEnterWayEnum.values()) {
			if (e.getValue() == value) {
				return e;
			}
		}
		def.setValue(value);
		return def;
	}

	private static PIF_SearchAreaTypeEnum toSearchAreaType(int value, PIF_SearchAreaTypeEnum def) {
		for (PIF_SearchAreaTypeEnum e : PIF_SearchAreaTypeEnum.values()) {
			if (e.getValue() == value) {
				return e;
			}
		}
		def.setValue(value);
		return def;
	}

	private static PIF_POISearchModeEnum toPOISearchMode(int value, PIF_POISearchModeEnum def) {
		for (PIF_POISearchModeEnum e : PIF_POISearchModeEnum.values()) {
			if (e.getValue() == value) {
				return e;
			}
		}
		def.setValue(value);
		return def;
	}

	public enum PIF_CalcConditionEnum {
		PIF_CALC_CONDITION_COMMEND(0), PIF_CALC_CONDITION_HIGHWAY(1), PIF_CALC_CONDITION_DISTANCE(
				2), PIF_CALC_CONDITION_GENERAL(3), PIF_CALC_CONDITION_COUNT(4);
		private int value;

		private PIF_CalcConditionEnum(int value) {
			this.value = value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	public enum PIF_CityListEnterWayEnum{
		//城市列表的入口方式
		PIF_CHANGE_AREA_CODE_WAY_CITYLIST(0) ,  //从城市搜索界面进入
		PIF_CHANGE_AREA_CODE_WAY_OFTEN_CITY(1)  , //从常用城市进入
		PIF_CHANGE_AREA_CODE_WAY_CURRENT_AREA(2);  //从主地图当前区域城市进入
		private int value;
		private PIF_CityListEnterWayEnum(int value){
			this.value = value;
		}
		public void setValue(int value){
			this.value = value;
		}
		public int getValue(){
			return value;
		}
	}

	public enum PIF_SearchAreaTypeEnum {
		/** 根据用户选择 自动选择 */
		PIF_SEARCH_AREA_TYPE_USER_CHOOSE(0),
		/** 省级区域 */
		PIF_SEARCH_AREA_TYPE_PROVINCE_AREA(1),
		/** 市级区域 */
		PIF_SEARCH_AREA_TYPE_CITY_AREA(2),
		/** 区县级区域 */
		PIF_SEARCH_AREA_TYPE_BOROUGH_AREA(3),

		PIF_SEARCH_AREA_TYPE_COUNT(4);
		private int value;

		private PIF_SearchAreaTypeEnum(int value) {
			this.value = value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum PIF_POISearchModeEnum {
		/** 名称，笔画方式 */
		PIF_POISearchMode_Name_WP(0),
		/** 名称，键盘方式 */
		PIF_POISearchMode_Name_KB(1),
		/** 拼音 */
		PIF_POISearchMode_Spell(2),
		PIF_POISearchMode_Count(3),
		PIF_POISearchMode_Invalid(3);

		/** Search mode kind */

		private int value;

		private PIF_POISearchModeEnum(int value) {
			this.value = value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	public enum PIF_MemoSortKindEnum {

		PIF_MEMO_SORT_KIND_SERVICE(0),
		PIF_MEMO_SORT_KIND_EATERY(1),
		PIF_MEMO_SORT_KIND_SHOPPING(2),
		PIF_MEMO_SORT_KIND_FRIENDS(3),
		PIF_MEMO_SORT_KIND_RECREATION(4),
		PIF_MEMO_SORT_KIND_BUSINESS(5),
		PIF_MEMO_SORT_KIND_OTHER(6),
		PIF_MEMO_SORT_KIND_COUNT(7);

		private int value;

		private PIF_MemoSortKindEnum(int value) {
			this.value = value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}

	}

	public enum PIF_UD_FiltrateKindEnum {
		PIF_UD_FILTRATE_KIND_NONE(0),
		PIF_UD_FILTRATE_KIND_NAME(1),
		PIF_UD_FILTRATE_KIND_POINT_KIND(2),
		PIF_UD_FILTRATE_KIND_COUNT(3);
		private int value;

		private PIF_UD_FiltrateKindEnum(int value) {
			this.value = value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum PIF_UD_HistKind {
		PIF_UD_HST_KIND_DEST(0),
		PIF_UD_HST_KIND_START(1),
		PIF_UD_HST_KIND_COUNT(2),
		PIF_UD_HST_KIND_NONE(-1);
		private int value;

		private PIF_UD_HistKind(int value) {
			this.value = value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static class StdTime_t implements java.io.Serializable {
		public int Year;
		/** The number of the year */

		public int Month;
		/** The number of the month */

		public int Day;
		/** The number of the day */

		public int Hour;
		/** The number of the hour */

		public int Minute;
		/** The number of the minute */

		public int Second;
		/** The number of the second */

		public int DayOfTheWeek;
		/** Day of the week */
	}

	public static class PIF_UD_Hist_t {

		public  GeoLocation_t stLocation= new GeoLocation_t();

		/** Location information */

		public  GeoLocation_t stGuideLocation= new GeoLocation_t();

		/** 导引坐标 */

		public  long lAddrCode;

		/** 行政区域码 */

		public String acCityName;

		public String acProvinceName;

		public String acCountyName;

		/** 城市名、省名、乡镇名 */

		public  int usSameNameNo;

		/** 同名索引号 */

		public  String cAddrName;

		/** 点名称,地址名称 */

		public  String cName;

		/** 点名称 */

		public  String cPostCode;

		/** 邮编 */

		public  String cTelNo;

		/** 电话号码 */

		public  String cFaxesNo;

		/** 传真号码 */

		public  StdTime_t stCreateTime = new StdTime_t();

		/** 创建时间 */

		public  PIF_UD_HistKind kind;

		/** History point kind */
	}

	public static class PIF_UD_KindInfo_t {
		public  PIF_UD_CommonPointType_Enum PointKind;
		/** Common point kind */

		public  int usKind;

		/** Common point sub kind */
	}

	public static class PIF_UD_POINT_ID_t {

		public  long[] aulValue = new long[2];

		/** Common point ID */

	}

	public static class PIF_UD_PointAttr_t {
		public  int isActivated;

		/** 0:Deactivate; Other:Activate */

		public  int isPast;

		/** 0:Future time; Other:Past time */

		public  int isDisplay;

		/** 0:Undisplay; Other:Display */

		public  int isDisplayName;

		/** 0:UndisplayName; Other:DisplayName */

		public  int isRemind;
	}

	public static class PIF_UD_PointRemindOption_t {
		public  int usDistance;
		public  int usRelieveDistance;
		public  int sDirection;

		/** 关心方向 */

		public  int sAngle;

		/** 水平角度 */

		public  int ucLimitSpeed;

		public  int sSoundID;
	}

	public static class PIF_UD_Point_t {

		public  PIF_UD_POINT_ID_t stPointDataID = new PIF_UD_POINT_ID_t();

		/** common point ID */

		public  String cName;

		/** Local Name and DisplayName */

		public  String cPostCode;

		/** Post code */

		public  String cTelNo;

		/** Telephone no */

		public  String cFaxesNo;

		/** Faxes no */

		public  String cAddrName;

		/** Address name */

		public  String acCityName;

		public  String acProvinceName;

		public  String acCountyName;

		/** 城市名、省名、乡镇名 */

		public  long lAddrCode;

		/** Original address code */

		public  PIF_UD_CommonPointType_Enum kind;
		/** 用户点大类类型PIF_UD_CommonPointType_Enum */

		public  int subKindNo;

		/** 用户点小类索引 */

		public  PIF_MemoSortKindEnum emKind;
		/** 用户点的种类 */

		public  int usClassCode;

		/** 用户点的所属类别编号 */

		public  int usSameNameNo;

		/** 同名编号 */

		public  GeoLocation_t stLocation= new GeoLocation_t();

		/** Location information */

		public  GeoLocation_t stGuideLocation= new GeoLocation_t();

		/** Guide location(Floating) */

		public  StdTime_t stCreateTime= new StdTime_t();

		/** 创建时间 */

		public  StdTime_t stLastModifyTime= new StdTime_t();

		/** 最后一次编辑时间 */

		public  PIF_UD_PointRemindOption_t stRemindOption= new PIF_UD_PointRemindOption_t();

		/** 用户点的提醒信息 */

		public  PIF_UD_PointAttr_t stAttr= new PIF_UD_PointAttr_t();

		/** 用户点的状态属性 */

		public  PIF_UD_Point_AddInfo_t stAddInfo = new PIF_UD_Point_AddInfo_t();
		/** 用户点的扩展信息 */
	}

	public static class PIF_UD_Point_AddInfo_t {
		public  String acTextFileName;
	}

	public static class PIF_UD_InputHistory_t {

		public  String acInputContent;

		/** Input content */

		public  int usInputHstKind;
	}

	public static class PIF_UD_FiltratePara_t {

		public  PIF_UD_FiltrateKindEnum enFiltrateKind;

		/** 过滤依据 */

		public  String acFiltrateName;

		/** 过滤的名字 */

		public  PIF_UD_KindInfo_t stkind= new PIF_UD_KindInfo_t();

		/** 用户点时，所存储的kind信息 */
	}

	public enum PIF_UD_SortType {
		PIF_UD_SORT_BY_DISTANCE(0),
		PIF_UD_SORT_BY_KIND(1),
		PIF_UD_SORT_BY_READING(2),
		PIF_UD_SORT_BY_CREATE_TIME(3),
		PIF_UD_SORT_BY_MODIFY_TIME(4),
		PIF_UD_SORT_BY_POINT_USER_KIND(5),
		PIF_UD_SORT_BY_USER_RANK(6),
		PIF_UD_SORT_TYPE_COUNT(7);
		private int value;

		private PIF_UD_SortType(int value) {
			this.value = value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public static class PIF_UD_SortParam_t {
		/** 排序类型 */
		public PIF_UD_SortType enSortType;

		/** 排序依据坐标 当enSortType==PIF_UD_SORT_BY_DISTANCE时使用 */
		public GeoLocation_t stBaseLoc = new GeoLocation_t();
	}

	public enum PIF_UD_CommonPointType_Enum {
		PIF_UD_POINT_TYPE_HOME(0),
		PIF_UD_POINT_TYPE_MEMO(1),
		PIF_UD_POINT_TYPE_FAVOR(2),
		PIF_UD_POINT_TYPE_EEYE(3),
		PIF_UD_POINT_TYPE_COURSE(4),
		PIF_UD_POINT_TYPE_COUNT(4),
		PIF_UD_POINT_TYPE_NONE(-1);

		private int value;

		private PIF_UD_CommonPointType_Enum(int value) {
			this.value = value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	public enum PIF_EEyeTypeEnum {
		/** PIF_EEYE_TYPE_NONE Unknown */
		PIF_EEYE_TYPE_NONE(0),
		/** PIF_EEYE_TYPE_TRAFFIC_LIGHT */
		PIF_EEYE_TYPE_TRAFFIC_LIGHT(1),
		/** PIF_EEYE_TYPE_OVERSPEED */
		PIF_EEYE_TYPE_OVERSPEED(2),
		/** PIF_EEYE_TYPE_MOBILE */
		PIF_EEYE_TYPE_MOBILE(3),
		/** PIF_EEYE_TYPE_SPEED_DETECT_IN */
		PIF_EEYE_TYPE_SPEED_DETECT_IN(4),
		/** PIF_EEYE_TYPE_SPEED_DETECT_OUT */
		PIF_EEYE_TYPE_SPEED_DETECT_OUT(5),
		/** PIF_EEYE_TYPE_PRESS_LANE */
		PIF_EEYE_TYPE_PRESS_LANE(6),
		/** PIF_EEYE_TYPE_MONITOR */
		PIF_EEYE_TYPE_MONITOR(7),
		/** PIF_EEYE_TYPE_GROUND_BREAKRULE_EYE */
		PIF_EEYE_TYPE_GROUND_BREAKRULE_EYE(8),
		/** PIF_EEYE_TYPE_BUS_LANE */
		PIF_EEYE_TYPE_BUS_LANE(9),
		/** PIF_EEYE_TYPE_LANE */
		PIF_EEYE_TYPE_LANE(10),
		/** PIF_EEYE_TYPE_ESTOP */
		PIF_EEYE_TYPE_ESTOP(11),
		/** PIF_EEYE_TYPE_TUNNEL */
		PIF_EEYE_TYPE_TUNNEL(12),
		/** PIF_EEYE_TYPE_VIADUCT_OUT */
		PIF_EEYE_TYPE_VIADUCT_OUT(13),
		/** PIF_EEYE_TYPE_VIADUCT_IN */
		PIF_EEYE_TYPE_VIADUCT_IN(14),
		/** PIF_EEYE_TYPE_EXPRESS_OUT */
		PIF_EEYE_TYPE_EXPRESS_OUT(15),
		/** PIF_EEYE_TYPE_REGULAR */
		PIF_EEYE_TYPE_REGULAR(16),
		/** PIF_EEYE_TYPE_POLICECAR_APPEAR */
		PIF_EEYE_TYPE_POLICECAR_APPEAR(17),
		/** PIF_EEYE_TYPE_RADAR_DETECT */
		PIF_EEYE_TYPE_RADAR_DETECT(18),
		/** PIF_EEYE_TYPE_OTHER */
		PIF_EEYE_TYPE_OTHER(19),
		/** PIF_WARNING_TYPE_RAILWAY */
		PIF_WARNING_TYPE_RAILWAY(100),
		/** PIF_WARNING_TYPE_ACCIDENT_WAY */
		PIF_WARNING_TYPE_ACCIDENT_WAY(101),
		/** PIF_WARNING_TYPE_RAPID_DOWN_WAY */
		PIF_WARNING_TYPE_RAPID_DOWN_WAY(102),
		/** PIF_WARNING_TYPE_SCHOOL */
		PIF_WARNING_TYPE_SCHOOL(103),
		/** PIF_WARNING_TYPE_RAPID_TURN */
		PIF_WARNING_TYPE_RAPID_TURN(104),
		/** PIF_WARNING_TYPE_HILL_WAY */
		PIF_WARNING_TYPE_HILL_WAY(105),
		/** PIF_WARNING_TYPE_OTHER */
		PIF_WARNING_TYPE_OTHER(106),
		/** PIF_BROADCASTDATA_TYPE_SEVICEAREA */
		PIF_BROADCASTDATA_TYPE_SEVICEAREA(200),
		/** PIF_BROADCASTDATA_TYPE_TUNNEL */
		PIF_BROADCASTDATA_TYPE_TUNNEL(201),
		/** PIF_BROADCASTDATA_TYPE_FROSEVICEAREA */
		PIF_BROADCASTDATA_TYPE_FROSEVICEAREA(202),
		/** PIF_BROADCASTDATA_TYPE_TOLLSTATION */
		PIF_BROADCASTDATA_TYPE_TOLLSTATION(203),
		/** PIF_BROADCASTDATA_TYPE_FROTUNNEL */
		PIF_BROADCASTDATA_TYPE_FROTUNNEL(204),
		/** PIF_BROADCASTDATA_TYPE_TRAFFICEVENT */
		PIF_BROADCASTDATA_TYPE_TRAFFICEVENT(205),
		/** PIF_BROADCASTDATA_TYPE_OTHER */
		PIF_BROADCASTDATA_TYPE_OTHER(206);

		private int value;

		public int getValue() {
			return value;
		}

		public void setValue(int value) {
			this.value = value;
		}

		private PIF_EEyeTypeEnum(int value) {
			this.value = value;
		}
	}

	public static final class PIF_SoundRoleEnum {
		public final int PIF_SOUND_ROLE_STANDARD_FEMALE = 0;
		/** 标准女 */
		public final int PIF_SOUND_ROLE_STANDARD_MALE = 1;
		/** 标准男 */
		public final int PIF_SOUND_ROLE_CANTONESE_FEMALE = 2;
		/** 广东话女 */
		public final int PIF_SOUND_ROLE_CANTONESE_MALE = 3;
		/** 广东话男 */
		public final int PIF_SOUND_ROLE_SZECHWAN_FEMALE = 4;
		/** 四川话女 */
		public final int PIF_SOUND_ROLE_TAIWAN_FEMALE = 5;
		/** 台湾话女 */
	}

	private static native int N_PIF_GetOptionVolume();

	public int PIF_GetOptionVolume() {
		return N_PIF_GetOptionVolume();
	}

	private static native int N_PIF_SetOptionVolume(int nStep);

	public int PIF_SetOptionVolume(int nStep) {
		return N_PIF_SetOptionVolume(nStep);
	}

	/***
	 * @Description:获得是否进入目的地分阶段
	 * 
	 * @param : -
	 * */

	private static native int N_PIF_GetGuideOptionParking();

	public  int PIF_GetGuideOptionParking() {
		return N_PIF_GetGuideOptionParking();
	}

	private static native int N_PIF_SetGuideOptionParking(int btnCheckId);

	public  int PIF_SetGuideOptionParking(int btnCheckId) {
		return N_PIF_SetGuideOptionParking(btnCheckId);
	}

	private static native int N_PIF_RequestAreaNameByLocation(char areacode,
			String location);

	public  int PIF_RequestAreaNameByLocation(String sparser_text) {
		return N_PIF_RequestAreaNameByLocation('\u0001', sparser_text);
	}

	private static native byte[] N_PIF_GetResultOfAreaName(long requestID);

	public  byte[] PIF_GetResultOfAreaName(long seq) {
		return N_PIF_GetResultOfAreaName(seq);
	}

	private static native void N_PIF_EndRequestAreaName(long requestID);

	public  void PIF_EndRequestAreaName(long requestID) {
		N_PIF_EndRequestAreaName(requestID);
	}

	
	public static class PIF_Course_t {
		String acName;
		int usSameNameNo;
		List<PIF_DestEditPoint_t> astCoursePoint;
	}

	private static native int N_PIF_AddCourseHist(String stCourse_t);

	/** Add course hist */
	public  int PIF_AddCourseHist(PIF_Course_t stCourse_t) {
		JSONObject rst = courseHistObject2Json(stCourse_t);
		return N_PIF_AddCourseHist(rst.toString());
	}

	/** Add course hist with course JSON string */
	public  int PIF_AddCourseHist(String stCourse_t) {
		return N_PIF_AddCourseHist(stCourse_t);
	}

	private static native byte[] N_PIF_GetCourseHistInfo(int nIndex, int nCount);

	public  byte[] PIF_GetCourseHistInfo(int nIndex, int nCount) {
		return N_PIF_GetCourseHistInfo(nIndex, nCount);
	}

	private static native int N_PIF_bHaveSameCourseHist(String stCourse_t);

	public  int PIF_bHaveSameCourseHist(PIF_Course_t stCourse_t) {
		JSONObject courseObject = courseHistObject2Json(stCourse_t);
		return N_PIF_bHaveSameCourseHist(courseObject.toString());
	}

	public int PIF_bHaveSameCourseHist(String stCourseStr) {
		return N_PIF_bHaveSameCourseHist(stCourseStr);
	}

	private static native int N_PIF_GetCourseHistCnt();

	/** Course Hist point count */
	public  int PIF_GetCourseHistCnt() {
		return N_PIF_GetCourseHistCnt();
	}

	private static native int N_PIF_DeleteCourseHistAll();

	/** Delete All course Hist point */
	public  int PIF_DeleteCourseHistAll() {

		return N_PIF_DeleteCourseHistAll();
	}

	private static native int N_PIF_DeleteCourseHist(int nIndex);

	/** Delete Course Hist point of Index */
	public  int PIF_DeleteCourseHist(int nIndex) {
		return N_PIF_DeleteCourseHist(nIndex);
	}

	private static native int[] N_PIF_GetCourseHistCapacityInfo();

	/** Course Hist capacity info */
	public  int[] PIF_GetCourseHistCapacityInfo() {
		return N_PIF_GetCourseHistCapacityInfo();
	}

	private JSONObject courseHistObject2Json(PIF_Course_t course) {
		JSONObject rst = new JSONObject();
		try {
			rst.put("acName", course.acName);
			rst.put("usSameNameNo", course.usSameNameNo);
			List<PIF_DestEditPoint_t> coursePointlist = course.astCoursePoint;
			JSONArray jsonArrays = new JSONArray();
			int coursePointlistSize = coursePointlist.size();
			for (int i = 0; i < coursePointlistSize; i++) {
				PIF_DestEditPoint_t item = coursePointlist.get(i);
				JSONObject itemInfo = new JSONObject();
				itemInfo.put("bIsArrival", item.bIsArrival);
				itemInfo.put("bIsTemp", item.bIsTemp);
				itemInfo.put("bIsUsable", item.bIsUsable);
				itemInfo.put("bIsValid", item.bIsValid);
				itemInfo.put("lAddrCode", item.lAddrCode);
				itemInfo.put("ulAppendAtti", item.ulAppendAtti);
				itemInfo.put("ulDestNo", item.ulDestNo);
				itemInfo.put("usCalcAppendCondtion", item.usCalcAppendCondtion);
				itemInfo.put("acAddrName", item.acAddrName);
				itemInfo.put("acName", item.acName);
				itemInfo.put("cFaxesNo", item.cFaxesNo);
				itemInfo.put("cPostCode", item.cPostCode);
				itemInfo.put("cTelNo", item.cTelNo);
				itemInfo.put("enCalcCondition", item.enCalcCondition.getValue());
				if (null != item.stAbsLocation) {
					JSONObject absLocation = new JSONObject();
					absLocation.put("Latitude", item.stAbsLocation.getLatitude());
					absLocation.put("Longitude", item.stAbsLocation.getLongitude());
					itemInfo.put("stAbsLocation", absLocation);
				}
				if (null != item.stGuideLocation) {
					JSONObject stGuideLocation = new JSONObject();
					stGuideLocation.put("Latitude", item.stGuideLocation.getLatitude());
					stGuideLocation.put("Longitude", item.stGuideLocation.getLongitude());
					itemInfo.put("stGuideLocation", stGuideLocation);
				}
				jsonArrays.put(itemInfo);
			}
			rst.put("astCoursePoint", jsonArrays);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rst;
	}

	/************** 产品信息 *******************************************************/

	/**
	 * 取得软件注册信息
	 * 
	 * @param
	 * @return
	 */
	private static native byte[] N_PC_GetSoftRegisterInfo();

	public  byte[] PC_GetSoftRegisterInfo() {
		return N_PC_GetSoftRegisterInfo();
	}

	/**
	 * 取得导航软件版本信息
	 * 
	 * @param
	 * @return
	 */
	private static native byte[] N_PC_GetNaviSoftVersionInfo();

	public  byte[] PC_GetNaviSoftVersionInfo() {
		return N_PC_GetNaviSoftVersionInfo();
	}

	/**
	 * 清除在线数据 ICS_ClearOnLineData
	 */

	private static native int N_ICS_ClearOnLineData();
	
	public  int ICS_ClearOnLineData(){
		return N_ICS_ClearOnLineData();
	}
	
	private static  native int N_PIF_RevertToDefault();
	
	public int  PIF_RevertToDefault(){
		return N_PIF_RevertToDefault();
	}

	private static  native  int N_UPF_VDD_SetAutoSrchSP(int autoSrchFlag);

	public int UPF_VDD_SetAutoSrchSP(int autoSrchFlag) {
		return N_UPF_VDD_SetAutoSrchSP(autoSrchFlag);
	}

	/****************************************************
	 * 设置是否保存仿真文件
	 ***************************************************** */
	private static  native void N_UPF_VDD_SaveLog(int saveFlag);

	// 保存仿真文件
	public void UPF_VDD_SaveLog(int saveFlag) {
		N_UPF_VDD_SaveLog(saveFlag);
	}

	/****************************************************
	 * 开始保存MM log
	 ************************************************/
	private static  native int N_PIF_StartSaveMMLog();

	public int PIF_StartSaveMMLog() {
		return N_PIF_StartSaveMMLog();
	}

	/**
	 * 结束保存MM log
	 */
	private static  native int N_PIF_StopSaveMMLog();

	public int PIF_StopSaveMMLog() {
		return N_PIF_StopSaveMMLog();
	}

	/**************************************************** .
	 * 启动仿真文件
	 **************************************************** */
	private static  native int N_UPF_VDD_Start_Playing_LogFile(
			String filePath, int playing_interval, int is_loop_playing);

	// 启动仿真:
	public  int UPF_VDD_Start_Playing_LogFile(String filePath,
			int playing_interval, int is_loop_playing) {
		int rc = N_UPF_VDD_Start_Playing_LogFile(filePath, playing_interval,
				is_loop_playing);
		return rc;
	}

	/**************************************************** .
	 * 停止仿真文件
	 **************************************************** */
	private static  native int N_UPF_VDD_Stop_Playing_LogFile();

	// 停止仿真
	public  int UPF_VDD_Stop_Playing_LogFile() {
		return N_UPF_VDD_Stop_Playing_LogFile();
	}

	/**************************************************** .
	 * 暂停仿真log回放
	 **************************************************** */
	private static  native int N_UPF_VDD_Pause_Playing_LogFile();

	// 暂停仿真
	public  int UPF_VDD_Pause_Playing_LogFile() {
		return N_UPF_VDD_Pause_Playing_LogFile();
	}

	/**************************************************** .
	 * 取消暂停仿真log回放
	 **************************************************** */
	private static  native int N_UPF_VDD_Continue_Playing_LogFile();

	// 取消仿真暂停
	public  int UPF_VDD_Continue_Playing_LogFile() {
		return N_UPF_VDD_Continue_Playing_LogFile();
	}

	/**************************************************** .
	 * 设置仿真回放间隔
	 **************************************************** */
	private static  native int N_UPF_VDD_Set_Playing_Interval(int interval);

	// 设置仿真回放间隔
	public  int UPF_VDD_Set_Playing_Interval(int interval) {
		return N_UPF_VDD_Set_Playing_Interval(interval);
	}

	private static  native int N_PIF_UD_SetSearchAear(long searchAear);

	/** Original search area kind */
	public  int PIF_UD_SetSearchAear(long iAreaKind) {
		return N_PIF_UD_SetSearchAear(iAreaKind);
	}

	private static  native int N_PIF_UD_GetSearchAear();

	public  int PIF_UD_GetSearchAear() {
		return N_PIF_UD_GetSearchAear();
	}

	public int getMainAzimuth() {
		m_UserOption = PIF_UD_GetUserOption();
		return m_UserOption.cMainAzimuth;
	}

	public void setMainAzimuth(int iAzimuth) {
		m_UserOption = PIF_UD_GetUserOption();
		if (iAzimuth != m_UserOption.cMainAzimuth) {
			m_UserOption.cMainAzimuth = (char) iAzimuth;
			PIF_UD_SaveUserOption(m_UserOption);
		}
	}

	public int getMainScale(boolean bIsEMap) {
		m_UserOption = PIF_UD_GetUserOption();
		return bIsEMap ? (int) m_UserOption.ucEMainScale : (int) m_UserOption.ucMainScale;
	}

	public void setMainScale(int iScale, boolean bIsEMap) {
		m_UserOption = PIF_UD_GetUserOption();
		if (bIsEMap) {
			m_UserOption = PIF_UD_GetUserOption();
			if (m_UserOption.ucEMainScale != iScale) {
				m_UserOption.ucEMainScale = (char) iScale;
				PIF_UD_SaveUserOption(m_UserOption);
			}
		} else if (m_UserOption.ucMainScale != iScale) {
			m_UserOption.ucMainScale = (char) iScale;
			PIF_UD_SaveUserOption(m_UserOption);
		}
	}

	public static class PIF_OftenCity_t {
		public int iFirstCityCode;
		public int iSecondCityCode;
		public int iThreedCityCode;
		public GeoLocation_t slFirstCity = new GeoLocation_t();
		public GeoLocation_t slSecondCity = new GeoLocation_t();
		public GeoLocation_t slThirdCity = new GeoLocation_t();
	}

	public static class PIF_UserOptionMem_t {
		public String abIsAutoHide;
		public char bFirstUser;
		public int bIsAutoDetectConnectToCar;
		public int bIsAutoUpdateArea;
		public char bIsCarLightMode;
		public char bPassPoint;
		public char cCurrentShow;
		public char cFocusUserMode;
		public char cISRouteGuideStartImmedialtely;
		public char cIsAutoBackFU;
		public char cIsCartoon;
		public char cIsEnterDestEdit;
		public char cIsMutiCalcMode;
		public char cIsPOIPickUp;
		public char cIsRoutePickUp;
		public char cIsRunRestrictOn;
		public char cIsShowDialog;
		public char cMainAzimuth;
		public char cMoveStyleAfterCalcCourse;
		public char cSelectCrossing;
		public char cSelectCrsRoad;
		public char cSubAzimuth;
		public char cUFOStyle;
		public char cUILanguageKind;
		public double dEEyeUpdateTime;
		public int eDataContralMode;
		public PIF_POISearchModeEnum ePOISearchMode;
		public PIF_CityListEnterWayEnum enCityListEnterWay;
		public PIF_SearchAreaTypeEnum enSearchAreaType;
		public int iBtnIconCheck;
		public int iRoadEnum;
		public int iVerifyCode;
		public int iWriteSpeed;
		public char m_SayRemebrance;
		public char m_bSelect;
		public char m_bisAccept;
		public char ucBothhandsClick;
		public char ucDaySkinType;
		public char ucEMainScale;
		public char ucESubScale;
		public char ucGestureEddy;
		public char ucGesturePinch;
		public char ucInputMode;
		public char ucMagnetism;
		public char ucMainScale;
		public char ucNightSkinType;
		public char ucScreenState;
		public char ucSearchScale;
		public char ucSinaBlogs;
		public char ucSinglehandDbClick;
		public char ucSkinType;
		public char ucSubScale;
		public char ucTencentBlogs;
		public int usDealerMenuCode;
		public int usMute;
		public int usTravelPlaceMenuCode;
		public int usWineHouseMenuCode;
		public PIF_OftenCity_t m_OftenCity = new PIF_OftenCity_t();
	}

	private static  native int N_PIF_UD_SaveUserOption(String option ,int length);

	public  int PIF_UD_SaveUserOption(PIF_UserOptionMem_t tpPtr) {
		JSONObject rst = new JSONObject();
		try {  
            rst.put("abIsAutoHide", tpPtr.abIsAutoHide);
            rst.put("bFirstUser", tpPtr.bFirstUser);
            rst.put("bIsCarLightMode", tpPtr.bIsCarLightMode);
            rst.put("bPassPoint", tpPtr.bPassPoint);
            rst.put("cCurrentShow",tpPtr.cCurrentShow );
            rst.put("cFocusUserMode", tpPtr.cFocusUserMode);
            rst.put("cIsAutoBackFU", tpPtr.cIsAutoBackFU);
            rst.put("cIsCartoon", tpPtr.cIsCartoon);
            rst.put("cIsEnterDestEdit", tpPtr.cIsEnterDestEdit);
            rst.put("cIsMutiCalcMode", tpPtr.cIsMutiCalcMode);
            rst.put("cIsPOIPickUp", tpPtr.cIsPOIPickUp);
            rst.put("cIsRoutePickUp",tpPtr.cIsRoutePickUp );
            rst.put("cIsRunRestrictOn", tpPtr.cIsRunRestrictOn);
            rst.put("cIsShowDialog", tpPtr.cIsShowDialog);
            rst.put("cMainAzimuth",tpPtr.cMainAzimuth );
            rst.put("cMoveStyleAfterCalcCourse", tpPtr.cMoveStyleAfterCalcCourse);
            rst.put("cSelectCrossing",tpPtr.cSelectCrossing );
            rst.put("cSelectCrsRoad", tpPtr.cSelectCrsRoad);
            rst.put("cSubAzimuth", tpPtr.cSubAzimuth);
            rst.put("cUFOStyle", tpPtr.cUFOStyle);
            rst.put("cUILanguageKind",tpPtr.cUILanguageKind );
            rst.put("dEEyeUpdateTime", tpPtr.dEEyeUpdateTime);
            rst.put("eDataContralMode", tpPtr.eDataContralMode);
            rst.put("enCityListEnterWay",tpPtr.enCityListEnterWay.getValue() );
            rst.put("enSearchAreaType", tpPtr.enSearchAreaType.getValue());
            rst.put("ePOISearchMode",tpPtr.ePOISearchMode.getValue() );
            rst.put("iBtnIconCheck",tpPtr.iBtnIconCheck );
            rst.put("iRoadEnum", tpPtr.iRoadEnum);
            rst.put("iVerifyCode", tpPtr.iVerifyCode);
            rst.put("iWriteSpeed", tpPtr.iWriteSpeed);
            rst.put("m_bisAccept", tpPtr.m_bisAccept);
            rst.put("m_bSelect", tpPtr.m_bSelect);
            /**结构体内结构体**/
            JSONObject attri= new JSONObject();  
            attri.put("iFirstCityCode", tpPtr.m_OftenCity.iFirstCityCode);
            attri.put("iSecondCityCode", tpPtr.m_OftenCity.iSecondCityCode);
            attri.put("iThreedCityCode", tpPtr.m_OftenCity.iThreedCityCode);
            JSONObject slFirstCity= new JSONObject();
            slFirstCity.put("Latitude", tpPtr.m_OftenCity.slFirstCity.Latitude);
            slFirstCity.put("Longitude", tpPtr.m_OftenCity.slFirstCity.Longitude);
            JSONObject slSecondCity= new JSONObject();
            slSecondCity.put("Latitude", tpPtr.m_OftenCity.slSecondCity.Latitude);
            slSecondCity.put("Longitude", tpPtr.m_OftenCity.slSecondCity.Longitude);
            JSONObject slThirdCity= new JSONObject();
            slThirdCity.put("Latitude", tpPtr.m_OftenCity.slThirdCity.Latitude);
            slThirdCity.put("Longitude", tpPtr.m_OftenCity.slThirdCity.Longitude);
            attri.put("slFirstCity", slFirstCity);
            attri.put("slSecondCity", slSecondCity);
            attri.put("slThirdCity", slThirdCity);
            rst.put("m_OftenCity", attri);
            rst.put("m_SayRemebrance", tpPtr.m_SayRemebrance);
            rst.put("usDealerMenuCode", tpPtr.usDealerMenuCode);
            rst.put("usMute", tpPtr.usMute);
            rst.put("ucBothhandsClick", tpPtr.ucBothhandsClick);
            rst.put("ucDaySkinType", tpPtr.ucDaySkinType);
            rst.put("ucEMainScale", tpPtr.ucEMainScale);
            rst.put("ucESubScale", tpPtr.ucESubScale);
            rst.put("ucGestureEddy", tpPtr.ucGestureEddy);
            rst.put("ucGesturePinch", tpPtr.ucGesturePinch);
            rst.put("ucInputMode", tpPtr.ucInputMode);
            rst.put("ucMagnetism", tpPtr.ucMagnetism);
            rst.put("ucMainScale", tpPtr.ucMainScale);
            rst.put("ucNightSkinType", tpPtr.ucNightSkinType);
            rst.put("ucScreenState", tpPtr.ucScreenState);
            rst.put("ucSearchScale", tpPtr.ucSearchScale);
            rst.put("ucSinaBlogs", tpPtr.ucSinaBlogs);
            rst.put("ucSinglehandDbClick", tpPtr.ucSinglehandDbClick);
            rst.put("ucSkinType", tpPtr.ucSkinType);
            rst.put("ucSubScale", tpPtr.ucSubScale);
            rst.put("ucTencentBlogs", tpPtr.ucTencentBlogs);
            rst.put("usTravelPlaceMenuCode", tpPtr.usTravelPlaceMenuCode);
            rst.put("usWineHouseMenuCode",tpPtr. usWineHouseMenuCode );
            rst.put("cISRouteGuideStartImmedialtely", tpPtr.cISRouteGuideStartImmedialtely);
            rst.put("bIsAutoUpdateArea", tpPtr.bIsAutoUpdateArea);
            rst.put("bIsAutoDetectConnectToCar", tpPtr.bIsAutoDetectConnectToCar);
        } catch (JSONException e) {  
            e.printStackTrace();  
            return 0;
        }
		String info = rst.toString();
		return N_PIF_UD_SaveUserOption(info,info.length());
	}

	private static  native byte[] N_PIF_UD_GetUserOption();

	public  PIF_UserOptionMem_t PIF_UD_GetUserOption() {
		PIF_UserOptionMem_t rtn;
		byte[] rst = N_PIF_UD_GetUserOption();
		if (null == rst) {
			return null;
		} else {
			String strRtn = null;
			try {
				strRtn = new String(rst, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			if (null == strRtn || strRtn.length() <= 0) {
				return null;
			}
			rtn = new PIF_UserOptionMem_t();
			try {
				JSONTokener jsonParser = new JSONTokener(strRtn);
				JSONObject json = (JSONObject) jsonParser.nextValue();
				rtn.abIsAutoHide=json.getString("abIsAutoHide");
				rtn.bFirstUser=(char) json.getInt("bFirstUser");
				rtn.bIsCarLightMode=(char) json.getInt("bIsCarLightMode");
				rtn.bPassPoint=(char) json.getInt("bPassPoint");
				rtn.cCurrentShow=(char) json.getInt("cCurrentShow");
				rtn.cFocusUserMode=(char) json.getInt("cFocusUserMode");
				rtn.cIsAutoBackFU=(char) json.getInt("cIsAutoBackFU");
				rtn.cIsCartoon=(char) json.getInt("cIsCartoon");
				rtn.cIsEnterDestEdit=(char) json.getInt("cIsEnterDestEdit");
				rtn.cIsMutiCalcMode=(char) json.getInt("cIsMutiCalcMode");
				rtn.cIsPOIPickUp=(char) json.getInt("cIsPOIPickUp");
				rtn.cIsRoutePickUp=(char) json.getInt("cIsRoutePickUp");
				rtn.cIsRunRestrictOn=(char) json.getInt("cIsRunRestrictOn");
				rtn.cIsShowDialog=(char) json.getInt("cIsShowDialog");
				rtn.cMainAzimuth=(char) json.getInt("cMainAzimuth");
				rtn.cMoveStyleAfterCalcCourse=(char) json.getInt("cMoveStyleAfterCalcCourse");
				rtn.cSelectCrossing=(char) json.getInt("cSelectCrossing");
				rtn.cSelectCrsRoad=(char) json.getInt("cSelectCrsRoad");
				rtn.cSubAzimuth=(char) json.getInt("cSubAzimuth");
				rtn.cUFOStyle=(char) json.getInt("cUFOStyle");
				rtn.cUILanguageKind=(char) json.getInt("cUILanguageKind");
				rtn.dEEyeUpdateTime=json.getDouble("dEEyeUpdateTime");
				rtn.eDataContralMode=json.getInt("eDataContralMode");

				rtn.enCityListEnterWay = toCityListEnterWay(json.getInt("enCityListEnterWay"),
						PIF_CityListEnterWayEnum.PIF_CHANGE_AREA_CODE_WAY_CITYLIST);// 默认值
				
				rtn.enSearchAreaType=toSearchAreaType(json.getInt("enSearchAreaType"),
						PIF_SearchAreaTypeEnum.PIF_SEARCH_AREA_TYPE_BOROUGH_AREA);
				rtn.ePOISearchMode=toPOISearchMode(json.getInt("ePOISearchMode"),
						PIF_POISearchModeEnum.PIF_POISearchMode_Invalid);//默认值

				rtn.iBtnIconCheck=json.getInt("iBtnIconCheck");
				rtn.iRoadEnum=json.getInt("iRoadEnum");
				rtn.iVerifyCode=json.getInt("iVerifyCode");
				rtn.iWriteSpeed=json.getInt("iWriteSpeed");
				rtn.m_bisAccept=(char) json.getInt("m_bisAccept");
				rtn.m_bSelect=(char) json.getInt("m_bSelect");
				JSONObject m_OftenCity=json.getJSONObject("m_OftenCity");
				
				rtn.m_OftenCity.iFirstCityCode=m_OftenCity.getInt("iFirstCityCode");
				rtn.m_OftenCity.iSecondCityCode=m_OftenCity.getInt("iSecondCityCode");
				rtn.m_OftenCity.iThreedCityCode=m_OftenCity.getInt("iThreedCityCode");

				JSONObject slFirstCity=m_OftenCity.getJSONObject("slFirstCity");
				rtn.m_OftenCity.slFirstCity.Latitude=slFirstCity.getInt("Latitude");
				rtn.m_OftenCity.slFirstCity.Longitude=slFirstCity.getInt("Longitude");

				JSONObject slSecondCity=m_OftenCity.getJSONObject("slSecondCity");
				rtn.m_OftenCity.slSecondCity.Latitude=slSecondCity.getInt("Latitude");
				rtn.m_OftenCity.slSecondCity.Longitude=slSecondCity.getInt("Longitude");
				JSONObject slThirdCity=m_OftenCity.getJSONObject("slThirdCity");
				rtn.m_OftenCity.slThirdCity.Latitude=slThirdCity.getInt("Latitude");
				rtn.m_OftenCity.slThirdCity.Longitude=slThirdCity.getInt("Longitude");
				rtn.m_SayRemebrance=(char) json.getInt("m_SayRemebrance");
				rtn.ucBothhandsClick=(char) json.getInt("ucBothhandsClick");
				rtn.ucDaySkinType=(char) json.getInt("ucDaySkinType");
				rtn.ucEMainScale=(char) json.getInt("ucEMainScale");
				rtn.ucESubScale=(char) json.getInt("ucESubScale");
				rtn.ucGestureEddy=(char) json.getInt("ucGestureEddy");
				rtn.ucGesturePinch=(char) json.getInt("ucGesturePinch");
				rtn.ucInputMode=(char) json.getInt("ucInputMode");
				rtn.ucMagnetism=(char) json.getInt("ucMagnetism");
				rtn.ucMainScale=(char) json.getInt("ucMainScale");
				rtn.ucNightSkinType=(char) json.getInt("ucNightSkinType");
				rtn.ucScreenState=(char) json.getInt("ucScreenState");
				rtn.ucSearchScale=(char) json.getInt("ucSearchScale");
				rtn.ucSinaBlogs=(char) json.getInt("ucSinaBlogs");
				rtn.ucSinglehandDbClick=(char) json.getInt("ucSinglehandDbClick");
				rtn.ucSkinType=(char) json.getInt("ucSkinType");
				rtn.ucSubScale=(char) json.getInt("ucSubScale");
				rtn.ucTencentBlogs=(char) json.getInt("ucTencentBlogs");
				rtn.usDealerMenuCode=(char) json.getInt("usDealerMenuCode");
				rtn.usMute=json.getInt("usMute");
				rtn.usTravelPlaceMenuCode=json.getInt("usTravelPlaceMenuCode");
				rtn.usWineHouseMenuCode=json.getInt("usWineHouseMenuCode");
				rtn.cISRouteGuideStartImmedialtely=(char) json.getInt("cISRouteGuideStartImmedialtely");
				rtn.bIsAutoUpdateArea=json.getInt("bIsAutoUpdateArea");
				rtn.bIsAutoDetectConnectToCar=json.getInt("bIsAutoDetectConnectToCar");
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return rtn;
	}

	/** Get input history */

	private static  native byte[] N_PIF_UD_GetInputHistoryList(int uiStartId,
			int iNum, int uiMaxCnt);

	public  PIF_UD_InputHistory_t[] PIF_UD_GetInputHistoryList(
			int index, int inCount, int maxCount) {
		PIF_UD_InputHistory_t[] rtn;
		byte[] rst = N_PIF_UD_GetInputHistoryList(index, inCount, maxCount);
		if (null == rst) {
			return null;
		} else {
			String strRtn = null;
			try {
				strRtn = new String(rst, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			if (null == strRtn || strRtn.length() <= 0) {
				return null;
			}
			rtn = new PIF_UD_InputHistory_t[inCount];
			try {
				JSONObject rdata = (JSONObject) new JSONTokener(strRtn)
						.nextValue();
				int puiOutCnt = rdata.getInt("puiOutCnt");
				JSONArray rdataEvent = rdata.getJSONArray("ResultArray");
				for (int j = 0; j < puiOutCnt; j++) {
					rtn[j] = new PIF_UD_InputHistory_t();
					JSONObject rdataEventItem = rdataEvent.getJSONObject(j);
					rtn[j].acInputContent = rdataEventItem
							.getString("acInputContent");
					rtn[j].usInputHstKind = rdataEventItem
							.getInt("usInputHstKind");
				}
			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
		}
		return rtn;
	}

	/** Delete input history */

	private static  native int N_PIF_UD_DeleteInputHistory(int index);

	public  int PIF_UD_DeleteInputHistory(int index) {
		return N_PIF_UD_DeleteInputHistory(index);
	}

	private static native int N_PIF_iSetMMUpdateTime(int updateTime);

	public int PIF_iSetMMUpdateTime(int updateTime) {
		return N_PIF_iSetMMUpdateTime(updateTime);
	}

	private static native int N_PIF_iGetMMUpdateTime();

	public int PIF_iGetMMUpdateTime() {
		return N_PIF_iGetMMUpdateTime();
	}

	private static native int N_PIF_iGetSoftVersion();

	public int PIF_iGetSoftVersion() {
		return N_PIF_iGetSoftVersion();
	}

	private static  native int N_PIF_GetAutoCalcSoundOption();

	public  int PIF_GetAutoCalcSoundOption() {
		return N_PIF_GetAutoCalcSoundOption();
	}

	/****************************************************
	 * 设置自动算路提醒音
	 ************************************************/
	private static  native long N_PIF_SetAutoCalcSoundOption(int index);

	public  long PIF_SetAutoCalcSoundOption(int index) {
		return N_PIF_SetAutoCalcSoundOption(index);
	}

	// 将全角字符转换为半角字符
	public static String SBCchange(String QJstr) {
		String outStr = "";
		String Tstr = "";
		byte[] b = null;
		if (QJstr == null) {
			return "";
		}
		for (int i = 0; i < QJstr.length(); i++) {
			try {
				Tstr = QJstr.substring(i, i + 1);
				b = Tstr.getBytes("unicode");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			if (b[2] == -1 && b[3] >= 0x01 && b[3] <= 0x5E) {
				b[3] += 32;
				b[2] = 0;
				try {
					outStr = outStr + new String(b, "unicode");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			} else {
				outStr = outStr + Tstr;
			}
		}
		return outStr;
	}

}
