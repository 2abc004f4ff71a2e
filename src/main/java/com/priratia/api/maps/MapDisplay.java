/*
 * Bridges map-widget UI actions (button clicks, drags, pinches, taps) to the engine's IF_View map
 * and keeps the MapWidgetLayer buttons in step with its scale and azimuth. Zoom and pinch paths
 * end in changeStatusButtonIn and changeStatusButtonOut, which set the zoom buttons and apply the
 * azimuth rules. 3D falls back to north-up when the engine refuses azimuth changes, heading-up
 * falls back above the 10 km level, and preAzimuth comes back within 20 km. The azimuth button's
 * id doubles as state: 2 cycles azimuth, and 3 returns to the focus point.
 */
package com.priratia.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.model.PickUpAllData;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.UI_Util;
import com.priratia.api.util.Util;

/**
 * <h1>MapDisplay</h1><p>僅內部調用，勿使用。</p>
 */
public class MapDisplay {
    public static final int UFO_DATA_ANGLE_MAX = 65536;
    /**
     * Static, so every MapDisplay shares it; true from the first onPinchDo until onPinchEnd.
     */
    public static boolean isInPinch = false;
    private MapWidgetLayer mapWidgetLayer;
    private IF_View m_objViewInterface = null;
    private IF_EDB edb = null;
    private Context context;
    /**
     * Scale returned by the latest PIF_VIEW_DoPinch, which onPinchEnd hands back to the engine; it
     * stays '\0' if no pinch ran.
     */
    private char pinchScale='\0';
    private IF_RouteGuide m_objRouteGuideInterface = null;
    private MapListeners.OnMapButtonLayerListener onMapButtonLayerListener;
    /**
     * Scale level cached by updateScaleAndAzimuth for the scale text.
     */
    private int currentScaleLevel;
    /**
     * Azimuth to restore after a forced switch to north-up, with -1 meaning none. is3DEnable and
     * isHeadExceed20 set it to 3D or heading-up, and changeAzimuthOut2In consumes it and resets
     * it.
     */
    private int preAzimuth = -1;

    /**
     * When true, each dragMapMove turns the azimuth button into the return-to-focus button.
     */
    public boolean isDragChangeAzimuth = true;
    /**背景图*/
    private Bitmap bitmap_threemap = null;
    /**
     * Together with bitmap_threemap, these hold the pressed and disabled images last loaded by
     * getStateListImage, so recycleBitmap can free them.
     */
    private Bitmap bitmap_threemap_p = null;
    private Bitmap bitmap_threemap_d = null;
    /**
     * When false, isExceed40() leaves the azimuth button's enabled state untouched.
     */
    private boolean isAzimuthAfterSetEnable = true;
    private static MapDisplay mapDisplay = null;

    /**
     * getInstance passes a null context; setContext supplies the one getStateListImage uses to
     * load asset images.
     */
    public MapDisplay(Context context) {
        this.context = context;
        m_objViewInterface = IF_View.GetInstance();
        edb = IF_EDB.GetInstance();
        m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
    }

    public static MapDisplay getInstance() {
        // 获得唯一的MapDisplay实例
        if (null == mapDisplay) {
            // Created lazily on first call; the public constructor can still build separate
            // instances that have their own widget layer and listener.
            mapDisplay = new MapDisplay(null);
        }
        return mapDisplay;
    }

    /**
     * 自定义MapWidget按钮点击
     * @param v
     */
    public void onClick(View v) {
        // Button ids double as actions: 0 zooms in, 1 zooms out, 2 moves to the next azimuth and 3
        // returns to focus. Other ids do nothing here but still reach the listener below.
        switch (v.getId()) {
        case 0:
            // 放大
            dealMapZoomin(0);
            break;
        case 1:
            // 縮小
            dealMapZoomOut(0);
            break;
        case 2:
            // 方向
            dealChangeAzimuth(0, false, false);
            break;
        case 3:
            // 取終値
            updateFouseUser();
            break;
        default:
            break;
        }
        // Runs after the map action, so the listener sees the updated scale and azimuth.
        if (onMapButtonLayerListener != null) {
            onMapButtonLayerListener.OnMapButtonLayer(v.getId());
        }
    }

    /**
     * 地图显示方向初始化,本地视野参数重置
     */
    public void initFocusUserAzimuth() {
        // This local lookup shadows the edb field for this method.
        IF_EDB edb = IF_EDB.GetInstance();
        if (CommonVar.isSaveUserZoom) {
            int iAzimuth = edb.getMainAzimuth();
            int iScale = edb.getMainScale(false);
            m_objViewInterface.PIF_MAP_SetScaleLevel(0L, (char) iScale);
            // A saved scale at or above the 20 km level overrides the saved azimuth, so a saved
            // heading-up at such a scale opens north-up.
            if (iScale >= IF_View.PIF_VIEW_SCALE_LEVEL_20KM) {
                iAzimuth = IF_View.PIF_VIEW_AZIMUTH_NORTH_UP;
            }
            m_objViewInterface.PIF_MAP_SetAzimuth(0L, iAzimuth);
        } else {
            m_objViewInterface.PIF_MAP_SetScaleLevel(0L, (char) IF_View.PIF_VIEW_SCALE_LEVEL_50M);            
            m_objViewInterface.PIF_MAP_SetAzimuth(0L, IF_View.PIF_VIEW_AZIMUTH_NORTH_UP);
        }
        // Re-centres, then refreshes the button images and states for the restored view.
        updateFouseUser();
    }

    /** 车标居中显示 并恢复显示方向 */
    private void updateFouseUser() {
        // With a back point set, the map opens at focusPoint and shows its icon; otherwise the
        // engine centres on the user. Both branches notify onMapBackPointListener.
        if (mapWidgetLayer != null && mapWidgetLayer.isBackPoint) {
            Util.Log("isBackPoint", "isBackPoint");
            IF_RouteGuide.GeoLocation_t location = new IF_RouteGuide.GeoLocation_t();
            location.Latitude = mapWidgetLayer.focusPoint.getLat();
            location.Longitude = mapWidgetLayer.focusPoint.getLon();
            m_objViewInterface.PIF_MAP_OpenMapByPoint(0L, location, false);
            m_objViewInterface.PIF_MAP_CancelDisplayIcon();
            m_objViewInterface.PIF_MAP_SetDisplayIcon(mapWidgetLayer.focusPoint);
            m_objViewInterface.PIF_VIEW_UpdateAllView();
            if (mapWidgetLayer.onMapBackPointListener != null) {
                mapWidgetLayer.onMapBackPointListener.OnMapBackPoint();
            }
        } else {
            dealFocusUser(0);
            if (mapWidgetLayer!=null && mapWidgetLayer.onMapBackPointListener != null) {
                mapWidgetLayer.onMapBackPointListener.OnMapBackPoint();
            }
        }
        if (mapWidgetLayer != null) {
            // Id 2 puts the azimuth button back into cycling mode after a drag set it to 3.
            mapWidgetLayer.buttonAzimuth.setId(2);
            setAzimuthCurrentImage();
            updateScaleAndAzimuth(0);
            isExceed40();
        }
    }

    public void dismissMapCursor() {
    }

    /**
     * 车标居中显示
     * @param viewNo
     */
    public void dealFocusUser(int viewNo) {
        m_objViewInterface.PIF_MAP_FocusUser(viewNo);
    }

    public void dragMapEnd() {
        m_objViewInterface.PIF_MAP_DragEnd(0L);
    }

    /**
     * Needs mapWidgetLayer set whenever isDragChangeAzimuth is true, because updateAzimuthToDrag
     * dereferences it directly.
     */
    public void dragMapMove(Point point) {
        m_objViewInterface.PIF_MAP_DragMove(0L, point.x, point.y);
        if (isDragChangeAzimuth) {
            updateAzimuthToDrag();
        }
    }
    /**
     * Drags run start, move, end, and each step passes view 0 to the engine.
     */
    public void dragMapStart(Point point) {
        m_objViewInterface.PIF_MAP_DragStart(0L, point.x, point.y);
    }
    /**
     * The engine zooms first, so the saved scale and the widget refresh read the new level.
     */
    public void dealMapZoomOut(int ViewNo) {
        m_objViewInterface.PIF_VIEW_SCALE_ZoomOut(ViewNo);
        if (CommonVar.isSaveUserZoom) {
            edb.setMainScale(m_objViewInterface.PIF_MAP_GetScaleLevel(ViewNo), false);
        }
        updateScaleAndAzimuth(ViewNo);
        changeStatusButtonOut();
    }

    /**
     * Same order as dealMapZoomOut, ending with the zoom-in button pass.
     */
    public void dealMapZoomin(int ViewNo) {
        m_objViewInterface.PIF_VIEW_SCALE_ZoomIn(ViewNo);
        if (CommonVar.isSaveUserZoom) {
            edb.setMainScale(m_objViewInterface.PIF_MAP_GetScaleLevel(ViewNo), false);
        }
        updateScaleAndAzimuth(ViewNo);
        changeStatusButtonIn();
    }
    /**
     * 视野比例回到范围以内，恢复之前的模式
     */
    private void changeAzimuthOut2In() {
        // Restores preAzimuth only if it is 3D or heading-up and view 0's scale is at or below 20
        // km; resetting it to -1 makes the restore happen once.
        if (m_objViewInterface .PIF_MAP_GetScaleLevel(0L) <= IF_View.PIF_VIEW_SCALE_LEVEL_20KM &&(preAzimuth==IF_View.PIF_VIEW_AZIMUTH_3D||preAzimuth==IF_View.PIF_VIEW_AZIMUTH_HEADING_UP)) {
            m_objViewInterface.PIF_MAP_SetAzimuth(0L, preAzimuth);
            setAzimuthImage(preAzimuth);
            preAzimuth = -1;
        }
    }

    public void updateAzimuthToDrag() {
        // Id 3 makes the next onClick return to the focus point. isExceed40() skips id 3, so the
        // button stays enabled at any scale.
        mapWidgetLayer.buttonAzimuth.setBackgroundDrawable(getStateListImage("fu_return"));
        mapWidgetLayer.buttonAzimuth.setId(3);
        mapWidgetLayer.buttonAzimuth.setEnabled(true);
    }
    public void setAzimuthCurrentImage() {
        setAzimuthImage(m_objViewInterface.PIF_MAP_GetAzimuth(0L));
    }
    public void recycleBitmap() {
        // Frees only the image set getStateListImage loaded last, and nulls each reference so a
        // repeat call skips it.
        if (bitmap_threemap != null) {
            bitmap_threemap.recycle();
            bitmap_threemap = null;
        }
        if (bitmap_threemap_p != null) {
            bitmap_threemap_p.recycle();
            bitmap_threemap_p = null;
        }
        if (bitmap_threemap_d != null) {
            bitmap_threemap_d.recycle();
            bitmap_threemap_d = null;
        }
    }

    private StateListDrawable getStateListImage(String imageName) {

        // Builds the file names from one base name; e.g. fu_return gives fu_return_n.png,
        // fu_return_p.png and fu_return_d.png, loaded from assets through context.
        bitmap_threemap = Util.getAssetsPNG(context, imageName + "_n.png");
        bitmap_threemap_p = Util.getAssetsPNG(context, imageName + "_p.png");
        bitmap_threemap_d = Util.getAssetsPNG(context, imageName + "_d.png");

        Drawable bitmap_threemap_Draw = new BitmapDrawable(bitmap_threemap);
        Drawable bitmap_threemap_p_Draw = new BitmapDrawable(bitmap_threemap_p);
        Drawable bitmap_threemap_d_Draw = new BitmapDrawable(bitmap_threemap_d);

        // The _n image serves the enabled state, _p the pressed and focused states, and _d the
        // disabled state.
        return getStateListDrawable(bitmap_threemap_Draw, bitmap_threemap_p_Draw, bitmap_threemap_d_Draw);
    }

    private void setAzimuthImage(int viewNo) {
        String imageName = "azimuth_northup";
        // The argument carries an azimuth value: 1, 2 and 3 pick the azimuth_northup,
        // azimuth_headup and azimuth_threed images, and any other value keeps north-up.
        switch (viewNo) {
        case 1:
            imageName = "azimuth_northup";
            break;
        case 2:
            imageName = "azimuth_headup";
            break;
        case 3:
            imageName = "azimuth_threed";
            break;
        default:
            break;
        }
        // Skipped until a widget layer is set, so no images are loaded before then.
        if (mapWidgetLayer != null) {
            mapWidgetLayer.buttonAzimuth.setBackgroundDrawable(getStateListImage(imageName));
        }
    }

    private StateListDrawable getStateListDrawable(Drawable onImage, Drawable offImage, Drawable disabledImage) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        int enabledAttr = android.R.attr.state_enabled;
        int pressedAttr = android.R.attr.state_pressed;
        int focusedAttr = android.R.attr.state_focused;
        // StateListDrawable uses the first matching entry, so the disabled entry goes first and
        // wins even while pressed. The plain enabled entry comes last as the idle image.
        stateListDrawable.addState(new int[] { -enabledAttr }, disabledImage);
        stateListDrawable.addState(new int[] { pressedAttr }, offImage);
        stateListDrawable.addState(new int[] { focusedAttr }, offImage);
        stateListDrawable.addState(new int[] { enabledAttr }, onImage);
        return stateListDrawable;
    }

    /**方向切换*/
    private int m_iBackUpAzimuth;
    public void dealChangeAzimuth(int ViewNo, boolean bNeedSave, boolean bIsFocusUser) {
        Point point;
        IF_RouteGuide.GeoLocation_t center;
        // Centre for the engine's next-azimuth choice: the vehicle position from PIF_GetUFOInfo,
        // or the geo point under the screen centre.
        if (bIsFocusUser) {
            center = m_objRouteGuideInterface.PIF_GetUFOInfo();
        } else {
            point = GetScreenCenter();
            center = m_objViewInterface.PIF_MAP_ConvertDotToGeo(ViewNo, point.x, point.y);
        }
        
        // When the engine refuses a change, the map keeps its azimuth and m_iBackUpAzimuth keeps
        // its previous value, which is what gets saved below.
        if (m_objViewInterface.PIF_VIEW_isEnableChangeAzimuth(0)) {
            m_iBackUpAzimuth = m_objViewInterface.PIF_VIEW_getNextAzimuth(ViewNo, m_objViewInterface.PIF_MAP_GetAzimuth(ViewNo), center);
            setAzimuthImage(m_iBackUpAzimuth);
            m_objViewInterface.PIF_MAP_SetAzimuth(ViewNo, m_iBackUpAzimuth);
        }
        if (CommonVar.isSaveUserZoom) {
            edb.setMainAzimuth(m_iBackUpAzimuth);
        }
    }

    /**
     * 切换到下一个显示方向
     * @return
     */
    public int dealChangeAzimuth_SDL() {
        // Returns the azimuth just chosen, or the previous one if the engine refused the change.
        dealChangeAzimuth(0, false, false);
        return m_iBackUpAzimuth;
    }
    /**
     * 3D不可用时切换为北向上
     */
    public void is3DEnable() {
        // preAzimuth records 3D so changeAzimuthOut2In can restore it later.
        if (IF_View.PIF_VIEW_AZIMUTH_3D == m_objViewInterface.PIF_MAP_GetAzimuth(0L)&&!m_objViewInterface.PIF_VIEW_isEnableChangeAzimuth(0)) {
            preAzimuth = IF_View.PIF_VIEW_AZIMUTH_3D;
            changeNorth();
        }
    }

    private void changeNorth() {
        // Keeps m_iBackUpAzimuth in step so the next save or dealChangeAzimuth_SDL reports
        // north-up; this method itself writes nothing to IF_EDB.
        m_objViewInterface.PIF_MAP_SetAzimuth(0L, IF_View.PIF_VIEW_AZIMUTH_NORTH_UP);
        m_iBackUpAzimuth = IF_View.PIF_VIEW_AZIMUTH_NORTH_UP;
        setAzimuthImage(m_iBackUpAzimuth);
    }
    /**
     * 抬头显示时视野超出范围则切换为北向上
     */
    private void isHeadExceed20() {
        // Heading-up switches to north-up above the 10 km level, and changeAzimuthOut2In brings it
        // back once the scale is at or below 20 km.
        if (IF_View.PIF_VIEW_AZIMUTH_HEADING_UP == m_objViewInterface.PIF_MAP_GetAzimuth(0L)&&m_objViewInterface.PIF_MAP_GetScaleLevel(0L) > IF_View.PIF_VIEW_SCALE_LEVEL_10KM) {
            preAzimuth = IF_View.PIF_VIEW_AZIMUTH_HEADING_UP;
            changeNorth();
        }
    }

    public boolean isAzimuthAfterSetEnable() {
        return isAzimuthAfterSetEnable;
    }

    public void setAzimuthAfterSetEnable(boolean isAzimuthAfterSetEnable) {
        this.isAzimuthAfterSetEnable = isAzimuthAfterSetEnable;
    }

    /** 设置缩放大于40km时且方向不是触控时,判断放大按钮是否置灰 */
    public void isExceed40() {
        // Acts on the azimuth button only when it is in cycling mode (id not 3) and
        // isAzimuthAfterSetEnable is true. It disables the button at or above the 20 km level and
        // re-enables it below.
        if (mapWidgetLayer != null && mapWidgetLayer.buttonAzimuth != null && mapWidgetLayer.buttonAzimuth.getId() != 3 && isAzimuthAfterSetEnable) {
            if (isExceed40(-1)) {
                mapWidgetLayer.buttonAzimuth.setEnabled(false);
            } else {
                mapWidgetLayer.buttonAzimuth.setEnabled(true);
            }
        }

    }

    public boolean isExceed40(int viewNo) {
        // Compares view 0's scale level and returns true at or above PIF_VIEW_SCALE_LEVEL_20KM.
        return m_objViewInterface.PIF_MAP_GetScaleLevel(0L) >= IF_View.PIF_VIEW_SCALE_LEVEL_20KM;
    }


    /** 获取地图中心 */
    public Point GetScreenCenter() {
        Point point = new Point();
        // Uses integer halves of the CommonVar map size; e.g. 1081×1920 gives (540, 960).
        point.x = CommonVar.map_widht / 2;
        point.y = CommonVar.map_height / 2;
        return point;
    }
    public void setContext(Context context) {
        this.context = context;
    }
    
    /**刷新地图视野值显示*/
    public void updateScaleAndAzimuth(int iViewNo) {
        // Caches the level and writes it as both text and border text. It then runs both button
        // passes, which also apply the azimuth fallbacks.
        currentScaleLevel = m_objViewInterface.PIF_MAP_GetScaleLevel(iViewNo);
        if (mapWidgetLayer != null) {
            if (mapWidgetLayer.textView != null) {
                mapWidgetLayer.textView.setText(UI_Util.ScaleLevelToString(currentScaleLevel));
                mapWidgetLayer.textView.setBorderText(UI_Util.ScaleLevelToString(currentScaleLevel));
            }
        }
        changeStatusButtonIn();
        changeStatusButtonOut();
    }

    // 自车方向 未使用
    private void updateCenterImageAzimuth() {
    }

    /**
     * 是否为视野最小
     * @return
     */
    public boolean isMINScale() {
        return m_objViewInterface.PIF_VIEW_isMINScale(0);
    }

    /**
     * 是否为视野最大
     * @return
     */
    public boolean isMAXScale() {
        return m_objViewInterface.PIF_VIEW_isMAXScale(0);
    }
 
    /**地圖放大按鈕*/
    private void changeStatusButtonIn() {
        if (mapWidgetLayer != null) {
            // Any step in from the coarsest scale makes zoom-out possible again. Zoom-in is only
            // ever disabled here, never re-enabled.
            mapWidgetLayer.buttonZoomOut.setEnabled(true);
            if (m_objViewInterface.PIF_VIEW_isMINScale(0)) {
                mapWidgetLayer.buttonZoomIn.setEnabled(false);
            }
        }
        changeAzimuthOut2In();
        is3DEnable();
        isExceed40();
    }

    /**地圖縮小按鈕*/
    private void changeStatusButtonOut() {
        if (mapWidgetLayer != null) {
            // Zoom-in is disabled exactly at the 25 m level and enabled otherwise, and zoom-out is
            // only disabled here. updateScaleAndAzimuth runs this after changeStatusButtonIn, so
            // this zoom-in decision is the one that stands.
            if (m_objViewInterface.PIF_MAP_GetScaleLevel(0L) == IF_View.PIF_VIEW_SCALE_LEVEL_25M) {
                mapWidgetLayer.buttonZoomIn.setEnabled(false);
            } else {
                mapWidgetLayer.buttonZoomIn.setEnabled(true);
            }
            if (m_objViewInterface.PIF_VIEW_isMAXScale(0)) {
                mapWidgetLayer.buttonZoomOut.setEnabled(false);
            } 
        }
        is3DEnable();
        isHeadExceed20();
        isExceed40();
    }


    /**
     * Callbacks for recognised map gestures: screen points for taps and drags, zoom and azimuth
     * factors for two-finger changes, and a degree for angle changes.
     */
    public interface GestureRecognizeInterface {
        public void onDownMap(Point point);
        public void onUpMap(Point point);
        public void onLongClick(Point point);
        public void onSingleTap(Point point);
        public void OnDrag(Point point);
        public void onChangeScaleAndAzimuth(float zoom, float azimuth);
        public void onDoubleTapDoubleClick();
        public void onSingleTapDoubleClick();
        public void onSingleTapDoubleUp();
        public void onPinchDo(float fzoom);
        public void onPinchEnd();
        public void onDragBegin(Point point);
        public void onDragMove(Point point);
        public void onDragEnd();
        public void onChangeAngle(int degree);
    }

    /**多点触控缩放*/
    public void onPinchDo(float fzoom) {
    	isInPinch = true;
    	// Negative fzoom runs the zoom-in pass, positive the zoom-out pass, and zero neither. Both
    	// passes read the scale before this pinch step, and updateScaleAndAzimuth refreshes with
    	// the new one.
    	if(fzoom<0){
    		changeStatusButtonIn();
    	}
    	if(fzoom>0){
    		changeStatusButtonOut();
    	}
        pinchScale = m_objViewInterface.PIF_VIEW_DoPinch(0L, fzoom);
        m_objViewInterface.PIF_VIEW_UpdateAllView();
        updateScaleAndAzimuth(0);
    }
    /**多点触控结束*/
    public void onPinchEnd() {
    	isInPinch = false;
        int iAzimuth =  m_objViewInterface.PIF_MAP_GetAzimuth(0L);
    	// Passes the scale from the last onPinchDo together with the current azimuth.
    	m_objViewInterface.PIF_VIEW_EndPinch(0L ,pinchScale, iAzimuth);
    }

    /**点pick up操作*/
    public PickUpDataInfo onSingleTap(Point point) {
        IF_RouteGuide.GeoLocation_t Location_t = new IF_RouteGuide.GeoLocation_t();
        // Screen x and y travel in the Longitude and Latitude fields with no conversion here, and
        // the engine's result is returned as is.
        Location_t.Longitude = point.x;
        Location_t.Latitude = point.y;
      PickUpDataInfo pickUpDataInfo = m_objViewInterface.PIF_GetPickUpInfo(Location_t);
      return  pickUpDataInfo;
    }
    /**长按pick up操作*/
    public int onLongPressPickUp(Point point ,int lastPickUpResNo) {
        IF_RouteGuide.GeoLocation_t Location_t = new IF_RouteGuide.GeoLocation_t();
        Location_t.Longitude = point.x;
        Location_t.Latitude = point.y;
        // Cancels the previous request by its number first. Passing the returned number back as
        // lastPickUpResNo lets the next call cancel it.
        m_objViewInterface.PIF_CancelDetailInfo(lastPickUpResNo);
        return m_objViewInterface.PIF_RequestPickUpDetailInfo(2,Location_t,null);
    }
    
    public int requestSinglePickUpDetail(PickUpDataInfo pickUpDataInfo,int lastPickUpResNo){
        // Same cancel-then-request order as onLongPressPickUp, but starting from an item already
        // picked.
        m_objViewInterface.PIF_CancelDetailInfo(lastPickUpResNo);
        return m_objViewInterface.PIF_RequestDetailInfo(pickUpDataInfo);
    }

    /** 获取Pickup搜索详细信息 **/
    public PickUpAllData getPickUpDetailInfo(int iReqNo) {
        // Looks up the details by request number.
        return m_objViewInterface.PIF_GetPickUpDetailInfo(iReqNo);
    }

    public MapWidgetLayer getMapWidgetLayer() {
        return mapWidgetLayer;
    }

    public void setMapWidgetLayer(MapWidgetLayer mapWidgetLayer) {
        this.mapWidgetLayer = mapWidgetLayer;
    }

    public void setOnMapButtonLayerListener(MapListeners.OnMapButtonLayerListener onMapButtonLayerListener) {
        this.onMapButtonLayerListener = onMapButtonLayerListener;
    }


}
