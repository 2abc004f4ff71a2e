/*
 * A singleton facade over navigation that forwards most calls to the NaviCore singleton. It talks
 * directly to the route-calculate, route-guide and EDB engine interfaces only to cancel a route,
 * to test for an existing route and to read a destination point. navi_core is assigned only when
 * getInstance first builds the facade. This is why every instance method can rely on it, and init
 * then starts the core. The class also holds UI status slots, tab indexes and the event ids of the
 * point popups.
 */
package com.priratia.api.navi;

import android.content.Context;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteGuide;

import java.util.ArrayList;

public class MXMapNavi {
    private MXMapNaviListener mXMapNaviListener;
    private static MXMapNavi mXMapNavi;
    private static NaviCore navi_core;
    public UIStatus UIStatus;
    public UIStatus UIStatusCurrent;
    public UIStatus UIStatusISDrag;
    /**
     * Engine interface singletons fetched when the facade is constructed. They are used by
     * cancelRoute, isHasCalc and getPIF_DestEditPoint_t without going through NaviCore.
     */
    private IF_RouteCalculate m_objRouteCalculateInterface = IF_RouteCalculate.GetInstance();
    private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
    private IF_EDB m_objEDBInterface = IF_EDB.GetInstance();

    private MXMapNavi() {
    }

    /**
     * The first call creates the facade and fetches NaviCore in the same step. Later calls return
     * the stored instance, and the private constructor leaves no other way to obtain one.
     */
    public static MXMapNavi getInstance() {
        if (mXMapNavi == null) {
            mXMapNavi = new MXMapNavi();
            navi_core = NaviCore.getInstance();
        }
        return mXMapNavi;
    }

    public void init() {
        navi_core.init();
    }

    public boolean calculateDriveRoute() {
        return false;
    }

    /**
     * Keeps its own reference and also registers the listener with NaviCore, which is the side
     * that delivers the callbacks.
     */
    public void setAMapNaviListener(MXMapNaviListener mXMapNaviListener) {
        this.mXMapNaviListener = mXMapNaviListener;
        navi_core.setMXMapNaviListener(mXMapNaviListener);
    }

    public void sendMessageAction(int broadCast) {
        navi_core.sendMessageAction(broadCast);
    }

    /**
     * Does nothing unless isHasCalc reports a calculated route. Guidance is stopped first, then
     * every destination point is deleted inside one edit session, with DecideEdit placed between
     * the delete and CancelEdit.
     */
    public void cancelRoute() {
        if (isHasCalc()) {
            m_objRouteGuideInterface.PIF_StopGuide();
            m_objEDBInterface.PIF_DE_StartEdit();//开始编辑
            m_objEDBInterface.PIF_DE_DeleteAllDestPoint();//删除所有途径点
            m_objEDBInterface.PIF_DE_DecideEdit();//刷新编辑内容
            m_objEDBInterface.PIF_DE_CancelEdit();//结束编辑
        }
    }

    /**
     * Builds the restore calculation type, sets its value to 11, and asks the engine whether that
     * calculation is possible. cancelRoute treats a true result as meaning a route already exists.
     */
    public boolean isHasCalc() {
        IF_RouteCalculate.PIF_CalcTypeEnum enumTyep = IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_RESTORE;
        enumTyep.setValue(11);
        return m_objRouteCalculateInterface.PIF_IsCalcPossible(enumTyep);
    }

    public boolean checkPoint(ArrayList<IF_EDB.PIF_DestEditPoint_t> mData) {
        return navi_core.checkPoint(mData);
    }

    public void dealDataPoint(ArrayList<IF_EDB.PIF_DestEditPoint_t> mData, Context context) {
        navi_core.dealDataPoint(mData, context);
    }

    public GeoLocation getUFOInfo() {
        return navi_core.getUFOInfo();
    }

    public boolean isDestPointAvailable(IF_EDB.PIF_DestEditPoint_t item) {
        return navi_core.isDestPointAvailable(item);
    }

    /**
     * Reads the destination point at index no straight from the EDB guide data, bypassing
     * NaviCore.
     */
    public IF_EDB.PIF_DestEditPoint_t getPIF_DestEditPoint_t(int no) {
        return m_objEDBInterface.PIF_GUIDE_GetDestinationPoint(no);
    }

    public void startPoint() {
        navi_core.startPoint();
    }

    public void deleceRoute() {
        navi_core.deleceRoute();
    }

    public void startGuide() {
        navi_core.startGuide();
    }

    public void startSimulatedGuide(int speed) {
        navi_core.startSimulatedGuide(speed);
    }

    public IF_RouteCalculate.PIF_UFORunningStatusEnum getUFORunningState() {
        return navi_core.getUFORunningState();
    }

    public IF_RouteGuide.PIF_JGNodeGuideInfo_t[] getPagerJourneyGuideInfo() {
        return navi_core.getPagerJourneyGuideInfo();
    }

    public void setResult(UISearchResultItem m_CollectFinishResult) {
        navi_core.setResult(m_CollectFinishResult);
    }

    public IF_RouteGuide.GeoLocation_t convertDotToGeo(int x, int y) {
        return navi_core.convertDotToGeo(x, y);
    }

    public boolean isCalcPossible() {
        return navi_core.isCalcPossible();
    }

    public void setOnEmulatorListener(NaviCore.OnEmulatorListener listener) {
        navi_core.setOnEmulatorListener(listener);
    }

    public void setCollectFinishLister(NaviCore.CollectFinishLister collectFinishLister) {
        navi_core.setCollectFinishLister(collectFinishLister);
    }

    /**
     * Builds a new list on each call. The single entry copies the UFO position from NaviCore into
     * both the absolute location and the guide location.
     */
    public ArrayList<IF_EDB.PIF_DestEditPoint_t> getDestPointData() {//仅含当前位置的点列表
        ArrayList<IF_EDB.PIF_DestEditPoint_t> data = new ArrayList<>();
        IF_EDB.PIF_DestEditPoint_t item = new IF_EDB.PIF_DestEditPoint_t();
        GeoLocation stUFOLocation = navi_core.getUFOInfo();
        item.acName = "我的位置";
        item.stAbsLocation.Latitude = stUFOLocation.Latitude;
        item.stAbsLocation.Longitude = stUFOLocation.Longitude;
        item.stGuideLocation.Latitude = stUFOLocation.Latitude;
        item.stGuideLocation.Longitude = stUFOLocation.Longitude;
        data.add(item);
        return data;
    }

    /**
     * Returns NaviCore's public field directly, so the caller sees whatever value the core last
     * stored.
     */
    public int getCalcConditionEnumCurrent() {
        return navi_core.pif_CalcConditionEnumCurrent;
    }

    /**
     * Each constant carries an int code from 500 to 509, and the declaration order differs from
     * the code order. For example, GUIDESTATUS has ordinal 0 but getValue 502, while OPENMAPSTATUS
     * has ordinal 4 and value 500. setValue rewrites the code on the shared constant, so every
     * holder of that constant sees the change.
     */
    public enum UIStatus {
        GUIDESTATUS(502), DRAGSTATUS(503), REGULARSTATUS(504), POIBACKSTATUS(501), OPENMAPSTATUS(500), FUBACKUFO(505),
        POICLICKPICKUPSTATUS(506), POILONGPRESSPICKUPSTATUS(507), ROUTEDETAIL(508), FOURSEUSER(509);
        private int value;

        private UIStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }

    public void changeModel() {
        navi_core.changeModel();
    }

    /**
     * Tab indexes from 0 to 4 for search, current, plan, favourite and more.
     */
    public static final int NAVI_SEARCH = 0;
    public static final int NAVI_CURRENT = 1;
    public static final int NAVI_PLAN = 2;
    public static final int NAVI_FAVOURITE = 3;
    public static final int NAVI_MORE = 4;
    /**
     * These are read from UIEvent when the class initializes, not at compile time, so they cannot
     * serve as switch case labels. NAVI_POINT_END maps to the DEST popup event.
     */
    public static final int NAVI_POINT_START = UIEvent.EventID.UI_LIB_EVENT_POPWINOW_START.getValue();
    public static final int NAVI_POINT_PASS = UIEvent.EventID.UI_LIB_EVENT_POPWINOW_PASS.getValue();
    public static final int NAVI_POINT_END = UIEvent.EventID.UI_LIB_EVENT_POPWINOW_DEST.getValue();

    public boolean checkP2PDistanse(ArrayList<IF_EDB.PIF_DestEditPoint_t> mData, int distanceLimit) {
        return navi_core.checkP2PDistanse(mData, distanceLimit);
    }

    public void setFuncOptionReroute(boolean isFlag) {
        navi_core.setFuncOptionReroute(isFlag);
    }

    public boolean isGuideStatus() {
        return navi_core.isGuideStatus();
    }

    public String getCurrentRoadName() {
        return navi_core.getCurrentRoadName();
    }

    public void setInertiaDeduce(NaviCore.InertiaDeduce inertiaDeduce) {
        navi_core.setInertiaDeduce(inertiaDeduce);
    }

    public void deleteBackupCourse(){
        navi_core.deleteBackupCourse();
    }

    public int getInertiaDeduceDriveStatus() {
        return navi_core.getInertiaDeduceDriveStatus();
    }

    public IF_RouteCalculate.PIF_CalcTypeEnum getCalcType() {
        return navi_core.getCalcType();
    }
}
