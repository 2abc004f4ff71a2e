/*
 * Hosts an engine-drawn map inside a FrameLayout by stacking a MapSurfaceView under a
 * MapWidgetLayer. Most methods forward to one of those two children or to the IF_View and
 * IF_RouteGuide singletons. onCreate builds both children, so any method that touches surfaceView
 * or relativeLayout needs it to have run first, or it throws NullPointerException. Engine map
 * calls target view 0, and many end with PIF_VIEW_UpdateAllView so the change is redrawn. bindME
 * links native engine events to surface callbacks.
 */
package com.priratia.api.maps;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.core.location.MxmapLocationManager;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.Util;

public class MapView extends FrameLayout {
	/**
	 * Engine view index for the calls that take a view number; it starts at 0, the same index that
	 * other methods pass as a literal.
	 */
	private int viewNo = 0;
	private MapWidgetLayer relativeLayout;
	private MapSurfaceView surfaceView;
	private UISettings uiSettings;
	
	private MapOptions mapOptions;
	private Context context;
	private IF_View m_objViewInterface = IF_View.GetInstance();
	/**
	 * Starts as heading-up; initScaleAndAzimuth sets it to north-up.
	 */
	protected int m_iBackUpAzimuth = IF_View.PIF_VIEW_AZIMUTH_HEADING_UP;
	private LonLat centerPoint;
	private MapListeners mapListeners;
	private boolean isBackPoint ;
	private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
	
	private RouteAllViewScaleShowListener routeAllViewScaleShowListener;
	public void setRouteAllViewScaleShowListener(
			RouteAllViewScaleShowListener routeAllViewScaleShowListener) {
		this.routeAllViewScaleShowListener = routeAllViewScaleShowListener;
	}

	/**
	 * Called by initScaleAndAzimuth with the engine's scale level once the route overview frame
	 * has been applied.
	 */
	public interface RouteAllViewScaleShowListener {
		public void onRouteAllViewScaleShowListener(int scaleLevel);
	}
	
	/**
	 * The three constructors without MapOptions leave mapOptions null, so onCreate skips applying
	 * options.
	 */
	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		Util.Log("MapView","MapView new1");
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		Util.Log("MapView","MapView new2");
	}
	
	public MapView(Context context) {
		super(context);
		this.context = context;
		Util.Log("MapView","MapView new3");
	}
	
	/**
	 * manual define MapOptions
	 * */
	public MapView(Context context, MapOptions mapOptions) {
		super(context);
		this.context = context;
		// Kept until onCreate, because applying options needs both child views, which do not exist
		// yet.
		this.mapOptions = mapOptions;
		Util.Log("MapView","MapView new4");
	}


	/**
	 * The bundle is ignored, and the display icon is always cleared.
	 */
	public final void onCreate(Bundle savedInstanceState) {
		onCreate(true);
	}

	public final void onCreate(boolean cancelDisplayIcon) {
		// The surface is created first because the widget layer's constructor takes it.
		surfaceView = new MapSurfaceView(context);
		// -1 is MATCH_PARENT for both width and height.
		addView(surfaceView, new ViewGroup.LayoutParams(-1, -1));
		// With no cached fix, location updates are started instead. With a fix and no city yet,
		// the engine is asked for the area name. For example, latitude 35.5 becomes 35.5*3600*2560
		// = 327168000, and even 180 degrees gives 1658880000, which still fits in an int. The
		// returned request number is kept in areaNamereqNO.
		if(MxmapLocationManager.getLastKnownLocation() == null){
			// The manager is initialised only when none exists, so a second onCreate reuses it;
			// both branches start GPS and network providers.
			if(MxmapLocationManager.getMxmapLocationManager() ==null ){
				MxmapLocationManager.initMxmapLocationManager(context.getApplicationContext());
				MxmapLocationManager.getMxmapLocationManager().startGPS();
				MxmapLocationManager.getMxmapLocationManager().startNet();
			}else{
				MxmapLocationManager.getMxmapLocationManager().startGPS();
				MxmapLocationManager.getMxmapLocationManager().startNet();
			}

		}else{
			// degrees are passed to the engine in 1/2560 arc-second units
			if(EDBUserdata.locationCity == null)
			MxmapLocationManager.areaNamereqNO =IF_EDB.GetInstance().PIF_RequestAreaNameByLocation("{\"Latitude\":" + 
					(int)(MxmapLocationManager.getLastKnownLocation().getLatitude()*3600*2560) + ",\"Longitude\":" +  
					(int)(MxmapLocationManager.getLastKnownLocation().getLongitude()*3600*2560) + "}");
		}
		// The layer and surface hold references to each other, and the scale text is set up only
		// after that link exists.
		relativeLayout = new MapWidgetLayer(context, surfaceView);
		surfaceView.setMapWidgetLayer(relativeLayout);
		surfaceView.initScaleTextView();
		// Added after the surface, so the widgets draw on top of the map.
		addView(relativeLayout);
		if (mapOptions != null) {
			this.setMapOptions();
		}
		// Clears the engine's marker icon, then redraws so the cleared map shows.
		if (cancelDisplayIcon) {
			this.m_objViewInterface.PIF_MAP_CancelDisplayIcon();
			this.m_objViewInterface.PIF_VIEW_UpdateAllView();
		}
	}
	
	/**
	 * Does nothing if onCreate has not built the layer yet.
	 */
	public void initWidgetLayer(){
		if(relativeLayout != null){
			relativeLayout.onCreate();
		}
	}

	/**
	 * Applies the options stored by the four-argument constructor to the gestures and zoom
	 * controls.
	 */
	private void setMapOptions() {
		surfaceView.setAllGesturesEnabled(mapOptions.getAllGesturesEnabled());
		surfaceView.setScrollGesturesEnabled(mapOptions.getScrollGesturesEnabled());
		surfaceView.setZoomGesturesEnabled(mapOptions.getZoomGesturesEnabled());
		surfaceView.setMapClickEnabledEnabled(mapOptions.isMapClickEnabled());
		surfaceView.setPinchInEnabledEnabled(mapOptions.isPinchInEnabled());
		surfaceView.setPinchOutEnabledEnabled(mapOptions.isPinchOutEnabled());
		surfaceView.setLongClickabled(mapOptions.isLongClickabled());
		relativeLayout.setZoomControlsEnabled(mapOptions.getZoomControlsEnabled());
	}

	/**
	 * Applies the given options at once but does not store them in mapOptions; both child views
	 * must already exist.
	 */
	public void setMapOptions(MapOptions mapOptions) {
		surfaceView.setAllGesturesEnabled(mapOptions.getAllGesturesEnabled());
		surfaceView.setScrollGesturesEnabled(mapOptions.getScrollGesturesEnabled());
		surfaceView.setZoomGesturesEnabled(mapOptions.getZoomGesturesEnabled());
		surfaceView.setMapClickEnabledEnabled(mapOptions.isMapClickEnabled());
		surfaceView.setPinchInEnabledEnabled(mapOptions.isPinchInEnabled());
		surfaceView.setPinchOutEnabledEnabled(mapOptions.isPinchOutEnabled());
		surfaceView.setLongClickabled(mapOptions.isLongClickabled());
		relativeLayout.setZoomControlsEnabled(mapOptions.getZoomControlsEnabled());
	}

	public void onResume() {
	}

	public final void onPause() {
	}

	/**
	 * Only clears the engine's display icon; the child views stay attached.
	 */
	public final void onDestroy() {
		Util.Log("MapView",">>>>>>>>>>onDestroy-start");
		 this.m_objViewInterface.PIF_MAP_CancelDisplayIcon();
		 Util.Log("MapView",">>>>>>>>>>onDestroy-end");
	}

	/**
	 * Created lazily, so each MapView hands out one shared MapListeners.
	 */
	public com.priratia.api.maps.MapListeners getMapListeners() {
		if (mapListeners == null) {
			mapListeners = new MapListeners(this);
		}
		return mapListeners;
	}

	/**
	 * These listener setters pass straight to the children: the back-point listener goes to the
	 * widget layer, the others to the surface.
	 */
	public void setMapDragListener(
			com.priratia.api.maps.MapListeners.OnMapDragListener mapDragListener) {
		surfaceView.setMapDragListener(mapDragListener);
	}

	public void setMapClickListener(
			com.priratia.api.maps.MapListeners.OnMapClickListener mapClickListener) {
		surfaceView.setMapClickListener(mapClickListener);
	}

	public void setMapLongClickListener(
			com.priratia.api.maps.MapListeners.OnMapLongClickListener mapLongClickListener) {
		surfaceView.setMapLongClickListener(mapLongClickListener);
	}
	public void setOnPickUpListener(
			com.priratia.api.maps.MapListeners.OnPickUpListener onPickUpListener) {
		surfaceView.setOnPickUpListener(onPickUpListener);
	}

	public void setOnMapBackPointListener(
			com.priratia.api.maps.MapListeners.OnMapBackPointListener onMapBackPointListener) {
		relativeLayout.setOnMapBackPointListener(onMapBackPointListener);
	}

	/**
	 * Converts the screen's centre pixel to coordinates; on a 1080x1920 map that pixel is (540,
	 * 960). If the engine returns null, the LonLat keeps its default values.
	 */
	public LonLat getCenterGeo() {
		IF_View m_objViewInterface = IF_View.GetInstance();
		IF_RouteGuide.GeoLocation_t tGeo = m_objViewInterface
				.PIF_MAP_ConvertDotToGeo(viewNo, CommonVar.map_widht / 2,
						CommonVar.map_height / 2);
		LonLat lonLat = new LonLat();
		if (tGeo != null) {
			lonLat.setLat(tGeo.Latitude);
			lonLat.setLon(tGeo.Longitude);
		}
		return lonLat;
	}

	/**
	 * The map is opened at the point either way. Only when isShowIcon is set does it record the
	 * point as the layer's focusPoint and swap in a new marker; otherwise the old marker stays.
	 */
	public void openMapByPoint(LonLat lonLat, boolean isShowIcon) {
		IF_RouteGuide.GeoLocation_t tGeo = new IF_RouteGuide.GeoLocation_t();
		tGeo.Latitude = lonLat.getLat();
		tGeo.Longitude = lonLat.getLon();
		this.m_objViewInterface.PIF_MAP_OpenMapByPoint(viewNo, tGeo, false);
		if (isShowIcon) {
			relativeLayout.focusPoint = lonLat;
			this.m_objViewInterface.PIF_MAP_CancelDisplayIcon();
			this.m_objViewInterface.PIF_MAP_SetDisplayIcon(lonLat);
			this.m_objViewInterface.PIF_VIEW_UpdateAllView();
		}

	}

	/**
	 * Unlike openMapByPoint, it always replaces the marker and leaves the layer's focusPoint
	 * unchanged.
	 */
	public void scrollToGeoPoint(LonLat lonLat) {
		IF_RouteGuide.GeoLocation_t tGeo = new IF_RouteGuide.GeoLocation_t();
		tGeo.Latitude = lonLat.getLat();
		tGeo.Longitude = lonLat.getLon();
		this.m_objViewInterface.PIF_MAP_ScrollToGeoPoint(viewNo, tGeo);
		this.m_objViewInterface.PIF_MAP_CancelDisplayIcon();
		this.m_objViewInterface.PIF_MAP_SetDisplayIcon(lonLat);
		this.m_objViewInterface.PIF_VIEW_UpdateAllView();
	}

	public void hideEeyeImageView() {
		relativeLayout.hideEeyeImageView();
	}

	public boolean isEeyeVisible() {
		return relativeLayout.isEeyeVisible();
	}

	public void setAzimuthAfterSetEnable(boolean isEnable) {
		surfaceView.setAzimuthAfterSetEnable(isEnable);
	}

	public void setAzimuthId(int id) {
		// Sets the view id of the widget layer's azimuth button.
		relativeLayout.buttonAzimuth.setId(id);
	}
	
	public void updateEeyeImageView(int resId){
		relativeLayout.updateEeyeImageView(resId);
	}
	public void updateEeyeDistance(int speedLimit,float sweepAngle){
		relativeLayout.updateEeyeDistance(speedLimit,sweepAngle);
	}
	public void showEeye(int speedLimit){
		relativeLayout.showEeye(speedLimit);
	}
	public void hideEeye(){
		relativeLayout.hideEeye();
	}
	public void setAzimuthCurrentImage(){
		surfaceView.setAzimuthCurrentImage();
	}
	
	/**
	 * The flag goes into the global CommonVar before the surface refocuses, and the focus
	 * listener, if any, is told afterwards.
	 */
	public void initFocusUserAzimuth(boolean isSaveUserZoom) {
		CommonVar.isSaveUserZoom = isSaveUserZoom;
		surfaceView.initFocusUserAzimuth();
		if(get_FocusUserListener() != null){
			get_FocusUserListener().onFocusUserListener();
		}
		
	}

	public void updateAzimuthToDrag(){
		surfaceView.updateAzimuthToDrag();
	}
	public void dismissMapCursor(){
		surfaceView.dismissMapCursor();
	}
	
	public void initScaleTextView(){
		surfaceView.initScaleTextView();
	}
	
	/**
	 * Focuses on the user, applies the given azimuth and the 50 m scale on view 0, then refreshes
	 * the surface's exceed-40 state; no full redraw is requested here.
	 */
	public void updateAzimuthAndSacle(int mOnBackMainAzimuth){
		m_objViewInterface.PIF_MAP_FocusUser(0);
		m_objViewInterface.PIF_MAP_SetAzimuth(0, mOnBackMainAzimuth);
		m_objViewInterface.PIF_MAP_SetScaleLevel( 0, (char)IF_View.PIF_VIEW_SCALE_LEVEL_50M );
		updateExceed40();
	}
	
	/**
	 * Subscribes three handlers on the MapNatvieCallback singleton; each ignores the event and
	 * task numbers and only calls the matching surface method.
	 */
	public void bindME(){
		MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_PIF_DETAIL_UPDATE.getValue(), new MapNatvieCallback.CDealEventFunc() {
			public void callBack(long lEvent, long taskNo) {
				surfaceView.onPickUpDetailDone();
			}
		});
		MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_PIF_PICK_UP_UPDATE.getValue(), new MapNatvieCallback.CDealEventFunc() {
			public void callBack(long lEvent, long taskNo) {
				surfaceView.onLongPressPickUpDone();
			}
		});
		MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_PIF_NETWORK_FAIL.getValue(), new MapNatvieCallback.CDealEventFunc() {
			public void callBack(long lEvent, long taskNo) {
					surfaceView.onNetBad();
			}
		});
	}
	
	public void requestSinglePickUpDetailAsync(PickUpDataInfo pickUpDataInfo) {
		surfaceView.requestSinglePickUpDetail(pickUpDataInfo);
	}
	
	/**
	 * Uses the same screen-centre pixel as getCenterGeo to request pick-up details.
	 */
	public void requestCenterPickUpDetailAsync() {
		Point point = new Point();
		point.x = CommonVar.map_widht/2;
		point.y = CommonVar.map_height/2;
		surfaceView.requestLongPressPickUpDetail(point);
	}
	/**
	 * The marker is cleared on the calling thread. The detail request is cancelled on a new
	 * background thread, which reads lastPickUpResNo when it runs. The redraw is requested without
	 * waiting for that thread.
	 */
	public void cancelDisplayIcon() {
		this.m_objViewInterface.PIF_MAP_CancelDisplayIcon();
		Thread thread = new Thread(){
			@Override
			public void run() {
				m_objViewInterface.PIF_CancelDetailInfo(MapSurfaceView.lastPickUpResNo);
			}
		}; 
		thread.start();
		this.m_objViewInterface.PIF_VIEW_UpdateAllView();
	}

	/**
	 * Replaces the marker without moving the map.
	 */
	public void showDisplayIcon(LonLat lonLat){
		IF_RouteGuide.GeoLocation_t tGeo = new IF_RouteGuide.GeoLocation_t();
		tGeo.Latitude = lonLat.getLat();
		tGeo.Longitude = lonLat.getLon();
		this.m_objViewInterface.PIF_MAP_CancelDisplayIcon();
		this.m_objViewInterface.PIF_MAP_SetDisplayIcon(lonLat);
		this.m_objViewInterface.PIF_VIEW_UpdateAllView();
	}

	/**
	 * Writes the layer's fields directly.
	 */
	public void setIsBackPoint(boolean isBackPoint, LonLat focusPoint) {
		relativeLayout.isBackPoint = isBackPoint;
		relativeLayout.focusPoint = focusPoint;
	}

	public void setOnMapButtonLayerListener(
			com.priratia.api.maps.MapListeners.OnMapButtonLayerListener onMapButtonLayerListener) {
		surfaceView.setOnMapButtonLayerListener(onMapButtonLayerListener);
	}
		
	/**
	 * Focuses on the user, cancels any appointed-road info, switches to 3D azimuth at the 20 m
	 * scale, and returns the engine's survey angle; it asks for no redraw.
	 */
	public int set3DAzimuth(){
		IF_View.GetInstance().PIF_MAP_FocusUser(0);
		IF_View.GetInstance().PIF_MAP_CancelAppointRoadInfo(0);
		IF_View.GetInstance().PIF_MAP_SetAzimuth(0, IF_View.PIF_VIEW_AZIMUTH_3D);
		IF_View.GetInstance().PIF_MAP_SetScaleLevel( 0, (char)IF_View.PIF_VIEW_SCALE_LEVEL_20M );
		return this.m_objViewInterface.PIF_MAP_GetSurveyAngle(0);
	}
	
	public void setSurveyAngle(int mAngle){
		this.m_objViewInterface.PIF_MAP_SetSurveyAngle(0, mAngle);
		this.m_objViewInterface.PIF_VIEW_UpdateAllView();
	}
	/**
	 * INVISIBLE hides the widgets but keeps their layout space.
	 */
	public void setAllWidgetGone(){
		relativeLayout.setVisibility(View.INVISIBLE);
	}
	public void setAllWidgetShow(){
		relativeLayout.setVisibility(View.VISIBLE);
	}
	
	public void updateALlView() {
		this.m_objViewInterface.PIF_VIEW_UpdateAllView();
	}
	
	public void endPinch() {
		// Acts only while the shared MapDisplay.isInPinch flag is set.
		if(MapDisplay.isInPinch){
		surfaceView.endPinch();
		}
	}
	
	public void setOnMapUpDownListener(
			com.priratia.api.maps.MapListeners.OnMapUpDownListener onMapDownLayerListener) {
				surfaceView.setOnMapUpDownListener(onMapDownLayerListener);
	}

	public void initScaleAndAzimuth(int widthPixels,int heightPixels){
		// Defaults to a 100-pixel left offset and a top offset of 3/8 of the height, e.g. 720 for
		// a 1920-pixel screen.
		initScaleAndAzimuth(widthPixels, heightPixels,100, heightPixels*3/8);
	}

	/**
	 * Fits the full-display route frame into a screen rectangle. With 1080x1920 and offsets
	 * 100/720, Width = 980 and Height = 1920 - 2*720 = 480; a top offset above half the height
	 * makes Height negative. The short casts wrap values above 32767. Afterwards the frame and
	 * full display mode are set and the view is redrawn before the scale text is refreshed, so the
	 * listener gets the resulting scale level.
	 */
	public void initScaleAndAzimuth(int widthPixels,int heightPixels,int offsetX,int OffsetY){
		Util.Log("openmap","PIF_MAP_OpenMapByPoint");
		IF_View.PIF_ViewFrame_t stViewFrame = m_objViewInterface.
				PIF_MAP_GetFrameByDisplayMode(0, 
					IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL.getValue());

		IF_View.PIF_ViewFrame_t stViewScreen = new IF_View.PIF_ViewFrame_t();
		stViewScreen.OffsetX = (short) offsetX;
		stViewScreen.OffsetY = (short) OffsetY;
		stViewScreen.Width = (short) (widthPixels - offsetX);
		stViewScreen.Height = (short) (heightPixels - OffsetY*2);
		
		Util.Log("stViewScreen", "OffsetX = " + stViewScreen.OffsetX);
		Util.Log("stViewScreen", "OffsetY = " + stViewScreen.OffsetY);
		Util.Log("stViewScreen", "Width = " + stViewScreen.Width);
		Util.Log("stViewScreen", "Height = " + stViewScreen.Height);
		m_objViewInterface.PIF_MAP_DisplayCourse(0, stViewFrame, stViewScreen);

		m_objViewInterface.PIF_MAP_SetFrame(0, stViewFrame);
		m_objViewInterface.PIF_MAP_SetDisplayMode(IF_View.PIF_ViewDisplayMode_t.PIF_VIEW_DISPLAY_MODE_FULL.getValue());
		m_iBackUpAzimuth = IF_View.PIF_VIEW_AZIMUTH_NORTH_UP;
		m_objViewInterface.PIF_VIEW_UpdateAllView();
		updateExceed40();
		initScaleTextView();
		if(routeAllViewScaleShowListener != null ){
			int iScaleLevel = m_objViewInterface.PIF_MAP_GetScaleLevel(0);
			routeAllViewScaleShowListener.onRouteAllViewScaleShowListener(iScaleLevel);
		}
	}
	
	public void updateExceed40(){
		surfaceView.updateExceed40();
	}

	/**
	 * A single listener slot that initFocusUserAzimuth notifies after refocusing.
	 */
	private FocusUserListener _FocusUserListener;
	
	public FocusUserListener get_FocusUserListener() {
		return _FocusUserListener;
	}

	public void set_FocusUserListener(FocusUserListener _focusUserListener) {
		this._FocusUserListener = _focusUserListener;
	}

	public interface FocusUserListener {
		public void onFocusUserListener();
	}

	public void setAzimuthEnable(boolean enable) {
		relativeLayout.buttonAzimuth.setEnabled(enable);
	}
	
	public void setNorthUpAzimuth(){
		m_objViewInterface.PIF_MAP_SetAzimuth(0, IF_View.PIF_VIEW_AZIMUTH_NORTH_UP);
		surfaceView.setAzimuthCurrentImage();
	}

	public void setISDragAzimuth(boolean isDrag) {
		surfaceView.setISDragAzimuth(isDrag);
		
	}

	public void setSoundStart() {
		m_objRouteGuideInterface.PIF_NotifySystemStartFinished();
	}

	/**
	 * Built lazily from the current children, so calling it before onCreate captures null views.
	 */
	public UISettings getUISettings(){
		if(uiSettings == null){
			uiSettings = new UISettings(relativeLayout,surfaceView);
		}
		return uiSettings;
	}

	public void setMapLayerButtonWidth(int width) {
		// A static field, so the width applies to every MapWidgetLayer, not only this view's.
		MapWidgetLayer.BUTTON_WIDTH = width;
	}

	public MapWidgetLayer getMapWidgetLayer() {
		return relativeLayout;
	}
	
	public void changLandWidgetLayer(){
		relativeLayout.onCreateLand();
	}
	
	public void setPlaceHolder(int height){
		relativeLayout.setPlaceHolder(height);
	}

	public void setDragEnd() {
		m_objViewInterface.PIF_MAP_IsDragEnd();
	}
	
	public void recycleBitmap(){
		surfaceView.recycleBitmap();
	}
}
