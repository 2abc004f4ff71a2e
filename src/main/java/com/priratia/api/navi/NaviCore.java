/*
 * Wraps the map engine's view, route-calculation, route-guidance, search and destination-editing
 * singletons behind one lazily created singleton that the UI drives. init clears earlier event
 * subscriptions and binds engine event IDs to optional UI listeners. calcuRoute adds the
 * route-calculation events, so calculation outcomes reach MXMapNaviListener asynchronously rather
 * than through return values. Shared state includes the multi-route flag, the current calculation
 * condition, the collected point in m_CollectFinishResult and the context saved by dealDataPoint,
 * which later calls depend on. Destination edits run between PIF_DE_StartEdit and
 * PIF_DE_DecideEdit.
 */
package com.priratia.api.navi;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_EDB.PIF_DestEditPoint_t;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteCalculate.PIF_CalcConditionEnum;
import com.priratia.api.core.engineInterface.IF_RouteCalculate.PIF_CalcStatusEnum;
import com.priratia.api.core.engineInterface.IF_RouteCalculate.PIF_CalcTypeEnum;
import com.priratia.api.core.engineInterface.IF_RouteCalculate.PIF_OnlineOfflineModeEnum;
import com.priratia.api.core.engineInterface.IF_RouteCalculate.PIF_StopCalcEnum;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_RouteGuide.GeoLocation_t;
import com.priratia.api.core.engineInterface.IF_RouteGuide.PIF_AskForJGDirectionEnum;
import com.priratia.api.core.engineInterface.IF_RouteGuide.PIF_JGInfoFilterConditionEnum;
import com.priratia.api.core.engineInterface.IF_RouteGuide.PIF_JGNodeGuideInfo_t;
import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.core.location.MxmapLocationManager;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.model.CalcResultInfos;
import com.priratia.api.model.CourseInfo;
import com.priratia.api.model.DestEditPoint;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.Util;

import java.util.ArrayList;
import java.util.List;

/*** 
 * <p>Core管理类</p>
 * 
 */
public class NaviCore {

	private String TAG = "NaviCore";
	private static  NaviCore navi_Core;
	private    MapNatvieCallback mapNatvieCallback;

    private IF_View m_objViewInterface = null;

    private  IF_RouteCalculate m_objRouteCalculateInterface = null;
    /**
     * Held statically, yet assigned in the constructor, so it is only set once getInstance has
     * built the singleton.
     */
    private static  IF_RouteGuide m_objRouteGuideInterface = null;
    private  IF_Search m_objSearchInterface = null;
    private   UICommon m_objCommon;
    private   IF_EDB m_objEDBInterface = null;
    private ArrayList<IF_EDB.PIF_DestEditPoint_t> mData = null;
    private   Context context;
    private EDBUserdata  edbUserdata;
    /**
     * Calculation condition used by getJourneyMultiGuideInfo and changeModel to query multi-route
     * results; it starts as the stored default from EDBUserdata.
     */
    public   int pif_CalcConditionEnumCurrent;
    /**
     * Set by calcuRoute type 2 and cleared by type 1, endMultiRoute and startGuide;
     * cancelMultiRoute leaves it unchanged, so callers that cancel must clear it themselves if
     * needed.
     */
    public boolean isMultiroute = false;
	private NaviCore() {
		 // Every engine interface is fetched once here and reused by all methods, so each NaviCore
		 // call acts on the same engine instances.
		 mapNatvieCallback = MapNatvieCallback.getInstance();
		 
		  m_objViewInterface = IF_View.GetInstance();
		  m_objRouteCalculateInterface = IF_RouteCalculate.GetInstance();
		  m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
		  m_objSearchInterface = IF_Search.GetInstance();
		  m_objCommon = UICommon.GetInstance();
		  m_objEDBInterface = IF_EDB.GetInstance();
		  edbUserdata=new EDBUserdata();
		  pif_CalcConditionEnumCurrent=edbUserdata.getDefaultClacCondition();
	}
	/**
	 * Creates the instance on first call with no locking, so the first call should happen on one
	 * thread before others use it.
	 */
	public  static NaviCore getInstance() {
		if (navi_Core == null) {
			navi_Core = new NaviCore();
		}
		return navi_Core;
	}
	/**
	 * 判断是否在多路线计算过程中
	 */
	public boolean isMultiMode() {
		// Asks the engine for its multi-route model state directly, independent of the
		// isMultiroute flag kept here.
		return m_objRouteCalculateInterface.PIF_MultiRoute_GetMultiRouteModelState();}
	/*** 初始化操作 ***/
	public void init() {
		// Clearing first means repeated init calls do not stack old handlers before bindME
		// subscribes again.
		mapNatvieCallback.subscribeEventClear();
		bindME();
	}
	/**** 路径规划方法**/
	public void routePlan() {
		// Reads mData entries 0 and 1 as start and destination, so mData must hold at least two
		// points or this throws.
		GeoLocation_t stUFOLocation = new GeoLocation_t();
		stUFOLocation.Latitude = mData.get(0).stGuideLocation.Latitude;
		stUFOLocation.Longitude = mData.get(0).stGuideLocation.Longitude;
		GeoLocation_t stDestLocation = new GeoLocation_t();
		stDestLocation.Latitude = mData.get(1).stGuideLocation.Latitude;
		stDestLocation.Longitude = mData.get(1).stGuideLocation.Longitude;
		m_objViewInterface.Lib_calcDistancePointToPoint(stUFOLocation,stDestLocation);

	}

	public void sendMessageAction(int broadCast) {
		// Posts a Message whose what is broadCast to the handler owned by MapNatvieCallback, so
		// the receiver runs on that handler's thread.
		Message msg = new Message();
		msg.what = broadCast;
		MapNatvieCallback.getInstance().mOsHandler.sendMessage(msg);
	}

	/**** 事件回调集合*******/
	public void bindME(){
		// 平移结束
		UIEvent.EventID eventid = UIEvent.EventID.ME_VIEW_SCROLL_END;
		Util.Log("getValue", "getValue"+eventid.getValue());
		// Each handler below forwards one engine event to a UI listener and checks for null first,
		// so events arriving before a listener is set are simply not forwarded.
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {
			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log(TAG, "....ME_VIEW_SCROLL_END");
			}
		});
		eventid = UIEvent.EventID.ME_VIEW_SEARCH_POINTDATA_END;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log(TAG, "ME_VIEW_SEARCH_POINTDATA_END");
				if (collectFinishLister!=null){
					collectFinishLister.onCollectFinishLister();

				}
			}
		});
		eventid = UIEvent.EventID.ME_SF_ROAD_NAME_CHANGE;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log(TAG, "ME_SF_ROAD_NAME_CHANGE");
				if (onEmulatorListener!=null)
					onEmulatorListener.onChangeRoadName();
			}
		});
		eventid = UIEvent.EventID.ME_SF_JG_INFO_ADD_JOURNEY;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log(TAG, "ME_SF_JG_INFO_ADD_JOURNEY");
				if (onEmulatorListener!=null)
					onEmulatorListener.onChangeAddJourey();
			}
		});
		eventid = UIEvent.EventID.ME_SF_JG_INFO_UPDATE_JOURNEY;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {

				Util.Log(TAG, "ME_SF_JG_INFO_UPDATE_JOURNEY onEmulatorListener = " + onEmulatorListener);
				if (onEmulatorListener!=null)
					onEmulatorListener.onUpdateJourney();
			}
		});
		eventid = UIEvent.EventID.ME_SF_JG_INFO_DELETE_JOURNEY;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {

				if(!this.toString().substring(21,28).equals("Cell_FU")){
				}
			}
		});
		eventid=UIEvent.EventID.ME_VIEW_SHOW_GUIDEVIEW;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				if (onEmulatorListener!=null)
					onEmulatorListener.onShowGuideView();
			}
		});
		eventid=UIEvent.EventID.ME_VIEW_HIDE_GUIDEVIEW;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				if (onEmulatorListener!=null)
					onEmulatorListener.onHideGuideView();
			}
		});
		eventid=UIEvent.EventID.ME_SF_GUIDE_INFO_UPDATA_REST_INFO;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {

				if (onEmulatorListener!=null)
					onEmulatorListener.onUpdateRestInfo();
			}
		});
		eventid=UIEvent.EventID.ME_SF_GUIDE_INFO_UPDATE_EEYE;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				if (onEmulatorListener!=null)
					onEmulatorListener.onUpdateEEye();
			}
		});
		eventid=UIEvent.EventID.ME_VMAP_SCALE_RANGE;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
			}
		});
		eventid = UIEvent.EventID.ME_SF_COURSE_GUIDE_STATUS_CHANGED;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log(TAG, "ME_SF_COURSE_GUIDE_STATUS_CHANGED");
				if (onEmulatorListener!=null)
					onEmulatorListener.onGuideStatusChanged();
			}
		});
		// A reroute event goes to onReRoute; with no emulator listener set it is only logged.
		eventid = UIEvent.EventID.ME_SF_REROUTE;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log(TAG, "262 onReRoute");
				if (onEmulatorListener!=null)
					onEmulatorListener.onReRoute();
			}
		});
		// Running-status updates go to the separate OnUFORunListener, not to OnEmulatorListener.
		eventid = UIEvent.EventID.ME_SF_UFO_RUNNING_STATUS_UPDATA;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log(TAG, "267 running");
				if (onUFORunListener!=null)
						onUFORunListener.onUFORun();
			}
		});
		eventid = UIEvent.EventID.ME_SF_ARRIVAL_DEST;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log(TAG, "267 running");
				if (onEmulatorListener!=null)
					onEmulatorListener.onArrivalDest();
			}
		});


		//惯性导航
		eventid=UIEvent.EventID.ME_SF_INERTIA_DEDUCE_DRIVE_STATUS_UPDATE;
		// Inertial-navigation status updates reach only the InertiaDeduce listener; the status
		// itself can be read back through getInertiaDeduceDriveStatus.
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {
				Util.Log("311", "311 running");
				if (inertiaDeduce!=null)
					inertiaDeduce.onInertiaDeduce();
			}
		});

	}
	private void bindMeRouteGuide() {
		// Rebinds the general events first, then adds the calculation and destination events, so
		// every calcuRoute call leaves both sets subscribed.
		bindME();
		UIEvent.EventID eventid = UIEvent.EventID.ME_SF_ROUTE_CALC_FINISH;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() { 
 
			@Override
			public void callBack(long lEvent, long lParam) {

				Util.Log(TAG, "Cell_Base...Cell_RouteCalcul....ME_SF_ROUTE_CALC_FINISH");
				if (mXMapNaviListener!=null)
				mXMapNaviListener.onCalculateRouteSuccess();
			}
		});
		eventid = UIEvent.EventID.UI_LIB_EVENT_ROUTE_CALC_FAILED;
		// A failed calculation (not a time-out) reaches the listener as failure 1.
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {

				Util.Log(TAG, "Cell_Base...Cell_RouteCalcul....UI_LIB_EVENT_ROUTE_CALC_FAILED");
				if (mXMapNaviListener!=null)
					mXMapNaviListener.onCalculateRouteFailure(1);
			}
		});
		// A finished route restore is reported as onCalculateRouteSuccess, the same as a normal
		// calculation finishing, so listeners cannot tell the two apart.
		eventid = UIEvent.EventID.ME_SF_RESTORE_FINISHED;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {

				Util.Log(TAG, "Cell_Base...Cell_RouteCalcul....ME_SF_RESTORE_FINISHED");

				if (mXMapNaviListener!=null)
					mXMapNaviListener.onCalculateRouteSuccess();

			}
		});

		eventid = UIEvent.EventID.ME_SF_SETTING_DESTIN;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {

				Util.Log(TAG, "Cell_Base...Cell_RouteCalcul....ME_SF_SETTING_DESTIN");
			}
		});

		// Failing to set the destination reaches the listener as failure 0, distinct from the
		// calculation failure code 1 above.
		eventid = UIEvent.EventID.ME_SF_SETTING_DESTIN_FAILED;
		mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc() {

			@Override
			public void callBack(long lEvent, long lParam) {

				Util.Log(TAG, "Cell_Base...Cell_RouteCalcul....ME_SF_SETTING_DESTIN_FAILED");
				if (mXMapNaviListener!=null)
					mXMapNaviListener.onCalculateRouteFailure(0);
			}
		});
	}

	/** 
     *  确定起点
     */
    public void startPoint() {
        // Uses the point stored by setResult or changePointToData; if neither ran,
        // m_CollectFinishResult is null and this throws.
        m_objCommon.resetFuStart(m_CollectFinishResult.getLocation(),
                (short) 0);

    }

    /**设置数据点进入**/
    public void setResult(UISearchResultItem resultItem) {
        this.m_CollectFinishResult=resultItem;

    }
    /**
     * Set by setResult or replaced by changePointToData; startPoint reads its location.
     */
    public UISearchResultItem m_CollectFinishResult;//设置M中转数据
	/*** 结束引导，引导复位*/
	public  void stopGuide() {
		m_objRouteGuideInterface.PIF_StopGuide();
	}

	/**
	 * Called by the route-calculation handlers in bindMeRouteGuide; set it before calcuRoute or
	 * results are dropped.
	 */
	private MXMapNaviListener mXMapNaviListener;

	/*** 删除路径*/
	public void deleceRoute() {
		// Stops guidance before editing, then deletes every destination point inside one edit
		// session that is decided and then cancelled.
		m_objRouteGuideInterface.PIF_StopGuide(); 
		m_objEDBInterface.PIF_DE_StartEdit();
		m_objEDBInterface.PIF_DE_DeleteAllDestPoint();
		m_objEDBInterface.PIF_DE_DecideEdit();
		m_objEDBInterface.PIF_DE_CancelEdit();
	}

	/*** 层坐标转化成地图经纬度*/
	public GeoLocation_t convertDotToGeo(int x,int y) {
		// Converts a screen point x,y on the map view into latitude and longitude using the
		// engine's view transform.
		GeoLocation_t stConvertInfo = m_objViewInterface.PIF_MAP_ConvertDotToGeo(0L,x,y); 
		return stConvertInfo;
	}

	public   interface  MapViewDragEndListener{
		void NotifyCollectFinish(UISearchResultItem uiSearchResultItem);
	}
	private CollectFinishLister collectFinishLister;
	/***处理拖动完成事情**/
	public void dealCollectFinish(){
	}

	/*** 按经纬度请求地名*/
	public void requestGEOAreaInfo( GeoLocation_t stlocation) {
		// Ends the previous area-name request through the handle kept in MxmapLocationManager,
		// then stores the new handle so the next call can end this one.
		edbUserdata.endRequestAreaName(MxmapLocationManager.areaNamereqNO);
		int int_MX_ReGEO_Req_Handle = edbUserdata.requestAreaNameByLocation(stlocation.Longitude, stlocation.Latitude);
		MxmapLocationManager.areaNamereqNO=int_MX_ReGEO_Req_Handle;
		Util.Log("SDLManager", "requestGEOAreaInfo areaNamereqNO="
				+ int_MX_ReGEO_Req_Handle + " -----" + stlocation.Longitude + "-" + stlocation.Latitude);
	}

	/*****经纬度点转为数据，并请求周边地名（反Geo）**/
	public void changePointToData(IF_RouteGuide.GeoLocation_t stlocation) {
		// Replaces the collected item with a fresh one holding the point and its distance from the
		// vehicle position, then starts a reverse-geocode request using the same end-then-start
		// handle pattern as requestGEOAreaInfo.
		m_CollectFinishResult=new UISearchResultItem();
		GeoLocation_t stUFOLocation =   m_objRouteGuideInterface
				.PIF_GetUFOInfo();
		int dis = m_objViewInterface.Lib_calcDistancePointToPoint(
				stUFOLocation, stlocation);
		m_CollectFinishResult.setDistanceToUFO(dis);
		m_CollectFinishResult.setLocation(stlocation);
		edbUserdata.endRequestAreaName(MxmapLocationManager.areaNamereqNO);
		int	int_MX_ReGEO_Req_Handle =
				edbUserdata.requestAreaNameByLocation(stlocation.Longitude, stlocation.Latitude);
		MxmapLocationManager.areaNamereqNO=int_MX_ReGEO_Req_Handle;
		Util.Log("changePointToData", "PIF_GetAreaNameByLocation1"+stlocation.Longitude+"-"+stlocation.Latitude);
	}

    /**
     * 检测点是否符合要求
     */
    public boolean checkPoint(ArrayList<PIF_DestEditPoint_t> arrayList2) {
        return m_objCommon.checkMustInfo(arrayList2);

    }

    /**** 设置数据点和车点位置*/
    public void dealDataPoint(ArrayList<PIF_DestEditPoint_t> arrayList2, Context context) {
        this.context=context; 
        // The last vehicle position is saved before the destination and vehicle data are reset
        // from the list, so setUFOPosition can restore the earlier position afterwards.
        m_objCommon.saveLastUfoPos(context);
        m_objCommon.resetDestPointData(arrayList2);
        m_objCommon.resetUfoPos(arrayList2);
    }
    /***设置 ufo点**/
    public void setUFOPosition( ) {
    	// Does nothing until dealDataPoint has stored a context, because the saved position is
    	// read through it.
    	if (context !=null){
        	GeoLocation_t _location = m_objCommon.getLastUFOPos(context);
         	Short angle =0;
        	// Moves the vehicle to the saved position with heading 0.
        	IF_RouteGuide.PIF_DecideUFOPosModify(_location,angle);
        }
	}
	/*** 获取车点经纬度*/
	public GeoLocation getUFOInfo() {
		// Copies only latitude and longitude from the engine's vehicle info into a new
		// GeoLocation.
		GeoLocation_t stUFOLocation = IF_RouteGuide.GetInstance().PIF_GetUFOInfo();
		GeoLocation locationInfo=new GeoLocation();
		locationInfo.Latitude=stUFOLocation.Latitude;
		locationInfo.Longitude=stUFOLocation.Longitude;
		return locationInfo;
	}
	public boolean isDestPointAvailable(PIF_DestEditPoint_t pif_DestEditPoint_t){

		return m_objCommon.isDestPointAvailable(pif_DestEditPoint_t);
	}
	public void startGuide() {
		// Records the course in history before starting guidance; the name joins the first and
		// last points' names, e.g. "Home-Office", and stays null when there are no points.
		List<PIF_DestEditPoint_t> pifs = m_objRouteCalculateInterface.PIF_GetAllCoursePoint();
		CourseInfo course = new CourseInfo();
		String acName = null;
		if (pifs.size() != 0) {
			acName = pifs.get(0).acName+"-"+pifs.get(pifs.size() - 1).acName;
		}
		course.setAcName(acName);
		List<DestEditPoint> astCoursePoint = new ArrayList<DestEditPoint>();
		for (int i = 0; i < pifs.size(); i++) {
			DestEditPoint pp = new DestEditPoint(pifs.get(i));
			astCoursePoint.add(pp);
		}
		course.setAstCoursePoint(astCoursePoint);
		edbUserdata.addCourseHist(course);
		// A pending multi-route session is ended and the flag cleared before guidance starts.
		if (isMultiroute){
			m_objRouteCalculateInterface.PIF_MultiRoute_End();
			isMultiroute=false;
		}
		m_objRouteCalculateInterface.PIF_StartGuide();
	}

	public void startGuideSound(){
		m_objRouteCalculateInterface.PIF_StartGuideSound();
	}
	public void startSimulatedGuide(int speed) {
		// Starts the driving simulator in looping mode; speed is cast to short, so values above
		// 32767 wrap around.
		m_objRouteGuideInterface.PIF_StartDrivingSimulator();
		m_objRouteGuideInterface.PIF_SetCirculateDSFlag(true);
		m_objRouteGuideInterface.PIF_SetDrivingSimulatorSpeed((short)speed);
	}
	public   IF_RouteCalculate.PIF_UFORunningStatusEnum getUFORunningState() {
		IF_RouteCalculate.PIF_UFORunningStatusEnum state = m_objRouteCalculateInterface
				.PIF_GetUFORunningStatus();
		return state;
	}

	public void setMXMapNaviListener(MXMapNaviListener mXMapNaviListener) {
		// Kept in UICommon too, which reports a destination it sets to it.
		m_objCommon.setmXMapNaviListener(mXMapNaviListener);
		this.mXMapNaviListener = mXMapNaviListener;
	}
	public   IF_RouteGuide.PIF_JGNodeGuideInfo_t[] getPagerJourneyGuideInfo( ){
		PIF_JGInfoFilterConditionEnum filterConditionEnum = PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_RNC;
		// Counts guide nodes under the RNC filter and fetches the vehicle's next node ID through a
		// one-element out array; a count of -1 yields an empty array, otherwise the list toward
		// the destination, which may be null if nothing is returned.
		int count = m_objRouteGuideInterface
				.PIF_GetJGNodeCountByFilterCondition(filterConditionEnum
						.getValue());
		Util.Log("PIF_JGNodeGuideInfo_t", "PIF_JGNodeGuideInfo_tcount"+count);
		long[] nextGuideNodeID = new long[1];
		m_objRouteGuideInterface.PIF_GetUFONextJourneyGuideNodeID(
				filterConditionEnum, nextGuideNodeID);
		PIF_JGNodeGuideInfo_t[] nodeGuideInfo ;
		if (count == -1) {
			nodeGuideInfo =new PIF_JGNodeGuideInfo_t[0] ;
		}else { 
		// 获取诱导信息
				nodeGuideInfo = getJourneyGuideInfo(nextGuideNodeID[0],
						count,  PIF_AskForJGDirectionEnum.PIF_ASKFOR_DIRECTION_DEST
								.getValue()); 
	}
		return nodeGuideInfo;
	}
	
	

	/**
	 * 获取行驶诱导
	 *
	 *
	 */
	private PIF_JGNodeGuideInfo_t[] getJourneyGuideInfo(long guideNodeID,long guideNodeCount,int eDirection) {

		// 实例化获取诱导信息结构体
		PIF_JGNodeGuideInfo_t[] nodeGuideInfo = new PIF_JGNodeGuideInfo_t[(int) guideNodeCount];

		int count = (int)m_objRouteGuideInterface.PIF_GetJourneyGuideInfo(
				PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_RNC.getValue(),
				guideNodeID, eDirection, guideNodeCount, nodeGuideInfo);

		PIF_JGNodeGuideInfo_t[] realInfo;
		if (count == 0) {
			return null;
		} else {
			realInfo = new PIF_JGNodeGuideInfo_t[count];
			for (int i = 0; i < count; i++) {
				realInfo[i] = nodeGuideInfo[i];
			}
		}
		return realInfo;
	}

	/** 判断能否进行恢复路线计算（计算类型 11）
	 */

	public    boolean isCalcPossible() {
	// 设定计算类型
		PIF_CalcTypeEnum enumType = PIF_CalcTypeEnum.PIF_CALC_TYPE_RESTORE;
		enumType.setValue(11);
	// 设定计算可能标志
		return m_objRouteCalculateInterface.PIF_IsCalcPossible(enumType );
	}
	/**
	 * Always returns false; success or failure is reported only through the MXMapNaviListener
	 * callbacks subscribed by bindMeRouteGuide. Type 1 is a regular calculation, 2 online
	 * multi-route using the given condition, 11 restore, 14 demo; other values only rebind events.
	 */
	public    boolean calcuRoute(int calcType, int pif_CalcConditionEnum ) {
		Util.Log("calcuRoute",calcType+"pif_CalcConditionEnum-->"+pif_CalcConditionEnum);
		bindMeRouteGuide();
		switch (calcType) {
		/*** 1重新计算 路径**/
			case 1:
				m_objRouteCalculateInterface.PIF_RegularCalculate(); 
				isMultiroute=false;
				break;
			/****2 多路线计算**/
			case 2: 
				isMultiroute=true;
				m_objRouteCalculateInterface.PIF_MultiRoute_Start();
				m_objRouteCalculateInterface.PIF_MultiRoute_Calculate(PIF_OnlineOfflineModeEnum.PIF_ONLINE_OFFLINE_MODE_ONLINE.getValue(), pif_CalcConditionEnum);
				
				break;	
			
			/*** 11 恢复计划**/
			case 11: 
				m_objRouteCalculateInterface.PIF_RestoreCalculate( );
				break;	
				
			/*** 14 demo生成路径**/
			case 14:
				m_objRouteCalculateInterface.PIF_RecalculateForDemo( );

			break;
		default: 
			break;
		}
		
		return false;
	}

	/**
	 * 选择多路线
	 */
	public   void selectMultiRoute(int pif_CalcConditionEnum2) {
		// Chooses which multi-route alternative, identified by its calculation condition, becomes
		// the active course.
		m_objRouteCalculateInterface.PIF_MultiRoute_SelectRoute(pif_CalcConditionEnum2);
	}
	
	public   void cancelMultiRoute() {
		m_objRouteCalculateInterface.PIF_MultiRoute_Cancel();
	}
	public   void endMultiRoute() {
		// Unlike cancelMultiRoute, this also clears isMultiroute.
		m_objRouteCalculateInterface.PIF_MultiRoute_End();
		isMultiroute=false;
	}
	public   void sendJourneyMultiGuideInfoME(int enCalcCondition) {
		// The guide info for the previous condition (CommonVar.preCalContion) is stopped, then
		// started for the requested enCalcCondition.
		m_objRouteCalculateInterface.PIF_MultiRoute_StopMakeGuideInfo(CommonVar.preCalContion);
		m_objRouteCalculateInterface.PIF_MultiRoute_StartMakeGuideInfo(enCalcCondition);
	}

	public   void sendJourneyGuideInfoME(int enCalcCondition) {
		// Stops and restarts guide-info generation for one condition, regenerating its guide info
		// from scratch.
		m_objRouteCalculateInterface.PIF_MultiRoute_StopMakeGuideInfo(enCalcCondition);
		m_objRouteCalculateInterface.PIF_MultiRoute_StartMakeGuideInfo(enCalcCondition);
	}
	public   PIF_JGNodeGuideInfo_t[] getJourneyMultiGuideInfo(int enJGDirection) {
		PIF_JGNodeGuideInfo_t[] info_ts;
		PIF_JGInfoFilterConditionEnum filterConditionEnum = PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_RNC;
		// Returns null when the node count is -1; otherwise asks the multi-route engine for the
		// guide info of pif_CalcConditionEnumCurrent, starting at the vehicle's next RNC node, in
		// the given direction.
		int count = m_objRouteGuideInterface
				.PIF_GetJGNodeCountByFilterCondition(filterConditionEnum
						.getValue());
		if (count == -1) {
			info_ts = null;
		}else { 
			long[] nextGuideNodeID = new long[1];
			m_objRouteGuideInterface.PIF_GetUFONextJourneyGuideNodeID(
					filterConditionEnum, nextGuideNodeID);
			 PIF_JGNodeGuideInfo_t[] nodeGuideInfo =null;
			info_ts = m_objRouteCalculateInterface.PIF_MultiRoute_GetJourneyGuideInfo(pif_CalcConditionEnumCurrent,
					PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_RNC.getValue(),
					(int)nextGuideNodeID[0], enJGDirection, count, nodeGuideInfo);
			
			}
			
		return info_ts;
		
	}

	


	private OnEmulatorListener onEmulatorListener;
	public   interface   OnEmulatorListener {
		void onHideGuideView();

		void onShowGuideView();

		void onUpdateRestInfo();

		void onUpdateEEye();

		void onUpdateJourney();

		void onChangeAddJourey();

		void onChangeRoadName();

		void onGuideStatusChanged();

		void onReRoute();

		void onArrivalDest();
	}
	private OnUFORunListener onUFORunListener;
	public   interface   OnUFORunListener {
		void onUFORun();

	}
	public MapViewDragEndListener getMapViewDragEndListener() {
		return mapViewDragEndListener;
	}

	public void setMapViewDragEndListener(MapViewDragEndListener mapViewDragEndListener) {
		this.mapViewDragEndListener = mapViewDragEndListener;
	}
	private    MapViewDragEndListener mapViewDragEndListener;

	public MXMapNaviListener getmXMapNaviListener() {
		return mXMapNaviListener;
	}

	public void setmXMapNaviListener(MXMapNaviListener mXMapNaviListener) {
		this.mXMapNaviListener = mXMapNaviListener;
	}

	public OnEmulatorListener getOnEmulatorListener() {
		return onEmulatorListener;
	}

	public void setOnEmulatorListener(OnEmulatorListener onEmulatorListener) {
		this.onEmulatorListener = onEmulatorListener;
	}

	public OnUFORunListener getOnUFORunListener() {
		return onUFORunListener;
	}

	public void setOnUFORunListener(OnUFORunListener onUFORunListener) {
		this.onUFORunListener = onUFORunListener;
	}

	public InertiaDeduce getInertiaDeduce() {
		return inertiaDeduce;
	}

	public void setInertiaDeduce(InertiaDeduce inertiaDeduce) {
		this.inertiaDeduce = inertiaDeduce;
	}

	private InertiaDeduce inertiaDeduce;

	public   interface   InertiaDeduce {
		void	onInertiaDeduce();
	}
	public   interface   CollectFinishLister {
		void	onCollectFinishLister();
	}


	public static   boolean mExistArroundMap=false;

	public void setCollectFinishLister(CollectFinishLister collectFinishLister) {
		this.collectFinishLister = collectFinishLister;
	}

	public List<PIF_DestEditPoint_t> getAllCoursePoint(){
		return m_objRouteCalculateInterface.PIF_GetAllCoursePoint();
	}

	public    boolean dealTimeOut(){
		// Returns true only when the calculation has finished. If it is still running it is
		// stopped; in every non-finished case active guidance is also stopped and false is
		// returned.
		PIF_CalcStatusEnum pif_CalcStatusEnum = m_objRouteCalculateInterface.
				PIF_GetDestRouteCalcStatus(5);
		if(pif_CalcStatusEnum.getValue() == PIF_CalcStatusEnum.PIF_CALC_STATUS_DOING.getValue())
		{
			m_objRouteCalculateInterface.PIF_StopCalculate();
		}
		else if((pif_CalcStatusEnum.getValue() == PIF_CalcStatusEnum.PIF_CALC_STATUS_FINISH.getValue()))
		{
			return true;
		}
		if(m_objRouteGuideInterface.PIF_IsGuideStatus())//是否是引导状态
		{
			m_objRouteGuideInterface.PIF_StopGuide();
		}
		return false;
	}

	/***
	 * 停止正在进行的搜索、模拟和计算，isbool 为 true 时同时删除路径
	 * */
	public void changeModel(boolean isbool){
		Log.d("changeModel", "changeModel 1 " + isbool);
		// Cancels search, simulation and calculation in that order before the optional route
		// deletion, so nothing keeps running once the view is reset at the end.
		IF_Search.GetInstance().PIF_SRH_CancelSearchAsync(IF_Search.m_iUserID);//取消当前搜索
		//判断动态引导是否开启
		if(IF_RouteGuide.PIF_IsDrivingSimulateMode())//是否处于车辆模拟状态
		{
			Log.d("changeModel", "changeModel 1.1 " + isbool);
			IF_RouteGuide.PIF_StopDrivingSimulateMode();
		}



		//判断模拟引导是否开启
		IF_RouteGuide.PIF_Run_Status Status =m_objRouteGuideInterface.PIF_GetDrivingSimulatorRunStatus();
		if(Status.getValue() == IF_RouteGuide.PIF_Run_Status.PIF_DS_STATUS_RUN.getValue() ||
				Status.getValue() == IF_RouteGuide.PIF_Run_Status.PIF_DS_STATUS_PAUSE.getValue())
		{
			Log.d("changeModel", "changeModel 1.2 " + isbool);
			m_objRouteGuideInterface.PIF_StopDrivingSimulator();
		}
		//正在计算中
		Log.d("changeModel", "changeModel 2 " +isbool );
		PIF_CalcStatusEnum pif_CalcStatusEnum = m_objRouteCalculateInterface.
				PIF_GetDestRouteCalcStatus(5);
		Log.d("changeModel", "changeModel 2.1.1 pif_CalcStatusEnum.getValue()" + pif_CalcStatusEnum.getValue());
		if(pif_CalcStatusEnum.getValue() == PIF_CalcStatusEnum.PIF_CALC_STATUS_DOING.getValue())
		{
			Log.d("changeModel", "changeModel 2.1 " + isbool);
			m_objRouteCalculateInterface.PIF_StopCalculate();

		}
		// During multi-route, the session is cancelled unless the current condition's calculation
		// finished successfully.
		if (NaviCore.getInstance().isMultiroute){
			Integer [] integer =new  Integer[1];

			if (!checkRouteState(NaviCore.getInstance().
					pif_CalcConditionEnumCurrent,integer)){
				cancelMultiRoute();
			}
		}
		Log.d("changeModel", "changeModel 2.2 " + isbool);
		// With isbool true, guidance stops, all destination points are deleted and MXMapNavi's UI
		// state fields are reset.
		if (isbool) {
			if (m_objRouteGuideInterface.PIF_IsGuideStatus()) {
				m_objRouteGuideInterface.PIF_StopGuide();
			}
			m_objEDBInterface.PIF_DE_StartEdit();
			m_objEDBInterface.PIF_DE_DeleteAllDestPoint();
			m_objEDBInterface.PIF_DE_DecideEdit(); 
			if(isMultiroute){
				cancelMultiRoute();
			}
			MXMapNavi.UIStatus uiStatus=null ;
			MXMapNavi.getInstance().UIStatusCurrent=uiStatus.FOURSEUSER;
			MXMapNavi.getInstance().UIStatus=uiStatus.DRAGSTATUS;
			MXMapNavi.getInstance().UIStatusISDrag=uiStatus.FOURSEUSER;
		} else {

			if(m_objRouteGuideInterface.PIF_IsGuideStatus()){
			}else {
				Log.d("changeModel", "changeModel 2.3 " + isbool);
				if (isbool) {
					m_objEDBInterface.PIF_DE_StartEdit();
					m_objEDBInterface.PIF_DE_DeleteAllDestPoint();
					m_objEDBInterface.PIF_DE_DecideEdit();
					Log.d("changeModel", "changeModel 2.4 " + isbool);
					if (isMultiroute) {
						Log.d("changeModel", "changeModel 2.5 " + isbool);
						cancelMultiRoute();
					}

				}

			}
		}
			//视角
			m_objViewInterface.PIF_MAP_SetMapAngle(0L, -1);
			//设置导航view
			m_objViewInterface.PIF_MAG_HideGuideView();

			//获取模式frame
			IF_View.PIF_ViewFrame_t NewViewFrame = m_objViewInterface
					.PIF_MAP_GetFrameByDisplayMode(0L,
							IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL.getValue());
			//设置map frame
			m_objViewInterface.PIF_MAP_SetFrame(0L, NewViewFrame);

		}
	public   void changeModel(){
		// Same as changeModel(true), so the route is also deleted.
		changeModel(true);
	}

	/**
	 * 判断起点到各后续有效点的距离是否都不小于 dis
	 * mData 路径信息
	 * dis 待验证的距离
	 * **/
	public boolean checkP2PDistanse(ArrayList<PIF_DestEditPoint_t> mData,int dis) {
		// Measures from point 0 to each later point and returns false as soon as one is closer
		// than dis; an empty or one-point list returns true.
		boolean islessMin =true;
		for( int i =0;i<mData.size();i++){
			if (i +1 ==mData.size()){
				break;
			}
			GeoLocation_t stUFOLocation = new GeoLocation_t();
			stUFOLocation.Latitude = mData.get(0).stGuideLocation.Latitude;
			stUFOLocation.Longitude = mData.get(0).stGuideLocation.Longitude;
			GeoLocation_t stDestLocation = new GeoLocation_t();
			stDestLocation.Latitude = mData.get(i +1).stGuideLocation.Latitude;
			stDestLocation.Longitude = mData.get(i +1).stGuideLocation.Longitude;
			// A point with zero latitude or longitude is skipped by scanning ahead to the next
			// nonzero point. E.g. with points A, B, zero, D, the check at the zero index measures
			// A to D instead. If only zero points remain at the end, the scan stops at the last
			// index and the zero point is measured.
			if (mData.get(i +1).stGuideLocation.Latitude ==0||mData.get(i +1).stGuideLocation.Longitude ==0){
				// 跳过坐标为0的点，取后面的点
				int j =i;
				do {
					if (j +2 >=mData.size()){
						break;
					}
					j++;
					stDestLocation.Latitude = mData.get(j+1).stGuideLocation.Latitude;
					stDestLocation.Longitude = mData.get(j+1).stGuideLocation.Longitude;
				} while (stDestLocation.Latitude==0||stDestLocation.Longitude==0);
			}
			if(m_objViewInterface.Lib_calcDistancePointToPoint	(stUFOLocation,
					stDestLocation)<dis){
				islessMin =false;
				break;
			}
		}
		return islessMin;
	}

	public boolean isGuideStatus() {

		return m_objRouteGuideInterface.PIF_IsGuideStatus();
	}

	public void startGuideNoSound() {
		m_objRouteGuideInterface.PIF_StartGuideWithOutStartSound();
	}

	public void deleteLastPassPoint() {
		m_objEDBInterface.PIF_DE_StartEdit();
		// Scans slots 4 down to 1 and deletes only the highest-numbered available point; slot 0 is
		// never touched.
		for (int i=4;i>0;i--){
			PIF_DestEditPoint_t pif = m_objEDBInterface.PIF_GUIDE_GetDestinationPoint(i);
			if (isDestPointAvailable(pif)) {
				m_objEDBInterface.PIF_DE_DeleteDestPoint(i);
				break;
			}
		}
		// The edit is decided to apply the deletion, then cancelled to close the edit session, the
		// same sequence deleceRoute uses.
		m_objEDBInterface.PIF_DE_DecideEdit();
		m_objEDBInterface.PIF_DE_CancelEdit();

	}

	public PIF_StopCalcEnum stopCalc() {

		return m_objRouteCalculateInterface.PIF_StopCalculate();
	}


	public void setFuncOptionReroute(boolean isOpen){
		m_objRouteCalculateInterface.PIF_SetFuncOptionReroute(isOpen);
	}

	public void startStartForMode() {

		m_objRouteCalculateInterface.PIF_StartStartPosMode();
	}

	public void endStartForMode(){

		m_objRouteCalculateInterface.PIF_StopStartPosMode();
	}


	public boolean isStartForMode() {

		return m_objRouteCalculateInterface.PIF_IsStartPosMode();
	}

	public void selectCourse4ReRoute() {

		// Selects the newly calculated course as the active one, used after a reroute.
		m_objRouteCalculateInterface.PIF_SelectCourse(IF_RouteCalculate.PIF_CourseTypeEnum.PIF_COURSE_TYPE_NEW);
	}

	public String getCurrentRoadName() {
		return m_objRouteGuideInterface.PIF_GetCurrentRoadName_String();
	}

	//获取上回抵达点的记录
	public IF_RouteCalculate.PIF_ArrivalRecord_t getGetLastArrivalRecord(){
		return m_objRouteCalculateInterface.PIF_GetLastArrivalRecord();
	}

	public  boolean isDSStatus()
	{
		return m_objRouteGuideInterface.PIF_GetIsDSStatus();

	}

	//删除备份路径
	public void deleteBackupCourse() {

		m_objRouteCalculateInterface.PIF_DeleteBackupCourse();
	}

	public int getInertiaDeduceDriveStatus() {

		return m_objRouteGuideInterface.PIF_GetInertiaDeduceDriveStatus();
	}

	public boolean isDSPossible() {

		return m_objRouteGuideInterface.PIF_IsDSPossible();
	}

	public IF_RouteCalculate.PIF_CalcTypeEnum getCalcType() {

		return m_objRouteCalculateInterface.PIF_GetCalcType();
	}

	/**
	 * 判断计算结果
	 */
	public boolean checkRouteState(int pif_CalcConditionEnum,Integer[] integers) {
		// integers[0] is an out value: 0 by default, or the network-error detail code when the
		// engine reports one. The method returns true only when calculation status is finished and
		// the result is success; a null result gives false with 0.
		boolean isSucess=false;
		CalcResultInfos calcResultInfos=m_objRouteCalculateInterface.PIF_MultiRoute_GetCalcResultInfos
				(5, pif_CalcConditionEnum);
		integers[0]=0;
		if (calcResultInfos!=null){
			if (IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR==calcResultInfos.pulCalcDetail){
				integers[0]=IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR;
			}else if (calcResultInfos.penCalcStatus.getValue()==
					IF_RouteCalculate.PIF_CalcStatusEnum.PIF_CALC_STATUS_FINISH.getValue()
					&&calcResultInfos.penCalcResult.getValue()==
					IF_RouteCalculate.PIF_CalcResultEnum.PIF_CALC_RESULT_SUCCESS.getValue()){
				isSucess=true;
			}
		}
		return isSucess;
	}

}
