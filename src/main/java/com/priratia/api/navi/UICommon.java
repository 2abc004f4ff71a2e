/*
 * Helper for the navigation UI that sits between screens and the engine singletons IF_EDB,
 * IF_RouteGuide and IF_View. The engine keeps route points in numbered slots: 0 for the start, 1
 * to 4 for pass points and 5 for the destination. Most methods read those slots, test each with
 * isDestPointAvailable, and write through an edit session of PIF_DE_StartEdit, add or delete,
 * PIF_DE_DecideEdit, then PIF_DE_CancelEdit. Other helpers move or persist the UFO position, look
 * up resources by name through reflection, format transfer speeds, run slide animations and post
 * timer events to the map handler.
 */
package com.priratia.api.navi;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_EDB.DestSetInfo_t;
import com.priratia.api.core.engineInterface.IF_EDB.PIF_CalcConditionEnum;
import com.priratia.api.core.engineInterface.IF_EDB.PIF_DestEditPoint_t;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_RouteGuide.GeoLocation_t;
import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class UICommon {
	
	/**
	 * Process-wide instance, created on the first GetInstance call and reused afterwards.
	 */
	private static UICommon g_UiCommon = null; 
	private IF_RouteGuide m_objRouteGuideInterface = null;
	private IF_View m_objViewInterface = null;
	private IF_EDB m_objEDBInterface = null;
	
	private MXMapNaviListener mXMapNaviListener;
	
	
	
	public MXMapNaviListener getmXMapNaviListener() {
		return mXMapNaviListener;
	}
	public void setmXMapNaviListener(MXMapNaviListener mXMapNaviListener) {
		this.mXMapNaviListener = mXMapNaviListener;
	}
	public UICommon()
	{
		m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
		m_objViewInterface = IF_View.GetInstance();
		m_objEDBInterface = IF_EDB.GetInstance();
	}
	
	public static UICommon GetInstance()
	{
		if(g_UiCommon == null)
		{
			g_UiCommon = new UICommon();
		}
		return g_UiCommon;
	}
	
	/**
	 * Takes the last four hex digits of the assembled icon id, so a hypothetical result of 0x1002a
	 * becomes "poi_0x002a". The hex string needs at least four digits, or substring throws.
	 */
	public String getPoiString(int code){
		String titleString = Integer
				.toHexString(IF_Search.FS_ASSEMBLE_ICON_ID(256, code));
		String titleImageIdString = titleString.substring(
				titleString.length() - 4, titleString.length());
		String titleImageId = "poi_0x" + titleImageIdString;
		return titleImageId;

	}
	
	/**
	 * Looks the name up by reflection on the app's R.drawable; an unknown name is logged and returns
	 * null.
	 */
	public Drawable getChildItemImg(String titleImageId, Context context) {
		Drawable drawable = null;
		int value = 0;
		try {
			Field field = R.drawable.class.getDeclaredField(titleImageId);
			value = field.getInt(null);

		} catch (Exception e) {
			e.printStackTrace();
			return drawable;
		}
		drawable = context.getResources().getDrawable(value);
		return drawable;
	}
	
	/**
	 * Same reflective lookup on the app's R.array; returns null when the name does not exist.
	 */
	public String[] getArraryString(String arrayId, Context context) {
		String[] ss = null;
		int value = 0;
		try {
			Field field = R.array.class.getDeclaredField(arrayId);
			value = field.getInt(null);

		} catch (Exception e) {
			e.printStackTrace();
			return ss;
		}
		ss = context.getResources().getStringArray(value);
		return ss;
	}
	
 	/**
 	 * A point counts as set when either its absolute or its guide location has both coordinates
 	 * nonzero. It is false for null, or when each of the two locations has at least one zero
 	 * coordinate.
 	 */
 	public  boolean isDestPointAvailable(IF_EDB.PIF_DestEditPoint_t dest)
 	{
 		if(dest == null)
 		{
 			return false;
 		}
 		if((dest.stAbsLocation.Latitude == 0 || dest.stAbsLocation.Longitude == 0)&&(dest.stGuideLocation.Latitude == 0 || dest.stGuideLocation.Longitude == 0))
 		{
 			return false;
 		}
 		return true;
 		
 	}
 	
 	
 	/**
 	 * True only when all four pass-point slots (1 to 4) hold set points.
 	 */
 	Boolean isPassPointFull()
 	{
 		Boolean ret = false;
 		int count = 0;
 		
 		for (int i = 1; i<5; i++) {
 			IF_EDB.PIF_DestEditPoint_t passPoint = m_objEDBInterface
 					.PIF_GUIDE_GetDestinationPoint(i);
 			if (isDestPointAvailable(passPoint)) {
 				count++;
 			}
 		}
 		if(count == 4)
 		{
 			ret = true;
 		}
 		return ret;
 		
 	}
 	/**
 	 * Needs at least two entries, and both the first (start) and the last (destination) must be
 	 * set; pass points in between are not checked.
 	 */
 	public boolean checkMustInfo(ArrayList<PIF_DestEditPoint_t> mData){
 		if (mData == null || mData.size() < 2
 				|| !isDestPointAvailable(mData.get(0))
 				|| !isDestPointAvailable(mData.get(mData.size() - 1))) {
 			return false;
 		} else {
 			return true;
 		}
 	}

 	
 	/**
 	 * Stores only latitude and longitude; the UFO angle is not saved.
 	 */
 	public void saveLastUfoPos(Context mContext)
 	{
 		GeoLocation_t stUFOLocation = IF_RouteGuide.GetInstance().PIF_GetUFOInfo();
 		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
		editor.putInt("ufo_latitude", stUFOLocation.Latitude);
		editor.putInt("ufo_longitude", stUFOLocation.Longitude);
		editor.commit();
 	}
 	
 	/**
 	 * Returns 0/0 when saveLastUfoPos has never run for this context's default preferences.
 	 */
 	public GeoLocation_t getLastUFOPos(Context mContext)
 	{
 		GeoLocation_t stUFOLocation = new GeoLocation_t();
 		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(mContext);
		stUFOLocation.Latitude = sp.getInt("ufo_latitude", 0);
		stUFOLocation.Longitude = sp.getInt("ufo_longitude", 0);
		
		return stUFOLocation;
 	}
 	
 	public boolean isLastDestAvailable()
 	{
 		IF_EDB.PIF_DestEditPoint_t lastDest = null;
		if(lastDest == null)
		{
			// slot 5 holds the final destination
			lastDest = m_objEDBInterface.PIF_GUIDE_GetDestinationPoint(5);
		}
		return isDestPointAvailable(lastDest);
 	}

 	/**
 	 * mData must be non-null. All existing slots are cleared, then each set entry is re-added with
 	 * a slot taken from its list index. Unset entries are skipped, but their index is still used,
 	 * so gaps can appear.
 	 */
 	public void resetDestPointData(ArrayList<PIF_DestEditPoint_t> mData) {
		m_objEDBInterface.PIF_DE_StartEdit();
		m_objEDBInterface.PIF_DE_DeleteAllDestPoint();
		
		Util.Log("mData.size()", mData.size() + "mData.size()");

		for (int i = 0; i < mData.size(); i++) {
			PIF_DestEditPoint_t detail = mData.get(i);
			if (isDestPointAvailable(detail)) {
				
				// last entry becomes the destination, first the start, the rest pass points
				if (mData.size() - 1 == i) {
					// For a list of three, index 0 gets slot 0 with 0x10, index 1 gets slot 1 with
					// 0x01, and index 2 gets slot 5 with 0x04. If the last entry is unset, no
					// point lands in slot 5.
					detail.ulDestNo = 5;
					detail.ulAppendAtti = 0x04;
				} else {
					if (i == 0)
						detail.ulAppendAtti = 0x10;
					else
						detail.ulAppendAtti = 0x01;
					detail.ulDestNo = i;
				}
				
				detail.bIsUsable = 1;
				detail.bIsArrival = 0;
				detail.bIsValid = 1;
				detail.enCalcCondition = PIF_CalcConditionEnum.PIF_CALC_CONDITION_COMMEND;
				detail.enCalcCondition.setValue(0);

				m_objEDBInterface.PIF_DE_AddDestPoint(detail);
			}
		}
		// The additions are committed first; the cancel after the decide ends the edit session.
		m_objEDBInterface.PIF_DE_DecideEdit();
		m_objEDBInterface.PIF_DE_CancelEdit();
	}
 	 
 	
 	/**
 	 * Moves the UFO to the absolute location of the first entry and keeps its current heading;
 	 * mData must have at least one element.
 	 */
 	public void resetUfoPos(ArrayList<PIF_DestEditPoint_t> mData)
	{
		GeoLocation_t location = new GeoLocation_t();
		
		location.Latitude = mData.get(0).stAbsLocation.Latitude;
		location.Longitude = mData.get(0).stAbsLocation.Longitude;
		
		GeoLocation_t stUFOLocation = IF_RouteGuide.GetInstance().PIF_GetUFOInfo();
		
		short angle = (short) stUFOLocation.Angle;
		IF_RouteGuide.PIF_DecideUFOPosModify(location,angle);
		
	}
 	/**
 	 * A result closer than 80 engine distance units to the UFO only gets a modal dialog with a
 	 * cancel button, and no destination is set.
 	 */
 	public void dealSetDest(UISearchResultItem mSearchResult,Context context)
 	{
		if(mSearchResult.m_lDistanceToUFO< 80){
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle(" 提示 ")
					.setMessage(" 提示 ")
					.setCancelable(false)
					.setNegativeButton(" 取消 ",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									dialog.cancel();
								}
							}
					);

			AlertDialog alert = builder.create();
			alert.show();
			
			return ;
		}
		
		// The absolute and guide locations both take the result's coordinates. They use IF_EDB's
		// GeoLocation_t, not the route-guide type held by the result.
		DestSetInfo_t stDestInfo = new DestSetInfo_t();

		stDestInfo.stAbsLocation = new IF_EDB.GeoLocation_t();
		stDestInfo.stAbsLocation.Latitude = mSearchResult.m_stLocation.Latitude;
		stDestInfo.stAbsLocation.Longitude = mSearchResult.m_stLocation.Longitude;
		
		stDestInfo.stGuideLocation = new IF_EDB.GeoLocation_t();
		stDestInfo.stGuideLocation.Latitude = mSearchResult.m_stLocation.Latitude;
		stDestInfo.stGuideLocation.Longitude = mSearchResult.m_stLocation.Longitude;
		
		stDestInfo.strName = mSearchResult.m_POIName;
		stDestInfo.strAddrName = mSearchResult.m_AddrName;
		// Slot 5 is the destination slot; the listener is told only after it is written.
		m_objEDBInterface.PIF_DE_SetDestination(5, stDestInfo, false);
		
		if(mXMapNaviListener != null){
			mXMapNaviListener.onCalculateRouteSuccess();
		}
 	}
 	
 	
 	public void resetFuStart(GeoLocation_t UFOPos,short sUFOAngle)
 	{
 		
 		IF_RouteGuide.PIF_DecideUFOPosModify(UFOPos, sUFOAngle);
 	}
 	
 	
 	void showAddMempointDilaog(Context context,UISearchResultItem m_CollectFinishResult)
	{
	}
 	
 	
 	
 	/**
 	 * Counts set pass points in slots 1 to 4, but only while slot 5 is set. With no destination
 	 * the result is 0 even if pass points exist.
 	 */
 	public int getDestCount()
	{
		int count = 0;
		for(int i=1;i<5;i++)
		{
			PIF_DestEditPoint_t passPoint = m_objEDBInterface.PIF_GUIDE_GetDestinationPoint(i);
			
			if(isDestPointAvailable(passPoint) && isLastDestAvailable())
			{
				count++;
			}
		}
		
		return count;
	}
	
 	
 	/**
 	 * Slots are returned in order 1 to 4. The start (0) and the destination (5) are never
 	 * included.
 	 */
 	public List<IF_EDB.PIF_DestEditPoint_t> getAllDestPoint()
	{
		List<IF_EDB.PIF_DestEditPoint_t> list = new ArrayList<IF_EDB.PIF_DestEditPoint_t>();
		
		for(int i=1;i<5;i++)
		{
			PIF_DestEditPoint_t passPoint = m_objEDBInterface.PIF_GUIDE_GetDestinationPoint(i);
			if(isDestPointAvailable(passPoint))
			{
				list.add(passPoint);
			}
		}
		
		return list;
	}
	
	
	public boolean addPassDest(UISearchResultItem m_CollectFinishResult,Context context)
	{
        // The UFO is moved to the guide location of slot 0 before the capacity check, so it has
        // moved even when the method returns false.
        NaviCore.getInstance().startStartForMode();

		GeoLocation_t stUFOLocation = IF_RouteGuide.GetInstance().PIF_GetUFOInfo();
		short angle = (short) stUFOLocation.Angle;
		
		PIF_DestEditPoint_t startPoint = m_objEDBInterface.PIF_GUIDE_GetDestinationPoint(0);
		
		GeoLocation_t location = new GeoLocation_t();
		location.Latitude = startPoint.stGuideLocation.Latitude;
		location.Longitude = startPoint.stGuideLocation.Longitude;
		IF_RouteGuide.PIF_DecideUFOPosModify(location,angle);
		
		
		// Four counted pass points means every pass-point slot is taken.
		if(getDestCount() == 4)
		{
			Toast.makeText(context, "您不能再添加途经地了", 0).show();
			return false;
		}
		
		PIF_DestEditPoint_t point = new PIF_DestEditPoint_t();
		
		point.acName = m_CollectFinishResult.m_POIName;
		point.acAddrName = m_CollectFinishResult.m_AddrName;
		point.cTelNo = "";
		point.cFaxesNo = "";
		point.cPostCode = "";
		point.lAddrCode = 0;
		
		
		point.stAbsLocation.Latitude = m_CollectFinishResult.m_stLocation.Latitude;
		point.stAbsLocation.Longitude = m_CollectFinishResult.m_stLocation.Longitude;
		
		point.stGuideLocation.Latitude = m_CollectFinishResult.m_stLocation.Latitude;
		point.stGuideLocation.Longitude = m_CollectFinishResult.m_stLocation.Longitude;
		
		point.bIsUsable = 1;
		point.bIsArrival = 0;	
		point.bIsValid = 1;		
		point.enCalcCondition = PIF_CalcConditionEnum.PIF_CALC_CONDITION_COMMEND;			 
		
		// put the point into the first free pass-point slot
		for (int i = 1; i<5; i++) {
			// The first empty slot is used, and only while a destination exists. If no slot
			// qualifies, nothing is added and the method still returns true.
			PIF_DestEditPoint_t passPoint = m_objEDBInterface
					.PIF_GUIDE_GetDestinationPoint(i);
			if (!isDestPointAvailable(passPoint)&&isLastDestAvailable()) {
				point.ulAppendAtti = 0x01;
				point.ulDestNo = i;
				
				// Only the first pass point is checked against the UFO, which now stands at the
				// start point, using the same 80-unit minimum as dealSetDest.
				if(i ==1)
				{
					GeoLocation_t stLocation = m_objRouteGuideInterface.PIF_GetUFOInfo();
					if(m_objViewInterface.Lib_calcDistancePointToPoint(stLocation, m_CollectFinishResult.m_stLocation)<80)
					{
						Toast.makeText(context, "起始点与目的地或途径点之间的距离过短，请重新设置！", 0).show();
						return false;
					}
				}
				
				// A single-point edit session: start, add, commit, then end.
				m_objEDBInterface.PIF_DE_StartEdit();
				m_objEDBInterface.PIF_DE_AddDestPoint(point);
				m_objEDBInterface.PIF_DE_DecideEdit();
				m_objEDBInterface.PIF_DE_CancelEdit();

				break;
			}
		}
		
		return true;
	}
	
	/**
	 * Integer division truncates. 1536 gives "1KB/S", 1048576 gives "1024KB/S" because only values
	 * above it switch to MB, and 3000000 gives "2MB/S".
	 */
	public String getSpeedUseByte(int bytevalue)
	{
		String rtn = null;
		if(bytevalue < 1024)
		{
			rtn = bytevalue+"B/S";
		}
		else if(bytevalue > (1024 *1024))
		{
			rtn = bytevalue/(1024 * 1024)+"MB/S";
		}
		else
		{
			rtn = bytevalue/1024 +"KB/S";
		}	
		return rtn;
	}
	
	/**
	 * Returns 0 when no R.id field of the app matches the built name.
	 */
	int getResourceIdByInt(int id)
	{
		int value = 0;
		try
		{
			Field field;
			// Builds names such as "weahter_title3" for id 3 and reads that field of R.id.
			String titleId = "weahter_title" + id;
			field = R.id.class.getDeclaredField(titleId);
			value = field.getInt(null);
			

		} catch (Exception e) {
			e.printStackTrace();
			return value;
		}
		return value;
	}
	/**
	 * The visible view slides up from its height plus 200 pixels below its place, and the other
	 * slides down by its height minus 150, both over 500 ms. getHeight returns 0 before layout, so
	 * the offsets then become 200 and -150.
	 */
	void AnimationScroll(View viewDisable,View viewVisable)
	{
		float fdescHeight = Float.parseFloat(Integer.toString(viewVisable.getHeight()));
		
		TranslateAnimation translateAnimation = new TranslateAnimation(0,0,fdescHeight+200,0);
		translateAnimation.setDuration(500);
		translateAnimation.setRepeatCount(0);
		viewVisable.setAnimation(translateAnimation);
		translateAnimation.startNow();
		
		float flHeight = Float.parseFloat(Integer.toString(viewDisable.getHeight()));
		TranslateAnimation translateAnimationS = new TranslateAnimation(0,0,0,flHeight-150);
		translateAnimationS.setDuration(500);
		translateAnimationS.setRepeatCount(0);
		viewDisable.setAnimation(translateAnimationS);
		translateAnimationS.startNow();
	}
	
	/**
	 * Horizontal version: the visible view enters from its own width to the left, and the other
	 * leaves to the right by its own width, both over 500 ms.
	 */
	void AnimationScrollWith(View viewDisable,View viewVisable)
	{
		float fdescHeight = Float.parseFloat(Integer.toString(viewVisable.getWidth()));
		
		TranslateAnimation translateAnimation = new TranslateAnimation(-fdescHeight,0,0,0);
		translateAnimation.setDuration(500);
		translateAnimation.setRepeatCount(0);
		viewVisable.setAnimation(translateAnimation);
		translateAnimation.startNow();
		
		float flHeight = Float.parseFloat(Integer.toString(viewDisable.getWidth()));
		TranslateAnimation translateAnimationS = new TranslateAnimation(0,flHeight,0,0);
		translateAnimationS.setDuration(500);
		translateAnimationS.setRepeatCount(0);
		viewDisable.setAnimation(translateAnimationS);
		translateAnimationS.startNow();
	}
	
	/**
	 * Runs on the Timer thread, so it only posts a fresh Message to the map callback handler
	 * instead of touching UI directly.
	 */
	public static  class MyTimerTask extends TimerTask 
	{
		public void run()
		{
			 Message msg = new Message();
			 msg.what = UIEvent.EventID.UI_LIB_EVENT_UI_THUMBNAIL.getValue();
			 MapNatvieCallback.getInstance().mOsHandler.sendMessage(msg);
		}
	}
	/**
	 * Same handoff as MyTimerTask, but with the UI_LIB_EVENT_UI_THUMFOR event id.
	 */
	public static  class MyThumForTimerTask extends TimerTask 
	{
		public void run()
		{
			 Message msg = new Message();
			 msg.what = UIEvent.EventID.UI_LIB_EVENT_UI_THUMFOR.getValue();
			 MapNatvieCallback.getInstance().mOsHandler.sendMessage(msg);
		}
	}
}
