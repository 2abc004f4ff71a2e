/*
 * Hosts the map on an Android SurfaceView and hands its window surface to the shared EGLDisplayer,
 * suspending rendering while the surface is attached, resized or detached. Touch events pass
 * through MultiTouchGestureDetector to a MyGestureListenerMuti, which calls back into this view's
 * gesture methods. Those methods check the gesture switch fields before driving MapDisplay and
 * then notify any registered MapListeners. Pick-ups from a long press or an explicit request store
 * a result number in lastPickUpResNo. Later, onLongPressPickUpDone or onPickUpDetailDone look up
 * that number and pass the data to the OnPickUpListener.
 */
package com.priratia.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.priratia.api.core.egl.EGLDisplayer;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpAllData;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.MultiTouchGestureDetector;
import com.priratia.api.util.Util;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * 地图渲染View
 */
public class MapSurfaceView extends SurfaceView implements SurfaceHolder.Callback, MapDisplay.GestureRecognizeInterface, View.OnClickListener {

	public static final String TAG = "MapSurfaceView";

	private static final boolean DebugLog = true;

	/**
	 * Engine view interface through which every screen, frame, icon and coordinate call here goes,
	 * always with map id 0L.
	 */
	private IF_View m_objViewInterface = IF_View.GetInstance();

	/**
	 * Static, so all instances of this view share it. It holds the number returned by the last
	 * pick-up call on mapDisplay, which is passed into the next request and used to fetch results.
	 */
	protected static int lastPickUpResNo = 0;

	private MultiTouchGestureDetector multiTouchGestureDetector;

	/**
	 * 地图的实际绘制类
	 */
	private MapDisplay mapDisplay;

	/**
	 * Holds a real surface only between surfaceCreated and surfaceDestroyed, which resets it to
	 * EGL_NO_SURFACE.
	 */
	private EGLSurface mEglSurface = EGL10.EGL_NO_SURFACE;

	private SurfaceHolder mSurfaceHolder = getHolder();

	/**
	 * 拾取类型，0-单点详情请求，1-长按拾取，2-长按拾取请求
	 */
	private int pickUpType = 0;

	private MapListeners.OnMapUpDownListener onMapDownLayerListener;

	private MapListeners.OnMapDragListener mapDragListener;

	private MapListeners.OnMapClickListener mapClickListener;

	private MapListeners.OnPickUpListener onPickUpListener;

	private MapListeners.OnMapLongClickListener mapLongClickListener;

	/**
	 * Only onLongClick reads this, and unlike the other switches it is not combined with
	 * isAllGesturesEnabled.
	 */
	private boolean isLongClickabled = true;

	/**
	 * 手势开关管理
	 */
	private boolean isPinchOutEnabled = true;

	private boolean isPinchInEnabled = true;

	private boolean isMapClickEnabled = true;

	private boolean isScrollGesturesEnabled = true; // 地图拖动开关

	private boolean isZoomGesturesEnabled = true; // 地图缩放开关

	private boolean isAllGesturesEnabled = true; // 全部手势开关

	/**
	 * Static geo position of the last long press or long-press request, which
	 * onLongPressPickUpDone reads. One of those two must therefore have run first.
	 */
	private static LonLat pressLocation;

	/**
	 * Registers itself as the holder callback so the EGL surface follows the window lifecycle. It
	 * also sets itself as the gesture listener's recognize interface so gesture results come back
	 * to this view.
	 */
	public MapSurfaceView(Context context) {
		super(context);
		mSurfaceHolder.addCallback(this);
		this.setVisibility(View.VISIBLE);
		mapDisplay = new MapDisplay(context);
		MyGestureListenerMuti muti = new MyGestureListenerMuti(context);
		muti.setGestureRecognizeInterface(this);
		multiTouchGestureDetector = new MultiTouchGestureDetector(context, muti);
	}

	public MapSurfaceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mSurfaceHolder.addCallback(this);
		this.setVisibility(View.VISIBLE);
		mapDisplay = new MapDisplay(context);
		Util.Log(TAG, "MapView()");
		MyGestureListenerMuti muti = new MyGestureListenerMuti(context);
		muti.setGestureRecognizeInterface(this);
		multiTouchGestureDetector = new MultiTouchGestureDetector(context, muti);
	}

	/**
	 * Creates an EGL window surface for the holder and attaches it while rendering is suspended,
	 * so the render loop never draws during the swap.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		Util.Log(TAG, ">>>>>>>>>> surfaceCreated:" + holder);
		mEglSurface = EGLDisplayer.GetInstance().CreateWindowSurface(holder);
		EGLDisplayer.GetInstance().SuspendRender();
		EGLDisplayer.GetInstance().attachSurface(mEglSurface);
		EGLDisplayer.GetInstance().ResumeRender();
	}

	/**
	 * The screen size and orientation are pushed only when the engine orientation is already
	 * horizontal or vertical. Orientation comes from the aspect: 1920x1080 gives horizontal,
	 * 1080x1920 vertical, and a square 1000x1000 vertical because width > height fails. The frame
	 * uses the two-part layout while the guide view is shown, otherwise the full layout.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Util.Log(TAG, ">>>>>>>>>> surfaceChanged:" + holder);
		EGLDisplayer.GetInstance().SuspendRender();
		if (m_objViewInterface.PIF_VIEW_GetScreenOrientation() == IF_View.PIF_VIEW_SCREEN_ORIENTATION_HORIZONTAL
				|| m_objViewInterface.PIF_VIEW_GetScreenOrientation() == IF_View.PIF_VIEW_SCREEN_ORIENTATION_VERTICAL) {
			if (width > height) {
				m_objViewInterface.PC_SetScreenXY(width, height);
				m_objViewInterface.PIF_VIEW_SetScreenOrientation(IF_View.PIF_VIEW_SCREEN_ORIENTATION_HORIZONTAL);
			} else {
				m_objViewInterface.PC_SetScreenXY(width, height);
				m_objViewInterface.PIF_VIEW_SetScreenOrientation(IF_View.PIF_VIEW_SCREEN_ORIENTATION_VERTICAL);
			}
		}
		IF_View.PIF_ViewFrame_t viewFrameMap;
		if (m_objViewInterface.PIF_MAG_IsShowGuideView()) {
			viewFrameMap = m_objViewInterface.PIF_MAP_GetFrameByDisplayMode(0L, IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_2PARTS.getValue());
		} else {
			viewFrameMap = m_objViewInterface.PIF_MAP_GetFrameByDisplayMode(0L, IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL.getValue());
		}
		m_objViewInterface.PIF_MAP_SetFrame(0L, viewFrameMap);
		m_objViewInterface.PIF_VIEW_UpdateAllView();
		EGLDisplayer.GetInstance().ResumeRender();
	}

	/**
	 * Reverses surfaceCreated under suspension: it detaches, then destroys, then clears the field
	 * so no stale surface remains.
	 */
	public void surfaceDestroyed(SurfaceHolder holder) {
		Util.Log(TAG, ">>>>>>>>>> surfaceDestroyed:" + holder);
		EGLDisplayer.GetInstance().SuspendRender();
		EGLDisplayer.GetInstance().dettachSurface(mEglSurface);
		EGLDisplayer.GetInstance().DestroySurface(mEglSurface);
		mEglSurface = EGL10.EGL_NO_SURFACE;
		EGLDisplayer.GetInstance().ResumeRender();
	}

	public final void onResume() {
		Util.Log(TAG, ">>>>>>>>>> mapveiew onResume:");
	}

	public final void onPause() {

	}

	public final void onDestroy() {

	}

	/**
	 * Always returns true so the view keeps receiving the rest of each gesture, even when all
	 * gestures are off and the detector is skipped.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (isAllGesturesEnabled) {
			multiTouchGestureDetector.onTouchEvent(event);
		}
		return true;
	}

	@Override
	public void OnDrag(Point point) {
		// The drag listener gets every drag point regardless of the gesture switches.
		if (mapDragListener != null){
			mapDragListener.onDrag(point);
		}
	}

	@Override
	public void onDragBegin(Point point) {

		// The engine starts a drag only when both switches are on, but the listener is told of the
		// start either way.
		if (isAllGesturesEnabled && isScrollGesturesEnabled) {
			mapDisplay.dragMapStart(point);
		}

		if (mapDragListener != null){
			mapDragListener.onDragStart(point);
		}
	}

	@Override
	public void onDragMove(Point point) {
		if (isAllGesturesEnabled && isScrollGesturesEnabled) {
			mapDisplay.dragMapMove(point);
			// The shared gesture marker stays 1 while dragging, and onDragEnd sets it back to 0.
			CommonVar.m_iCurrentGesture = 1;
		}
	}

	@Override
	public void onDragEnd() {
		if (isAllGesturesEnabled && isScrollGesturesEnabled) {
			mapDisplay.dragMapEnd();
			CommonVar.m_iCurrentGesture = 0;
		}
		if (mapDragListener != null){
			mapDragListener.onDragEnd();
		}
	}

	@Override
	public void onSingleTap(Point point) {
		// Shifts the caller's Point up by the title bar height into map coordinates. Both the
		// pick-up and the click listener see the shifted point.
		point.y -= CommonVar.titlebar_height;
		// 单点拾取
		Util.Log(TAG, ">>>>>>>>>> onSingleTap:");
		PickUpDataInfo pickUpDataInfo = mapDisplay.onSingleTap(point);
		// The pick-up branch runs whenever a listener exists and the result has a non-zero type,
		// independent of the gesture switches.
		if (onPickUpListener != null && pickUpDataInfo != null && pickUpDataInfo.getiPickUpDataType() != 0) {
			m_objViewInterface.PIF_MAP_CancelDisplayIcon();
			m_objViewInterface.PIF_MAP_SetDisplayIcon(pickUpDataInfo.getStPickUpPoiInfo().getStGeo());
			IF_RouteGuide.GeoLocation_t clickgeo = new IF_RouteGuide.GeoLocation_t();

			clickgeo.Latitude = pickUpDataInfo.getStPickUpPoiInfo().getStGeo().getLat();
			clickgeo.Longitude = pickUpDataInfo.getStPickUpPoiInfo().getStGeo().getLon();
			// Opens the map at the picked POI's geo, the same point the icon was just placed on.
			m_objViewInterface.PIF_MAP_OpenMapByPoint(0L, clickgeo, false);
			mapDisplay.updateAzimuthToDrag();
			m_objViewInterface.PIF_VIEW_UpdateAllView();
			pickUpDataInfo.setPressLocation(pickUpDataInfo.getStPickUpPoiInfo().getStGeo());
			onPickUpListener.onSingleClickPickUpDone(pickUpDataInfo);
		}

		if (isAllGesturesEnabled && isMapClickEnabled) {
			if (mapClickListener != null) {
				mapClickListener.onMapClick(point);
			}
		}
	}

	@Override
	public void onLongClick(Point touchPoint) {
		if (isLongClickabled) {
			// Mutates the passed Point. mapLongClickListener later receives this shifted point.
			touchPoint.y -= CommonVar.titlebar_height;
			Util.Log(TAG, ">>>>>>>>>> onLongClick:");
			Util.Log(TAG, ">>>>>>>>>> onLongClick:" + toString());
			//长按拾取
			IF_RouteGuide.GeoLocation_t clickgeo = m_objViewInterface.PIF_MAP_ConvertDotToGeo(0L, touchPoint.x, touchPoint.y);
			LonLat point = new LonLat();
			point.setLat(clickgeo.Latitude);
			point.setLon(clickgeo.Longitude);
			pressLocation = point;
			if (onPickUpListener != null) {
				m_objViewInterface.PIF_MAP_CancelDisplayIcon();
				m_objViewInterface.PIF_MAP_SetDisplayIcon(point);
				m_objViewInterface.PIF_MAP_OpenMapByPoint(0L, clickgeo, false);
				m_objViewInterface.PIF_VIEW_UpdateAllView();
				// The listener is told at once with null data, and the real result arrives later
				// through onLongPressPickUpDone.
				onPickUpListener.onLongPressPickUpDone(null);
			}
			// The pick-up request uses the map-area centre, not the touch point. For example,
			// map_widht 801 and map_height 600 give (400, 300) by integer division.
			Point centerPoint = new Point();
			centerPoint.x = CommonVar.map_widht / 2;
			centerPoint.y = CommonVar.map_height / 2;
			lastPickUpResNo = mapDisplay.onLongPressPickUp(centerPoint, lastPickUpResNo);
			// Set even without a pick-up listener, so a later onLongPressPickUpDone still treats
			// this as a long click.
			pickUpType = 1;
			if (mapLongClickListener != null) {
				mapLongClickListener.onMapLongClick(touchPoint);
			}
		}
	}

	@Override
	public void onChangeScaleAndAzimuth(float zoom, float azimuth) {
	}

	@Override
	public void onChangeAngle(int degree) {
	}

	/**
	 * 双击的时候,调用此函数
	 */
	public void onDoubleTapDoubleClick() {
		if (isAllGesturesEnabled && isZoomGesturesEnabled) {
			mapDisplay.dealMapZoomOut(0);
		}
	}

	@Override
	public void onSingleTapDoubleUp() {
		if (isAllGesturesEnabled && isZoomGesturesEnabled) {
			mapDisplay.dealMapZoomOut(0);
		}
	}

	@Override
	public void onSingleTapDoubleClick() {
		if (isAllGesturesEnabled && isZoomGesturesEnabled) {
			mapDisplay.dealMapZoomin(0);
		}

	}

	@Override
	public void onClick(View v) {

		mapDisplay.onClick(v);
	}

	/**
	 * 初始化图层比例尺
	 */
	public void initScaleTextView() {
		mapDisplay.updateScaleAndAzimuth(0);
	}

	/**
	 * 隐藏地图光标
	 */
	public void dismissMapCursor() {
		mapDisplay.dismissMapCursor();
	}

	public void initFocusUserAzimuth() {
		mapDisplay.initFocusUserAzimuth();
	}

	public void updateAzimuthToDrag() {
		mapDisplay.updateAzimuthToDrag();
	}

	public void setAzimuthAfterSetEnable(boolean isEnable) {
		mapDisplay.setAzimuthAfterSetEnable(isEnable);
	}

	public void setAzimuthCurrentImage() {
		mapDisplay.setAzimuthCurrentImage();
	}

	/**
	 * 设置地图拖动手势开关
	 */
	public void setScrollGesturesEnabled(boolean scroolGestures) {
		isScrollGesturesEnabled = scroolGestures;
	}

	/**
	 * 设置缩放手势开关
	 * 
	 * @param bl
	 *            true-默认,false-禁用
	 */
	public void setZoomGesturesEnabled(boolean bl) {
		isZoomGesturesEnabled = bl;
	}

	/**
	 * 设置所有手势开关
	 * 
	 * @param bl
	 *            true-默认,false-禁用
	 */
	public void setAllGesturesEnabled(boolean bl) {
		isAllGesturesEnabled = bl;
	}

	/**
	 * 设置双指放大手势开关
	 * 
	 * @param bl
	 *            true-默认,false-禁用
	 */
	public void setPinchOutEnabledEnabled(boolean bl) {
		isPinchOutEnabled = bl;
	}

	/**
	 * 设置双指缩小手势开关
	 * 
	 * @param bl
	 *            true-默认,false-禁用
	 */
	public void setPinchInEnabledEnabled(boolean bl) {
		isPinchInEnabled = bl;
	}

	/**
	 * 设置单击手势开关
	 * 
	 * @param bl
	 *            true-默认,false-禁用
	 */
	public void setMapClickEnabledEnabled(boolean bl) {
		isMapClickEnabled = bl;

	}

	/**
	 * 设置手势长按手势开关
	 * 
	 * @param bl
	 *            true-默认,false-禁用
	 */
	public void setLongClickabled(boolean bl) {
		isLongClickabled = bl;
	}

	/**
	 * 设置拖动事件回调
	 * @param mapDragListener
	 */
	public void setMapDragListener(MapListeners.OnMapDragListener mapDragListener) {
		this.mapDragListener = mapDragListener;
	}

	/**
	 * 点击事件回调
	 * 
	 * @param listener
	 */
	public void setMapClickListener(MapListeners.OnMapClickListener listener) {
		mapClickListener = listener;
	}

	/**
	 * 长按回调
	 * 
	 * @param listener
	 */
	public void setMapLongClickListener(MapListeners.OnMapLongClickListener listener) {
		mapLongClickListener = listener;
	}

	public void setOnPickUpListener(MapListeners.OnPickUpListener onPickUpListener) {
		this.onPickUpListener = onPickUpListener;
	}

	@Override
	public void onPinchEnd() {
		// Forwards only while the static MapDisplay.isInPinch flag is set. endPinch calls
		// mapDisplay.onPinchEnd without that check.
		if (MapDisplay.isInPinch) {
			mapDisplay.onPinchEnd();
		}

	}

	/**
	 * 双指缩放回调
	 */
	public void onPinchDo(float zoomlevel) {
		if (isAllGesturesEnabled && isZoomGesturesEnabled) {
			mapDisplay.onPinchDo(zoomlevel);
		}
		// The up/down listener is told of every pinch, even when zoom gestures are disabled.
		if (onMapDownLayerListener!=null){
			onMapDownLayerListener.OnPinch();
		}

	}

	/**
	 * 网络异常回调
	 */
	public void onNetBad() {
		if (this.onPickUpListener != null) {
			this.onPickUpListener.onPickUpNetBad();
		}
	}

	/**
	 * 长按拾取回调并且显示拾取之后的单点icon
	 */
	public void onLongPressPickUpDone() {
		// Looks up the result of the request numbered lastPickUpResNo. When no pick-up listener is
		// set, nothing further happens.
		PickUpAllData allData = mapDisplay.getPickUpDetailInfo(lastPickUpResNo);
		if (this.onPickUpListener != null) {
			if (allData.getPickUpDataInfo().getiPickUpDataType() != 0) {
				m_objViewInterface.PIF_MAP_CancelDisplayIcon();
				IF_RouteGuide.GeoLocation_t clickgeo = new IF_RouteGuide.GeoLocation_t();
				Util.Log(TAG, ">>>>>>>>>> onLongPressPickUpDone:" + toString());
				clickgeo.Latitude = pressLocation.getLat();
				clickgeo.Longitude = pressLocation.getLon();
				// Type 1 overwrites the POI geo and the detail guide location and location with
				// the pressed position. Other non-zero types only get the press location, which
				// the next two lines set for every non-zero type anyway.
				if (allData.getPickUpDataInfo().getiPickUpDataType() == 1) {
					allData.getPickUpDataInfo().getStPickUpPoiInfo().setStGeo(pressLocation);
					allData.getPickUpDataDetailInfo().getStPickUpPoiDetailInfo().setStGuideLocation(pressLocation);
					allData.getPickUpDataDetailInfo().getStPickUpPoiDetailInfo().setStLocation(pressLocation);
				} else {
					allData.getPickUpDataInfo().setPressLocation(pressLocation);
					allData.getPickUpDataDetailInfo().setPressLocation(pressLocation);
				}
				allData.getPickUpDataInfo().setPressLocation(pressLocation);
				allData.getPickUpDataDetailInfo().setPressLocation(pressLocation);
				// Only a real long click (type 1) moves the icon and reopens the map. A requested
				// pick-up (type 2) hands the data over without changing the view.
				if (pickUpType == 1) {
					m_objViewInterface.PIF_MAP_SetDisplayIcon(pressLocation);
					m_objViewInterface.PIF_MAP_OpenMapByPoint(0L, clickgeo, false);
					mapDisplay.updateAzimuthToDrag();
					m_objViewInterface.PIF_VIEW_UpdateAllView();
				}
				this.onPickUpListener.onLongPressPickUpDone(allData);
			} else {
				// A zero-type result goes to the listener as fetched, with no location fields
				// changed.
				this.onPickUpListener.onLongPressPickUpDone(allData);

			}
		}
	}

	/**
	 * 拾取详情回调
	 */
	public void onPickUpDetailDone() {
		// Uses the same result number as the long-press path, so a newer request replaces the
		// result read here.
		PickUpAllData allData = mapDisplay.getPickUpDetailInfo(lastPickUpResNo);
		if (this.onPickUpListener != null) {
			this.onPickUpListener.onPickUpDetailDone(allData.getPickUpDataDetailInfo(), allData.getPickUpDataInfo());
		}

	}

	/**
	 * 单点请求
	 * 
	 * @param pickUpDataInfo
	 */
	public void requestSinglePickUpDetail(PickUpDataInfo pickUpDataInfo) {
		// The previous result number is passed in and replaced by the one returned.
		lastPickUpResNo = mapDisplay.requestSinglePickUpDetail(pickUpDataInfo, lastPickUpResNo);
		pickUpType = 0;
	}

	public void endPinch() {
		mapDisplay.onPinchEnd();
	}

	/**
	 * 长按拾取请求
	 * @param centerPoint
	 */
	public void requestLongPressPickUpDetail(Point centerPoint) {
		// Converts the given point as is, without the title bar shift that onLongClick applies,
		// then stores it as pressLocation for onLongPressPickUpDone.
		IF_RouteGuide.GeoLocation_t clickgeo = m_objViewInterface.PIF_MAP_ConvertDotToGeo(0L, centerPoint.x, centerPoint.y);
		LonLat point = new LonLat();
		point.setLat(clickgeo.Latitude);
		point.setLon(clickgeo.Longitude);
		pressLocation = point;
		lastPickUpResNo = mapDisplay.onLongPressPickUp(centerPoint, lastPickUpResNo);
		pickUpType = 2;
	}

	public void updateExceed40() {
		mapDisplay.isExceed40();
	}

	public void setMapWidgetLayer(MapWidgetLayer widgetLayer) {
		mapDisplay.setMapWidgetLayer(widgetLayer);
	}

	/**
	 * 设置按钮图层回调
	 * @param mapUpDownListener
	 */
	public void setOnMapButtonLayerListener(MapListeners.OnMapButtonLayerListener mapUpDownListener) {
		mapDisplay.setOnMapButtonLayerListener(mapUpDownListener);
	}

	/**
	 * 按下地图回调
	 *
	 * @param point
	 */
	@Override
	public void onDownMap(Point point) {
		if (onMapDownLayerListener!=null){
			onMapDownLayerListener.OnMapDown(point);
		}

	}

	public void setOnMapUpDownListener(MapListeners.OnMapUpDownListener upDownListener) {
		onMapDownLayerListener = upDownListener;
	}

	public void setISDragAzimuth(boolean dragAzimuth) {
		// Writes the MapDisplay field directly, so the change applies to that display's next drag
		// handling.
		mapDisplay.isDragChangeAzimuth = dragAzimuth;

	}

	public void recycleBitmap() {
		mapDisplay.recycleBitmap();

	}

	/**
	 * 抬起地图回调
	 * @param point
	 */
	@Override
	public void onUpMap(Point point) {
		// Forwards the release point to the up/down listener, matching onDownMap for presses.
		if (onMapDownLayerListener!=null){
			onMapDownLayerListener.OnMapUp(point);
		}
	}
}
