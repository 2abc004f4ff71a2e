/*
 * Turns navigation-engine callbacks (journey, electronic-eye, remaining-distance, guide-status,
 * reroute, arrival and map-focus events) into updates of the widgets inside guideView and of the
 * MapView overlays. Some values are also copied into one shared NaviBeen and passed to a static
 * Bluetooth callback when one is set. The guide view has two states: a two-part map frame with the
 * side widgets hidden, or the full frame with the widgets shown. The caller must call setMapView,
 * initICAndSA and at least one dealUpdateGuidanceInfo before the camera, IC/SA and widget methods
 * run, because those fields stay null until then.
 */
package com.priratia.naviapp.calroute;

import android.app.Activity;
import android.text.Html;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.maps.MapOptions;
import com.priratia.api.maps.MapView;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.been.NaviBeen;
import com.priratia.naviapp.bluetooth.BluetoothManager;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.ArrayList;

/**
 * Implements both the emulator listener and the map focus listener, so engine events and user
 * focus events both land here and share the same view and camera state.
 */
public class NaviCallBack implements NaviCore.OnEmulatorListener, MapView.FocusUserListener {
    public ImageButton buttonGuideView;
    private MapView mapView;
    /**
     * Static, so it holds the activity passed to the most recently constructed instance, whatever
     * instance reads it.
     */
    public static Activity shareContext;
    /**
     * isEyeFirst and eeyeFirstDistance record the distance at which the current camera was first
     * shown; dealShowEEyeInfo divides by it to draw progress.
     */
    private boolean isEyeFirst = false;
    private int eeyeFirstDistance = 0;
    /*高速服务区、出口信息*/
    private RelativeLayout route_guide_icsa1;
    private RelativeLayout route_guide_icsa2;
    private RelativeLayout route_guide_icsa3;
    /**
     * The row containers and their text views stay null until initICAndSA fills them from
     * guideView.
     */
    private TextView sa_text1;
    private TextView sa_text1_num;
    private TextView sa_text2;
    private TextView sa_text2_num;
    private TextView sa_text3;
    private TextView sa_text3_num;

    private UI_Utility m_objUtility = UI_Utility.GetInstance();
    private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
    private IF_RouteCalculate m_objRouteCalculateInterface = IF_RouteCalculate.GetInstance();
    private IF_View m_objViewInterface = IF_View.GetInstance();
    private IF_EDB edb = IF_EDB.GetInstance();
    private NaviCore naviCore = NaviCore.getInstance();

    /**
     * Three display rows are split as SA_COUNT = 3 - 1 = 2 service-area slots plus IC_COUNT = 1
     * exit slot.
     */
    public final int HIGHWAY_LIST_COUNT = 3;
    public final int SA_COUNT = (HIGHWAY_LIST_COUNT - 1);
    public final int IC_COUNT = 1;
    private MXMapNavi mxMapNavi = MXMapNavi.getInstance();
    /**
     * One NaviBeen is reused for every Bluetooth send, so each send sets only its own field and
     * the receiver also sees the fields set by earlier sends.
     */
    private NaviBeen naviBeen = new NaviBeen();
    /**
     * Holds the last active camera record, which is compared with the next one to detect a change
     * of camera.
     */
    IF_RouteGuide.PIF_EEyeGuideInfo_t stEEyeInfoLast = null;
    /**
     * Set when a camera distance or image is drawn and cleared by dealHideEEyeInfo;
     * dealHideGuideView reads it through getEeyeStatus.
     */
    private boolean isShowEeye = false;
    /**
     * Follows only the onShowGuideView and onHideGuideView callbacks, not the engine's own
     * guide-view state.
     */
    private boolean isShowGuideView = false;

    /**
     * navi and mxMapNavi are both taken from MXMapNavi.getInstance(); the two are used in
     * different methods.
     */
    private MXMapNavi navi;
    private View guideView;
    private Activity context;

    /**
     * The View argument becomes guideView, the root for every findViewById here. mapView is not
     * set here, so setMapView must follow.
     */
    public NaviCallBack(View activity, Activity context) {
        navi = MXMapNavi.getInstance();
        this.guideView = activity;
        this.context = context;
        shareContext = context;
    }

    public void dealUpdateGuidanceInfo() {
        // When the layout has no emu_azimuth view, nothing in this method runs, including the
        // button wiring below.
        ImageView simpleGuideInfo = (ImageView) guideView.findViewById(R.id.emu_azimuth);
        if (simpleGuideInfo != null) {
            IF_RouteGuide.PIF_JGNodeGuideInfo_t[] astGuideInfo = new IF_RouteGuide.PIF_JGNodeGuideInfo_t[1];
            TextView strDistance = (TextView) guideView.findViewById(R.id.guide_next_distance);
            TextView strDistanceNum = (TextView) guideView.findViewById(R.id.guide_next_distance_num);

            // buttonGuideView is assigned only here. dealHideWidget and the camera path use it
            // without a null check, so this method must have run once before they do.
            buttonGuideView = (ImageButton) guideView.findViewById(R.id.buttonGuideView);
            // A new click listener replaces the old one on every journey update; each click runs
            // dealShowGuideView.
            buttonGuideView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dealShowGuideView();
                }
            });

            // The single slot gets a fresh object before the query, and the result is read back
            // from that same slot afterward.
            astGuideInfo[0] = new IF_RouteGuide.PIF_JGNodeGuideInfo_t();
            m_objRouteGuideInterface
                    .PIF_Guide_getTravelInfo(1,
                            IF_RouteGuide.PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_SIMPLE.getValue(),
                            astGuideInfo);
            if (null != astGuideInfo[0]) {
                // There are three display cases: the final destination, nodes whose iDestNum is
                // not 1 to 4 (road name plus Bluetooth), and iDestNum 1 to 4 (node name only).
                if (astGuideInfo[0].bIsLastDest) {
                    simpleGuideInfo.setImageResource(R.drawable.icon_map_simpleguide_dest);

                    // Course point 5 is the same number that dealArrivalDest treats as the final
                    // destination, so the label shows the destination's name.
                    IF_EDB.PIF_DestEditPoint_t de = IF_EDB.PIF_GetCoursePoint(5L);
                    Util.Log("de.acName" + de.acName);
                    strDistance.setText(de.acName);

                    // The number shown is lDistance_UFOToNode, the distance from the current
                    // position to the node, and not lDistance.
                    strDistanceNum.setText(m_objUtility.DistanceToDispString(astGuideInfo[0].lDistance_UFOToNode));
                } else {
                    // Only the values 1, 2, 3 and 4 skip this branch; any other iDestNum,
                    // including 0, shows the outgoing road name.
                    if (astGuideInfo[0].iDestNum != 1 && astGuideInfo[0].iDestNum != 2 && astGuideInfo[0].iDestNum != 3
                            && astGuideInfo[0].iDestNum != 4) {
                        // The guide type is computed once and used for both the icon and the
                        // Bluetooth direction value.
                        final int guidetype = m_objRouteGuideInterface.PIF_Guide_getSimpleGuideType(astGuideInfo[0]);
                        simpleGuideInfo.setImageResource(m_objUtility
                                .DirectionToImageForSimpleGuide(guidetype));

                        Html.fromHtml("前方" + m_objUtility.DistanceToDispString(astGuideInfo[0].lDistance)
                                + m_objUtility.getDirectionString(astGuideInfo[0].sDirection) + "<br/>进入"
                                + "<font color='#fc7219'>" + astGuideInfo[0].strOutRoadName + "<font>");
                        strDistance.setText(astGuideInfo[0].strOutRoadName);

                        strDistanceNum
                                .setText(m_objUtility.DistanceToDispString(astGuideInfo[0].lDistance_UFOToNode));

                        // Direction is sent first, then distance. Because naviBeen is shared, the
                        // second send still carries the direction just set.
                        if (naviCallBackBluetooth != null) {
                            naviBeen.setGUIDE_NODE_DIRECTION(guidetype);
                            naviCallBackBluetooth.onNaviCallBackBluetooth(3, naviBeen);
                            naviBeen.setGUIDE_NODE_DISTANCE(astGuideInfo[0].lDistance_UFOToNode);
                            naviCallBackBluetooth.onNaviCallBackBluetooth(4, naviBeen);
                        }

                    } else {
                        // For iDestNum 1 to 4 the icon logic is the same, but the label is the
                        // node's name and nothing is sent over Bluetooth.
                        final int guidetype = m_objRouteGuideInterface.PIF_Guide_getSimpleGuideType(astGuideInfo[0]);
                        simpleGuideInfo.setImageResource(m_objUtility
                                .DirectionToImageForSimpleGuide(guidetype));
                        strDistance.setText(astGuideInfo[0].strNodeName);

                        strDistanceNum
                                .setText(m_objUtility.DistanceToDispString(astGuideInfo[0].lDistance_UFOToNode));

                    }
                }
            }
        }
    }

    public void dealUpdateRestInfo() {
        // Rest info is read for the last route index (count - 1). Single mode asks the route-guide
        // interface; multi mode asks the calculator for the current calculation condition.
        IF_RouteGuide.RouteRestInfo_t stRestInfo = null;
        int lCount = 0;
        if (!naviCore.isMultiMode()) {
            lCount = m_objRouteCalculateInterface.PIF_GetRouteCount();
            stRestInfo = m_objRouteGuideInterface.PIF_GetRestInfo(lCount - 1, 0L);
        } else {
            // The multi-route count comes back as a long and is narrowed to int before it is used
            // as an index.
            lCount = (int) m_objRouteCalculateInterface.PIF_MultiRoute_GetRouteCount(naviCore.pif_CalcConditionEnumCurrent);
            stRestInfo = m_objRouteCalculateInterface.PIF_MultiRoute_GetRestInfo(
                    naviCore.pif_CalcConditionEnumCurrent, lCount - 1);

        }
        // The Bluetooth send comes before the view checks, so remaining distance is reported even
        // when guideView or its text views are absent.
        if (naviCallBackBluetooth != null && stRestInfo != null) {
            naviBeen.setGUIDE_DEST_DISTANCE((int) stRestInfo.lRestDist);
            naviCallBackBluetooth.onNaviCallBackBluetooth(8, naviBeen);
        }
        if (guideView != null) {
            TextView restDis = (TextView) guideView.findViewById(R.id.emu_distance);
            TextView restTime = (TextView) guideView.findViewById(R.id.emu_time);
            if (restDis != null && restTime != null) {
                // A null result shows dash placeholders for both distance and time instead of
                // numbers.
                if (null == stRestInfo) {
                    restDis.setText("--公里");
                    restTime.setText("--小时--分钟");
                    return;
                } else {
                    // After arrival at the last destination, the placeholders are shown even
                    // though rest info exists.
                    if (m_objRouteGuideInterface.PIF_IsArrivalLastDest()) {
                        restDis.setText("--公里");
                        restTime.setText("--小时--分钟");
                        return;
                    }
                    restDis.setText(m_objUtility.DistanceToDispString(stRestInfo.lRestDist));
                    // lRestTime is passed as seconds to the hour-string formatter.
                    restTime.setText(m_objUtility.ChangeTimeSecondInfoToHourString(stRestInfo.lRestTime));

                }
            }
        }
    }

    /**
     * 处理电子眼显示信息
     */
    @SuppressWarnings("static-access")
    private void dealUpdateEEyeInfo() {
        // Camera updates are ignored while the UI is in ROUTEDETAIL status, so the overlay keeps
        // whatever it last showed.
        if (navi.UIStatusCurrent != navi.UIStatus.ROUTEDETAIL) {
            IF_RouteGuide.PIF_EEyeGuideInfo_t stEEyeInfo = m_objRouteGuideInterface.PIF_GetEEyeGuideInfo();
            Util.Log("eeye---------------->" + stEEyeInfo.stRecord.enType.getValue() + "---->enGuideStatus"
                    + stEEyeInfo.enGuideStatus.getValue());
            // Any guide status other than NONE and STOP counts as an active camera; those two
            // statuses hide the overlay.
            if ((IF_RouteGuide.PIF_GuideStatusEnum.PIF_GUIDE_STATUS_NONE.getValue() != stEEyeInfo.enGuideStatus.getValue())
                    && (IF_RouteGuide.PIF_GuideStatusEnum.PIF_GUIDE_STATUS_STOP.getValue() != stEEyeInfo.enGuideStatus.getValue())) {
                String strDistance = m_objUtility.DistanceToDispString(stEEyeInfo.ulUFOToEEyeDist);

                // A change in angle, latitude or longitude means a different camera. Hiding first
                // resets isEyeFirst, so the next dealShowEEyeInfo records a new starting distance.
                if (stEEyeInfoLast != null) {
                    if ((stEEyeInfoLast.stRecord.sAngle != stEEyeInfo.stRecord.sAngle)
                            || stEEyeInfoLast.stRecord.stPosition.Latitude != stEEyeInfo.stRecord.stPosition.Latitude
                            || stEEyeInfoLast.stRecord.stPosition.Longitude != stEEyeInfo.stRecord.stPosition.Longitude) {
                        dealHideEEyeInfo();
                    }
                    stEEyeInfoLast = stEEyeInfo;
                }
                // The first active camera after construction is stored here, since the comparison
                // above needs a previous record.
                if (stEEyeInfoLast == null) {
                    stEEyeInfoLast = stEEyeInfo;
                }

                // The camera type is sent for every active camera; for the speed-related types
                // below it is sent again together with distance and limit.
                if (naviCallBackBluetooth != null) {
                    naviBeen.setEeye_TYPE(stEEyeInfo.stRecord.enType.getValue());
                    naviCallBackBluetooth.onNaviCallBackBluetooth(5, naviBeen);
                }

                // Mobile, overspeed and speed-detect cameras, and traffic lights with a nonzero
                // cSpeed, get the distance progress display; every other type gets a static image.
                if ((stEEyeInfo.stRecord.enType.getValue() == IF_RouteGuide.PIF_EEyeTypeEnum.PIF_EEYE_TYPE_MOBILE.getValue())
                        || (stEEyeInfo.stRecord.enType.getValue() == IF_RouteGuide.PIF_EEyeTypeEnum.PIF_EEYE_TYPE_OVERSPEED.getValue())
                        || (stEEyeInfo.stRecord.enType.getValue() == IF_RouteGuide.PIF_EEyeTypeEnum.PIF_EEYE_TYPE_SPEED_DETECT_IN
                        .getValue())
                        || ((stEEyeInfo.stRecord.enType.getValue() == IF_RouteGuide.PIF_EEyeTypeEnum.PIF_EEYE_TYPE_TRAFFIC_LIGHT
                        .getValue()) && 0 != stEEyeInfo.stRecord.cSpeed)) {
                    int speed = stEEyeInfo.stRecord.cSpeed;
                    Util.Log("WSS", "dealShowEEyeInfo......" + strDistance + "speed=" + speed);
                    // The guide-view button is hidden when it overlaps the camera image, so the
                    // image is not covered. This needs mapView, set through setMapView.
                    if (UI_Utility.checkViewOverlap(buttonGuideView, mapView.getMapWidgetLayer().eeyeImage) && buttonGuideView.getVisibility() == ImageButton.VISIBLE) {
                        buttonGuideView.setVisibility(ImageButton.INVISIBLE);
                    }
                    // dealShowEEyeInfo turns the raw distance into the progress angle; the
                    // formatted strDistance is only logged.
                    dealShowEEyeInfo(stEEyeInfo.ulUFOToEEyeDist, speed);
                    if (naviCallBackBluetooth != null) {
                        naviBeen.setEeye_TYPE(stEEyeInfo.stRecord.enType.getValue());
                        naviCallBackBluetooth.onNaviCallBackBluetooth(5, naviBeen);
                        // Sends go out in the order type, distance, limit, each after its field is
                        // set on the shared naviBeen.
                        naviBeen.setEeye_DISTANCE((int) stEEyeInfo.ulUFOToEEyeDist);
                        naviCallBackBluetooth.onNaviCallBackBluetooth(7, naviBeen);
                        naviBeen.setEeye_LIMIT(speed);
                        naviCallBackBluetooth.onNaviCallBackBluetooth(6, naviBeen);

                    }

                } else {
                    // The image id comes from the utility, based on the whole record. This path
                    // leaves isEyeFirst unchanged but still sets isShowEeye.
                    int eeyeImageID = m_objUtility.GetEEyeLimitSpeedImage(stEEyeInfo);
                    dealEeyeImageView(eeyeImageID);
                    if (naviCallBackBluetooth != null) {
                        naviBeen.setEeye_DISTANCE((int) stEEyeInfo.ulUFOToEEyeDist);
                        naviCallBackBluetooth.onNaviCallBackBluetooth(7, naviBeen);
                    }

                }

            } else {
                Util.Log("WSS", "dealHideEEyeInfo");
                // A NONE or STOP status clears both camera overlays and resets the first-distance
                // tracking.
                dealHideEEyeInfo();
            }
        }
    }

    /**
     * 显示具体的图片
     *
     * @param eeyeImageID
     */
    private void dealEeyeImageView(int eeyeImageID) {
        // Setting isShowEeye here lets dealHideGuideView keep the button hidden while it overlaps
        // this image.
        isShowEeye = true;
        mapView.updateEeyeImageView(eeyeImageID);
    }

    /**
     * Switches the map into a two-part frame for the guide view. This happens only while PriraTia or
     * EmulatorActivity is the current activity, otherwise the view is hidden instead.
     */
    public void dealShowGuideView() {
        // When this first engine call returns false, nothing is changed: not the frame, not
        // CommonVar and not the widgets.
        if (m_objViewInterface.PIF_MAG_ShowGuideView()) {
            // context is cast to BaseActivity, so it must extend it. The two-part frame is used
            // only when the current activity name matches one of the two classes.
            if (PriraTia.class.getName().equals(((BaseActivity) context).getCurrentAcvitityName())
                    || EmulatorActivity.class.getName().equals(((BaseActivity) context).getCurrentAcvitityName())) {
                Util.Log("getClass--->这个是可以用");
                CommonVar.isShowGuideView = 0;

                // The map frame is switched to the two-part layout before the second engine call,
                // so the redraw below uses the new frame.
                IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface.PIF_MAP_GetFrameByDisplayMode(
                        0L,
                        IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_2PARTS.getValue());
                m_objViewInterface.PIF_MAP_SetFrame(0L, stViewFrame);
                // The view redraw and widget hiding happen only when this second call also returns
                // true.
                if (m_objViewInterface.PIF_MAG_ShowGuideView()) {
                    m_objViewInterface.PIF_VIEW_UpdateAllView();
                    dealHideWidget();
                }


            } else {
                // For any other current activity, dealHideGuideView puts back the full frame and
                // the widgets.
                dealHideGuideView();

            }


        }
    }

    public void isShowGuide2Hide() {
        // Acts only when the engine reports the guide view as shown, so calling it while the view
        // is hidden leaves the frame and widgets alone.
        if (m_objViewInterface.PIF_MAG_IsShowGuideView()) {
            dealHideGuideView();
        }

    }

    /**
     * Reports the last onShowGuideView or onHideGuideView callback, and not the engine's current
     * guide-view state.
     */
    public boolean isShowGuideView() {
        return isShowGuideView;
    }

    private void dealShowWidget() {
        // The top bar is always made visible. The IC/SA list is shown only in landscape, when
        // isPortrail is false; in portrait it keeps its current visibility.
        View emulatorTop = guideView.findViewById(R.id.route_emulator_top);
        emulatorTop.setVisibility(View.VISIBLE);
        LinearLayout ll_sa_ic = (LinearLayout) guideView.findViewById(R.id.ll_sa_ic);
        // context must be PriraTia or EmulatorActivity. Any other type makes the cast fail.
        if (context.getClass() == PriraTia.class) {
            if (!((PriraTia) context).isPortrail) {
                if (ll_sa_ic != null)
                    ll_sa_ic.setVisibility(View.VISIBLE);
            }
        } else {
            if (!((EmulatorActivity) context).isPortrail) {
                if (ll_sa_ic != null)
                    ll_sa_ic.setVisibility(View.VISIBLE);
            }
        }

        // The map's own widgets are shown after the layout widgets, the reverse of dealHideWidget.
        mapView.setAllWidgetShow();

    }

    private boolean isHideTop() {
        // isHideTop, dealHideTop and dealShowTop act only on route_emulator_top and leave the
        // other widgets and the map alone.
        View emulatorTop = guideView.findViewById(R.id.route_emulator_top);
        return emulatorTop.getVisibility() == View.GONE;
    }

    private void dealHideTop() {
        View emulatorTop = guideView.findViewById(R.id.route_emulator_top);
        emulatorTop.setVisibility(View.GONE);
    }

    private void dealShowTop() {
        View emulatorTop = guideView.findViewById(R.id.route_emulator_top);
        emulatorTop.setVisibility(View.VISIBLE);
    }

    public void dealHideWidget() {
        View emulatorTop = guideView.findViewById(R.id.route_emulator_top);
        LinearLayout ll_sa_ic = (LinearLayout) guideView.findViewById(R.id.ll_sa_ic);
        // In portrait the top bar is GONE, which frees its space for the two-part frame. In
        // landscape the bar stays and the button and IC/SA list become INVISIBLE, keeping their
        // layout space.
        if (context.getClass() == PriraTia.class) {
            if (((PriraTia) context).isPortrail) {
                emulatorTop.setVisibility(View.GONE);
            } else {
                emulatorTop.setVisibility(View.VISIBLE);
                buttonGuideView.setVisibility(View.INVISIBLE);
                if (ll_sa_ic != null)
                    ll_sa_ic.setVisibility(View.INVISIBLE);
            }
        } else {
            if (((EmulatorActivity) context).isPortrail) {
                emulatorTop.setVisibility(View.GONE);
            } else {
                emulatorTop.setVisibility(View.VISIBLE);
                buttonGuideView.setVisibility(View.INVISIBLE);
                if (ll_sa_ic != null)
                    ll_sa_ic.setVisibility(View.INVISIBLE);
            }
        }

        // The map's own widgets are hidden as the last step.
        mapView.setAllWidgetGone();

    }

    public void dealHideGuideView() {

        // buttonGuideView is null until dealUpdateGuidanceInfo has run, so this step is skipped
        // before that.
        if (buttonGuideView != null) {
            // The button is hidden if a camera overlay is shown and overlaps it, or if no
            // show-guide callback is active. For example, isShowGuideView true and isShowEeye
            // false makes it visible.
            if ((getEeyeStatus() == true && UI_Utility.checkViewOverlap(buttonGuideView, mapView.getMapWidgetLayer().eeyeImage)) || !isShowGuideView) {
                buttonGuideView.setVisibility(View.INVISIBLE);
            } else {
                buttonGuideView.setVisibility(View.VISIBLE);
            }


        }
        // The full frame is restored whatever the engine reports. The redraw and widget restore
        // happen only if PIF_MAG_HideGuideView returns true.
        IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface.PIF_MAP_GetFrameByDisplayMode(0L,
                IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL.getValue());
        m_objViewInterface.PIF_MAP_SetFrame(0L, stViewFrame);
        if (m_objViewInterface.PIF_MAG_HideGuideView()) {
            m_objViewInterface.PIF_VIEW_UpdateAllView();
            dealShowWidget();
        }

    }

    public boolean getEeyeStatus() {
        return isShowEeye;
    }

    /**
     * 隐藏电子眼提示信息
     */
    private void dealHideEEyeInfo() {
        // Resetting isEyeFirst makes the next dealShowEEyeInfo call take its distance as the new
        // starting distance. dealHideEEyeInfoImage below hides the same two views but keeps both
        // flags.
        isEyeFirst = false;
        isShowEeye = false;
        mapView.hideEeye();
        mapView.hideEeyeImageView();
    }

    private void dealHideEEyeInfoImage() {
        mapView.hideEeye();
        mapView.hideEeyeImageView();
    }

    /**
     * 显示电子眼提示信息
     */
    private void dealShowEEyeInfo(long strDistance, int strSpeed) {
        // On the first call for a camera, the starting distance is the current one, so the angle
        // starts at 360 * (1 - 1) = 0.
        if (!isEyeFirst) {
            eeyeFirstDistance = (int) strDistance;
        }
        // The float cast keeps the fraction; long divided by int would give 0 for any distance
        // below the start. With a start of 500 and 125 now, the angle is 360 * (1 - 0.25) = 270.
        float bearing = 360 * (1 - (float) strDistance / eeyeFirstDistance);
        // At 10 units or less the ring is forced full (360), whatever the ratio gives.
        if (strDistance <= 10) {
            bearing = 360;
        }
        isShowEeye = true;
        isEyeFirst = true;
        mapView.updateEeyeDistance(strSpeed, bearing);

    }

    private void dealGuideStatusChanged() {

        // Guidance is refreshed only while the engine reports guiding status; any other status
        // change does nothing here.
        if (m_objRouteGuideInterface.PIF_IsGuideStatus()) {
            dealUpdateGuidanceInfo();
        }
    }

    public void dealUpdateICAndSAInfo() {
        IF_RouteGuide.PIF_JGNodeGuideInfo_t[] nextNodeInfo = new IF_RouteGuide.PIF_JGNodeGuideInfo_t[1];
        // The query's return value is used as the count of nodes found; zero skips the whole
        // update and leaves the rows as they were.
        if (m_objRouteGuideInterface
                .PIF_Guide_getTravelInfo(1,
                        IF_RouteGuide.PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_SIMPLE.getValue(),
                        nextNodeInfo) != 0) {
            Util.Log("nextNodeInfo[0].objRoadInfo.iRoadKind",
                    "dealSettingICAndSAInfo-->" + nextNodeInfo[0].objRoadInfo.iRoadKind);
            // 仅在高速路上显示服务区与出口
            if (nextNodeInfo[0].objRoadInfo.iRoadKind != 1) {
                // Off kind-1 roads all three rows are hidden before any SA or IC query runs.
                setICAndSAGone();
                return;
            }

            int lRealCountSA;
            int lRealCountIC;
            IF_RouteGuide.PIF_JGNodeGuideInfo_t[] SANode = new IF_RouteGuide.PIF_JGNodeGuideInfo_t[SA_COUNT];
            IF_RouteGuide.PIF_JGNodeGuideInfo_t[] ICNode = new IF_RouteGuide.PIF_JGNodeGuideInfo_t[IC_COUNT];
            // The returned counts are used as the number of filled slots in SANode (up to 2) and
            // ICNode (1).
            lRealCountSA = m_objRouteGuideInterface
                    .PIF_Guide_getTravelInfo(2,
                            IF_RouteGuide.PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_SA_PA.getValue(),
                            SANode);
            Util.Log("dealSettingICAndSAInfo...", "dealSettingICAndSAInfo...lRealCountSA=" + lRealCountSA
                    + "SA_COUNT" + SANode.length);
            lRealCountIC = m_objRouteGuideInterface
                    .PIF_Guide_getTravelInfo(1,
                            IF_RouteGuide.PIF_JGInfoFilterConditionEnum.PIF_FILTER_CONDITION_IC.getValue(),
                            ICNode);
            Util.Log("dealSettingICAndSAInfo...", "dealSettingICAndSAInfo...lRealCountIC=" + lRealCountIC
                    + "ICNode" + ICNode.length);
            // When neither query finds a node, the rows are hidden instead of showing old entries.
            if (lRealCountSA != 0 || lRealCountIC != 0) {
                ArrayList<IF_RouteGuide.PIF_JGNodeGuideInfo_t> pif_JGNodeGuideInfo_tList = new ArrayList<IF_RouteGuide.PIF_JGNodeGuideInfo_t>();
                int i, j;
                for (i = 0; i < lRealCountSA; i++) {
                    pif_JGNodeGuideInfo_tList.add(SANode[i]);
                }
                for (i = 0; i < lRealCountIC; i++) {
                    pif_JGNodeGuideInfo_tList.add(ICNode[i]);
                }
                // lRealCountIC now holds the merged total of service areas and exits; for example,
                // 2 service areas and 1 exit give 3.
                lRealCountIC = pif_JGNodeGuideInfo_tList.size();
                IF_RouteGuide.PIF_JGNodeGuideInfo_t[] pif_JGNodeGuideInfo_ts = new IF_RouteGuide.PIF_JGNodeGuideInfo_t[lRealCountIC];
                for (i = 0; i < lRealCountIC; i++) {
                    pif_JGNodeGuideInfo_ts[i] = pif_JGNodeGuideInfo_tList.get(i);
                }
                // 按距离由近到远排序
                for (i = 0; i < lRealCountIC - 1; i++) {
                    // Each pass i swaps in any later node that is closer, so slot i ends with the
                    // nearest remaining node: distances 3000, 800, 1500 become 800, 1500, 3000.
                    for (j = i + 1; j < lRealCountIC; j++) {
                        if (pif_JGNodeGuideInfo_ts[i].lDistance_UFOToNode > pif_JGNodeGuideInfo_ts[j].lDistance_UFOToNode) {
                            IF_RouteGuide.PIF_JGNodeGuideInfo_t temp = pif_JGNodeGuideInfo_ts[i];
                            pif_JGNodeGuideInfo_ts[i] = pif_JGNodeGuideInfo_ts[j];
                            pif_JGNodeGuideInfo_ts[j] = temp;
                        }
                    }
                }

                GuideNodeBeen[] guideNodeBeens = new GuideNodeBeen[lRealCountIC];
                for (int k = 0; k < lRealCountIC; k++) {
                    String nodeType;
                    boolean isSa;
                    if (pif_JGNodeGuideInfo_ts[k].lNodeType == 4096L) {
                        nodeType = "服务区";
                        isSa = true;
                    } else {
                        nodeType = "最近出口";
                        isSa = false;
                    }
                    GuideNodeBeen guideNodeBeen = new GuideNodeBeen();
                    guideNodeBeen.isSa = isSa;
                    guideNodeBeen.nodeType = nodeType;
                    guideNodeBeens[k] = guideNodeBeen;
                }

                // A merged count of n shows the first n rows and hides the rest; any other count
                // leaves the row visibility as it was.
                switch (lRealCountIC) {
                    case 1:
                        route_guide_icsa1.setVisibility(View.VISIBLE);
                        route_guide_icsa2.setVisibility(View.INVISIBLE);
                        route_guide_icsa3.setVisibility(View.INVISIBLE);
                        break;
                    case 2:
                        route_guide_icsa1.setVisibility(View.VISIBLE);
                        route_guide_icsa2.setVisibility(View.VISIBLE);
                        route_guide_icsa3.setVisibility(View.INVISIBLE);
                        break;
                    case 3:
                        route_guide_icsa1.setVisibility(View.VISIBLE);
                        route_guide_icsa2.setVisibility(View.VISIBLE);
                        route_guide_icsa3.setVisibility(View.VISIBLE);
                        break;
                    default:
                        break;
                }

                Util.Log("" + pif_JGNodeGuideInfo_ts[0]);
                // Row 1 is always filled. Rows 2 and 3 are filled only when enough nodes exist;
                // otherwise they keep their old text and stay invisible from the switch above.
                sa_text1.setText(changeICName(pif_JGNodeGuideInfo_ts[0]));
                sa_text1_num.setText(
                        m_objUtility.DistanceToDispString(pif_JGNodeGuideInfo_ts[0].lDistance_UFOToNode));
                if (lRealCountIC > 1) {

                    Util.Log("" + pif_JGNodeGuideInfo_ts[1]);
                    sa_text2.setText(changeICName(pif_JGNodeGuideInfo_ts[1]));
                    sa_text2_num.setText(
                            m_objUtility.DistanceToDispString(pif_JGNodeGuideInfo_ts[1].lDistance_UFOToNode));
                    if (lRealCountIC > 2) {
                        sa_text3.setText(changeICName(pif_JGNodeGuideInfo_ts[2]));
                        sa_text3_num.setText(m_objUtility
                                .DistanceToDispString(pif_JGNodeGuideInfo_ts[2].lDistance_UFOToNode));
                    }
                }
            } else {
                setICAndSAGone();
            }

        }

    }

    class GuideNodeBeen {
        public boolean isSa;
        public String nodeType;
    }

    public String changeICName(IF_RouteGuide.PIF_JGNodeGuideInfo_t nodeGuide) {
        String strIC;
        // Only node type 8192 takes its name from the IC info's direction name; every other type
        // uses strNodeName directly.
        if (nodeGuide.lNodeType == 8192L) {

            strIC = nodeGuide.objPersonInfo.objICInfo.strDirName;
            // The text is cut before the first "(": "ABC(DEF)" becomes "ABC", and "(DEF)" becomes
            // an empty string. A null direction name stays null and is returned as null.
            if (strIC != null && strIC.indexOf("(") != -1) {
                strIC = strIC.substring(0, strIC.indexOf("("));
            }
            // An empty name falls back to a fixed exit label for road kind 1 or 2, and to the node
            // name for any other kind.
            if ("".equals(strIC)) {
                if (nodeGuide.objRoadInfo.iRoadKind == 1) {
                    strIC = "高速出口";
                } else if (nodeGuide.objRoadInfo.iRoadKind == 2) {
                    strIC = "城快出口";
                } else {
                    strIC = nodeGuide.strNodeName;
                }
            }
        } else {
            strIC = nodeGuide.strNodeName;
        }

        return strIC;
    }

    public void initICAndSA() {
        // All six text views and three rows must be looked up here before dealUpdateICAndSAInfo
        // runs, since that method uses them without null checks.
        sa_text1 = (TextView) guideView.findViewById(R.id.sa_text1);
        sa_text1_num = (TextView) guideView.findViewById(R.id.sa_text1_num);
        sa_text2 = (TextView) guideView.findViewById(R.id.sa_text2);
        sa_text2_num = (TextView) guideView.findViewById(R.id.sa_text2_num);
        sa_text3 = (TextView) guideView.findViewById(R.id.sa_text3);
        sa_text3_num = (TextView) guideView.findViewById(R.id.sa_text3_num);

        route_guide_icsa1 = (RelativeLayout) guideView.findViewById(R.id.route_guide_icsa1);
        route_guide_icsa2 = (RelativeLayout) guideView.findViewById(R.id.route_guide_icsa2);
        route_guide_icsa3 = (RelativeLayout) guideView.findViewById(R.id.route_guide_icsa3);

        // The rows start hidden until the first highway update fills them.
        setICAndSAGone();

    }

    private void setICAndSAGone() {
        // INVISIBLE rather than GONE keeps each row's layout space, so the panel does not shift
        // when rows come back.
        route_guide_icsa1.setVisibility(View.INVISIBLE);
        route_guide_icsa2.setVisibility(View.INVISIBLE);
        route_guide_icsa3.setVisibility(View.INVISIBLE);
    }

    /**
     * The label updates only when guideView and the road-name view both exist; the name comes from
     * NaviCore.
     */
    @Override
    public void onChangeRoadName() {
        if (guideView != null) {
            final TextView guide_current_roadname = (TextView) guideView.findViewById(R.id.guide_current_roadname);

            if (guide_current_roadname != null)
                guide_current_roadname.setText(naviCore.getCurrentRoadName());
        }
    }

    @Override
    public void onChangeAddJourey() {

    }

    /**
     * Guidance runs before IC/SA, so buttonGuideView is assigned before any later camera callback
     * needs it. Each method runs its own next-node query.
     */
    @Override
    public void onUpdateJourney() {
        dealUpdateGuidanceInfo();
        dealUpdateICAndSAInfo();
    }

    @Override
    public void onUpdateEEye() {
        dealUpdateEEyeInfo();

    }

    /**
     * 关闭滚动与缩放手势
     */
    public void closeGesture() {
        // A new MapOptions is built on every call, so any option not set here keeps whatever a new
        // MapOptions holds. Map clicks stay enabled while scroll, zoom, pinch and long click are
        // turned off.
        MapOptions options = new MapOptions();
        options.setScrollGesturesEnabled(false);
        options.setZoomGesturesEnabled(false);
        options.setPinchInEnabled(false);
        options.setPinchOutEnabled(false);
        options.setMapClickEnabled(true);
        options.setAllGesturesEnabled(true);
        options.setLongClickabled(false);
        mapView.setMapOptions(options);

    }

    public void openGesture() {
        // Only scroll, all-gestures and long-click are set; zoom and pinch are left as a new
        // MapOptions holds them.
        MapOptions options = new MapOptions();
        options.setScrollGesturesEnabled(true);
        options.setAllGesturesEnabled(true);
        options.setLongClickabled(false);
        mapView.setMapOptions(options);
    }

    public MapView getMapView() {
        return mapView;
    }

    public void setMapView(MapView mapView) {
        // Registers this object as the map's focus listener, so a focus event calls
        // onFocusUserListener and then dealShowGuideView.
        this.mapView = mapView;
        this.mapView.set_FocusUserListener(this);
    }

    @SuppressWarnings("static-access")
    @Override
    public void onShowGuideView() {
        Util.Log("onShowGuideView--->" + ((BaseActivity) context).getCurrentAcvitityName() + "getVisibility--->");
        // The flag is set before any check, so later rotation or hide handling knows a guide view
        // was requested even if it was not shown now.
        isShowGuideView = true;
        // In PriraTia the guide view is shown only when isDrag is true, ll_flow_fu is not visible,
        // the UI status is GUIDESTATUS and isGuideDetail is false. In EmulatorActivity it is
        // always shown; in other activities only the flag changes.
        if (PriraTia.class.getName().equals(((BaseActivity) context).getCurrentAcvitityName())) {
            if (((PriraTia) context).isDrag) {
                if (((PriraTia) context).ll_flow_fu.getVisibility() != View.VISIBLE) {
                    if (mxMapNavi.UIStatusCurrent.getValue() == mxMapNavi.UIStatus.GUIDESTATUS.getValue()) {
                        if (!((PriraTia) context).isGuideDetail) {
                            dealShowGuideView();
                        }
                    }
                }

            }

        } else if (EmulatorActivity.class.getName().equals(((BaseActivity) context).getCurrentAcvitityName())) {
            dealShowGuideView();

        }

    }

    @Override
    public void onHideGuideView() {
        // The flag is cleared first, so dealHideGuideView keeps the button hidden.
        isShowGuideView = false;
        dealHideGuideView();
    }

    @Override
    public void onGuideStatusChanged() {
        dealGuideStatusChanged();

    }

    /**
     * 屏幕旋转后按当前状态显示或隐藏放大图
     */
    public void circumRotateScreenGuideView() {
        // Reapplies the state from the last show or hide callback, so the widgets match the new
        // orientation's portrait or landscape rules.
        if (isShowGuideView) {
            dealShowGuideView();

        } else {
            dealHideGuideView();
        }
    }

    public View getGuideView() {
        return guideView;
    }

    public void setGuideView(View guideView) {
        this.guideView = guideView;
    }

    @Override
    public void onUpdateRestInfo() {
        dealUpdateRestInfo();
    }

    /**
     * 重新规划路线
     */
    @Override
    public void onReRoute() {
        // A duration of 0 is Toast.LENGTH_SHORT. The old guide view is hidden before the course is
        // changed, and rest info is refreshed afterward so it reflects the new route.
        Toast.makeText(context, "重新规划路线", 0).show();
        Util.Log("onReRoute  262");
        dealHideGuideView();

        naviCore.selectCourse4ReRoute();

        dealUpdateRestInfo();
    }

    @Override
    public void onArrivalDest() {

        dealArrivalDest();
    }

    @SuppressWarnings("static-access")
    private void dealArrivalDest() {
        IF_RouteCalculate.PIF_ArrivalRecord_t arrivalRecord = naviCore.getGetLastArrivalRecord();
        // The destination number picks the branch and the name picks the toast text; names that
        // are blank after trim get a generic message.
        int ulArrivalDestNo = arrivalRecord.ulDestNo;
        String strDestName = arrivalRecord.strName;
        // 5 为终点，其余为途径地
        if (ulArrivalDestNo != 5) {
            if (strDestName.trim().length() == 0) {
                Toast.makeText(context, "到达途径地", 0).show();
            } else {
                Toast.makeText(context, "到达" + strDestName, 0).show();
            }

        } else {
            // At the final destination the guide view is closed before any status change or toast.
            dealHideGuideView();
            System.out.println("onArrivalDest--->naviCore.isDrivingSimulateMode()" + naviCore.isDSStatus());
            // Outside simulation mode, arrival returns PriraTia to drag status. This branch assumes
            // context is PriraTia.
            if (!naviCore.isDSStatus()) {
                navi.UIStatus = navi.UIStatus.DRAGSTATUS;
                ((PriraTia) context).removeOsHandler();
                ((PriraTia) context).showAllGone();
                ((PriraTia) context).showDragStatus();
            }

            if (strDestName.trim().length() == 0) {
                Toast.makeText(context, "到达目的地", 0).show();
            } else {
                Toast.makeText(context, "到达" + strDestName, 0).show();
            }
        }

    }

    /**
     * Static, so one Bluetooth receiver is shared by every instance; while it is null, every send
     * in this class is skipped.
     */
    private static BluetoothManager.NaviCallBackBluetooth naviCallBackBluetooth;

    public BluetoothManager.NaviCallBackBluetooth getNaviCallBackBluetooth() {
        return naviCallBackBluetooth;
    }

    public static void setNaviCallBackBluetooth(BluetoothManager.NaviCallBackBluetooth naviCallBackBluetooth1) {
        // Replaces any earlier receiver; passing null stops all later sends.
        NaviCallBack.naviCallBackBluetooth = naviCallBackBluetooth1;
    }

    @Override
    public void onFocusUserListener() {
        // A focus event from the map tries to show the guide view, subject to the same engine and
        // activity checks as any other call.
        dealShowGuideView();
    }

}
