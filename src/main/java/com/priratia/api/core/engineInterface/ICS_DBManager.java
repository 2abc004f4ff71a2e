/*
 * Exposes a native data-management engine for per-region databases through Java methods, each of
 * which forwards to a private static native function. Commands that take only numbers pass them
 * straight through. Commands that need strings first pack them into a small JSON object and send
 * its text. Queries get back GBK-encoded JSON bytes, which are decoded and copied into plain
 * holder classes: the network pair, the region list, the region info with its local and server
 * parts, the version records and the coordinates. The class keeps no mutable Java state beyond the
 * lazily created instance, so the order and meaning of calls are left to the native engine.
 */
package com.priratia.api.core.engineInterface;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 数据管理类
 * 
 */
public class ICS_DBManager {
	
	/**实例*/
	private static ICS_DBManager dbManager = null;
	/**区域数量上限*/
	public  final int DBMNG_UR_NUM_MAX = 40;
	/**每个区域版本列表数量上限*/
	public  final int DBMNG_UR_VERSIONLIST_MAX = 5;
	
	/**
	 * The constructor is public, so callers can make more instances besides the one GetInstance
	 * shares. Every method reaches the same static natives, so any instance drives the same
	 * engine.
	 */
	public ICS_DBManager(){
		
	}

	/**
	 * 得到实例化对象的方法
	 * @return
	 */
	public static ICS_DBManager GetInstance(){
		// The instance is created on the first call and the same object is returned on every later
		// call.
		if(dbManager==null){
			dbManager = new ICS_DBManager();
		}
		return dbManager;
	}
	
	/**
	 * 恢复数据引擎
	 */
	public  int PIF_ResumeEngine(){
		// The engine's int result is returned unchanged and is not interpreted on the Java side.
		return N_PIF_ResumeEngine();
	}
	
	/**
	 * 暂停数据引擎
	 */
	public int PIF_PauseEngine(){
		return N_PIF_PauseEngine();
	}

	/**
	 * 数据选址
	 * @param ai32SubjectIndex
	 * @return
	 */
	public boolean ICS_DBMNG_SelectDB(int ai32SubjectIndex){
		// The subject index is forwarded as is, and the native boolean is returned without any
		// Java-side check.
		return N_ICS_DBMNG_SelectDB(ai32SubjectIndex);
	}
	
	/**
	 * 判断是否安装了默认数据库
	 * @return
	 */
	public boolean ICS_DBMNG_DBIsInstalled(){
		return N_ICS_DBMNG_DBIsInstalled();
	}
	
	/**
	 * 发出激活数据管理状态机通知
	 */
	public void ICS_DBMNG_ActivationNotify(){
		N_ICS_DBMNG_ActivationNotify();
	}
	
	/**
	 * 当前及之前的网络类型,0:不可连接状态; 1:可连接Wi-Fi状态;  2:可连接2G/3G状态; 3:可连接2G状态; 4:可连接3G状态
	 */
	public static class DBMNG_NetWork{
		/**
		 * Both fields are package-private, so outside this package they can only be read or set
		 * through code in the package, such as ICS_DBMNG_GetNetWorkType, which fills them from the
		 * native JSON.
		 */
		DBMNG_NetWorkType curType;
		DBMNG_NetWorkType preType;		
		public DBMNG_NetWork() {
		}
	}
	
	/**
	 * DBMNG_NETWORK_NONE-- 不可连接状态<br>
			DBMNG_NETWORK_WIFI-- 可连接Wi-Fi状态 <br>
			DBMNG_NETWORK_2G_3G -- 可连接2G/3G状态<br>
			DBMNG_NETWORK_2G -- 可连接2G状态<br>
			DBMNG_NETWORK_3G--可连接3G状态
	 *
	 */
	public static enum DBMNG_NetWorkType{
		/**
		 * These numbers are the codes expected in the native JSON fields curType and preType, and
		 * fromValue maps those codes back to constants.
		 */
		DBMNG_NETWORK_NONE(0),      //不可连接状态
		DBMNG_NETWORK_WIFI(1),			//可连接Wi-Fi状态
		DBMNG_NETWORK_2G_3G(2),		//可连接2G/3G状态
		DBMNG_NETWORK_2G(3),			//可连接2G状态
		DBMNG_NETWORK_3G(4);			//可连接3G状态
		
		/**
		 * Each enum constant exists once per class loader, so this value is shared by every user
		 * of the constant.
		 */
		private int value = 0;

		private DBMNG_NetWorkType(int value) {
			this.value = value;
		}

		/**
		 * Calling setValue changes the code for every holder of this constant and also changes
		 * what fromValue matches. For example, after WIFI.setValue(9), a lookup of 1 no longer
		 * finds WIFI.
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		public int getValue(){
			return this.value;
		}

		/**
		 * 按数值查找网络类型,找不到时返回DBMNG_NETWORK_NONE
		 */
		static DBMNG_NetWorkType fromValue(int iValue) {
			// The lookup is a linear scan over the five constants. Any unmatched code, such as 7,
			// falls back to DBMNG_NETWORK_NONE, so an unknown code looks the same as a
			// disconnected state.
			for (DBMNG_NetWorkType type : values()) {
				if (type.value == iValue) {
					return type;
				}
			}
			return DBMNG_NETWORK_NONE;
		}
	}
	 
	/**
	 * 获得当前主机索引
	 * @return
	 */
	public int DBMNG_GetCurHostIndex(){
		return N_ICS_DBMNG_GetCurHostIndex();
	}
	private  static native int N_ICS_DBMNG_GetCurHostIndex();
	/**
	 * 获得主机数量
	 * @return
	 */
	public  int DBMNG_GetHostCount(){
		return N_ICS_DBMNG_GetHostCount();
	}
	private static native int N_ICS_DBMNG_GetHostCount();
	/**
	 * The raw GBK JSON bytes returned here are decoded and parsed only by
	 * ICS_DBMNG_GetNetWorkType.
	 */
	private  static native  byte[] N_ICS_DBMNG_GetNetWorkType();
	private static native void N_ICS_DBMNG_ActivationNotify();
	private static native boolean N_ICS_DBMNG_SelectDB(int ai32SubjectIndex);
	private static native boolean N_ICS_DBMNG_DBIsInstalled();
	private static native int N_PIF_ResumeEngine();
	private static native int N_PIF_PauseEngine();
	
	/**
	 * The codes skip 5, so they cannot be used as array indexes. Unlike DBMNG_NetWorkType, this
	 * enum has no lookup by number, so a raw code is compared with getValue().
	 */
	public static enum DB_DOWNLOAD_STATUS
	{
	    DBMNG_STATUS_NOT_INSTALL(0),  //数据未安装
	    DBMNG_STATUS_IS_INSTALL(1),   //数据已安装
	    DBMNG_STATUS_NEED_UPDATE(2),   //数据需升级
	    DBMNG_STATUS_BASEDATA_DOWNLOAD_WAITING(3),  //基础数据等待下载
	    DBMNG_STATUS_BASEDATA_DOWNLOADING(4),   //基础数据下载中
	    DBMNG_STATUS_BASEDATA_DOWNLOAD_PAUSE(6),			//基础数据暂停下载
	    DBMNG_STATUS_DELTADATA_DOWNLOADING(7),				//增量数据下载中
	    DBMNG_STATUS_DELTADATA_DOWNLOAD_PAUSE(8),			//增量数据暂停下载
	    DBMNG_STATUS_DELTADATA_DOWNLOAD_WAITING(9),		//增量数据下载等待下载
	    DBMNG_STATUS_UPDATING(10),		 //升级中
	    DBMNG_STATUS_CLEANUP(11),			//清理中
	    DBMNG_STATUS_BASEDATA_DOWLOAD_ERROR(12),			//下载基础数据出错
	    DBMNG_STATUS_BASEDATA_DOWNLOAD_COMPLETE(13),			//基础数据下载完成
	    DBMNG_STATUS_CLEANUP_ERROR(14),   //清理出错
	    DBMNG_STATUS_UPDATE_ERROR(15),		 //升级出错
	    DBMNG_STATUS_DELTADATA_DOWNLOAD_ERROR(16),			//下载更新数据出错
	    DBMNG_STATUS_INSTALLING(17),		 //安装中
	    DBMNG_STATUS_BASEDATA_CLEANUP(18),	//基础数据清理中
	    DBMNG_STATUS_BASEDATA_INSTALL_ERROR(19),  //基础数据安装出错
	    DBMNG_STATUS_BASEDATA_INSTALL_COMPLETE(20),  //基础数据安装完成
	    DBMNG_STATUS_BASEDATA_OVER_DUE(21),			//基础数据过期
	    DBMNG_STATUS_DELTADATA_OVER_DUE(22),   //待增量升级后可用的数据过期
	    DBMNG_STATUS_DELTADATA_DOWNLOAD_COMPLETE(23),   //更新数据下载完成
	    DBMNG_STATUS_SPACE_FULL(24);		//存储空间已满
	 
	    
	    private int value = 0;

		private DB_DOWNLOAD_STATUS (int value) {
			this.value = value;
		}

		/**
		 * As with the network enum, this changes the shared constant's code for every caller.
		 */
		public void setValue(int iValue) {
			this.value = iValue;
		}
		
		public int getValue(){
			return this.value;
		}
	  }
	/**
	 * The result is null when the native call returns null, when the GBK text is empty or when
	 * decoding throws. Otherwise a DBMNG_NetWork is filled from curType and preType.
	 */
	public  DBMNG_NetWork ICS_DBMNG_GetNetWorkType(){
		byte[] result = N_ICS_DBMNG_GetNetWorkType();
		DBMNG_NetWork  Rtn = null;
		if(result == null){
			Rtn = null;
		}else{
			Rtn = null;
			String inputData = null;
			try {
				// The bytes are decoded as GBK. An UnsupportedEncodingException returns null at
				// once instead of falling through.
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			if(inputData != null&&inputData.length()>0){
			if(inputData != null&&inputData.length()>0){
			JSONTokener jsonTokener = new JSONTokener(inputData);
			try {
				// The holder is created before parsing. If a JSONException occurs, such as a
				// missing preType, the method still returns this object with one or both fields
				// left null rather than returning null.
				Rtn= new DBMNG_NetWork();
				// A top-level JSON value that is not an object throws ClassCastException, which is
				// not a JSONException and so is not caught here.
				JSONObject json = (JSONObject) jsonTokener.nextValue();
				// For example, {"curType":1,"preType":0} gives curType DBMNG_NETWORK_WIFI and
				// preType DBMNG_NETWORK_NONE, while a code such as 7 gives NONE.
				Rtn.curType = DBMNG_NetWorkType.fromValue(json.getInt("curType"));
				Rtn.preType = DBMNG_NetWorkType.fromValue(json.getInt("preType"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			}
			}else{
				Rtn = null;
			}
		}
		return Rtn;
	}
	
	public boolean  ICS_DBMNG_DataIsDownloadingOrUpdating(){
		return  N_ICS_DBMNG_DataIsDownloadingOrUpdating();
	}
	private static native boolean N_ICS_DBMNG_DataIsDownloadingOrUpdating();

	/**
	 * 增量数据Display 取消
	 * @param urId
	 * @return
	 */
	public  int  ICS_DBMNG_CancelDisplayDeltaData(int urId){
		return N_ICS_DBMNG_CancelDisplayDeltaData(urId);
	}
	
	/**
	 * 增量数据获得
	 * @param urId
	 * @param versionName
	 * @return
	 */
	public  int  ICS_DBMNG_DisplayDeltaData(int urId,String versionName){
		// The call builds {"version":versionName,"urid":urId}. For example, urId 3 and "v2" send
		// "version" as "v2" and "urid" as 3. The key order in the text is left to JSONObject.
		JSONObject json = new JSONObject();
		try {
			json.put("version", versionName);
			json.put("urid", urId);
		} catch (JSONException e) {
			// A failure while building is only printed, and whatever the object holds at that
			// point is still sent to the engine.
			e.printStackTrace();
		}
		return N_ICS_DBMNG_DisplayDeltaData(json.toString());
	}
	
	
	/**
	 * 基础数据购买结果
	 * @return
	 */
	public  int  ICS_DBMNG_GetBuyDataResult(){
		return N_ICS_DBMNG_GetBuyDataResult();
	}
	
	
	/**
	 * 购买数据
	 * @param buymsg
	 * @return
	 */
	public  int ICS_DBMNG_BuyData(DBMNG_BuyDataInfo buymsg){
		// Three fields of buymsg are copied under their own field names. A null buymsg throws
		// NullPointerException before any native call.
		JSONObject json = new JSONObject();
		try {
			json.put("acDestVer", buymsg.acDestVer);
			json.put("acVerFlag", buymsg.acVerFlag);
			json.put("iURId", buymsg.iURId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return N_ICS_DBMNG_BuyData(json.toString());
	}
	
	public static class DBMNG_BuyDataInfo
	{
	    /*int*/ public int 		iURId;	/*!< 区域ID */
	    /*char*/ public String		acVerFlag;	/*!< 版本标识 */
	    /*char*/ public String 	acDestVer;	/*!< 目的版本名称 */

	}
	
	/**
	 * 切换当前数据库
	 * @param urId
	 * @return
	 */
	public int  ICS_DBMNG_SwitchUrVersion(int urId ){
		// Only the region id is passed; which version becomes current is decided by the engine.
		return N_ICS_DBMNG_SwitchUrVersion(urId);
	}

	/**
	 * 删除指定城市的所有数据
	 * @param ai32URId
	 * @return
	 */
	public int ICS_DBMNG_RemoveUr(int ai32URId){
		return N_ICS_DBMNG_RemoveUr(ai32URId);
	}
	
	/**
	 * <br>更新指定区域的数据
	 * @param ai32URId
	 * @param validDbSource
	 * @param flag
	 * @param apcVersionName
	 * @return
	 */
	public int ICS_DBMNG_UpdateUr(int ai32URId,int validDbSource,int flag,String apcVersionName){
		// Only the version name goes into the JSON text, as "pcVersionName". The region id, source
		// and flag travel as separate native arguments.
		JSONObject json = new JSONObject();
		try {
			json.put("pcVersionName", apcVersionName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String datas = json.toString();
		return N_ICS_DBMNG_UpdateUr(ai32URId, validDbSource,flag, datas);
	}
	
	/**
	 * This builds the same single-key JSON as ICS_DBMNG_UpdateUr and differs only in which native
	 * entry point receives it.
	 */
	public int ICS_DBMNG_DownloadUr(int ai32URId,int validDbSource, int flag, String apcVersionName){
		JSONObject json = new JSONObject();
		try {
			json.put("pcVersionName", apcVersionName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String datas = json.toString();
		
		return N_ICS_DBMNG_DownloadUr(ai32URId, validDbSource, flag, datas);
	}
	
	/**
	 * 获取指定区域的数据库信息
	 * @return
	 */
	public DBMNG_UrInfo ICS_DBMNG_GetUrInfo(int urId){
		// The region's info is returned as GBK JSON bytes. The result is null if those bytes are
		// null or empty, or if GBK decoding fails.
		byte[] result = N_ICS_DBMNG_GetUrInfo(urId);
		DBMNG_UrInfo  Rtn = null;
		if(result == null){
			Rtn = null;
		}else{
			Rtn = null;
			String inputData = null;
			try {
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			if(inputData != null&&inputData.length()>0){
			if(inputData != null&&inputData.length()>0){
			try {
				JSONTokener jsonTokener = new JSONTokener(inputData);
				JSONObject json = (JSONObject) jsonTokener.nextValue();
				if(json == null){
					Rtn = null;
				}else{
					Rtn=new DBMNG_UrInfo();
					Rtn.iURId=json.getInt("iURId");
					Rtn.acUrName=json.getString("acUrName");
					Rtn.iDownloadSpeed=json.getInt("iDownloadSpeed");
					Rtn.iProgress=json.getInt("iProgress");
					Rtn.iStatus=json.getInt("iStatus");
					
					// Only acVersionName and iDataSize are read for the local part here, so
					// acVersionNameLocal stays null. The list query is the one that fills it.
					JSONObject jsonLocal=json.getJSONObject("stLocalDBInfo");
					Rtn.stLocalDBInfo=new DBMNG_LocalUrInfo();
					Rtn.stLocalDBInfo.acVersionName=jsonLocal.getString("acVersionName");
					Rtn.stLocalDBInfo.iDataSize=jsonLocal.getInt("iDataSize");
					
					JSONObject jsonServer=json.getJSONObject("stServerDBInfo");
					Rtn.stServerDBInfo=new DBMNG_ServerUrInfo();
					Rtn.stServerDBInfo.stVersionNum=jsonServer.getInt("stVersionNum");
					// The array is sized from stVersionNum, not from the JSON array's length. If
					// stVersionNum is 3 but only 2 records are present, get(2) throws a
					// JSONException.
					Rtn.stServerDBInfo.stVersionListRec=new DBMNG_VersionListRec[Rtn.stServerDBInfo.stVersionNum];
					
					// The value under stVersionListRec must be a JSON array, or the cast throws
					// ClassCastException, which is not caught here.
					JSONArray eleArray = (JSONArray) jsonServer.get("stVersionListRec");
					for(int i=0;i<Rtn.stServerDBInfo.stVersionNum;i++){
						JSONObject jsonServertmp=(JSONObject) eleArray.get(i);
						Rtn.stServerDBInfo.stVersionListRec[i]=new DBMNG_VersionListRec();
						Rtn.stServerDBInfo.stVersionListRec[i].acVersionName=jsonServertmp.getString("acVersionName");
						Rtn.stServerDBInfo.stVersionListRec[i].iBaseDataSize=jsonServertmp.getInt("iBaseDataSize");
						Rtn.stServerDBInfo.stVersionListRec[i].iDeltaDataSize=jsonServertmp.getInt("iDeltaDataSize");
						Rtn.stServerDBInfo.stVersionListRec[i].iPrice=jsonServertmp.getInt("iPrice");
						Rtn.stServerDBInfo.stVersionListRec[i].iVersionType=jsonServertmp.getInt("iVersionType");
						
						JSONObject jsonLocation=jsonServertmp.getJSONObject("stGeoLocation");				
						Rtn.stServerDBInfo.stVersionListRec[i].stGeoLocation=new GeoLocation_t();
						// Latitude and longitude are read with getInt, so they hold whatever
						// integer scale the engine writes.
						Rtn.stServerDBInfo.stVersionListRec[i].stGeoLocation.Latitude=jsonLocation.getInt("Latitude");
						Rtn.stServerDBInfo.stVersionListRec[i].stGeoLocation.Longitude=jsonLocation.getInt("Longitude");
						
					}
				}
				
			} catch (JSONException e) {
				// Unlike the list query, this catch does not reset Rtn. A parse failure midway
				// therefore returns a partly filled DBMNG_UrInfo, with later fields or array slots
				// left null.
				e.printStackTrace();
			}
			}
			}else{
				Rtn = null;
			}
		}
		return Rtn;
	}
	
	/**
	 * 数据库信息列表
	 */
	public static class DBMNG_UrInfoList
	{
	    /*int*/  public int urNum;	/*!< 表示信息量 */
	    /*DBMNG_UrInfo_t  	stUrInfoList[DBMNG_UR_NUM_MAX*/  public DBMNG_UrInfo[] stUrInfoList;	/*!< 表示数据库信息列表 */
	}
	/**
	 * The list is decoded the same way as a single region, but per entry. For example, urNum 2
	 * yields two DBMNG_UrInfo objects, each with its own version array sized by its own
	 * stVersionNum.
	 */
	public DBMNG_UrInfoList ICS_DBMNG_GetUrInfoList(){
		byte[] result = N_ICS_DBMNG_GetUrInfoList();
		DBMNG_UrInfoList  Rtn = null;
		if(result == null){
			Rtn = null;
		}else{
			Rtn = null;
			String inputData = null;
			try {
				inputData = new String(result, "GBK");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
				return null;
			}
			if(inputData != null&&inputData.length()>0){
			if(inputData != null&&inputData.length()>0){
			 // The holder is created before parsing so that fields can be filled in place. The
			 // catch below sets it back to null on failure.
			 Rtn = new DBMNG_UrInfoList();
			 try {
				JSONTokener jsonTokener = new JSONTokener(inputData);	
				JSONObject json = (JSONObject) jsonTokener.nextValue();
				if(json == null){
					Rtn = null;
				}else{
					Rtn.urNum=json.getInt("urNum");
					// As with version records, urNum decides how many entries are read. An array
					// shorter than urNum throws a JSONException and discards the whole result.
					Rtn.stUrInfoList=new DBMNG_UrInfo[Rtn.urNum];
					
					JSONArray eleArray = (JSONArray) json.get("stUrInfoList");
					for(int i=0;i<Rtn.urNum;i++){
						JSONObject jsontemp=(JSONObject) eleArray.get(i);
						Rtn.stUrInfoList[i]=new DBMNG_UrInfo();
						Rtn.stUrInfoList[i].iURId=jsontemp.getInt("iURId");
						Rtn.stUrInfoList[i].acUrName=jsontemp.getString("acUrName");
						Rtn.stUrInfoList[i].iDownloadSpeed=jsontemp.getInt("iDownloadSpeed");
						Rtn.stUrInfoList[i].iProgress=jsontemp.getInt("iProgress");
						Rtn.stUrInfoList[i].iStatus=jsontemp.getInt("iStatus");
						JSONObject jsonLocal=jsontemp.getJSONObject("stLocalDBInfo");
						Rtn.stUrInfoList[i].stLocalDBInfo=new DBMNG_LocalUrInfo();
						Rtn.stUrInfoList[i].stLocalDBInfo.acVersionName=jsonLocal.getString("acVersionName");
						// This query also requires acVersionNameLocal in every entry. If the key
						// is missing in even one entry, the whole list is lost.
						Rtn.stUrInfoList[i].stLocalDBInfo.acVersionNameLocal=jsonLocal.getString("acVersionNameLocal");
						Rtn.stUrInfoList[i].stLocalDBInfo.iDataSize=jsonLocal.getInt("iDataSize");
						
						JSONObject jsonServer=jsontemp.getJSONObject("stServerDBInfo");
						Rtn.stUrInfoList[i].stServerDBInfo=new DBMNG_ServerUrInfo();
						Rtn.stUrInfoList[i].stServerDBInfo.stVersionNum=jsonServer.getInt("stVersionNum");
						Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec=new DBMNG_VersionListRec[Rtn.stUrInfoList[i].stServerDBInfo.stVersionNum];
						JSONArray serverArray=(JSONArray) jsonServer.get("stVersionListRec");
		                // Each region's records are read with their own index j, bounded by that
		                // region's stVersionNum.
		                for(int j=0;j<Rtn.stUrInfoList[i].stServerDBInfo.stVersionNum;j++){
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j]=new DBMNG_VersionListRec();
		                	JSONObject jsonServertemp=(JSONObject) serverArray.get(j);
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j].acVersionName=jsonServertemp.getString("acVersionName");
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j].iBaseDataSize=jsonServertemp.getInt("iBaseDataSize");
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j].iDeltaDataSize=jsonServertemp.getInt("iDeltaDataSize");
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j].iPrice=jsonServertemp.getInt("iPrice");
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j].iVersionType=jsonServertemp.getInt("iVersionType");
		                	
		                	JSONObject jsonLocation=jsonServertemp.getJSONObject("stGeoLocation");				
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j].stGeoLocation=new GeoLocation_t();
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j].stGeoLocation.Latitude=jsonLocation.getInt("Latitude");
		                	Rtn.stUrInfoList[i].stServerDBInfo.stVersionListRec[j].stGeoLocation.Longitude=jsonLocation.getInt("Longitude");
							
		                }
						
						
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				// Any missing key or short array anywhere in the document makes the method return
				// null, never a partial list.
				Rtn=null;
			}
			
			}		
		  }else{
			   Rtn =null;
		   }
		}
		return Rtn;
	}
	
	
	/**
	 * 数据库信息结构体
	 */
	public static class DBMNG_UrInfo
	{
	    /*KU32*/ public int iURId;	/*!< 区域ID */
	    /*KM_UC32*/ public String acUrName;	/*!< 区域名称 */
	    /*KU32*/ public int iDownloadSpeed;	/*!< 本地下载速度 */
	    /*KU32*/ public int iProgress;	/*!< 本地进度 */
	    /*KU32*/ public int iStatus;	/*!< 当前状态 */
	    /*LocalDBInfo_t*/ 
	    public DBMNG_LocalUrInfo stLocalDBInfo;	/*!< 本地数据信息 */
	    /*ServerDBInfo_t*/ 
	    public DBMNG_ServerUrInfo stServerDBInfo;	/*!< 服务器端数据信息 */
	}
	
	
	/**
	 * 获取指定区域信息请求的结果
	 * @param urId
	 * @return
	 */
	public int ICS_DBMNG_GetUrInfoRequestResult(int urId)
	{
		// The int is returned raw, and its meaning comes from the engine.
		return N_ICS_DBMNG_GetUrInfoRequestResult(urId);
	}
	
	/**
	 * 取消当前的数据请求
	 * @return
	 */
	public int ICS_DBMNG_CancelUrInfoRequest(){
		return N_ICS_DBMNG_CancelUrInfoRequest();
	}
	
	
	/**
	 * The id is passed through. The outcome is read back separately with
	 * ICS_DBMNG_GetUrInfoRequestResult and fetched with ICS_DBMNG_GetUrInfo.
	 */
	public int ICS_DBMNG_RequestUrInfo(int ai32URId){
		return N_ICS_DBMNG_RequestUrInfo(ai32URId);
	}
	
	
	
	private static native int N_ICS_DBMNG_GetUrInfoRequestResult(int ai32URId);
	private static native int N_ICS_DBMNG_CancelUrInfoRequest();
	private static native byte[] N_ICS_DBMNG_GetUrInfoList();
	private static native byte[] N_ICS_DBMNG_GetUrInfo(int urId);
	private static native int N_ICS_DBMNG_SwitchUrVersion(int ai32URId);
	private static native int N_ICS_DBMNG_RemoveUr(int ai32URId);
	/**
	 * The second argument receives the caller's validDbSource, and the last receives the JSON text
	 * built in the Java wrapper.
	 */
	private static native int N_ICS_DBMNG_UpdateUr(int ai32URId, int a_data_num,int flag, String datas);
	private static native int N_ICS_DBMNG_DownloadUr(int ai32URId, int a_data_num,int flag, String datas);
	private static native int N_ICS_DBMNG_BuyData(String buy_data_struct);
	private static native int N_ICS_DBMNG_GetBuyDataResult();
	private static native int N_ICS_DBMNG_DisplayDeltaData(String datas);
	private static native int  N_ICS_DBMNG_CancelDisplayDeltaData(int urId);
	private static native int  N_ICS_DBMNG_RequestUrInfo(int ai32URId);
	
	
	/**
	 * 更新/下载操作类型及数据状态
	 */
	public static final int DBMNG_UPDATE_OPER_START = 0;  
	/**
	 * The update operation codes run from 0 to 3.
	 */
	public static final int DBMNG_UPDATE_OPER_PAUSE = 1;  
	public static final int DBMNG_UPDATE_OPER_CONTINUE = 2;  
	public static final int DBMNG_UPDATE_OPER_CANCEL = 3;  
	
	/**
	 * The download operation codes reuse the same values 0 to 3, so a code alone does not say
	 * which kind of operation it belongs to.
	 */
	public static final int DBMNG_DOWNLOAD_OPER_START = 0;  
	public static final int DBMNG_DOWNLOAD_OPER_PAUSE = 1;  
	public static final int DBMNG_DOWNLOAD_OPER_CONTINUE = 2;  
	public static final int DBMNG_DOWNLOAD_OPER_CANCEL = 3;  
	
	/**
	 * These five status codes form their own numbering and do not match DB_DOWNLOAD_STATUS. For
	 * example, 1 here is DB_STATRTSTATUS, while 1 there is DBMNG_STATUS_IS_INSTALL.
	 */
	public static final int DB_DOWNLOADSTATUS = 0;  
	public static final int DB_STATRTSTATUS = 1;  
	public static final int DB_DELETESTATUS = 2;  
	public static final int DB_PAUSESTATUS = 3;  
	public static final int DB_UPDATESTATUS = 4;  

	
	/**
	 * 地理坐标信息结构体 
	 */
	public static class GeoLocation_t
	{
	    /*KS32*/ public int Latitude;	/*!< 纬度信息 */
	    /*KS32*/ public int Longitude;	/*!< 经度信息 */
	}

	/**
	 * 
	 * 基础数据信息结构体
	 */
	public static class DBMNG_VersionListRec
	{
	    /*char*/ public String 	acVersionName;	/*!< 版本名称 */
	    /*char*/ public String  acReleaseDate;	/*!< 发布日期 */
	    /*char*/ public String   acReleaseInfo;	/*!< 版本信息 */
	    /*int*/ public int		iBaseDataSize;	/*!< 基础数据大小 */
	    /*int*/ public int		iDeltaDataSize;	/*!< 增量数据大小 */
	    /*KS32*/ public int 		iPrice;	/*!< 购买价格 */
	    /*int*/ public int  	iVersionType;	/*!< 版本类型*/
	    /*GeoLocation_t*/ public GeoLocation_t  stGeoLocation;	/*!< 地理坐标信息 */
	}
	
	/**
	 * 
	 * 本地数据信息结构体
	 */
	public static class DBMNG_LocalUrInfo
	{
	    /*char*/ public String acVersionName;	/*!< 产品版本名称 */
	    /*KU32*/ public int iDataSize;	/*!< 当前产品版本数据大小 */
	    /*char*/ public String acVersionNameLocal;
	}
	
	
	/**
	 *  服务器端数据信息结构体
	 */
	public static class DBMNG_ServerUrInfo
	{
	    /*int*/ public int stVersionNum;	/*!< 信息量 */
	    /*VersionListRec_t*/ public DBMNG_VersionListRec[]  stVersionListRec;	/*!< 基础数据信息 */
	}
}
