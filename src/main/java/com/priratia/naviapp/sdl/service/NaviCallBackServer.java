/*
 * Receives navigation-engine emulator callbacks and turns them into SDL updates: the current road
 * name, the next maneuver's name, distance and turn icon, remaining distance and time, guidance
 * status, and the map's guide-bar layout. Each callback either reads NaviCore directly or
 * delegates to one of the deal* helpers, and the result is pushed through the shared sdlManager.
 * The engine interface singletons are fetched once at construction and shared by every helper.
 * setSdlManager must be called before any callback that reaches sdlManager arrives, because none
 * of them check it for null.
 */
package com.priratia.naviapp.sdl.service;

import android.content.Context;
import android.util.Log;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.util.Logger;
import com.priratia.naviapp.utils.UI_Utility;

public class NaviCallBackServer implements NaviCore.OnEmulatorListener {

    private Context mContext;
    private NaviCore naviCore = NaviCore.getInstance();
    //导航显示用到的对象
    private UI_Utility m_objUtility = UI_Utility.GetInstance();
    //导航常用对象
    private IF_RouteCalculate m_objRouteCalculateInterface = IF_RouteCalculate.GetInstance();
    //视图显示指令调用接口类
    private IF_View m_objViewInterface = IF_View.GetInstance();
    //路线引导接口
    private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide.GetInstance();

    private SDLManager sdlManager;


    @Override
    public void onChangeRoadName() {
        // The road name is logged on every change but forwarded only while
        // sdlManager.isM_bIsMapFocusUser() is true; otherwise the change is dropped, not queued.
        String strCurRoadName = naviCore.getCurrentRoadName();
        Log.d("NaviCallBack", "onChangeRoadName = " + strCurRoadName);
        if (sdlManager.isM_bIsMapFocusUser()) {
            Log.d("NaviCallBack", "onChangeRoadName1 = " + "IsMapFocusUser" + sdlManager.isM_bIsMapFocusUser());
            sdlManager.onCurrentRoadNameUpdate(strCurRoadName);
        }
    }

    @Override
    public void onArrivalDest() {
        IF_RouteCalculate.PIF_ArrivalRecord_t stArrivalRecord;
        // Only a record with destination number 5 is acted on; arrivals with any other number are
        // logged and otherwise ignored.
        stArrivalRecord = naviCore.getGetLastArrivalRecord();
        int ulArrivalDestNo = stArrivalRecord.ulDestNo;
        String strDestName = stArrivalRecord.acRealName;
        Logger.LOGD("SDLManager NaviCallBackServer onArrivalDest strDestName= " + strDestName);
        //到达目的地，关闭字段，退出导航
        if (ulArrivalDestNo == 5) {
            // Restores the full-screen map, then sends a zero-distance maneuver named after the
            // destination, or the fixed text meaning "arrived at destination" when the name is
            // blank after trimming, so a name of "  " falls back too.
            dealHideGuideView();
            int iTurnIcon = m_objUtility.DirectionToImageForSimpleGuide(17);
            if (strDestName.trim().length() == 0) {
                sdlManager.onNextRoadNameAndDistanceToManeuverAndTurnIcon("到达目的地", 0, iTurnIcon);
            } else {
                sdlManager.onNextRoadNameAndDistanceToManeuverAndTurnIcon(strDestName, 0, iTurnIcon);
            }
            // 不在模拟导航状态，停止引导
            if(!naviCore.isDSStatus()){
                sdlManager.stopGuide(SDLTypeCLASS.SDLStopType.STOP.getValue());
            }
        }
    }

    @Override
    public void onReRoute() {
        // Order matters: the guide bar is hidden and the reroute course selected before remaining
        // distance and time are read, so the figures are read only after the new course is in
        // place.
        dealHideGuideView();
        naviCore.selectCourse4ReRoute();
        //设置剩余距离和剩余时间到SDL
        dealUpdateRestInfo();
    }

    @Override
    public void onUpdateRestInfo() {
        //设置剩余距离和剩余时间到SDL
        dealUpdateRestInfo();
    }

    @Override
    public void onGuideStatusChanged() {
        boolean isStartGuide = false;
        // Next-maneuver data is pushed only while guidance is active, but sdlManager is told the
        // status in both cases, so a stop still reaches SDL.
        isStartGuide = m_objRouteGuideInterface.PIF_IsGuideStatus();
        if (isStartGuide) {
            dealUpdateGuidanceInfo();
        }
        sdlManager.onGuideStatusChanged(isStartGuide);
    }

    @Override
    public void onShowGuideView() {
        dealShowGuideView();
    }

    @Override
    public void onHideGuideView() {
        dealHideGuideView();
    }

    @Override
    public void onChangeAddJourey() {
    }

    @Override
    public void onUpdateJourney() {
        dealUpdateGuidanceInfo();
    }

    @Override
    public void onUpdateEEye() {

    }

    /**
     * 隐藏引导条，显示全屏图
     */
    public void dealHideGuideView(){

        // Map view 0 is switched to the full-screen frame first; the redraw runs only when hiding
        // the guide view reports success.
        IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface.PIF_MAP_GetFrameByDisplayMode(0,IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL.getValue());
        m_objViewInterface.PIF_MAP_SetFrame(0, stViewFrame);
        if(m_objViewInterface.PIF_MAG_HideGuideView()) {
            m_objViewInterface.PIF_VIEW_UpdateAllView();
        }
    }

    /**
     * Picks one of two sources for remaining distance and time, formats them, and sends both to
     * sdlManager in one call.
     */
    public void dealUpdateRestInfo(){
        int routecount  = 0;
        IF_RouteGuide.RouteRestInfo_t stRestInfo = null;
        // Multi-route preview case, with routes shown but neither guidance nor driving simulation
        // running: reads the last route for the current calculation condition, so with 3 routes it
        // reads index 2.
        if(naviCore.isMultiroute
                && !naviCore.isGuideStatus()
                && !naviCore.isDSStatus()){
            routecount = (int) m_objRouteCalculateInterface.PIF_MultiRoute_GetRouteCount(naviCore.pif_CalcConditionEnumCurrent);
            stRestInfo = m_objRouteCalculateInterface.PIF_MultiRoute_GetRestInfo(naviCore.pif_CalcConditionEnumCurrent, routecount - 1);
        }else {
            routecount = m_objRouteCalculateInterface.PIF_GetRouteCount();
            // Otherwise the route number comes from the engine's current route and segment; when
            // the engine returns null, nothing is sent.
            IF_RouteGuide.RouteNoAndSegment startRouteNo = m_objRouteGuideInterface.PIF_GetUFORouteNoAndSegmentNo();
            if (null == startRouteNo) {
                return;
            }
            int startNo = (int) startRouteNo.lRouteNo;
            stRestInfo  = m_objRouteGuideInterface.PIF_GetRestInfoByRouteNo(startNo);
        }
        // Unit labels handed to the distance formatter, smaller unit first.
        String[] strSignDist = new String[]{"m", "km"};
        //获取剩余距离的显示内容
        String restDistance = m_objUtility.DistanceToDispString(stRestInfo.lRestDist, strSignDist);
        //转换attime为时分的显示
        String attime = m_objUtility.ChangeTimeSecondInfoToHourString_SDL(stRestInfo.lRestTime);
        Logger.LOGD("SDLManager NaviCallBackServer restDistance = " + restDistance);
        sdlManager.onRestDistAndTime(restDistance, attime);
    }


    /**
     * 更新引导信息
     */
    public void dealUpdateGuidanceInfo(){
        // One-element array that the engine fills in place with the next node's simple-guide data;
        // the count argument 1 matches its length.
        IF_RouteGuide.PIF_JGNodeGuideInfo_t astGuideInfo[] = {
                new IF_RouteGuide.PIF_JGNodeGuideInfo_t()
        };
        //获取节点引导信息（简单版数据）
        m_objRouteGuideInterface.PIF_Guide_getTravelInfo(1, IF_RouteGuide.PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_SIMPLE.getValue(), astGuideInfo);

        String roadNema = "";
        int turnIcon = 0;
        // If the slot is null after the call, nothing is sent to SDL.
        if (astGuideInfo[0] != null) {
            //获取导航简单版数据时，返回节点类型
            int iGuideType = m_objRouteGuideInterface.PIF_Guide_getSimpleGuideType(astGuideInfo[0]);
            // The engine's simple guide type is mapped to a turn-icon resource before the name is
            // chosen, so every branch sends an icon.
            turnIcon = m_objUtility.DirectionToImageForSimpleGuide(iGuideType);
            // Name choice: the final destination uses the name of course point 5, destination
            // numbers 1 to 4 use the node name, and anything else uses the outgoing road name,
            // which is still sent when empty after an error is logged.
            if (astGuideInfo[0].bIsLastDest) {
                IF_EDB.PIF_DestEditPoint_t pPIF_DestEditPoint_t = IF_EDB.PIF_GetCoursePoint(5);
                roadNema = pPIF_DestEditPoint_t.acName;
                Logger.LOGD("SDLManager NaviCallBackServer dest name = " + roadNema);
            } else if (astGuideInfo[0].iDestNum == 1 || astGuideInfo[0].iDestNum == 2 ||astGuideInfo[0].iDestNum == 3||astGuideInfo[0].iDestNum == 4) {
                roadNema = astGuideInfo[0].strNodeName;
                Logger.LOGD("SDLManager NaviCallBackServer1 dest name = " + roadNema);
            } else {
                roadNema = astGuideInfo[0].strOutRoadName;
                if ("".equals(astGuideInfo[0].strOutRoadName)) {
                    Logger.LOGE("SDLManager NaviCallBackServer next road name null error");
                }
                Logger.LOGD("SDLManager NaviCallBackServer next road name = " + roadNema);
            }
            sdlManager.onNextRoadNameAndDistanceToManeuverAndTurnIcon(roadNema, astGuideInfo[0].lDistance, turnIcon);
        }

    }

    /**
     * 显示引导条，地图切换为两分屏
     */
    public void dealShowGuideView(){
        // 地图不处于滚动状态且处于自车位置时，尝试显示引导条
        if (!m_objViewInterface.PIF_MAP_IsScrollStatus() && sdlManager.isM_bIsMapFocusUser()) {
            //调用接口显示视图的引导条
            if (m_objViewInterface.PIF_MAG_ShowGuideView()) {
                //设置显示框为两分屏
                IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface.PIF_MAP_GetFrameByDisplayMode(0,IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_2PARTS.getValue());
                // The two-part frame is applied only after the guide bar actually showed, so a
                // refused show leaves the map frame unchanged.
                m_objViewInterface.PIF_MAP_SetFrame(0, stViewFrame);
            }
        }


    }

    public SDLManager getSdlManager() {
        return sdlManager;
    }

    public void setSdlManager(SDLManager sdlManager) {
        this.sdlManager = sdlManager;
    }

    public Context getmContext() {
        return mContext;
    }

    public void setmContext(Context mContext) {
        this.mContext = mContext;
    }
}
