/*
 * Java front end to a native map engine, used through one lazily created shared instance. Its
 * public methods forward to private static native methods. Structured arguments such as
 * coordinates, frames, road records and pick-up data are serialised to JSON strings first. The
 * engine's byte[] replies are decoded as GBK, parsed as JSON and copied into small holder classes.
 * Many setters follow the native call with PIF_VIEW_UpdateAllView so the views redraw. The
 * instance keeps state between calls: a drag-in-progress flag that gates drag start, move and end,
 * the current highlight handle shared by the highlight methods, a cached guide-view flag, and an
 * optional azimuth listener.
 */
package com.priratia.api.core.engineInterface;

import android.graphics.Point;

import com.priratia.api.core.engineInterface.IF_RouteGuide.GeoLocation_t;
import com.priratia.api.model.AreaInfo;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpAllData;
import com.priratia.api.model.PickUpDataDetailInfo;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.model.PickUpPoiInfo;
import com.priratia.api.model.PickUpRoadDetailInfo;
import com.priratia.api.model.PickUpRoadInfo;
import com.priratia.api.services.poisearch.beans.PoiDetail;
import com.priratia.api.services.poisearch.beans.PoiDetail.SearchLoadLinkInfo;
import com.priratia.api.services.poisearch.beans.PoiDetail.SearchLoadRec;
import com.priratia.api.services.poisearch.beans.SearhWrpKindEnum;
import com.priratia.api.util.Logger;
import com.priratia.api.util.Util;

import java.io.UnsupportedEncodingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 地图
 */
public class IF_View {
    /**
     * Request-kind flags for the search requests; whichever value a caller passes reaches the
     * engine unchanged, and no method here checks it.
     */
    public static final int REQ_VIEW = 1;
    public static final int REQ_LPRESS = 2;
    /**
     * Set through setOnChangeAzimuthListener and may stay null. PIF_MAP_SetAzimuth calls it only
     * when non-null, after the engine call and the redraw, with the value the caller asked for
     * rather than one read back from the engine.
     */
    private OnChangeAzimuthListener onChangeAzimuthListener;
    /********************************************************************************
     * View基础参数列表
     ********************************************************************************/
    /**
     *  View编号,共3个View
     */
    /**
     *  自车View
     */
    public static final int PIF_VIEW_NO_1 = 0;
    /**
     *  浏览View
     */
    public static final int PIF_VIEW_NO_2 = 1;
    /**
     *  FMView
     */
    public static final int PIF_VIEW_NO_3 = 2;
    /**
     *  无效值
     */
    public static final int PIF_VIEW_NO_INVALID = 3;

    /**
     * 屏幕显示方向
     */
    public static final int PIF_VIEW_SCREEN_ORIENTATION_VERTICAL = 0; /* 横竖屏显示方向-竖屏模式 */
    /**
     * The orientation codes run from 0 to 4 and reach PIF_VIEW_SetScreenOrientation unchanged;
     * nothing in this class checks the range.
     */
    public static final int PIF_VIEW_SCREEN_ORIENTATION_HORIZONTAL = 1; /* 横竖屏显示方向-横屏模式 */
    public static final int PIF_VIEW_SCREEN_ORIENTATION_NAVIVIEW = 2; /* 横竖屏显示方向-导航模式 */
    public static final int PIF_VIEW_SCREEN_ORIENTATION_NAVIVIEW_SDL = 3;/* 横竖屏显示方向-导航模式,ＳｄＬ特殊功能 */
    public static final int PIF_VIEW_SCREEN_ORIENTATION_CARMODE = 4; /* 横竖屏显示方向-车上模式 */
    /**
     * 定义地图方位 无效值
     */
    public static final int PIF_VIEW_AZIMUTH_INVALID = 0;
    /**
     * 北朝上
     */
    public static final int PIF_VIEW_AZIMUTH_NORTH_UP = 1;
    /**
     * 行车方向朝上
     */
    public static final int PIF_VIEW_AZIMUTH_HEADING_UP = 2;
    /**
     * 3D
     */
    public static final int PIF_VIEW_AZIMUTH_3D = 3;
    /**
     * 自动转向
     */
    public static final int PIF_VIEW_AZIMUTH_AUTO = 4;
    /**
     * 东朝上
     */
    public static final int PIF_VIEW_AZIMUTH_E = 5;

    /**
     * Sits between E (5) and VIDICON (6) but holds 7. PIF_VIEW_getNextAzimuth handles it through
     * its default branch, so a view in this mode steps to north-up.
     */
    public static final int PIF_VIEW_AZIMUTE_ROUTE = 7;
    /**
     * 透视图
     */
    public static final int PIF_VIEW_AZIMUTH_VIDICON = 6;


    /**
     *  层级
     */
    public static final int PIF_VIEW_MAX_SCALE_LEVEL_COUNT = 39;
    /**
     *  POI标注点最大数目
     */
    public static final int PIF_VIEW_POI_MAXCOUNT = 100;
    /**
     *  层级10M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_10M = 0;
    /**
     *  层级20M
     */

    public static final int PIF_VIEW_SCALE_LEVEL_20M = 1;
    /**
     *  层级25M
     */

    public static final int PIF_VIEW_SCALE_LEVEL_25M = 2;
    /**
     *  层级36M
     */

    public static final int PIF_VIEW_SCALE_LEVEL_36M = 3;
    /**
     *  层级50M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_50M = 4;
    /**
     *  层级75M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_75M = 5;
    /**
     *  层级100M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_100M = 6;
    /**
     *  层级150M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_150M = 7;
    /**
     *  层级200M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_200M = 8;
    /**
     *  层级250M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_250M = 9;
    /**
     *  层级350M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_350M = 10;
    /**
     *  层级400M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_400M = 11;
    /**
     *  层级500M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_500M = 12;
    /**
     *  层级750M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_750M = 13;
    /**
     *  层级800M
     */
    public static final int PIF_VIEW_SCALE_LEVEL_800M = 14;
    /**
     *  层级1KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_1KM = 15;
    /**
     *  层级1.5KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_1_5KM = 16;
    /**
     *  层级2KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_2KM = 17;
    /**
     * 层级2.5KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_2_5KM = 18;
    /**
     *  层级3KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_3KM = 19;
    /**
     *  层级3.5KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_3_5KM = 20;
    /**
     *  层级5KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_5KM = 21;
    /**
     *  层级6KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_6KM = 22;
    /**
     *  层级7.5KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_7_5KM = 23;
    /**
     *  层级10KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_10KM = 24;
    /**
     *  层级12KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_12KM = 25;
    /**
     * 层级15KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_15KM = 26;
    /**
     * 层级20KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_20KM = 27;
    /**
     * 层级25KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_25KM = 28;
    /**
     * 层级35KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_35KM = 29;
    /**
     * 层级40KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_40KM = 30;
    /**
     * 层级50KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_50KM = 31;
    /**
     * 层级75KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_75KM = 32;
    /**
     * 层级80KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_80KM = 33;
    /**
     *  层级100KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_100KM = 34;
    /**
     * 层级150KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_150KM = 35;
    /**
     *  层级200KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_200KM = 36;
    /**
     *  层级350KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_350KM = 37;
    /**
     *  层级500KM
     */
    public static final int PIF_VIEW_SCALE_LEVEL_500KM = 38;
    /**
     * 标注点击类型
     */
    public static final int TYPE_NONE_DATA = 0;
    /**
     * Numerically equal to the literal type codes 1, 2 and 3 that the pick-up parsers compare
     * iPickUpDataType with (1 POI, 2 road, 3 district in PIF_GetPickUpDetailInfo); those parsers
     * use the literals, not these names.
     */
    public static final int TYPE_POI = 0x01;
    public static final int TYPE_ROAD = 0x02;
    public static final int TYPE_DISTRICT = 0x03;

    /**
     * 业务图标点
     */
    public static final int PIF_VIEW_POIMARK_TABLE = 0x1080;
    public static final int PIF_VIEW_POIMARK_CULTURALSPORT = 0x2400;
    public static final int PIF_VIEW_POIMARK_GASSTATION = 0x3080;
    public static final int PIF_VIEW_POIMARK_PARK = 0x3100;
    public static final int PIF_VIEW_POIMARK_DRIVERSERVICE = 0x3180;
    public static final int PIF_VIEW_POIMARK_TRAFIC = 0x4000;
    public static final int PIF_VIEW_POIMARK_HOTEL = 0x5080;
    public static final int PIF_VIEW_POIMARK_HANDYSHOP = 0x6100;
    public static final int PIF_VIEW_POIMARK_SUPERMARKET = 0x6180;
    public static final int PIF_VIEW_POIMARK_SUPERSTORE = 0x6600;
    public static final int PIF_VIEW_POIMARK_BANK = 0x7080;
    public static final int PIF_VIEW_POIMARK_MASSSERVICE = 0x7000;
    public static final int PIF_VIEW_POIMARK_SPORT = 0x8000;
    public static final int PIF_VIEW_POIMARK_MEDICAL = 0x9000;
    public static final int PIF_VIEW_POIMARK_CULTURAL = 0xA080;
    public static final int PIF_VIEW_POIMARK_GOVERNMENT = 0xB080;
    public static final int PIF_VIEW_POIMARK_PUBLICSERVICE = 0xB180;
    public static final int PIF_VIEW_POIMARK_HOUSEBUSINESS = 0xC080;
    /**
     * Gathers all 18 PIF_VIEW_POIMARK_* codes in declaration order, which is not numeric order:
     * MASSSERVICE (0x7000) follows BANK (0x7080). Code that relies on position in this array must
     * use this order.
     */
    public static final int[] PIF_VIEW_POIMARKS =
            {
                    PIF_VIEW_POIMARK_TABLE,

                    PIF_VIEW_POIMARK_CULTURALSPORT,

                    PIF_VIEW_POIMARK_GASSTATION,

                    PIF_VIEW_POIMARK_PARK,

                    PIF_VIEW_POIMARK_DRIVERSERVICE,

                    PIF_VIEW_POIMARK_TRAFIC,

                    PIF_VIEW_POIMARK_HOTEL,

                    PIF_VIEW_POIMARK_HANDYSHOP,

                    PIF_VIEW_POIMARK_SUPERMARKET,

                    PIF_VIEW_POIMARK_SUPERSTORE,

                    PIF_VIEW_POIMARK_BANK,

                    PIF_VIEW_POIMARK_MASSSERVICE,

                    PIF_VIEW_POIMARK_SPORT,

                    PIF_VIEW_POIMARK_MEDICAL,

                    PIF_VIEW_POIMARK_CULTURAL,

                    PIF_VIEW_POIMARK_GOVERNMENT,

                    PIF_VIEW_POIMARK_PUBLICSERVICE,

                    PIF_VIEW_POIMARK_HOUSEBUSINESS
            };
    /**
     * 标注点参数
     */
// 0x08000000:3D楼图标

    public static final int PIF_VIEW_PROPERTY_CITYMAP_ON =0x08000000;
    /**
     * The three large values each set a single distinct bit, while INVALID, USERMARK and POIMARK
     * below are small plain codes 0 to 2.
     */
    public static final int PIF_VIEW_POINT_DATA__BOLLON_BUTTON =0x10000000;
    public static final int PIF_VIEW_POINT_DATA_E_EYE =0x00040000;
    public static final int PIF_VIEW_POINT_DATA_HISTORYDEST =0x00000100;
    public static final int PIF_VIEW_POINT_DATA_INVALID =0;
    /**
     * USERMARK (1) and POIMARK (2) match VIEW_COLLECT_POINT_USERMARK and
     * VIEW_COLLECT_POINT_POIMARK, the values PIF_MAP_GetPointDataInfo compares iPointDataKind
     * with.
     */
    public static final int PIF_VIEW_POINT_DATA_USERMARK = 1;
    public static final int PIF_VIEW_POINT_DATA_POIMARK = 2;
    /**
     *骑车视图按下的代替码
     */
    public static final int PIF_VIEW_POINTTYPE_USER =1;
    /**
     * 屏幕显示方向
     */
    public static final int SFM_SCREEN_ORIENTATION_VIRTICAL=0;	/* 横竖屏显示方向-竖屏模式*/
    /**
     * The SFM orientation pair uses 0 and 1, the same numbers as the first two
     * PIF_VIEW_SCREEN_ORIENTATION_* codes and the 0/1 described for SFM_SetPowerState.
     */
    public static final int SFM_SCREEN_ORIENTATION_HORIZONTAL=1;	/* 横竖屏显示方向-横屏模式 */
    /**
     * Holds the single instance handed out by GetInstance; it stays null until the first call.
     */
    private static IF_View view = null;
    ;
    /**
     * Cached guide-view state. It changes only when the engine returns 0 from a show or hide call
     * made through this class, and it is never read back from the engine.
     */
    private boolean m_bIsShowGuideView = false;
    /**
     * True while no drag is active. DragStart clears it, DragEnd sets it again, and DragMove
     * forwards only while it is false. Starting at true lets the first DragStart through. The flag
     * is shared by all views, so an open drag on view 0 also blocks DragStart on view 2.
     */
    private boolean m_bIsDragEnd = true;
    public final int PIF_SRH_CNT_POIID = 10; // 一次请求中,POI点ID个数
    /**
     * Point-kind codes that PIF_MAP_GetPointDataInfo branches on. Kind 1 reads user-mark IDs,
     * while kinds 2 and 8 read a POI mark ID.
     */
    public final int VIEW_COLLECT_POINT_USERMARK = 1;
    public final int VIEW_COLLECT_POINT_POIMARK = 2;
    public final int VIEW_COLLECT_POINT_APPOINTMARK = 8;
    /**
     * Sets both the length of alUserMarkPointID and how many keys are read for it: with 2, the
     * keys alUserMarkPointID_0 and alUserMarkPointID_1.
     */
    public final int EDBA_POINT_ID_LEN = 2;
    /**
     * 高亮句柄
     */
    private int m_EMapHighLightHandle = 0;

    /**
     * Creates the shared object on the first call and returns that same object afterwards. The
     * drag flag, highlight handle, guide flag and listener all live in it, so every caller sees
     * the same state.
     */
    public static IF_View GetInstance() {
        if (view == null) {
            view = new IF_View();
        }
        return view;
    }

    /**
     * The engine takes view numbers as long; the int PIF_VIEW_NO_* constants widen implicitly.
     */
    private static native void N_PIF_VIEW_AttachView(long lviesNo);

    /**
     * Attaches view numbers 0 (PIF_VIEW_NO_1) and 2 (PIF_VIEW_NO_3) in that order. View 1
     * (PIF_VIEW_NO_2) is not attached here and would need its own PIF_VIEW_AttachView call.
     */
    public void PIF_VIEW_InitView() {
        PIF_VIEW_AttachView(PIF_VIEW_NO_1);

        PIF_VIEW_AttachView(PIF_VIEW_NO_3);

    }


    /**
     * Counterpart of N_PIF_VIEW_AttachView, reached through PIF_VIEW_DetachView.
     */
    private static native void N_PIF_VIEW_DetachView(long lViewNo);

    /**
     * 是否是最大的比例尺
     *
     * @param iViewNo
     * @return
     * @see
     */
    public boolean PIF_VIEW_isMAXScale(int iViewNo) {
        // Reads the current level from the engine and compares the char with the int constant 38,
        // the last entry of the level table. Level 38 gives true, 37 gives false, and any larger
        // value the engine might return also gives true.
        return PIF_MAP_GetScaleLevel(iViewNo) >= PIF_VIEW_SCALE_LEVEL_500KM;
    }

    private static native void N_PIF_MAP_WaitForFirstDrawComplete();

    /**
     * Forwards directly. Unlike the setters, it asks for no redraw afterwards.
     */
    public void PIF_MAP_WaitForFirstDrawComplete() {
        N_PIF_MAP_WaitForFirstDrawComplete();
    }

    /**
     * 是否是最小的比例尺
     *
     * @param iViewNo
     * @return
     * @see
     */
    public boolean PIF_VIEW_isMINScale(int iViewNo) {
        // Levels 0, 1 and 2 all count as the minimum: 2 (PIF_VIEW_SCALE_LEVEL_25M) gives true and
        // 3 gives false, although the table starts at 0.
        return PIF_MAP_GetScaleLevel(iViewNo) <= PIF_VIEW_SCALE_LEVEL_25M;
    }

    /**
     * 当前比例尺是否可以切换方位
     *
     * @param iViewNo
     * @return
     * @see
     */
    public boolean PIF_VIEW_isEnableChangeAzimuth(int iViewNo) {
        // The threshold is strict. Level 26 (15KM) still allows an azimuth change, while 27
        // (PIF_VIEW_SCALE_LEVEL_20KM) and above do not.
        return PIF_MAP_GetScaleLevel(iViewNo) < PIF_VIEW_SCALE_LEVEL_20KM;
    }

    /**
     * 指定比例尺是否可以切换方位
     *
     * @param iCurrentScale
     * @return
     * @see
     */
    public boolean PIF_VIEW_isValidChangeAzimuth(int iCurrentScale) {
        // Applies the same strict bound as PIF_VIEW_isEnableChangeAzimuth to a level the caller
        // supplies, without asking the engine. For example, 26 gives true and 27 gives false.
        return iCurrentScale < PIF_VIEW_SCALE_LEVEL_20KM;
    }

    /**
     * 获取下一个方位
     *
     * @param iViewNo
     * @param stLocation
     * @return
     * @see
     */
    public int PIF_VIEW_getNextAzimuth(int iViewNo, int iCurrentAzimuth, GeoLocation_t stLocation) {
        // Cycles three modes: north-up (1) to heading-up (2) to 3D (3) and back to north-up. Any
        // other input, such as AUTO 4, E 5, VIDICON 6, ROUTE 7 or INVALID 0, logs an error and
        // also yields north-up. iViewNo and stLocation are not read, so the result depends only on
        // iCurrentAzimuth.
        int iNextAzimuth = PIF_VIEW_AZIMUTH_NORTH_UP;
        switch (iCurrentAzimuth) {
            case PIF_VIEW_AZIMUTH_NORTH_UP:
                iNextAzimuth = PIF_VIEW_AZIMUTH_HEADING_UP;
                break;
            case PIF_VIEW_AZIMUTH_HEADING_UP:
                iNextAzimuth = PIF_VIEW_AZIMUTH_3D;
                break;
            case PIF_VIEW_AZIMUTH_3D:
                iNextAzimuth = PIF_VIEW_AZIMUTH_NORTH_UP;
                break;
            default:
                iNextAzimuth = PIF_VIEW_AZIMUTH_NORTH_UP;
                Logger.LOGE("change azimuth error , currentAzimuth is invalid");
                break;
        }
        return iNextAzimuth;
    }

    /**
     * 向下动画缩放
     *
     * @param iViewNo
     * @return
     * @see
     */
    public int PIF_VIEW_SCALE_ZoomOut(int iViewNo) {
        // Asks the engine for the neighbouring level with bGetUpperLevel true and free zoom off,
        // starts a 200-unit animation to it, and then commits it. The new level is returned
        // widened from char to int.
        char cNextLevel = PIF_MAP_GetNextScaleLevel(iViewNo, PIF_MAP_GetScaleLevel(iViewNo), true, false);
        // The animation starts before the level is committed. PIF_MAP_SetScaleLevel also triggers
        // the redraw, so the stored level and the redraw follow the animation request.
        PIF_VIEW_AnimateScale(iViewNo, cNextLevel, 200);
        PIF_MAP_SetScaleLevel(iViewNo, cNextLevel);
        return cNextLevel;

    }

    /**
     * 向上动画缩放
     *
     * @param iViewNo
     * @return
     * @see
     */
    public int PIF_VIEW_SCALE_ZoomIn(int iViewNo) {
        // Same three steps as PIF_VIEW_SCALE_ZoomOut, except that bGetUpperLevel is false, which
        // asks the engine for the neighbour in the other direction.
        char cNextLevel = PIF_MAP_GetNextScaleLevel(iViewNo, PIF_MAP_GetScaleLevel(iViewNo), false, false);
        PIF_VIEW_AnimateScale(iViewNo, cNextLevel, 200);
        PIF_MAP_SetScaleLevel(iViewNo, cNextLevel);
        return cNextLevel;

    }

    /**
     * 绑定View
     *
     * @param lViewNo
     * @see
     */
    public void PIF_VIEW_AttachView(long lViewNo) {
        // Plain pass-through. PIF_VIEW_InitView calls it for views 0 and 2, and no redraw follows.
        N_PIF_VIEW_AttachView(lViewNo);
    }

    /**
     * 放开View
     *
     * @param lViewNo
     * @see
     */
    public void PIF_VIEW_DetachView(long lViewNo) {
        // Plain pass-through with no redraw. The drag flag and highlight handle are not reset
        // here.
        N_PIF_VIEW_DetachView(lViewNo);
    }

    /**
     * 获取指定的View区域
     *
     * @param ViewNo
     * @param displayMode
     * @see
     */
    private static native byte[] N_PIF_MAP_GetFrameByDisplayMode(long ViewNo, int displayMode);

    /**
     * 函数名称: PIF_MAP_SetFrame
     * 描述:
     * 输入参数: ViewNo:目标View
     * NewViewFrame:新显示区域
     * 输出参数: 无
     * 返回说明:
     * 注意事项:
     *
     * @param ViewNo       :目标View
     * @param NewViewFrame ：新显示区域
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_SetFrame(long ViewNo, String strViewFrame);

    /**
     * Serialises the four short fields under the keys OffsetX, OffsetY, Width and Height, the same
     * keys PIF_MAP_GetFrameByDisplayMode reads back. If building the JSON fails, the engine is not
     * called. No redraw follows.
     */
    public void PIF_MAP_SetFrame(long ViewNo, PIF_ViewFrame_t NewViewFrame) {
        JSONObject json = new JSONObject();
        try {
            json.put("OffsetX", NewViewFrame.OffsetX);
            json.put("OffsetY", NewViewFrame.OffsetY);
            json.put("Width", NewViewFrame.Width);
            json.put("Height", NewViewFrame.Height);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String frame = json.toString();
        N_PIF_MAP_SetFrame(ViewNo, frame);


    }

    /**
     * 获取指定的View区域
     *
     * @param ViewNo
     * @param displayMode
     * @return
     * @see
     */
    public PIF_ViewFrame_t PIF_MAP_GetFrameByDisplayMode(long ViewNo, int displayMode) {
        // Returns a filled frame only when the reply is non-null, decodes, is non-empty and parses
        // with all four keys. Every other path returns null. Each int is narrowed to short, so a
        // reply value of 40000 would be stored as -25536.
        byte[] result = N_PIF_MAP_GetFrameByDisplayMode(ViewNo, displayMode);
        PIF_ViewFrame_t objFrame = null;
        if (result == null) {
            objFrame = null;
        } else {
            objFrame = new PIF_ViewFrame_t();
            String inputData = null;
            try {
                // Like every byte[] reply in this class, the bytes are decoded as GBK before JSON
                // parsing. A missing charset returns null at once.
                inputData = new String(result, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            // An empty decoded string counts as no frame, and the pre-allocated objFrame is
            // replaced by null.
            if (inputData != null && inputData.length() > 0) {
                try {
                    JSONTokener jsonTokener = new JSONTokener(inputData);
                    JSONObject json = (JSONObject) jsonTokener.nextValue();
                    if (json == null) {
                        objFrame = null;
                    } else {
                        objFrame.OffsetX = (short) json.getInt("OffsetX");
                        objFrame.OffsetY = (short) json.getInt("OffsetY");
                        objFrame.Width = (short) json.getInt("Width");
                        objFrame.Height = (short) json.getInt("Height");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    objFrame = null;
                }
            } else {
                objFrame = null;
            }
        }
        return objFrame;
    }

    /**
     * 等待所有View绘制完成
     * 注意：不带超时时间
     *
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_FreezeAllViewSync();

    public void PIF_FreezeAllViewSync() {
        // Pass-through to the engine with nothing done before or after.
        N_PIF_FreezeAllViewSync();
    }

    /**
     * 设置屏幕显示方向并刷新所有View
     */
    private static native void N_PIF_VIEW_SetScreenOrientation(int iOrientation);

    /**
     * Changes the orientation first and then redraws every view, so the redraw uses the new
     * orientation.
     */
    public void PIF_VIEW_SetScreenOrientation(int iOrientation) {
        N_PIF_VIEW_SetScreenOrientation(iOrientation);
        PIF_VIEW_UpdateAllView();
    }

    private static native void N_PIF_VIEW_UpdateAllView();

    public void PIF_VIEW_UpdateAllView() {
        // The redraw trigger used after most state-changing calls in this class: scale, azimuth,
        // drag, focus, highlight, road selection and guide view.
        N_PIF_VIEW_UpdateAllView();
    }

    /**
     * 唤起所有View.
     *
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_VIEW_WakeupAllViewSync();

    public void PIF_VIEW_WakeupAllViewSync() {
        // Pass-through to the engine.
        N_PIF_VIEW_WakeupAllViewSync();
    }

    /**
     * 聚焦当前车到视图中心
     *
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_FocusUser(long lViewNo);

    /**
     * Recentres on the vehicle, then redraws all views so the new centre is shown.
     */
    public void PIF_MAP_FocusUser(long lViewNo) {

        N_PIF_MAP_FocusUser(lViewNo);
        PIF_VIEW_UpdateAllView();
    }

    /**
     * Plain pair of long X/Y values. Its fields are public and hold no checks.
     */
    public static class Location_t {
        public long X;
        public long Y;

    }

    ;


    /**
     * 定位到指定点.
     *
     * @param ViewNo : 目标View
     * @param GeoPos ：要定位到的GEO点坐标
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_OpenMapByPoint(long ViewNo, String strGeoPos, short sWaitEnd);


    /**
     * Sends Longitude and Latitude as JSON together with a short wait flag. bWaitEnd is a Boolean
     * that gets unboxed, so passing null throws NullPointerException; a JSON failure returns
     * before the engine call.
     */
    public void PIF_MAP_OpenMapByPoint(long ViewNo, GeoLocation_t GeoPos, Boolean bWaitEnd) {
        Util.Log("jni_view", "PIF_MAP_OpenMapByPoint");

        JSONObject json = new JSONObject();
        try {

            json.put("Longitude", GeoPos.Longitude);
            json.put("Latitude", GeoPos.Latitude);


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String strGeoPos = json.toString();
        // Maps the Boolean onto the engine's short flag: true becomes 1 and false becomes 0.
        if (bWaitEnd == true) {
            N_PIF_MAP_OpenMapByPoint(ViewNo, strGeoPos, (short) 1);
        } else {
            N_PIF_MAP_OpenMapByPoint(ViewNo, strGeoPos, (short) 0);
        }
    }

    /**
     * 函数名称: PIF_MAP_ScrollToGeoPoint
     * 描述: 定位到GEO点.（定位车图标不会变）
     * 输入参数:
     * 输出参数: 无
     * 返回说明: 无
     * 注意事项: 用于定位到行程点
     *
     * @param ViewNo ：目标View
     * @param GeoPos ：目标GEO点
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_ScrollToGeoPoint(long ViewNo, String strGeoPos);

    /**
     * Same JSON shape as PIF_MAP_OpenMapByPoint, but without a wait flag and without a redraw. On
     * a JSON failure it returns without moving the map.
     */
    public void PIF_MAP_ScrollToGeoPoint(long ViewNo, GeoLocation_t GeoPos) {


        JSONObject json = new JSONObject();
        try {

            json.put("Longitude", GeoPos.Longitude);
            json.put("Latitude", GeoPos.Latitude);


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String strGeoPos = json.toString();
        N_PIF_MAP_ScrollToGeoPoint(ViewNo, strGeoPos);
    }

    private static native void N_PIF_VIEW_AnimateScale(long ViewNo, char ucNextLevel, int iTime);

    /**
     * 设置比例尺
     * 拖拽地图之后调用此函数纠正比例尺
     *
     * @param ViewNo ：目标View
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_SetScaleLevel(long ViewNo, char ScaleLevel);

    /**
     * Commits the level in the engine and then redraws all views. The zoom methods call this after
     * starting their animation.
     */
    public void PIF_MAP_SetScaleLevel(long ViewNo, char ScaleLevel) {
        N_PIF_MAP_SetScaleLevel(ViewNo, ScaleLevel);
        PIF_VIEW_UpdateAllView();
    }

    /**
     * 函数名称: PIF_MAP_GetScaleLevel
     * 描述:获取当前的比例尺
     * 输入参数: ViewNo：目标View
     * 输出参数:None
     * 返回说明:无
     * 注意事项:无
     *
     * @param ViewNo ：目标View
     * @param
     * @return
     * @see
     */
    private static native char N_PIF_MAP_GetScaleLevel(long ViewNo);

    /**
     * Returns the level as char. Callers in this class compare it with the int
     * PIF_VIEW_SCALE_LEVEL_* constants through implicit widening.
     */
    public char PIF_MAP_GetScaleLevel(long ViewNo) {
        return N_PIF_MAP_GetScaleLevel(ViewNo);
    }

    /**
     * 获取最大放大级别
     *
     * @param ViewNo
     * @param GeoPos
     * @return
     * @see
     */
    private static native char N_PIF_MAP_GetScaleLevelMax(long ViewNo, String strGeoPos);

    /**
     * Returns the largest level the engine allows at GeoPos. If the coordinates cannot be put into
     * JSON, it returns 0 without calling the engine.
     */
    public char PIF_MAP_GetScaleLevelMax(long ViewNo, GeoLocation_t GeoPos) {
        char level = 0;
        JSONObject json = new JSONObject();
        try {

            json.put("Longitude", GeoPos.Longitude);
            json.put("Latitude", GeoPos.Latitude);


        } catch (JSONException e) {
            e.printStackTrace();
            return level;
        }
        String strGeoPos = json.toString();
        level = N_PIF_MAP_GetScaleLevelMax(ViewNo, strGeoPos);
        return level;
    }

    /**
     * 获取最小缩小级别
     *
     * @param ViewNo
     * @param GeoPos
     * @return
     * @see
     */
    private static native char N_PIF_MAP_GetScaleLevelMin(long ViewNo, String strGeoPos);

    /**
     * Mirror of PIF_MAP_GetScaleLevelMax for the lower bound, also returning 0 when building the
     * JSON fails.
     */
    public char PIF_MAP_GetScaleLevelMin(long ViewNo, GeoLocation_t GeoPos) {
        char level = 0;
        JSONObject json = new JSONObject();
        try {

            json.put("Longitude", GeoPos.Longitude);
            json.put("Latitude", GeoPos.Latitude);


        } catch (JSONException e) {
            e.printStackTrace();
            return level;
        }
        String strGeoPos = json.toString();
        level = N_PIF_MAP_GetScaleLevelMin(ViewNo, strGeoPos);
        return level;
    }

    /**
     * 获取下一级比例尺
     *
     * @param ViewNo
     * @return
     * @see
     */
    private static native char N_PIF_MAP_GetNextScaleLevel(long ViewNo, char CurrentLevel, char cGetUpperLevel, char cWantFreeZoom);


    /**
     * Converts the two Boolean options to char flags 1 or 0 for the engine. Both are unboxed, so
     * null for either throws NullPointerException.
     */
    public char PIF_MAP_GetNextScaleLevel(long ViewNo, char CurrentLevel, Boolean bGetUpperLevel, Boolean bWantFreeZoom) {
        char cGetUpperLevel;
        if (bGetUpperLevel == true) {
            cGetUpperLevel = 1;
        } else {
            cGetUpperLevel = 0;
        }

        char cWantFreeZoom;
        if (bWantFreeZoom == true) {
            cWantFreeZoom = 1;
        } else {
            cWantFreeZoom = 0;
        }
        return N_PIF_MAP_GetNextScaleLevel(ViewNo, CurrentLevel, cGetUpperLevel, cWantFreeZoom);
    }


    /**
     * Fetches both bounds for stLocation from the engine on every call. The int ViewNo widens to
     * long for those calls.
     */
    public int PIF_VIEW_GetValidScale(int ViewNo, int currentLevel, GeoLocation_t stLocation) {
        int maxScale = PIF_MAP_GetScaleLevelMax(ViewNo, stLocation);
        int minScale = PIF_MAP_GetScaleLevelMin(ViewNo, stLocation);
        // A level outside [min, max] takes the nearer bound: with min 2 and max 30, level 35
        // becomes 30.
        if (currentLevel > maxScale) {
            currentLevel = maxScale;
        } else if (currentLevel < minScale) {
            currentLevel = minScale;
        }
        return currentLevel;
    }

    /**
     * 设置比例尺动画
     *
     * @param ViewNo
     * @param ucNextLevel
     * @param iTime
     * @see
     */
    public void PIF_VIEW_AnimateScale(long ViewNo, char ucNextLevel, int iTime) {
        // Pass-through. The zoom methods pass 200 as iTime and commit the level separately
        // afterwards, since this call does not commit it.
        N_PIF_VIEW_AnimateScale(ViewNo, ucNextLevel, iTime);
    }

    /**
     * 函数名称: PIF_MAP_SetAzimuth
     * 描述:设置方位角
     * 输入参数: ViewNo：目标View
     * enAzimuth ：PIF_VIEW_AZIMUTH_NORTH_UP：北朝上/PIF_VIEW_AZIMUTH_HEADING_UP：行车方向朝上/PIF_VIEW_AZIMUTH_3D：3D
     * 输出参数:TRUE：有效设置/FALSE：设置无效
     * 返回说明:无
     * 注意事项:无
     *
     * @param ViewNo   ：目标View
     * @param enAzimuth ：PIF_VIEW_AZIMUTH_NORTH_UP：北朝上
     *                  PIF_VIEW_AZIMUTH_HEADING_UP：行车方向朝上
     *                  PIF_VIEW_AZIMUTH_3D：3D
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_SetAzimuth(long ViewNo, int enAzimuth);

    /**
     * Runs in fixed order: the engine call, the redraw of all views, then the listener if one is
     * set. The listener therefore sees the map already redrawn.
     */
    public void PIF_MAP_SetAzimuth(long ViewNo, int enAzimuth) {
        N_PIF_MAP_SetAzimuth(ViewNo, enAzimuth);
        PIF_VIEW_UpdateAllView();
        if (null != onChangeAzimuthListener) {
            onChangeAzimuthListener.onChangeAzimuth(enAzimuth);
        }
    }


    /**
     * 获取当前方位角设置状态
     *
     * @param ViewNo
     * @return
     * @see
     */
    private static native int N_PIF_MAP_GetAzimuth(long ViewNo);

    /**
     * Returns the engine's current azimuth code, which is the input PIF_VIEW_getNextAzimuth
     * expects.
     */
    public int PIF_MAP_GetAzimuth(long ViewNo) {
        return N_PIF_MAP_GetAzimuth(ViewNo);
    }

    /**
     * 当前比例尺是否有图
     *
     * @param ViewNo
     * @param GeoPos
     * @return
     * @see
     */
    private static native short N_PIF_MAP_IsShowEnableVMap(long ViewNo, String strGeoPos);

    /**
     * Maps the engine's status onto a boolean. Only 0 means enabled, and any other short means
     * false. A JSON failure also yields false, so false does not tell the two cases apart.
     */
    public boolean PIF_MAP_IsShowEnableVMap(long ViewNo, GeoLocation_t GeoPos) {
        boolean enabled = false;
        JSONObject json = new JSONObject();
        try {

            json.put("Longitude", GeoPos.Longitude);
            json.put("Latitude", GeoPos.Latitude);


        } catch (JSONException e) {
            e.printStackTrace();
            return enabled;
        }
        String strGeoPos = json.toString();
        short result = N_PIF_MAP_IsShowEnableVMap(ViewNo, strGeoPos);
        if (result == 0) {
            enabled = true;
        }
        return enabled;
    }

    /**
     * 开始拖动
     *
     * @param ViewNo。View号
     * @param StartX。拖动起点的X坐标
     * @param StartY。拖动起点的Y坐标
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_DragStart(long ViewNo, int StartX, int StartY);

    /**
     * Starts a drag only when none is open. The flag is cleared before the engine call, so a
     * second DragStart while dragging is ignored: start (10,10), start (50,50), end sends only the
     * first start to the engine.
     */
    public void PIF_MAP_DragStart(long ViewNo, int StartX, int StartY) {
        Util.Log("PIF_MAP_DragStart-->m_bIsDragEnd" + m_bIsDragEnd);
        if (m_bIsDragEnd == true) {
            m_bIsDragEnd = false;
            N_PIF_MAP_DragStart(ViewNo, StartX, StartY);
            PIF_VIEW_UpdateAllView();
        }

    }

    /**
     * 函数名称: PIF_MAP_DragMove
     * 描述: 拖动地图到指定点坐标
     * 输入参数:ViewNo:View号/DestX:目标点X坐标/DestY:目标点Y坐标
     * 输出参数: 无
     * 返回说明: 无
     * 注意事项: 无
     *
     * @param ViewNo :View号
     * @param DestX  :目标点X坐标
     * @param DestY  :目标点Y坐标
     * @return
     * @see
     */
    private static native void N_PIF_MAP_DragMove(long ViewNo, int DestX, int DestY);

    /**
     * Moves are dropped unless DragStart has opened a drag, so a move before a start never reaches
     * the engine.
     */
    public void PIF_MAP_DragMove(long ViewNo, int DestX, int DestY) {
        if (m_bIsDragEnd == false) {
            N_PIF_MAP_DragMove(ViewNo, DestX, DestY);
            PIF_VIEW_UpdateAllView();
        }
    }

    /**
     * 结束拖动
     *
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_DragEnd(long ViewNo);

    /**
     * Closes an open drag by calling the engine, redrawing, and only then setting the flag back to
     * true. A DragEnd with no open drag does nothing. The flag is not per view, so the ViewNo
     * passed should be the one being dragged.
     */
    public void PIF_MAP_DragEnd(long ViewNo) {
        Util.Log("PIF_MAP_DragEnd--->m_bIsDragEnd" + m_bIsDragEnd);
        if (m_bIsDragEnd == false) {
            N_PIF_MAP_DragEnd(ViewNo);
            PIF_VIEW_UpdateAllView();
            m_bIsDragEnd = true;
        }

    }

    /**
     * 拖动结束
     *
     * @param
     * @return
     * @see
     */
    public void PIF_MAP_IsDragEnd() {
        // Returns nothing. It closes any open drag by calling PIF_MAP_DragEnd with the fixed view
        // number 0, whichever view the drag started on.
        Util.Log("PIF_MAP_IsDragEnd--->m_bIsDragEnd" + m_bIsDragEnd);
        if (m_bIsDragEnd == false) {
            PIF_MAP_DragEnd(0);
        }
    }

    /**
     * 函数名称: PIF_MAP_RequestSearchPointData
     * 描述:查询长按地点的检索信息（长按查询）
     * 输入参数:ViewNo:目标View
     * Location:指定的坐标
     * ReqFlag:检索类型(周边道路信息REQ_VIEW/最近的Mark信息REQ_VIEW/最近的道路信息REQ_LPRESS)
     * 输出参数:None
     * 返回说明:None
     * 注意事项:长按地图：在特殊状态下,点击点从坐标（Location_t中的X，Y）转化为经纬度进行搜索(例如在3D状态下点击需要经纬度作为参数进行搜索)；在正常状态下点击点为屏幕坐标
     * 状态						屏幕坐标							经纬度
     * 正常状态					           是				          否
     * 3D						          是				          是
     *
     * @param ViewNo  : 目标View
     * @param Location: 指定的坐标
     * @param ReqFlag : 检索类型(周边道路信息REQ_VIEW/最近的Mark信息REQ_VIEW/最近的道路信息REQ_LPRESS)
     * @return
     * @see
     */
    private static native void N_PIF_MAP_RequestSearchPointData(long ViewNo, String strLocation, long ReqFlag);

    /**
     * Sends the screen point as {"X","Y"} JSON. The results for that view are read afterwards with
     * PIF_MAP_GetPointDataInfo, which takes only the view number. A JSON failure returns without a
     * request.
     */
    public void PIF_MAP_RequestSearchPointData(long ViewNo, Point Location, long ReqFlag) {
        JSONObject json = new JSONObject();
        try {

            json.put("X", Location.x);
            json.put("Y", Location.y);


        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String strLocationPos = json.toString();
        N_PIF_MAP_RequestSearchPointData(ViewNo, strLocationPos, ReqFlag);
    }

    /**
     * 获取搜索点的信息数量
     *
     * @param
     * @return
     * @see
     */
    private static native byte[] N_PIF_MAP_GetPointDataInfo(long ViewNo);


    /**
     * Fills the caller's array and returns how many entries were written. The array needs at least
     * the reply's "count" slots. Every failure path returns 0, but entries written before a
     * JSONException stay in the array.
     */
    public int PIF_MAP_GetPointDataInfo(long ViewNo, PIF_ViewPointDataInfo_t[] dataInfo) {
        int count = 0;
        byte[] result = N_PIF_MAP_GetPointDataInfo(ViewNo);
        if (result == null) {
            return count;
        }
        String inputData = null;
        try {
            // A null native reply has already returned 0 above, before decoding.
            inputData = new String(result, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return count;
        }
        if (inputData != null && inputData.length() > 0) {
            try {
                JSONTokener jsonTokener = new JSONTokener(inputData);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                if (json == null) {
                    count = 0;
                } else {
                    // The loop trusts "count" rather than the JSON array's length. A count larger
                    // than the array makes jsonArray.get throw JSONException, which turns the
                    // whole result into 0.
                    count = json.getInt("count");
                    if (count > 0) {
                        JSONArray jsonArray = json.getJSONArray("PIF_ViewPointDataInfo_t");
                        for (int i = 0; i < count; i++) {
                            JSONObject jsonEemlete = (JSONObject) jsonArray.get(i);
                            dataInfo[i] = new PIF_ViewPointDataInfo_t();
                            dataInfo[i].iPointDataKind = jsonEemlete.getInt("iPointDataKind");
                            // The enum is chosen by ordinal through values(), not by its value
                            // field. 0 gives CENTER, 1 gives OTHER and 2 gives ATTRI_COUNT, whose
                            // value is 16. A reply holding 16 would throw
                            // ArrayIndexOutOfBoundsException, which the JSONException handler does
                            // not catch.
                            dataInfo[i].iPointAttribute = PIF_ViewSearchPointDataAttribute_en.values()[jsonEemlete.getInt("iPointAttribute")];
                            dataInfo[i].iDistance = jsonEemlete.getInt("iDistance");
                            dataInfo[i].sKiwiCode = (short) jsonEemlete.getInt("sKiwiCode");
                            dataInfo[i].strName = jsonEemlete.getString("strName");

                            // Kind 1 fills a two-element long array from the indexed keys. Kinds 2
                            // and 8 read iPOIMarkID. Any other kind leaves iPOIMarkID at 0 and
                            // alUserMarkPointID null.
                            if (VIEW_COLLECT_POINT_USERMARK == dataInfo[i].iPointDataKind) {
                                dataInfo[i].alUserMarkPointID = new long[EDBA_POINT_ID_LEN];
                                for (int j = 0; j < EDBA_POINT_ID_LEN; j++) {
                                    // Builds the keys alUserMarkPointID_0 and alUserMarkPointID_1
                                    // for EDBA_POINT_ID_LEN = 2.
                                    String strID = String.format("alUserMarkPointID_%d", j);
                                    dataInfo[i].alUserMarkPointID[j] = jsonEemlete.getLong(strID);
                                }
                            } else {
                                if ((VIEW_COLLECT_POINT_POIMARK == dataInfo[i].iPointDataKind) || (VIEW_COLLECT_POINT_APPOINTMARK == dataInfo[i].iPointDataKind)) {
                                    dataInfo[i].iPOIMarkID = jsonEemlete.getInt("iPOIMarkID");
                                }
                            }

                            // The coordinates come from the nested "objGeo" object. objGeo is
                            // allocated before setGeoLocation because that method writes into the
                            // existing object and would throw on null.
                            GeoLocation_t GeoPos = new GeoLocation_t();
                            GeoPos.Latitude = jsonEemlete.getJSONObject("objGeo").getInt("Latitude");
                            GeoPos.Longitude = jsonEemlete.getJSONObject("objGeo").getInt("Longitude");
                            dataInfo[i].objGeo = new GeoLocation_t();
                            dataInfo[i].setGeoLocation(GeoPos);
                        }
                    } else {
                        count = 0;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                count = 0;
            }
        } else {
            count = 0;
        }
        return count;
    }


    /**
     * 结束搜索
     *
     * @param
     * @return
     * @see
     */
    private static native void N_PIF_MAP_EndSearchPointData(long ViewNo);

    public void PIF_MAP_EndSearchPointData(long ViewNo) {
        // Pass-through to the engine. It is the matching end call for
        // PIF_MAP_RequestSearchPointData on the same view.
        N_PIF_MAP_EndSearchPointData(ViewNo);
    }


    /**
     * 函数名称: PIF_ConvertDotToGeo
     * 描述:屏幕坐标->GEO坐标.
     * 输入参数: ViewNo:目标View
     * 点的屏幕坐标(Location_t)
     * 输出参数:GEO坐标
     * 返回说明:无
     * 注意事项:无
     *
     * @param ViewNo       ：目标View
     * @param Location_t_X ：X
     * @param Location_t_Y ：Y
     * @param
     * @return
     * @see
     */
    private static native byte[] N_PIF_ConvertDotToGeo(long ViewNo, int X, int Y);


    /**
     * Converts a screen point to geographic coordinates. It returns null for a null, undecodable
     * or empty reply and on a JSONException, and otherwise returns integer Latitude and Longitude.
     */
    public GeoLocation_t PIF_MAP_ConvertDotToGeo(long ViewNo, int X, int Y) {
        byte[] result = N_PIF_ConvertDotToGeo(ViewNo, X, Y);
        GeoLocation_t objLocation = null;
        if (result == null) {
            objLocation = null;
        } else {
            objLocation = new GeoLocation_t();
            String inputData = null;
            try {
                inputData = new String(result, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            if (inputData != null && inputData.length() > 0) {
                try {
                    JSONTokener jsonTokener = new JSONTokener(inputData);
                    JSONObject json = (JSONObject) jsonTokener.nextValue();
                    if (json == null) {
                        objLocation = null;
                    } else {
                        objLocation.Latitude = json.getInt("Latitude");
                        objLocation.Longitude = json.getInt("Longitude");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    objLocation = null;
                }
            } else {
                objLocation = null;
            }
        }
        return objLocation;

    }


    private static native void N_PIF_MAP_CancelAppointRoadInfo(long ViewNo);

    /**
     * Clears the road selected through PIF_MAP_SetAppointRoadInfo and redraws so the selection
     * disappears.
     */
    public void PIF_MAP_CancelAppointRoadInfo(long ViewNo) {
        N_PIF_MAP_CancelAppointRoadInfo(ViewNo);
        PIF_VIEW_UpdateAllView();
    }


    /**
     * 函数名称: PIF_MAP_CancelDisplayElementHot
     * 描述: 取消指定的点详细信息的高亮显示
     * 输入参数: ViewNo:目标View
     * 输出参数: 无
     * 返回说明: 无
     * 注意事项: 搜索点详细信息结束时,去除高亮显示命令用
     *
     * @param ViewNo : 目标View
     * @return
     * @see
     */
    private static native void N_PIF_MAP_CancelDisplayElementHot(long ViewNo, int iHandle);

    /**
     * Acts only when a highlight handle is held, with 0 meaning none. Resetting the handle to 0
     * afterwards makes repeated calls harmless, and PIF_MAP_GetEHName then returns null.
     */
    public void PIF_MAP_CancelDisplayElementHot(long ViewNo) {
        if (m_EMapHighLightHandle != 0) {
            Util.Log("m_EMapHighLightHandle :" + m_EMapHighLightHandle);
            N_PIF_MAP_CancelDisplayElementHot(ViewNo, m_EMapHighLightHandle);
            PIF_VIEW_UpdateAllView();
            m_EMapHighLightHandle = 0;
        }
    }

    private static native int N_PIF_MAP_GetEHHandle(long ViewNo, String strGeoPos);

    /**
     * Releases any previous highlight before taking a new handle, so the old handle is cancelled
     * in the engine before it is overwritten. It only obtains the handle;
     * PIF_MAP_DisplayElementHot draws it and PIF_MAP_GetEHName reads its name.
     */
    public void PIF_MAP_StartEHight(long ViewNo, GeoLocation_t stLocation) {
        if (m_EMapHighLightHandle != 0) {
            PIF_MAP_CancelDisplayElementHot(ViewNo);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("Longitude", stLocation.Longitude);
            json.put("Latitude", stLocation.Latitude);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String strGeoPos = json.toString();
        // Whatever the engine returns is stored as is. A returned 0 means no highlight to the
        // other methods, which then return null or skip the cancel.
        m_EMapHighLightHandle = N_PIF_MAP_GetEHHandle(ViewNo, strGeoPos);
        Util.Log("m_EMapHighLightHandle : " + m_EMapHighLightHandle);
    }

    private static native byte[] N_PIF_MAP_GetEHNameByHandle(long ViewNo, int EHHandle);

    /**
     * Returns null when no handle is held, the reply is null or empty, "Result" is false, or
     * parsing fails. Otherwise it returns "EName". The new String() placeholder is always replaced
     * before returning.
     */
    public String PIF_MAP_GetEHName(long ViewNo) {
        String str = null;
        if (m_EMapHighLightHandle == 0) {
            return null;
        } else {
            str = new String();
            byte[] result = N_PIF_MAP_GetEHNameByHandle(ViewNo, m_EMapHighLightHandle);
            if (result == null) {
                return null;
            } else {
                String inputData = null;
                try {
                    inputData = new String(result, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return null;
                }
                if (inputData != null && inputData.length() > 0) {
                    try {
                        JSONTokener jsonTokener = new JSONTokener(inputData);
                        JSONObject json = (JSONObject) jsonTokener.nextValue();
                        if (json == null) {
                            str = null;
                        } else {
                            boolean iResult = json.getBoolean("Result");
                            if (iResult) {
                                str = json.getString("EName");
                            } else {
                                str = null;
                            }

                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        str = null;

                    }

                } else {
                    str = null;
                }

            }
        }
        return str;
    }

    private static native int N_PIF_MAP_DisplayElementHot(long ViewNo, int iHandle);

    /**
     * Passes the current handle, which is 0 if PIF_MAP_StartEHight has not run or a cancel
     * followed. It redraws regardless of the result and returns true only when the engine returns
     * 0.
     */
    public boolean PIF_MAP_DisplayElementHot(long ViewNo) {
        int iResult = N_PIF_MAP_DisplayElementHot(ViewNo, m_EMapHighLightHandle);
        PIF_VIEW_UpdateAllView();
        return (iResult == 0) ? true : false;
    }

    private static native byte[] N_PIF_MAP_GetRoadNearPoint(long ViewNo, int iLongitude, int iLatitude);

    /**
     * Uses element 0 of each array as an output slot, so both arrays need length at least 1.
     * Coordinates go to the engine as plain ints, not JSON. It returns true only after both slots
     * are filled with Result true. A JSONException midway can leave RoadName[0] set while false is
     * returned.
     */
    public boolean PIF_MAP_GetRoadNearPoint(long ViewNo, GeoLocation_t stLocation, PIF_NearRoadName_t[] RoadName, PIF_ViewNearRoadInfo_t[] RoadInfo) {
        boolean found = false;
        byte[] result = N_PIF_MAP_GetRoadNearPoint(ViewNo, stLocation.Longitude, stLocation.Latitude);
        if (result == null) {
            return found;
        }
        String inputData = null;
        try {
            // As above, a null reply from the engine returns false before decoding.
            inputData = new String(result, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return found;
        }
        if (inputData != null && inputData.length() > 0) {
            try {
                JSONTokener jsonTokener = new JSONTokener(inputData);
                JSONObject json = (JSONObject) jsonTokener.nextValue();
                if (json != null) {
                    boolean bResult = json.getBoolean("Result");
                    if (bResult) {
                        RoadName[0] = new PIF_NearRoadName_t();
                        // The reply is one flat object with NearRoadName_ and NearRoadInfo_
                        // prefixed keys. PIF_MAP_SetAppointRoadInfo writes the same seven
                        // NearRoadInfo_ keys, so a record read here can be passed straight back.
                        RoadName[0].usRoadtNameSize = (short) json.getInt("NearRoadName_usRoadtNameSize");
                        RoadName[0].acRoadName = json.getString("NearRoadName_acRoadName");

                        RoadInfo[0] = new PIF_ViewNearRoadInfo_t();
                        RoadInfo[0].ulDistance = json.getInt("NearRoadInfo_ulDistance");
                        RoadInfo[0].ulTileID = json.getInt("NearRoadInfo_ulTileID");
                        RoadInfo[0].ulLinkTPID = json.getInt("NearRoadInfo_ulLinkTPID");
                        RoadInfo[0].usUpdateRegionId = json.getInt("NearRoadInfo_usUpdateRegionId");
                        RoadInfo[0].sRoadClass = json.getInt("NearRoadInfo_sRoadClass");
                        RoadInfo[0].cDataLevel = json.getInt("NearRoadInfo_cDataLevel");
                        RoadInfo[0].ucShapePointType = json.getInt("NearRoadInfo_ucShapePointType");
                        found = true;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return found;
    }

    private static native void N_PIF_MAP_SetAppointRoadInfo(long ViewNo, String strRoadInfo);

    /**
     * Serialises the seven road fields under the same flat NearRoadInfo_ keys that
     * PIF_MAP_GetRoadNearPoint reads, logs the JSON, sends it, and then redraws. A JSON failure
     * returns before any of that.
     */
    public void PIF_MAP_SetAppointRoadInfo(long ViewNo, PIF_ViewNearRoadInfo_t stNearRoadInfo) {
        JSONObject json = new JSONObject();
        try {
            json.put("NearRoadInfo_ulDistance", stNearRoadInfo.ulDistance);
            json.put("NearRoadInfo_ulTileID", stNearRoadInfo.ulTileID);
            json.put("NearRoadInfo_ulLinkTPID", stNearRoadInfo.ulLinkTPID);
            json.put("NearRoadInfo_usUpdateRegionId", stNearRoadInfo.usUpdateRegionId);
            json.put("NearRoadInfo_sRoadClass", stNearRoadInfo.sRoadClass);
            json.put("NearRoadInfo_cDataLevel", stNearRoadInfo.cDataLevel);
            json.put("NearRoadInfo_ucShapePointType", stNearRoadInfo.ucShapePointType);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String strRoadInfo = json.toString();
        Util.Log("WSS", strRoadInfo);
        N_PIF_MAP_SetAppointRoadInfo(ViewNo, strRoadInfo);
        PIF_VIEW_UpdateAllView();
    }

    private static native int N_Lib_calcDistancePointToPoint(String strTwoLocation);

    /**
     * Packs both points under _1 and _2 suffixed keys. If the JSON cannot be built it returns 0,
     * which looks the same as a zero distance.
     */
    public int Lib_calcDistancePointToPoint(GeoLocation_t stLocation1, GeoLocation_t stLocation2) {
        JSONObject json = new JSONObject();
        try {
            json.put("Longitude_1", stLocation1.Longitude);
            json.put("Latitude_1", stLocation1.Latitude);
            json.put("Longitude_2", stLocation2.Longitude);
            json.put("Latitude_2", stLocation2.Latitude);
            Util.Log("far333333333333333333 = : stLocation1 :" + stLocation1.Latitude + " ,stLocation1" + stLocation2.Latitude);
        } catch (JSONException e) {
            e.printStackTrace();
            return 0;
        }
        String strTwoLocation = json.toString();
        return N_Lib_calcDistancePointToPoint(strTwoLocation);
    }

    private static native void N_SFM_ChangeScreenOrientation(int iOrientation);

    public void SFM_ChangeScreenOrientation(int iOrientation) {
        // Unlike PIF_VIEW_SetScreenOrientation, this is followed by no redraw of the views.
        N_SFM_ChangeScreenOrientation(iOrientation);

    }

    /**
     * SFM_SetPowerState（强制屏幕设置为横屏、竖屏）
     * @param iOrientation 0 /1，屏幕方向
     * @see
     */
    private static native void N_SFM_SetPowerState(int iOrientation);

    public void SFM_SetPowerState(int iOrientation) {
        // Passes the 0/1 orientation value through unchanged; nothing here checks the range.
        N_SFM_SetPowerState(iOrientation);
    }


    private static native void N_PC_SetScreenXY(int width, int height);

    public void PC_SetScreenXY(int width, int height) {

        // Forwards the screen size as given; PC_GetScreenX and PC_GetScreenY read values back from
        // the engine.
        N_PC_SetScreenXY(width, height);

    }

    // 显示行路界面
    private static native int N_PIF_MAG_ShowGuideView();

    /**
     * An engine return of 0 means success: the views redraw, the cached flag becomes true and the
     * method returns true. Any other return leaves the flag unchanged and returns false.
     */
    public boolean PIF_MAG_ShowGuideView() {
        boolean shown = true;
        if (N_PIF_MAG_ShowGuideView() == 0) {
            PIF_VIEW_UpdateAllView();
            m_bIsShowGuideView = true;
            Util.Log("m_bIsShowGuideView = show" + m_bIsShowGuideView);
        } else {
            shown = false;
        }
        return shown;
    }

    // 隐藏行路界面
    private static native int N_PIF_MAG_HideGuideView();

    /**
     * Mirrors PIF_MAG_ShowGuideView. Only a 0 from the engine redraws, clears the cached flag and
     * returns true.
     */
    public boolean PIF_MAG_HideGuideView() {
        boolean hidden = false;
        if (N_PIF_MAG_HideGuideView() == 0) {
            PIF_VIEW_UpdateAllView();
            m_bIsShowGuideView = false;
            hidden = true;
            Util.Log("m_bIsShowGuideView = hide" + m_bIsShowGuideView);

        }
        return hidden;
    }

    public boolean PIF_MAG_IsShowGuideView() {
        // Reports the flag cached by the show and hide calls, not a value queried from the engine.
        return m_bIsShowGuideView;
    }


    private static native void N_PIF_Foreground();


    public void PIF_Foreground() {
        // Pass-through to the engine.
        N_PIF_Foreground();
    }


    private static native void N_PIF_Background();

    public void PIF_Background() {
        // Pass-through to the engine.
        N_PIF_Background();
    }


    private static native long N_PIF_MAP_GetPoiDisplayBits(long ViewNo);

    /**
     * Returns the engine's POI display bits as a long; PIF_MAP_SetPoiDisplayBits takes the same
     * form.
     */
    public long PIF_MAP_GetPoiDisplayBits(long ViewNo) {
        return N_PIF_MAP_GetPoiDisplayBits(ViewNo);
    }

    private static native int N_PIF_MAP_SetPoiDisplayBits(long ViewNo, long ulDisplayBits);

    public int PIF_MAP_SetPoiDisplayBits(long ViewNo, long ulDisplayBits) {
        // Returns the engine's int status unchanged. No redraw follows.
        return N_PIF_MAP_SetPoiDisplayBits(ViewNo, ulDisplayBits);
    }

    private static native int N_PIF_MAP_SetDisplayBolloonIcon(long ulIconKind, long ulIconCalssCode, String strGeoPos, String pcPOIString);


    /**
     * Catches Exception rather than only JSONException, so a null pstGeoPos, which throws
     * NullPointerException, also returns -1. That keeps the failure code apart from whatever the
     * engine returns.
     */
    public int PIF_MAP_SetDisplayBolloonIcon(long ulIconKind, long ulIconCalssCode, GeoLocation_t pstGeoPos, String pcPOIString) {
        JSONObject json = new JSONObject();

        try {
            json.put("Longitude", pstGeoPos.Longitude);
            json.put("Latitude", pstGeoPos.Latitude);

        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
        String strGeoPos = json.toString();
        Util.Log("view_debug", "java--PIF_MAP_SetDisplayBolloonIcon--ulIconKind = " + ulIconKind);
        Util.Log("view_debug", "java--PIF_MAP_SetDisplayBolloonIcon--ulIconCalssCode = " + ulIconCalssCode);
        return N_PIF_MAP_SetDisplayBolloonIcon(ulIconKind, ulIconCalssCode, strGeoPos, pcPOIString);
    }

    private static native int N_PIF_MAP_CancelDisplayBolloonIcon();

    public int PIF_MAP_CancelDisplayBolloonIcon() {
        // Pass-through that returns the engine's status.
        return N_PIF_MAP_CancelDisplayBolloonIcon();
    }

    /**
     * 函数名称: PIF_MAP_GetMapAngle
     * 描述: 获取当前地图角度
     * 输入参数: ViewNo:优先View
     * 输出参数: 无
     * 返回说明: 无
     * 注意事项: 无
     *
     * @param ViewNo
     * @return
     * @see
     */

    private static native int N_PIF_MAP_GetMapAngle(long ViewNo);

    public int PIF_MAP_GetMapAngle(long ViewNo) {
        // Pass-through that returns the engine's angle.
        return N_PIF_MAP_GetMapAngle(ViewNo);
    }


    private static native int N_PIF_MAP_SetMapAngle(long ViewNo, int sAngle);

    public int PIF_MAP_SetMapAngle(long ViewNo, int sAngle) {
        // Passes the angle through and returns the engine's int status. No redraw follows.
        return N_PIF_MAP_SetMapAngle(ViewNo, sAngle);
    }

    /**
     * Colour-mode codes 1 (day), 2 (night) and 3. They are static but not final, so any code can
     * reassign them.
     */
    public static class PIF_ViewColorMode_t {
        public static int PIF_VIEW_COLORMODE_DAY = 0x01;
        public static int PIF_VIEW_COLORMODE_NIGHT = 0x02;
        public static int PIF_VIEW_COLORMODE_LINKAGE_SEASON = 0x03; //屏幕亮度联动季节改变地图颜色
    }


    /**
     * 函数名称: PIF_MAP_GetCurrentMapMatchColorType
     * 描述: 获取当前地图颜色设置类型
     * 输入参数:  ViewNo
     * 输出参数:	无
     * 返回说明: 当前地图颜色设置类型
     * 注意事项: 无
     *
     * @param ViewNo 视图号
     * @return
     * @see
     */

    private static native int N_PIF_MAP_GetCurrentMapMatchColorType(long ViewNo);

    public int PIF_MAP_GetCurrentMapMatchColorType(long ViewNo) {
        // Pass-through that returns the engine's colour type.
        return N_PIF_MAP_GetCurrentMapMatchColorType(ViewNo);
    }


    /**
     * 函数名称: PIF_MAP_SetCurrentMapMatchColorType
     * 描述:设置当前地图颜色类型为白天还是夜间
     * 输入参数:ViewNo 视图号
     * enMatchColorType PIF_VIEW_COLORMODE_DAY：白天
     *                  PIF_VIEW_COLORMODE_NIGHT：夜间
     * 输出参数:无
     * 返回说明:无
     * 注意事项:无
     *
     * @param ViewNo
     * @param enMatchColorType
     * @return
     * @see
     */

    private static native void N_PIF_MAP_SetCurrentMapMatchColorType(long ViewNo, int enMatchColorType);

    /**
     * Takes an int view number, which widens to long for the engine. No redraw follows.
     */
    public void PIF_MAP_SetCurrentMapMatchColorType(int ViewNo, int enMatchColorType) {
        N_PIF_MAP_SetCurrentMapMatchColorType(ViewNo, enMatchColorType);
    }


    /**
     * 函数名称: PIF_MAP_IsOptionOn
     * 描述: 获取要素开关设置
     * 输入参数: unViewNo            ----视图号
     * uiIndex               ----索引编号(各要素编号)
     * 返回说明:None
     * 注意事项:无
     *
     * @param ViewNo 视图号
     * @param which  索引编号(各要素编号)
     * @return boolean
     * @see
     */
    private static native int N_PIF_MAP_IsOptionOn(long ViewNo, int which);

    /**
     * Any non-zero engine reply counts as on, so 0 gives false and 1 or 2 give true.
     */
    public boolean PIF_MAP_IsOptionOn(long ViewNo, int which) {
        int state = N_PIF_MAP_IsOptionOn(ViewNo, which);
        return state != 0;
    }


    /**
     * 函数名称: PIF_MAP_SetOption
     * 描述: 设置指定要素显示开关
     * 输入参数: ulViewNo            ----视图号
     * uiIndex               ----索引编号(各要素编号)
     * uiCommand             ----PIF_ON：开
     * PIF_OFF;关
     * 输出参数:无
     * 返回说明:TRUE：有效/FALSE：设置无效
     * 注意事项:无
     *
     * @param ViewNo   视图号
     * @param which    索引编号(各要素编号)
     * @param state    1打开 0关闭
     * @return
     * @see
     */
    private static native int N_PIF_MAP_SetOption(long ViewNo, int which, int state);

    public int PIF_MAP_SetOption(long ViewNo, int which, int state) {
        // Returns the engine's raw int. Unlike PIF_MAP_IsOptionOn, no conversion to boolean
        // happens here.
        return N_PIF_MAP_SetOption(ViewNo, which, state);
    }


    /**
     * 函数名称: PIF_MAP_GetAutoSwitchMapMode
     * 描述: //获取自动切换设置
     * 输入参数: ViewNo--视图号
     * 输出参数:
     * 返回说明: 自动切换的设置结果 	0x0 :手动
     * 0x1:自动切换
     * 注意事项: 无
     *
     * @param ViewNo
     * @return
     * @see
     */
    private static native int N_PIF_MAP_GetAutoSwitchMapMode(long ViewNo);

    public int PIF_MAP_GetAutoSwitchMapMode(long ViewNo) {
        // Pass-through that returns the engine's mode.
        return N_PIF_MAP_GetAutoSwitchMapMode(ViewNo);
    }

    /**
     * 函数名称: N_PIF_MAP_SetAutoSwitchMapMode
     * 描述:设置自动日夜切换
     * 输入参数: ViewNo--视图号
     * isAuto-- 0x0 :手动
     * 0x1:自动切换
     * 输出参数:
     * 返回说明: 无
     * 注意事项 :无
     *
     * @param ViewNo
     * @param isAuto
     * @return
     * @see
     */
    private static native int N_PIF_MAP_SetAutoSwitchMapMode(long ViewNo, int isAuto);

    public int PIF_MAP_SetAutoSwitchMapMode(long ViewNo, int isAuto) {
        // Passes isAuto through unchanged and returns the engine's status.
        return N_PIF_MAP_SetAutoSwitchMapMode(ViewNo, isAuto);
    }

    /**
     * 函数名称:PIF_MAP_GetSurveyAngle
     * 描述:获取调查吧角度
     * 输入参数: ViewNo--视图号
     * 输出参数:
     * 返回说明:调查板当前角度
     * 注意事项:None
     *
     * @param ViewNo
     * @return
     * @see
     */
    private static native int N_PIF_MAP_GetSurveyAngle(long ViewNo);

    public int PIF_MAP_GetSurveyAngle(long ViewNo) {
        // Pass-through that returns the engine's angle.
        return N_PIF_MAP_GetSurveyAngle(ViewNo);
    }

    /**
     * 函数名称:N_PIF_MAP_SetSurveyAngle
     * 描述:设置调查吧角度
     * 输入参数: ViewNo--视图号
     * angle--角度（-90度~90度）
     * 输出参数:
     * 返回说明:调查板当前角度
     *
     * @param ViewNo
     * @param angle
     * @return
     * @see
     */
    private static native int N_PIF_MAP_SetSurveyAngle(long ViewNo, int angle);

    public int PIF_MAP_SetSurveyAngle(long ViewNo, int angle) {
        // The angle is passed unchecked, so any range limit is up to the engine.
        return N_PIF_MAP_SetSurveyAngle(ViewNo, angle);
    }


    /**
     * 函数名称:N_PIF_MAP_GetColorMode
     * 描述:获取日夜模式
     * 输入参数: ViewNo
     * 输出: 日夜模式
     * 注意事项:无
     *
     * @param ViewNo
     * @return 4 : 自动切换模式
     * 2 : 晚上模式
     * 1 : 白天模式
     * @see
     */
    private static native int N_PIF_MAP_GetColorMode(long ViewNo);

    public int PIF_MAP_GetColorMode(long ViewNo) {
        // Pass-through that returns the engine's colour mode.
        return N_PIF_MAP_GetColorMode(ViewNo);
    }

    /**
     * 函数名称:N_PIF_MAP_SetColorMode
     * 描述:设置日夜模式
     * 输入参数: mode: 日夜模式
     * 注意: 夜晚 PIF_VIEW_COLORMODE_NIGHT 2 :  白天PIF_VIEW_COLORMODE_DAY:1  4:自动切换模式
     * ViewNo: 目标地图
     * 输出: 无
     * 注意事项:无
     *
     * @param ViewNo
     * @param mode
     * @return
     * @see
     */
    private static native int N_PIF_MAP_SetColorMode(long ViewNo, int mode);

    public int PIF_MAP_SetColorMode(long ViewNo, int mode) {
        // The mode is passed through unchecked and the engine's status is returned. No redraw
        // follows.
        return N_PIF_MAP_SetColorMode(ViewNo, mode);
    }

    private static native int N_PC_GetScreenX();

    public int PC_GetScreenX() {
        // Pass-through that returns the engine's screen width.
        return N_PC_GetScreenX();
    }


    private static native int N_PC_GetScreenY();

    public int PC_GetScreenY() {
        // Pass-through that returns the engine's screen height.
        return N_PC_GetScreenY();
    }

    private static native void N_PIF_MAP_DisplayCourse(int ViewNo, String jsonData);

    /**
     * Nests two frames under "pstViewFrame" and "pstCourseFrame", each using the same four keys as
     * PIF_MAP_SetFrame. Both frames must be non-null. A JSON failure returns without calling the
     * engine.
     */
    public void PIF_MAP_DisplayCourse(int lViewNo,
                                      PIF_ViewFrame_t pstViewFrame, PIF_ViewFrame_t pstCourseFrame) {
        JSONObject json = new JSONObject();
        try {
            JSONObject pstView = new JSONObject();
            pstView.put("OffsetX", pstViewFrame.OffsetX);
            pstView.put("OffsetY", pstViewFrame.OffsetY);
            pstView.put("Width", pstViewFrame.Width);
            pstView.put("Height", pstViewFrame.Height);

            JSONObject pstCourse = new JSONObject();
            pstCourse.put("OffsetX", pstCourseFrame.OffsetX);
            pstCourse.put("OffsetY", pstCourseFrame.OffsetY);
            pstCourse.put("Width", pstCourseFrame.Width);
            pstCourse.put("Height", pstCourseFrame.Height);

            json.put("pstViewFrame", pstView);
            json.put("pstCourseFrame", pstCourse);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        String jsonData = json.toString();
        N_PIF_MAP_DisplayCourse(lViewNo, jsonData);
    }


    private static native int N_PIF_VIEW_GetScreenOrientation();

    public int PIF_VIEW_GetScreenOrientation() {
        // Pass-through that returns the engine's orientation.
        return N_PIF_VIEW_GetScreenOrientation();
    }

    private static native int N_PIF_MAP_SetDisplayMode(int displayMode);

    public int PIF_MAP_SetDisplayMode(int displayMode) {
        // Pass-through that returns the engine's status.
        return N_PIF_MAP_SetDisplayMode(displayMode);
    }

    private static native int N_PIF_MAP_GetDisplayMode();

    public int PIF_MAP_GetDisplayMode() {
        // Pass-through that returns the engine's display mode.
        return N_PIF_MAP_GetDisplayMode();
    }

    private static native char N_PIF_VIEW_DoPinch(long ViewNO, float fzoom);

    public char PIF_VIEW_DoPinch(long ViewNO, float fzoom) {
        // Returns the scale level the engine derives from fzoom. It is the char that
        // PIF_VIEW_EndPinch takes back as ucScaleLevel.
        return N_PIF_VIEW_DoPinch(ViewNO, fzoom);
    }

    private static native int N_PIF_VIEW_EndPinch(long ViewNO, char ucScaleLevel, int enAzimuth);

    public int PIF_VIEW_EndPinch(long ViewNO, char ucScaleLevel, int enAzimuth) {
        // Passes the level and azimuth through and returns the engine's int result.
        return N_PIF_VIEW_EndPinch(ViewNO, ucScaleLevel, enAzimuth);
    }

    /**
     * SDL New Function for Pick Up Start
     */
    private static native byte[] N_PIF_GetPickUpInfo(String strPickUpLocation);

    /**
     * Unlike the other senders, a JSON failure here does not return; whatever JSON was built still
     * goes to the engine. Type 1 reads POI data, including iPOIMarkID from a nested stPoiDataInfo.
     * Type 2 reads road data with start and end points. Other types keep only the type and name. A
     * null reply or any parse failure yields null.
     */
    public PickUpDataInfo PIF_GetPickUpInfo(GeoLocation_t location) {
        JSONObject json = new JSONObject();
        PickUpDataInfo pickUpDataInfo = new PickUpDataInfo();
        try {
            json.put("Longitude", location.Longitude);
            json.put("Latitude", location.Latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        byte[] result = N_PIF_GetPickUpInfo(json.toString());
        if (result == null) {
            pickUpDataInfo = null;
        } else {
            String inputData = null;
            try {
                inputData = new String(result, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            if (inputData != null && inputData.length() > 0) {
                try {
                    JSONTokener jsonTokener = new JSONTokener(inputData);
                    JSONObject json1 = (JSONObject) jsonTokener.nextValue();
                    if (json1 == null) {
                        pickUpDataInfo = null;
                    } else {
                        // AddPoiData
                        pickUpDataInfo.setiPickUpDataType(json1.getInt("iPickUpDataType"));
                        // The name is stored only after passing through Util.SBCchange; the raw
                        // reply text is not kept. PIF_GetPickUpDetailInfo treats its general-info
                        // name the same way.
                        pickUpDataInfo.setAcName(Util.SBCchange(json1.getString("acName")));
                        if (pickUpDataInfo.getiPickUpDataType() == 1) {// POI
                            PickUpPoiInfo pickUpPoiInfo = new PickUpPoiInfo();
                            JSONObject json2 = json1.getJSONObject("stPickUpPoiInfo");
                            pickUpPoiInfo.setUsKiwiCode(json2.getInt("usKiwiCode"));
                            // Geo
                            JSONObject json3 = json2.getJSONObject("stGeo");
                            LonLat stGeo = new LonLat();
                            stGeo.setLat(json3.getInt("Latitude"));
                            stGeo.setLon(json3.getInt("Longitude"));
                            pickUpPoiInfo.setStGeo(stGeo);
                            // ID
                            JSONObject json4 = json2.getJSONObject("stPoiDataInfo");
                            pickUpPoiInfo.setiPOIMarkID(json4.getInt("iPOIMarkID"));

                            pickUpDataInfo.setStPickUpPoiInfo(pickUpPoiInfo);
                        } else if (pickUpDataInfo.getiPickUpDataType() == 2) {// 道路
                            PickUpRoadInfo pickUpRoadInfo = new PickUpRoadInfo();
                            JSONObject json2 = json1.getJSONObject("stPickUpRoadInfo");
                            JSONObject json3 = json2.getJSONObject("stRoadInfo");
                            pickUpRoadInfo.setUlDistance(json3.getInt("ulDistance"));
                            pickUpRoadInfo.setUlTileID(json3.getInt("ulTileID"));
                            pickUpRoadInfo.setUlLinkTPID(json3.getInt("ulLinkTPID"));
                            pickUpRoadInfo.setUsUpdateRegionId(json3.getInt("usUpdateRegionId"));
                            pickUpRoadInfo.setsRoadClass(json3.getInt("sRoadClass"));
                            pickUpRoadInfo.setcDataLevel(json3.getInt("cDataLevel"));
                            pickUpRoadInfo.setUcShapePointType(json3.getInt("ucShapePointType"));
                            // Start Point
                            JSONObject json4 = json3.getJSONObject("stStartGeoLocation");
                            LonLat stStartGeoLocation = new LonLat();
                            stStartGeoLocation.setLat(json4.getInt("Latitude"));
                            stStartGeoLocation.setLon(json4.getInt("Longitude"));
                            pickUpRoadInfo.setStStartGeoLocation(stStartGeoLocation);
                            // End Point
                            JSONObject json5 = json3.getJSONObject("stEndGeoLocation");
                            LonLat stEndGeoLocation = new LonLat();
                            stEndGeoLocation.setLat(json5.getInt("Latitude"));
                            stEndGeoLocation.setLon(json5.getInt("Longitude"));
                            pickUpRoadInfo.setStEndGeoLocation(stEndGeoLocation);

                            pickUpDataInfo.setStPickUpRoadInfo(pickUpRoadInfo);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pickUpDataInfo = null;
                }
            } else {
                pickUpDataInfo = null;
            }
        }
        return pickUpDataInfo;
    }

    /**
     * 获取详细信息
     *
     * @param pickUpDataInfo POI为1,道路为2,区域为3
     * @return
     * @see
     */
    private static native int N_PIF_RequestDetailInfo(String strRequest);

    /**
     * Serialises the pick-up record under "pickUpDataInfo". A null record sends "{}". It returns
     * the engine's request number, which PIF_GetPickUpDetailInfo and PIF_CancelDetailInfo take.
     * The POI branch puts iPOIMarkID directly in stPickUpPoiInfo, while PIF_GetPickUpInfo reads it
     * from a nested stPoiDataInfo, so the two shapes differ.
     */
    public int PIF_RequestDetailInfo(PickUpDataInfo pickUpDataInfo) {
        JSONObject rootjson = new JSONObject();
        JSONObject subjson = new JSONObject();
        if (null != pickUpDataInfo) {
            try {
                JSONObject json1 = new JSONObject();
                json1.put("iPickUpDataType", pickUpDataInfo.getiPickUpDataType());
                json1.put("acName", pickUpDataInfo.getAcName());
                if (pickUpDataInfo.getiPickUpDataType() == 1) {
                    PickUpPoiInfo pickUpPoiInfo = pickUpDataInfo.getStPickUpPoiInfo();
                    JSONObject json2 = new JSONObject();
                    json2.put("iPOIMarkID", pickUpPoiInfo.getiPOIMarkID());
                    json2.put("usKiwiCode", pickUpPoiInfo.getUsKiwiCode());
                    JSONObject json3 = new JSONObject();
                    json3.put("Latitude", pickUpPoiInfo.getStGeo().getLat());
                    json3.put("Longitude", pickUpPoiInfo.getStGeo().getLon());
                    json2.put("stGeo", json3);
                    json1.put("stPickUpPoiInfo", json2);

                } else if (pickUpDataInfo.getiPickUpDataType() == 2) {
                    PickUpRoadInfo pickUpRoadInfo = pickUpDataInfo.getStPickUpRoadInfo();
                    JSONObject json2 = new JSONObject();
                    JSONObject json3 = new JSONObject();
                    json3.put("ulDistance", pickUpRoadInfo.getUlDistance());
                    json3.put("ulTileID", pickUpRoadInfo.getUlTileID());
                    json3.put("ulLinkTPID", pickUpRoadInfo.getUlLinkTPID());
                    json3.put("usUpdateRegionId", pickUpRoadInfo.getUsUpdateRegionId());
                    json3.put("sRoadClass", pickUpRoadInfo.getsRoadClass());
                    json3.put("cDataLevel", pickUpRoadInfo.getcDataLevel());
                    json3.put("ucShapePointType", pickUpRoadInfo.getUcShapePointType());
                    JSONObject json4 = new JSONObject();
                    json4.put("Latitude", pickUpRoadInfo.getStStartGeoLocation().getLat());
                    json4.put("Longitude", pickUpRoadInfo.getStStartGeoLocation().getLon());
                    json3.put("stStartGeoLocation", json4);
                    JSONObject json5 = new JSONObject();
                    json5.put("Latitude", pickUpRoadInfo.getStEndGeoLocation().getLat());
                    json5.put("Longitude", pickUpRoadInfo.getStEndGeoLocation().getLon());
                    json3.put("stEndGeoLocation", json5);
                    json2.put("stRoadInfo", json3);
                    json1.put("stPickUpRoadInfo", json2);
                }
                // "pickUpDataInfo" is added only after the whole sub-object is built. A
                // JSONException before this point leaves the root without it, and the request is
                // still sent.
                rootjson.put("pickUpDataInfo", json1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        int piReqNo = N_PIF_RequestDetailInfo(rootjson.toString());
        return piReqNo;
    }

    /**
     * 获取指定类型的相应的周边信息
     *
     * @param iReqType      : 获取的信息类型
     * @param location      : 目标点
     * @param pickUpDataInfo: 采集点信息 --> 采集点信息来自于 PIF_GetPickUpInfo 返回的数据
     * @return
     * @see
     */
    private static native int N_PIF_RequestPickUpDetailInfo(int iReqType, String strRequest);

    /**
     * Builds the same pick-up JSON as PIF_RequestDetailInfo, plus an optional "location" object.
     * Either part is simply left out when its argument is null. iReqType is passed to the engine
     * separately, not inside the JSON.
     */
    public int PIF_RequestPickUpDetailInfo(int iReqType, GeoLocation_t location,
                                           PickUpDataInfo pickUpDataInfo) {
        JSONObject rootjson = new JSONObject();
        JSONObject locationjson = new JSONObject();
        try {
            if (location != null) {
                locationjson.put("Longitude", location.Longitude);
                locationjson.put("Latitude", location.Latitude);
                rootjson.put("location", locationjson);
            }
            if (null != pickUpDataInfo) {
                JSONObject json1 = new JSONObject();
                json1.put("iPickUpDataType", pickUpDataInfo.getiPickUpDataType());
                json1.put("acName", pickUpDataInfo.getAcName());
                if (pickUpDataInfo.getiPickUpDataType() == 1) {
                    PickUpPoiInfo pickUpPoiInfo = pickUpDataInfo.getStPickUpPoiInfo();
                    JSONObject json2 = new JSONObject();
                    json2.put("iPOIMarkID", pickUpPoiInfo.getiPOIMarkID());
                    json2.put("usKiwiCode", pickUpPoiInfo.getUsKiwiCode());
                    JSONObject json3 = new JSONObject();
                    json3.put("Latitude", pickUpPoiInfo.getStGeo().getLat());
                    json3.put("Longitude", pickUpPoiInfo.getStGeo().getLon());
                    json2.put("stGeo", json3);
                    json1.put("stPickUpPoiInfo", json2);

                } else if (pickUpDataInfo.getiPickUpDataType() == 2) {
                    PickUpRoadInfo pickUpRoadInfo = pickUpDataInfo.getStPickUpRoadInfo();
                    JSONObject json2 = new JSONObject();
                    JSONObject json3 = new JSONObject();
                    json3.put("ulDistance", pickUpRoadInfo.getUlDistance());
                    json3.put("ulTileID", pickUpRoadInfo.getUlTileID());
                    json3.put("ulLinkTPID", pickUpRoadInfo.getUlLinkTPID());
                    json3.put("usUpdateRegionId", pickUpRoadInfo.getUsUpdateRegionId());
                    json3.put("sRoadClass", pickUpRoadInfo.getsRoadClass());
                    json3.put("cDataLevel", pickUpRoadInfo.getcDataLevel());
                    json3.put("ucShapePointType", pickUpRoadInfo.getUcShapePointType());
                    JSONObject json4 = new JSONObject();
                    json4.put("Latitude", pickUpRoadInfo.getStStartGeoLocation().getLat());
                    json4.put("Longitude", pickUpRoadInfo.getStStartGeoLocation().getLon());
                    json3.put("stStartGeoLocation", json4);
                    JSONObject json5 = new JSONObject();
                    json5.put("Latitude", pickUpRoadInfo.getStEndGeoLocation().getLat());
                    json5.put("Longitude", pickUpRoadInfo.getStEndGeoLocation().getLon());
                    json3.put("stEndGeoLocation", json5);
                    json2.put("stRoadInfo", json3);
                    json1.put("stPickUpRoadInfo", json2);
                }
                rootjson.put("pickUpDataInfo", json1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        int piReqNo = N_PIF_RequestPickUpDetailInfo(iReqType, rootjson.toString());
        return piReqNo;
    }

    /**
     * 获取详细信息
     *
     * @param iReqNo : 详细信息请求的返回序号
     * @return
     * @see
     */
    private static native byte[] N_PIF_GetPickUpDetailInfo(int iReqNo);

    /**
     * The reply has two sections. "pstDetailInfo" is parsed by type: 1 fills a PoiDetail, 2 fills
     * road detail and 3 fills a district. "pstGeneralInfo" is parsed like PIF_GetPickUpInfo. Any
     * JSONException discards everything and returns null.
     */
    public PickUpAllData PIF_GetPickUpDetailInfo(int iReqNo) {
        PickUpAllData pickUpAllData = new PickUpAllData();
        PickUpDataDetailInfo pickUpDataDetailInfo = new PickUpDataDetailInfo();
        PickUpDataInfo pickUpDataInfo = new PickUpDataInfo();

        int piReqNo = iReqNo;
        byte[] result = N_PIF_GetPickUpDetailInfo(piReqNo);
        if (result == null) {
            pickUpAllData = null;
        } else {
            String inputData = null;
            try {
                inputData = new String(result, "GBK");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                return null;
            }
            if (inputData != null && inputData.length() > 0) {
                try {
                    JSONTokener jsonTokener = new JSONTokener(inputData);
                    JSONObject json = (JSONObject) jsonTokener.nextValue();
                    if (json == null) {
                        pickUpAllData = null;
                    } else {
                        // Detail Info
                        JSONObject json1 = json.getJSONObject("pstDetailInfo");
                        pickUpDataDetailInfo.setiPickUpDataType(json1.getInt("iPickUpDataType"));
                        if (pickUpDataDetailInfo.getiPickUpDataType() == 1) {// POI
                            PoiDetail stPickUpPoiDetailInfo = new PoiDetail();
                            JSONObject json2 = json1.getJSONObject("stPickUpPoiDetailInfo");
                            JSONObject json3 = json2.getJSONObject("stPoiDetailInfo");
                            stPickUpPoiDetailInfo.setcName(json3.getString("cName"));
                            stPickUpPoiDetailInfo.setcReading(json3.getString("cReading"));
                            stPickUpPoiDetailInfo.setcAddrName(json3.getString("cAddrName"));
                            stPickUpPoiDetailInfo.setcAddrReading(json3.getString("cAddrReading"));
                            stPickUpPoiDetailInfo.setcTelNo(json3.getString("cTelNo"));
                            stPickUpPoiDetailInfo.setcFax(json3.getString("cFax"));
                            stPickUpPoiDetailInfo.setcEmail(json3.getString("cEmail"));
                            stPickUpPoiDetailInfo.setcPostCode(json3.getString("cPostCode"));
                            stPickUpPoiDetailInfo.setcWeb(json3.getString("cWeb"));
                            json3.getLong("usClassCode");
                            stPickUpPoiDetailInfo.setUsClassCode(json3.getInt("usClassCode"));
                            stPickUpPoiDetailInfo.setlAddrCode(json3.getInt("lAddrCode"));
                            stPickUpPoiDetailInfo.setcText(json3.getString("cText"));
                            JSONObject json4 = json3.getJSONObject("stLocation");
                            stPickUpPoiDetailInfo.getStLocation().setLat(json4.getInt("Latitude"));
                            stPickUpPoiDetailInfo.getStLocation().setLon(json4.getInt("Longitude"));
                            JSONObject json5 = json3.getJSONObject("stGuideLocation");
                            stPickUpPoiDetailInfo.getStGuideLocation().setLat(json5.getInt("Latitude"));
                            stPickUpPoiDetailInfo.getStGuideLocation().setLon(json5.getInt("Longitude"));
                            stPickUpPoiDetailInfo.setSearhWrpKindEnum(SearhWrpKindEnum.PIF_IS_SRH_TYPE_POI);
                            stPickUpPoiDetailInfo.getSearhWrpKindEnum().setValue(json3.getInt("stSearchWrpKindEnum"));
                            JSONObject json6 = json3.getJSONObject("stRoadLinkInfo");
                            SearchLoadLinkInfo stRoadLinkInfo = new SearchLoadLinkInfo();
                            stRoadLinkInfo.setUiLinkCnt(json6.getInt("uiLinkCnt"));
                            // uiLinkCnt sizes the record array, and that many entries are read
                            // from astLinkRec. A count above the array's length makes get throw
                            // JSONException, so the whole call returns null.
                            int nAraryNumber = json6.getInt("uiLinkCnt");
                            JSONArray eleArray = (JSONArray) json6.get("astLinkRec");
                            SearchLoadRec[] astLinkRec = new SearchLoadRec[nAraryNumber];
                            for (int i = 0; i < nAraryNumber; i++) {
                                JSONObject jsontemp = (JSONObject) eleArray.get(i);
                                astLinkRec[i] = new SearchLoadRec();
                                astLinkRec[i].ulLinkID = jsontemp.getInt("ulLinkID");
                                astLinkRec[i].usDiffLinkID = jsontemp.getInt("usDiffLinkID");
                            }
                            stRoadLinkInfo.setAstLinkRec(astLinkRec);
                            stPickUpPoiDetailInfo.setStRoadLinkInfo(stRoadLinkInfo);
                            // Set
                            pickUpDataDetailInfo.setStPickUpPoiDetailInfo(stPickUpPoiDetailInfo);
                        } else if (pickUpDataDetailInfo.getiPickUpDataType() == 2) {// 道路信息
                            PickUpRoadDetailInfo pickUpRoadDetailInfo = new PickUpRoadDetailInfo();
                            JSONObject json2 = json1.getJSONObject("stPickUpRoadDetailInfo");
                            JSONObject json3 = json2.getJSONObject("stRoadInfo");
                            // The road name is read from the same stPickUpRoadDetailInfo object as
                            // json2, looked up again through json1.
                            pickUpRoadDetailInfo.setAcRoadName(json1.getJSONObject(
                                    "stPickUpRoadDetailInfo").getString("acRoadName"));
                            PickUpRoadInfo pickUpRoadInfo = new PickUpRoadInfo();
                            pickUpRoadInfo.setUlDistance(json3.getInt("ulDistance"));
                            pickUpRoadInfo.setUlTileID(json3.getInt("ulTileID"));
                            pickUpRoadInfo.setUlLinkTPID(json3.getInt("ulLinkTPID"));
                            pickUpRoadInfo.setUsUpdateRegionId(json3.getInt("usUpdateRegionId"));
                            pickUpRoadInfo.setsRoadClass(json3.getInt("sRoadClass"));
                            pickUpRoadInfo.setcDataLevel(json3.getInt("cDataLevel"));
                            pickUpRoadInfo.setUcShapePointType(json3.getInt("ucShapePointType"));
                            // Start Point
                            JSONObject json4 = json3.getJSONObject("stStartGeoLocation");
                            LonLat stStartGeoLocation = new LonLat();
                            stStartGeoLocation.setLat(json4.getInt("Latitude"));
                            stStartGeoLocation.setLon(json4.getInt("Longitude"));
                            pickUpRoadInfo.setStStartGeoLocation(stStartGeoLocation);
                            // End Point
                            JSONObject json5 = json3.getJSONObject("stEndGeoLocation");
                            LonLat stEndGeoLocation = new LonLat();
                            stEndGeoLocation.setLat(json5.getInt("Latitude"));
                            stEndGeoLocation.setLon(json5.getInt("Longitude"));
                            pickUpRoadInfo.setStEndGeoLocation(stEndGeoLocation);
                            // Set
                            pickUpRoadDetailInfo.setPickUpRoadInfo(pickUpRoadInfo);
                            pickUpDataDetailInfo.setStPickUpRoadDetailInfo(pickUpRoadDetailInfo);
                        } else if (pickUpDataDetailInfo.getiPickUpDataType() == 3) {//行政区域
                            // District names and the area code come from the nested
                            // "stDistrictName" object.
                            JSONObject json2 = json1.getJSONObject("stDistrictName");
                            AreaInfo areaInfo = new AreaInfo();
                            areaInfo.setAcCityName(json2.getString("acCityName"));
                            areaInfo.setAcProvinceName(json2.getString("acProvinceName"));
                            areaInfo.setAcCountyName(json2.getString("acCountyName"));
                            areaInfo.setUlAreaCode(json2.getInt("ulAreaCode"));
                            pickUpDataDetailInfo.setAreaInfo(areaInfo);
                        }
                        // ulAreaCode is read for every type, including types that match no branch.
                        // A reply missing it fails as a whole and returns null.
                        pickUpDataDetailInfo.setUlAreaCode(json1.getInt("ulAreaCode"));
                        // General Info
                        JSONObject json6 = json.getJSONObject("pstGeneralInfo");
                        // AddPoiData
                        pickUpDataInfo.setiPickUpDataType(json6.getInt("iPickUpDataType"));
                        pickUpDataInfo.setAcName(Util.SBCchange(json6.getString("acName")));
                        if (pickUpDataInfo.getiPickUpDataType() == 1) {// POI
                            PickUpPoiInfo pickUpPoiInfo = new PickUpPoiInfo();
                            JSONObject json2 = json6.getJSONObject("stPickUpPoiInfo");
                            pickUpPoiInfo.setUsKiwiCode(json2.getInt("usKiwiCode"));
                            // Geo
                            JSONObject json3 = json2.getJSONObject("stGeo");
                            LonLat stGeo = new LonLat();
                            stGeo.setLat(json3.getInt("Latitude"));
                            stGeo.setLon(json3.getInt("Longitude"));
                            pickUpPoiInfo.setStGeo(stGeo);
                            // ID
                            JSONObject json4 = json2.getJSONObject("stPoiDataInfo");
                            pickUpPoiInfo.setiPOIMarkID(json4.getInt("iPOIMarkID"));

                            pickUpDataInfo.setStPickUpPoiInfo(pickUpPoiInfo);
                        } else if (pickUpDataInfo.getiPickUpDataType() == 2) {// 道路
                            PickUpRoadInfo pickUpRoadInfo = new PickUpRoadInfo();
                            JSONObject json2 = json6.getJSONObject("stPickUpRoadInfo");
                            JSONObject json3 = json2.getJSONObject("stRoadInfo");
                            pickUpRoadInfo.setUlDistance(json3.getInt("ulDistance"));
                            pickUpRoadInfo.setUlTileID(json3.getInt("ulTileID"));
                            pickUpRoadInfo.setUlLinkTPID(json3.getInt("ulLinkTPID"));
                            pickUpRoadInfo.setUsUpdateRegionId(json3.getInt("usUpdateRegionId"));
                            pickUpRoadInfo.setsRoadClass(json3.getInt("sRoadClass"));
                            pickUpRoadInfo.setcDataLevel(json3.getInt("cDataLevel"));
                            pickUpRoadInfo.setUcShapePointType(json3.getInt("ucShapePointType"));
                            // Start Point
                            JSONObject json4 = json3.getJSONObject("stStartGeoLocation");
                            LonLat stStartGeoLocation = new LonLat();
                            stStartGeoLocation.setLat(json4.getInt("Latitude"));
                            stStartGeoLocation.setLon(json4.getInt("Longitude"));
                            pickUpRoadInfo.setStStartGeoLocation(stStartGeoLocation);
                            // End Point
                            JSONObject json5 = json3.getJSONObject("stEndGeoLocation");
                            LonLat stEndGeoLocation = new LonLat();
                            stEndGeoLocation.setLat(json5.getInt("Latitude"));
                            stEndGeoLocation.setLon(json5.getInt("Longitude"));
                            pickUpRoadInfo.setStEndGeoLocation(stEndGeoLocation);

                            pickUpDataInfo.setStPickUpRoadInfo(pickUpRoadInfo);
                        }
                        pickUpAllData.setPickUpDataDetailInfo(pickUpDataDetailInfo);
                        pickUpAllData.setPickUpDataInfo(pickUpDataInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    pickUpAllData = null;
                }
            } else {
                pickUpAllData = null;
            }
        }
        return pickUpAllData;
    }


    /**
     * 取消详细信息请求
     *
     * @param iReqNo : 详细信息请求的返回序号
     * @see
     */
    private static native int N_PIF_CancelDetailInfo(int iReqNo);

    public int PIF_CancelDetailInfo(int iReqNo) {
        // Passes the request number from PIF_RequestDetailInfo or PIF_RequestPickUpDetailInfo
        // through unchanged.
        int piReqNo = iReqNo;
        return N_PIF_CancelDetailInfo(piReqNo);
    }

    /**
     * 显示指定图标
     *
     * @param pstLocation : 显示的HMI坐标
     * @return
     * @see
     */
    private static native int N_PIF_MAP_SetDisplayIcon(String strLocation);

    /**
     * Reads longitude and latitude through the LonLat getters. As in PIF_GetPickUpInfo, a JSON
     * failure does not stop the engine call, which then gets whatever keys were put before the
     * failure.
     */
    public int PIF_MAP_SetDisplayIcon(LonLat pstLocation) {
        JSONObject json = new JSONObject();
        try {
            json.put("Longitude", pstLocation.getLon());
            json.put("Latitude", pstLocation.getLat());
            // 图标字符串固定为空
            json.put("pcIconString", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return N_PIF_MAP_SetDisplayIcon(json.toString());
    }

    /**
     * 取消指定图标
     *
     * @return
     * @see
     */
    private static native int N_PIF_MAP_CancelDisplayIcon();

    public int PIF_MAP_CancelDisplayIcon() {
        // Pass-through that returns the engine's status.
        return N_PIF_MAP_CancelDisplayIcon();
    }

    /**
     * 检索
     *
     * @param viewNo  ：目标View
     * @param x       ：指定点X
     * @param y       ：指定点Y
     * @param reqFlag : 请求类型(周边道路信息REQ_VIEW/最近的Mark信息REQ_VIEW/最近的道路信息REQ_LPRESS)
     * @return ：检索序号
     * @see
     */
    private static native int N_PIF_MAP_RequestSearch(int viewNo, int x, int y, int reqFlag);

    public int PIF_MAP_RequestSearch(int viewNo, int x, int y, int reqFlag) {
        // Returns the search sequence number that PIF_MAP_GetSearchDataInfo and PIF_MAP_EndSearch
        // take together with the same view number.
        return N_PIF_MAP_RequestSearch(viewNo, x, y, reqFlag);
    }

    /**
     * 检索结束
     *
     * @param viewNo  ：目标View
     * @param ulSeqNo : 检索序号
     * @return
     * @see
     */
    private static native int N_PIF_MAP_EndSearch(int viewNo, int ulSeqNo);

    public int PIF_MAP_EndSearch(int viewNo, int ulSeqNo) {
        // Passes the sequence number from PIF_MAP_RequestSearch through unchanged.
        return N_PIF_MAP_EndSearch(viewNo, ulSeqNo);
    }

    /**
     * 获取检索数据信息
     *
     * @param viewNo  ：目标View
     * @param ulSeqNo : 检索序号
     * @return ：检索信息
     * @see PIF_ViewSearchDataInfo
     */
    private static native byte[] N_PIF_MAP_GetSearchDataInfo(int viewNo, int ulSeqNo);

    /**
     * When the "PIF_ViewNearRoadDataInfo_t" key is present, only the road fields are filled;
     * otherwise only the POI fields are. Unlike the other parsers, a parse error is caught as
     * Exception and the partly filled object is still returned. Unfilled fields keep their
     * defaults: "" for names, 0 for ints, and empty GeoLocation_t objects.
     */
    public PIF_ViewSearchDataInfo PIF_MAP_GetSearchDataInfo(int viewNo, int ulSeqNo) {
        byte[] result = N_PIF_MAP_GetSearchDataInfo(viewNo, ulSeqNo);
        PIF_ViewSearchDataInfo pif_ViewSearchDataInfo = null;
        if (result == null) {
            pif_ViewSearchDataInfo = null;
        } else {
            // PIF_ViewSearchDataInfo is an inner, non-static class, so this creation binds it to
            // the current IF_View instance.
            pif_ViewSearchDataInfo = new PIF_ViewSearchDataInfo();
            String inputData = null;
            try {
                inputData = new String(result, "GBK");

            } catch (UnsupportedEncodingException e) {

                e.printStackTrace();
                return null;
            }

            if (inputData != null && inputData.length() > 0) {
                // The raw decoded reply is logged before parsing.
                Logger.LOGD("SDLPickUpData receive" + inputData);
                try {
                    JSONTokener jsonTokener = new JSONTokener(inputData);
                    JSONObject json = (JSONObject) jsonTokener.nextValue();
                    if (json == null) {
                        pif_ViewSearchDataInfo = null;

                    } else {
                        if (json.has("PIF_ViewNearRoadDataInfo_t")) {// ROAD
                            JSONObject PIF_ViewNearRoadDataInfo_t = json.getJSONObject("PIF_ViewNearRoadDataInfo_t");
                            pif_ViewSearchDataInfo.acRoadName = PIF_ViewNearRoadDataInfo_t.getString("stRoadName");
                            pif_ViewSearchDataInfo.ulDistance = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getInt("ulDistance");
                            pif_ViewSearchDataInfo.ulTileID = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getInt("ulTileID");
                            pif_ViewSearchDataInfo.ulLinkTPID = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getInt("ulLinkTPID");
                            pif_ViewSearchDataInfo.usUpdateRegionId = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getInt("usUpdateRegionId");
                            pif_ViewSearchDataInfo.sRoadClass = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getInt("sRoadClass");
                            pif_ViewSearchDataInfo.cDataLevel = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getInt("cDataLevel");

                            pif_ViewSearchDataInfo.ucShapePointType = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getInt("ucShapePointType");

                            pif_ViewSearchDataInfo.stStartGeoLocation.Latitude = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getJSONObject("stStartGeoLocation").getInt("Latitude");
                            pif_ViewSearchDataInfo.stStartGeoLocation.Longitude = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getJSONObject("stStartGeoLocation").getInt("Longitude");
                            pif_ViewSearchDataInfo.stEndGeoLocation.Latitude = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getJSONObject("stEndGeoLocation").getInt("Latitude");
                            pif_ViewSearchDataInfo.stEndGeoLocation.Longitude = PIF_ViewNearRoadDataInfo_t.getJSONObject("stRoadInfo").getJSONObject("stEndGeoLocation").getInt("Longitude");

                        } else {// POI
                            JSONObject PIF_ViewPointDataInfo_t = json.getJSONObject("PIF_ViewPointDataInfo_t");
                            pif_ViewSearchDataInfo.iPointDataKind = PIF_ViewPointDataInfo_t.getInt("iPointDataKind");
                            pif_ViewSearchDataInfo.acName = PIF_ViewPointDataInfo_t.getString("acName");
                            pif_ViewSearchDataInfo.usKiwiCode = PIF_ViewPointDataInfo_t.getInt("usKiwiCode");
                            pif_ViewSearchDataInfo.iDistance = PIF_ViewPointDataInfo_t.getInt("iDistance");
                            pif_ViewSearchDataInfo.stGeo.Latitude = PIF_ViewPointDataInfo_t.getJSONObject("GeoLocation_t").getInt("Latitude");
                            pif_ViewSearchDataInfo.stGeo.Longitude = PIF_ViewPointDataInfo_t.getJSONObject("GeoLocation_t").getInt("Longitude");

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                pif_ViewSearchDataInfo = null;
            }

        }
        return pif_ViewSearchDataInfo;
    }

    private static native boolean N_PIF_MAP_IsScrollStatus();


    public boolean PIF_MAP_IsScrollStatus() {

        // Pass-through that returns the engine's answer.
        return N_PIF_MAP_IsScrollStatus();
    }

    private static native int N_PIF_MAP_StartScroll(int viewNo, int x, int y, boolean isContinue);

    public int PIF_MAP_StartScroll(int viewNo, int x, int y, boolean isContinue) {
        // The continue flag and coordinates go through unchanged, and the engine's status is
        // returned.
        return N_PIF_MAP_StartScroll(viewNo, x, y, isContinue);
    }

    private static native int N_PIF_MAP_StopScroll(int viewNo);

    public int PIF_MAP_StopScroll(int viewNo) {
        // Pass-through that returns the engine's status.
        return N_PIF_MAP_StopScroll(viewNo);
    }

    private static native boolean N_PIF_MAP_IS_Can_Scroll(int viewNo, int x, int y);

    public boolean PIF_MAP_IS_Can_Scroll(int viewNo, int x, int y) {
        // Pass-through that returns the engine's answer for the given point.
        return N_PIF_MAP_IS_Can_Scroll(viewNo, x, y);
    }

    /**
     * Frame holder used both ways: PIF_MAP_SetFrame and PIF_MAP_DisplayCourse serialise it, and
     * PIF_MAP_GetFrameByDisplayMode fills it. The short fields cap each value at 32767.
     */
    public static class PIF_ViewFrame_t {
        public short OffsetX; /*画面显示区域开始位置X坐标*/
        public short OffsetY; /*画面显示区域开始位置Y坐标*/
        public short Width;  /*画面显示区域宽 */
        public short Height; /*画面显示区域高 */
    }


    public static class PIF_NearRoadName_t {
        /**
         * Filled from NearRoadName_usRoadtNameSize narrowed to short; acRoadName holds the decoded
         * text.
         */
        public short usRoadtNameSize;//路名的实际的字节数
        public String acRoadName;
    }

    /**
     * Output of PIF_MAP_GetRoadNearPoint and input of PIF_MAP_SetAppointRoadInfo. Both methods use
     * the same seven fields under the same keys, so a record can go straight from one to the
     * other.
     */
    public static class PIF_ViewNearRoadInfo_t {
        public int ulDistance; /* 离目标点的距离 */
        public int ulTileID;     /* TileID */
        public int ulLinkTPID;   /* LinkTPID */
        public int usUpdateRegionId;    //路线更新区域ID
        public int sRoadClass;    //道路等级,-1则表示DATA错误
        public int cDataLevel;      /*数据等级 */
        public int ucShapePointType; /*PointIndex的类型 */
    }

    public static class PIF_SRH_POISrhParam_t {
        public int iCnt;   /*周边检索数据点检索个数,0是选第一个,如无则选最近POI */
        public long[] lPOIID;    /*POI的ID */
    }

    /**
     * PIF_MAP_GetPointDataInfo maps replies onto these constants by ordinal 0, 1 and 2, not by the
     * value field. ATTRI_COUNT carries value 16 but ordinal 2.
     */
    public enum PIF_ViewSearchPointDataAttribute_en {
        PIF_VIEW_SEARCH_POSITION_CENTER(0),//中心点
        PIF_VIEW_SEARCH_POSITION_OTHER(1),
        PIF_VIEW_SEARCH_ATTRI_COUNT(16);

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int iValue) {
            this.value = iValue;
        }

        PIF_ViewSearchPointDataAttribute_en(int iValue) {
            this.value = iValue;
        }
    }

    /**
     * Filled entry by entry by PIF_MAP_GetPointDataInfo. Which ID fields are set depends on
     * iPointDataKind: alUserMarkPointID for kind 1, iPOIMarkID for kinds 2 and 8.
     */
    public static class PIF_ViewPointDataInfo_t {
        public int iPointDataKind;
        // POIデータ;								点
        // 自車データ;
        // 自宅/マイウェイ
        // リスト(経由地);				点
        // 探索中心点データ;
        // 地図上パンアップで表示されている；	点
        // カーソル点データ;					点
        // 軌跡点データ                                  点
        // 連絡地点データ;						点
        // CDF Flagデータ;							点
        // 探索後道路;						点
        // 走行不能道路																	点
        // V_POIMARK;								※ポイントカウントに含まれない
        // U_POIMARK;								※ポイントカウントに含まれない
        // 以後,予備
        //
        //外購POI                                              点
        public PIF_ViewSearchPointDataAttribute_en iPointAttribute;
        /*属性(最近のPOIの属性) */
        public int iDistance;//分岐点以外のPOIより中心点までの距離
        /**
         * Narrowed from the reply's int to short when filled.
         */
        public short sKiwiCode;/*車線点の場合，各車線 の比率(0～100)// RALからの情報で決まる */
        public String strName;
        public int iPOIMarkID; //POIMARKID
        public long[] alUserMarkPointID;//UserMarkID
        //基準点GEO
        public GeoLocation_t objGeo;

        /**
         * Copies the two coordinates into the existing objGeo rather than replacing it, so objGeo
         * must be allocated first or a NullPointerException follows.
         */
        public void setGeoLocation(GeoLocation_t GeoPos) {
            objGeo.Latitude = GeoPos.Latitude;
            objGeo.Longitude = GeoPos.Longitude;

        }
    }
    /**
     * Holds both the POI fields and the road fields. PIF_MAP_GetSearchDataInfo fills only one
     * group per reply, and the other keeps its initial values, including the pre-allocated
     * location objects.
     */
    public class PIF_ViewSearchDataInfo{
        public int iPointDataKind;
        public String acName="";
        public int usKiwiCode;
        public GeoLocation_t stGeo=new GeoLocation_t();
        public int iDistance;
        public String acRoadName="";				/*道路名*/
        public int ulDistance;			/* 離目標點Distance */
        public int ulTileID;				/* TileID */
        public int ulLinkTPID;			/* LinkTPID */
        public int usUpdateRegionId;	/*  更新RegionID */
        public int sRoadClass;			/*  道路等級 -1表示DATAERROR*/
        public int cDataLevel;			/*  データ階層*/
        public int ucShapePointType;	/*  PointIndex的種類*/
        public GeoLocation_t stStartGeoLocation=new GeoLocation_t();
        public GeoLocation_t stEndGeoLocation=new GeoLocation_t();
    }

    /**
     * 横竖屏显示方向
     */
    public enum PIF_ViewScreenOrientationEnum_t {
        /**
         * Carries the same 0 and 1 as PIF_VIEW_SCREEN_ORIENTATION_VERTICAL and
         * PIF_VIEW_SCREEN_ORIENTATION_HORIZONTAL.
         */
        PIF_VIEW_SCREEN_ORIENTATION_VERTICAL(0), /* 横竖屏显示方向-竖屏模式       */
        PIF_VIEW_SCREEN_ORIENTATION_HORIZONTAL(1); /* 横竖屏显示方向-横屏模式 */


        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int iValue) {
            this.value = iValue;
        }

        PIF_ViewScreenOrientationEnum_t(int iValue) {
            this.value = iValue;
        }
    }

    ;

    /**
     * 分图显示方式
     */
    public enum PIF_ViewDisplayMode_t {
        /**
         * Values 0 to 2 are kept in the value field, with INVALID as the third.
         */
        PIF_VIEW_DISPLAY_MODE_FULL(0), /*整体显示*/
        PIF_VIEW_DISPLAY_MODE_2PARTS(1), /*左右分图显示*/
        PIF_VIEW_DISPLAY_MODE_INVALID(2),
        ;

        private int value;

        public int getValue() {
            return value;
        }

        public void setValue(int iValue) {
            this.value = iValue;
        }

        PIF_ViewDisplayMode_t(int iValue) {
            this.value = iValue;
        }
    }

    ;

    /**
     * Replaces any earlier listener. Passing null stops notifications, since PIF_MAP_SetAzimuth
     * checks for null before calling.
     */
    public void setOnChangeAzimuthListener(OnChangeAzimuthListener onChangeAzimuthListener) {

        this.onChangeAzimuthListener = onChangeAzimuthListener;
    }

    /**
     * Called by PIF_MAP_SetAzimuth after the redraw, with the requested PIF_VIEW_AZIMUTH_* code.
     */
    public interface OnChangeAzimuthListener {
        public void onChangeAzimuth(int iAzimuth);

    }


}
