/*
 * Turns taps on the map into picked-up map data and hands the results to an OnPickUpListener. A
 * single tap is resolved at once through MapDisplay. A long press or a detail request starts a
 * native request, and its answer arrives through events that bindME subscribes to; the handlers
 * then read the stored data by the last request number. That number and the long-press location
 * are static, so all instances share them. A road search keeps its own sequence number across its
 * request, read and end calls.
 */
package com.priratia.naviapp.sdl.service;

import android.content.Context;
import android.graphics.Point;
import android.util.Log;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.maps.MapDisplay;
import com.priratia.api.maps.MapListeners;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.model.LonLat;
import com.priratia.api.model.PickUpAllData;
import com.priratia.api.model.PickUpDataInfo;
import com.priratia.api.util.Logger;
import com.priratia.api.util.Util;

public class SDLPickUpData {
	
	private Context mContext;
	private MapListeners.OnPickUpListener onPickUpListener;
	private SDLManager.CancelListener cancelListener;
	private int pulSeqNo;
	private IF_View m_objViewInterface = IF_View.GetInstance();
	private boolean isShowProgress = false;
	/**
	 * Static, so shared by every instance. Each new request passes the previous value and stores
	 * the returned one, and the event handlers read results by it.
	 */
	protected static int lastPickUpResNo = 0;
	private int pickUpType = 0;
	private MapDisplay mapDisplay;
	public SDLPickUpData(Context context) {
		mContext = context;
		mapDisplay =new MapDisplay(mContext);
	}

	public PickUpDataInfo onPickUpDataInfo(Point point) {
		return onPickUpDataInfo(point,true);
	}

	/**
	 * A null result or type 0 means nothing was picked; it is returned as is, and no listener is
	 * called.
	 */
	public PickUpDataInfo onPickUpDataInfo(Point point, boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
		PickUpDataInfo pickUpDataInfo = onSingleClickPickUp(point);
		if(pickUpDataInfo!=null&&pickUpDataInfo.getiPickUpDataType() != 0){
			pickUpDataInfo.getStPickUpPoiInfo();
		}
		return pickUpDataInfo;
	}

	

	public boolean isShowProgress() {
		return isShowProgress;
	}

	public void setShowProgress(boolean isShowProgress) {
		this.isShowProgress = isShowProgress;
	}

	/**
	 * Only a non-zero type with a listener set goes further: the view is redrawn, the POI's own
	 * coordinates become the press location, and the listener gets the data before it is returned.
	 */
	private PickUpDataInfo onSingleClickPickUp(Point point) {
		Util.Log("VIEW1","point.x = "+point.x+"point.y = "+point.y);
		PickUpDataInfo pickUpDataInfo = mapDisplay.onSingleTap(point);
		if (onPickUpListener != null&&pickUpDataInfo!=null&& pickUpDataInfo.getiPickUpDataType() != 0) {
			Util.Log("VIEW1","location.Latitude = "+pickUpDataInfo.getStPickUpPoiInfo().getStGeo().getLat()
					+"location.Longitude = "+pickUpDataInfo.getStPickUpPoiInfo().getStGeo().getLon());
			IF_RouteGuide.GeoLocation_t location = new IF_RouteGuide.GeoLocation_t();
			location.Latitude = pickUpDataInfo.getStPickUpPoiInfo().getStGeo().getLat();
			location.Longitude = pickUpDataInfo.getStPickUpPoiInfo().getStGeo().getLon();
			Util.Log("VIEW1","location.Latitude = "+location.Latitude
					+"location.Longitude = "+location.Longitude);
			m_objViewInterface.PIF_VIEW_UpdateAllView();
			pickUpDataInfo.setPressLocation(pickUpDataInfo.getStPickUpPoiInfo().getStGeo());
			onPickUpListener.onSingleClickPickUpDone(pickUpDataInfo);
		}
		return pickUpDataInfo;
	}
	
	/**
	 * The returned number is stored so that onPickUpDetailDone reads the matching result.
	 */
	public void requestSinglePickUpDetail(PickUpDataInfo pickUpDataInfo){
		int reqNo = mapDisplay.requestSinglePickUpDetail(
				 pickUpDataInfo,lastPickUpResNo);
		lastPickUpResNo = reqNo;
	}

	private void cancel() {
		dismissPickUpIcon();
		new Thread() {
			public void run() {
				m_objViewInterface.PIF_CancelDetailInfo(lastPickUpResNo);
			};
		}.start();
	}	
	
	/**
	 * The converted point is stored as the shared press location before the request starts,
	 * because onLongPressPickUpDone writes it into the result.
	 */
	private void onLongPressPickUp(Point point, boolean isShowProgress){
		IF_RouteGuide.GeoLocation_t location = m_objViewInterface.PIF_MAP_ConvertDotToGeo(0,point.x,
				point.y);
		LonLat lonLat=new LonLat();
		lonLat.setLat(location.Latitude);
		lonLat.setLon(location.Longitude);
		pressLocation=lonLat;
		lastPickUpResNo = mapDisplay.onLongPressPickUp(point,lastPickUpResNo);
		pickUpType = 1;
	}
	/**
	 * None of the three handlers runs until this is called: detail update goes to
	 * onPickUpDetailDone, pick-up update to onLongPressPickUpDone, and network failure to
	 * onNetBad.
	 */
	public void bindME(){
		// 请求POI全部详情完成
		MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_PIF_DETAIL_UPDATE.getValue(), new MapNatvieCallback.CDealEventFunc() {
			
			@Override
			public void callBack(long lEvent, long Param1) {
				
				onPickUpDetailDone();
			}
		});
		// 拾取数据更新
		MapNatvieCallback.getInstance().subscribeEvent( UIEvent.EventID.ME_PIF_PICK_UP_UPDATE.getValue(), new MapNatvieCallback.CDealEventFunc() {
			
			@Override
			public void callBack(long lEvent, long Param1) {
				
				onLongPressPickUpDone();
			}
		});
		MapNatvieCallback.getInstance().subscribeEvent(UIEvent.EventID.ME_PIF_NETWORK_FAIL.getValue(), new MapNatvieCallback.CDealEventFunc() {
			
			@Override
			public void callBack(long lEvent, long Param1) {
				onNetBad();
			}
		});
	}

	/**
	 * Runs only when a listener and a press location are both set. A non-zero type clears the icon
	 * and gets the press location; type 0 reports null.
	 */
	public void onLongPressPickUpDone() {
		PickUpAllData allData= mapDisplay.getPickUpDetailInfo(lastPickUpResNo);
		if (onPickUpListener != null&&pressLocation!=null) {
			if(allData.getPickUpDataInfo().getiPickUpDataType() != 0){
				m_objViewInterface.PIF_MAP_CancelDisplayIcon();
				IF_RouteGuide.GeoLocation_t location = new IF_RouteGuide.GeoLocation_t();
				Log.e("SDLPickUpData", ">>>>>>>>>> onLongPressPickUpDone:"+toString());
				location.Latitude=pressLocation.getLat();
				location.Longitude=pressLocation.getLon();
				
				// Type 1 has its POI position and the detail's guide and location points replaced
				// by where the user pressed; other types only carry it as a press location.
				if(allData.getPickUpDataInfo().getiPickUpDataType() == 1){
					allData.getPickUpDataInfo().getStPickUpPoiInfo().setStGeo(pressLocation);
					allData.getPickUpDataDetailInfo().getStPickUpPoiDetailInfo().setStGuideLocation(pressLocation);
					allData.getPickUpDataDetailInfo().getStPickUpPoiDetailInfo().setStLocation(pressLocation);
				}else{
					allData.getPickUpDataInfo().setPressLocation(pressLocation);
					allData.getPickUpDataDetailInfo().setPressLocation(pressLocation);
				}

				allData.getPickUpDataInfo().setPressLocation(pressLocation);
				allData.getPickUpDataDetailInfo().setPressLocation(pressLocation);
				onPickUpListener.onLongPressPickUpDone(allData);
			}else{
				onPickUpListener.onLongPressPickUpDone(null);
			}
		}
	}
	
	/**
	 * Clears the icon and redraws before telling the listener, so the map no longer shows a
	 * pending pick.
	 */
	public void onNetBad() {
		m_objViewInterface.PIF_MAP_CancelDisplayIcon();
		m_objViewInterface.PIF_VIEW_UpdateAllView();
		if (onPickUpListener != null) {
			onPickUpListener.onPickUpNetBad();
		}
	}
	/**
	 * Set by onLongPressPickUp and read by onLongPressPickUpDone, possibly on another instance.
	 */
	private static LonLat pressLocation;
	
	/**
	 * Call this first, then pickUpCurrentRoadDetailInfo, then requestPickUpCurrentRoadEnd; all
	 * three share pulSeqNo.
	 */
	public void requestPickUpCurrentRoad(SDLTouchPoint point){
		pulSeqNo = m_objViewInterface.PIF_MAP_RequestSearch(0, point.x, point.y, 3);
		Logger.LOGD("SDLPickUpData PIF_MAP_RequestSearch pulSeqNo = "+pulSeqNo);
	}
	
	public IF_View.PIF_ViewSearchDataInfo pickUpCurrentRoadDetailInfo(){
		Logger.LOGD("SDLPickUpData pickUpCurrentRoadDetailInfo pulSeqNo = "+pulSeqNo);
		return m_objViewInterface.PIF_MAP_GetSearchDataInfo(0, pulSeqNo);
	}
	
	public void requestPickUpCurrentRoadEnd(SDLTouchPoint point){
		Logger.LOGD("SDLPickUpData requestPickUpCurrentRoadEnd pulSeqNo = "+pulSeqNo);
		// The value EndSearch returns replaces the sequence number, so a later read uses it rather
		// than the ended search's number.
		pulSeqNo = m_objViewInterface.PIF_MAP_EndSearch(0, pulSeqNo);
	}
	
	/**
	 * Reads the result stored under the last request number and passes its detail and basic parts
	 * separately.
	 */
	public void onPickUpDetailDone() {
		PickUpAllData allData= mapDisplay.getPickUpDetailInfo(lastPickUpResNo);
		if (onPickUpListener != null) {
			onPickUpListener.onPickUpDetailDone(allData.getPickUpDataDetailInfo(), allData.getPickUpDataInfo());
		}
	}

	public void dismissPickUpIcon() {
		m_objViewInterface.PIF_MAP_CancelDisplayIcon();
	}

	public MapListeners.OnPickUpListener getOnPickUpListener() {
		return onPickUpListener;
	}

	public void setOnPickUpListener(MapListeners.OnPickUpListener onPickUpListener) {
		this.onPickUpListener = onPickUpListener;
	}

	public SDLManager.CancelListener getCancelListener() {
		return cancelListener;
	}

	public void setCancelListener(SDLManager.CancelListener cancelListener) {
		this.cancelListener = cancelListener;
	}

}
