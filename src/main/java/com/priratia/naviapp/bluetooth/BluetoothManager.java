/*
 * Relays live navigation values to a heads-up display over Bluetooth and tracks the connection
 * state through a Handler. Engine updates arrive through the callback from
 * getNaviCallBackBluetooth and pass to sendBlueMessage, then to sendBluetoothMessage, and finally
 * to HUDSender. Coded values are checked against lookup tables that MakeListData builds. When the
 * handler gets a HUD-connected message, it stops the five-second auto-connect timer and starts a
 * one-second timer that sends speed and compass direction. The disconnect messages reverse this
 * and unregister the sound broadcast receivers. A connection starts from handConnect or the
 * auto-connect timer, and both end in a ConnectThread for a bonded device.
 */
package com.priratia.naviapp.bluetooth;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.priratia.api.core.engineInterface.IF_MM;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.been.NaviBeen;
import com.priratia.naviapp.calroute.NaviCallBack;
import com.priratia.naviapp.calroute.RouteResult;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

public class BluetoothManager {
	
	private static final String TAG = "BluetoothManager";
	
	/**
	 * Taken once when the instance is built and reused by the connect methods; getDefaultAdapter
	 * returns null on a device without Bluetooth.
	 */
	private final BluetoothAdapter m_oBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	/**
	 * Holds the thread most recently started by selectBluetoothDevice; each new selection replaces
	 * the reference.
	 */
	ConnectThread m_oConnectThread;
	private Context m_Context;
	/**
	 * Optional receiver of state callbacks; every handler case checks it for null before calling
	 * it.
	 */
	private OnBluetoothConnectStautsListener onBluetoothConnectStautsListener;
	/**
	 * Lazily created instance returned by getInstance.
	 */
	private static BluetoothManager bluetoothManager;
	/**
	 * Message codes, 0 to 6, read from msg.what by the handler. Code 0 is accepted but does
	 * nothing. Only the HUD-level codes 5 and 6 start or stop the timers.
	 */
	public final static int HANDLER_BLUE_CONNECTED = 0;
	public final static int HANDLER_BLUE_CONNECTING = 1;
	public final static int HANDLER_BLUE_DISCONNECTED = 2;
	public final static int HANDLER_BLUE_SEARCHING = 3;
	public final static int HANDLER_BLUE_CHECKING = 4;
	public final static int HANDLER_BLUE_HUD_CONNECTED = 5;
	public final static int HANDLER_BLUE_HUD_DISCONNECTED = 6;
	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that builds the
	 * manager, so the manager must be built on a thread with a Looper. Every listener callback and
	 * timer change below then runs on that thread.
	 */
	private Handler handler = new Handler (){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			
			case HANDLER_BLUE_CONNECTED:
				break;
			case HANDLER_BLUE_CONNECTING:
				// The sound receivers are registered at the connecting stage, so start and stop
				// sound broadcasts reach the HUD from then until a disconnect message.
				register();
				if(onBluetoothConnectStautsListener!=null){
					onBluetoothConnectStautsListener.onBlueConnecting();
				}
				break;
			case HANDLER_BLUE_DISCONNECTED:
				// Unregisters the receivers and stops the per-second sender. It also clears the
				// shared Const.isHUDAccess flag, which handConnect requires to be false before it
				// offers a connection again.
				unRegister();
				stopTimerTask();
				Const.isHUDAccess =false;
				if(onBluetoothConnectStautsListener!=null){
					onBluetoothConnectStautsListener.onBludDisconnected();
				}
				break;
			case  HANDLER_BLUE_SEARCHING:
				if(onBluetoothConnectStautsListener!=null){
					onBluetoothConnectStautsListener.onBlueSearching();
				}
				break;
			case HANDLER_BLUE_CHECKING:
				if(onBluetoothConnectStautsListener!=null){
					onBluetoothConnectStautsListener.onBlueChecking();
				}
				break;
			case HANDLER_BLUE_HUD_CONNECTED:
				// The auto-connect retry is ended first. The sender timer is stopped before it is
				// started because startTimerTask does nothing while a timer exists, so a repeated
				// connected message still leaves exactly one fresh one-second timer.
				endTaskAutoConnectHUD();
				stopTimerTask();
				startTimerTask();
				if(onBluetoothConnectStautsListener!=null){
					onBluetoothConnectStautsListener.onBlueConnected();
				}
				break;
			case HANDLER_BLUE_HUD_DISCONNECTED:
				// Unlike the plain disconnect case, this case also restarts the five-second
				// auto-connect retry. That call returns early when Bluetooth is off, when
				// HUDActivity is in front, or when no HUD has been saved.
				startTaskAutoConnectHUD();
				stopTimerTask();
				unRegister();
				Const.isHUDAccess =false;
				if(onBluetoothConnectStautsListener!=null){
					onBluetoothConnectStautsListener.onBludDisconnected();
				}
				break;
			default:
				break;
			}
			
		};
	};

	/**
	 * Exposes the handler so connection-state messages can be posted to it with the codes above;
	 * this class only consumes them.
	 */
	public Handler getHandler() {
		return handler;
	}

	

	public Context getM_Context() {
		return m_Context;
	}

	/**
	 * Replaces the context that every later dialog, preference read and receiver registration
	 * uses.
	 */
	public void setM_Context(Context m_Context) {
		this.m_Context = m_Context;
	}

	/**
	 * Each instance built directly has its own handler, timers and lookup tables, separate from
	 * the one getInstance caches.
	 */
	public BluetoothManager(Context context) {
		
		m_Context = context;
	}
	
	/**
	 * The check is not synchronized. The first caller's context is stored, and later calls ignore
	 * their argument; use setM_Context to swap it.
	 */
	public static BluetoothManager getInstance(Context context){
		if(bluetoothManager == null){
			bluetoothManager = new BluetoothManager(context);
		}
		
		return bluetoothManager;
	}

	/**
	 * Builds the lookup tables. A second call only logs, because MakeListData fills the tables
	 * only while they are empty.
	 */
	public void onCreate() {
		Log.d(TAG, "onCreate(), m_oBluetoothAdapter = " + m_oBluetoothAdapter);
		
		MakeListData();
	}

	/**
	 * Detaches the engine callback and then unregisters the sound receivers.
	 */
	private void onDestroy() {
		Log.d(TAG, "onDestroy()");
		UnInitialize();
		unRegister();
	}
	
	/**
	 * Group types for distances and speeds pass the raw value straight to HUDSender without a
	 * table check. For example, a guide distance of 75 is sent even though its table lists only
	 * 10, 30, 50, 100, 200 and 500. Group types that have no case of their own fall to the default
	 * branch.
	 */
	public void sendBluetoothMessage(int groupItemInfoType, int childItemInfo)
	{
		switch (groupItemInfoType)
		{
			case GroupItemInfo.GROUP_TYPE_GUIDE_NODE_DISTANCE:
				HUDSender.sendGuideNodeDistance(childItemInfo);
				break;
			
			case GroupItemInfo.GROUP_TYPE_DEST_DISTANCE:
			{
				Util.Log("HUDActivity", "GROUP_TYPE_DEST_DISTANCE = " + childItemInfo);
				HUDSender.sendDestDistance(childItemInfo);
				break;
			}
			
			case GroupItemInfo.GROUP_TYPE_EEYE_LIMIT_SPEED:
				HUDSender.sendEEyeLimitSpeed(childItemInfo);
				break;
			
			case GroupItemInfo.GROUP_TYPE_EEYE_DISTANCE:
				HUDSender.sendEEyeDistance(childItemInfo);
				break;
			
			case GroupItemInfo.GROUP_TYPE_UFO_SPEED:
				HUDSender.sendUfoSpeed(childItemInfo);
				break;
				
			case GroupItemInfo.GROUP_TYPE_CUR_ROAD_LIMIT_SPEED:
				HUDSender.sendCurRoadLimitSpeed(childItemInfo);
				break;
				
			default:
			{
				// Only the direction, e-eye type and vehicle direction groups reach this branch.
				// The value has to be a key in that group's table; an unknown code makes
				// getChildItem return null and nothing is sent. The tables are filled only by
				// MakeListData (through onCreate), so until then the group lookup is null as well.
				GroupItemInfo oGroupItemInfo = m_oGroupItemInfoHashMap.get(groupItemInfoType);
				ChildItemInfo oChildItemInfo = oGroupItemInfo.getChildItem(childItemInfo);
				if (oChildItemInfo == null)
				{
					break;
				}
				// The value sent is the child's data, and that equals the key looked up, so a
				// known code passes through unchanged. For example, direction 5 finds child 5 and
				// sendGuideNodeDirection(5) is called.
				switch (oGroupItemInfo.getType())
				{
					case GroupItemInfo.GROUP_TYPE_GUIDE_NODE_DIRECTION:
						HUDSender.sendGuideNodeDirection(oChildItemInfo.getData());
						break;
						
					case GroupItemInfo.GROUP_TYPE_EEYE_TYPE:
						HUDSender.sendEEyeType(oChildItemInfo.getData());
						break;
						
					case GroupItemInfo.GROUP_TYPE_UFO_DIRECTION:
						HUDSender.sendUfoDirection(oChildItemInfo.getData());
						break;
					
					default:
						break;
				}
				break;
			}
		}
		
	}
	
	/**
	 * Clears the NaviCallBack slot so engine updates stop reaching this class.
	 */
	private void UnInitialize()
	{
		Log.d(TAG, "UnInitialize()");
		NaviCallBack.setNaviCallBackBluetooth(null);
		
	} 
	
	
	
	/**
	 * Pairs one allowed code with a label; the code also serves as its key in the group's map.
	 */
	private class ChildItemInfo
	{
		private final int m_iData;
		private final String m_strDescription;
	
		public ChildItemInfo(int iData, String strDescription)
		{
			m_iData = iData;
			m_strDescription = strDescription;
		}

		public int getData()
		{
			return m_iData;
		}
		
		public String getDescription()
		{
			return m_strDescription;
		}
		
		
	}
	/**
	 * The type constants 3 to 11 are used both as keys in m_oGroupItemInfoHashMap and as the case
	 * labels in sendBlueMessage, so the two must stay equal.
	 */
	public class GroupItemInfo
	{
		public static final int GROUP_TYPE_GUIDE_NODE_DIRECTION = 3; //下一个转向类型
		public static final int GROUP_TYPE_GUIDE_NODE_DISTANCE = 4; //下一个转向距离
		public static final int GROUP_TYPE_EEYE_TYPE = 5; //电子眼类型
		public static final int GROUP_TYPE_EEYE_LIMIT_SPEED = 6; //电子眼限速值
		public static final int GROUP_TYPE_EEYE_DISTANCE = 7; //距离电子眼距离
		public static final int GROUP_TYPE_DEST_DISTANCE = 8; // 距离目的地距离
		public static final int GROUP_TYPE_UFO_DIRECTION = 9; // 车辆方向
		public static final int GROUP_TYPE_UFO_SPEED = 10;	// 车辆速度
		public static final int GROUP_TYPE_CUR_ROAD_LIMIT_SPEED = 11;	// 当前道路限速
		
		/**
		 * Keyed by child code; adding a second child with the same code replaces the first.
		 */
		private HashMap<Integer, ChildItemInfo> m_oChildItemInfoHashMap = new HashMap<Integer, ChildItemInfo>();
		private final int m_iType;
		private final String m_strDescription;
		public GroupItemInfo(int iTyep, String strDescription)
		{
			m_iType = iTyep;
			m_strDescription = strDescription;
		}
		
		public int getType()
		{
			return m_iType;
		}
		
		public String getDescription()
		{
			return m_strDescription;
		}
		
		public void addChildItem(ChildItemInfo oChildItemInfo)
		{
			m_oChildItemInfoHashMap.put(oChildItemInfo.getData(), oChildItemInfo);
		}
		
		public int getChildItemCount()
		{
			return m_oChildItemInfoHashMap.size();
		}
		
		/**
		 * Looks up by code value, not by position, so getChildItem(32) finds the entry added with
		 * code 32. It returns null for any code that was never added.
		 */
		public ChildItemInfo getChildItem(int index)
		{
			return m_oChildItemInfoHashMap.get(index);
		}
	}
	
	/**
	 * Group table keyed by type constant; MakeListData fills it once per instance, and
	 * sendBluetoothMessage's default branch reads it.
	 */
	private HashMap<Integer, GroupItemInfo> m_oGroupItemInfoHashMap = new HashMap<Integer, GroupItemInfo>();
	
	/**
	 * The size guard means the tables are built only once per instance. Only the tables for types
	 * 3, 5 and 9 are consulted when sending; the other groups are listed but never checked.
	 */
	private void MakeListData()
	{
		Log.d(TAG, "MakeListData()");
		if (m_oGroupItemInfoHashMap.size() <= 0)
		{
			GroupItemInfo oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_GUIDE_NODE_DIRECTION, "转向类型");
			oGroupItemInfo.addChildItem(new ChildItemInfo(-1, "无效值"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(0, "直行"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(1, "左转"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(2, "左前方"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(3, "左后方"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(4, "左调头"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(5, "右转"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(6, "右前方"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(7, "右后方"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(8, "右调头"));
			// Code 32 lies outside the 0 to 8 run; it is listed here so that it passes the
			// direction lookup and is sent.
			oGroupItemInfo.addChildItem(new ChildItemInfo(32, "隧道入口"));
			
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_GUIDE_NODE_DIRECTION, oGroupItemInfo);
			
			oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_GUIDE_NODE_DISTANCE, "下一个转向距离");
			oGroupItemInfo.addChildItem(new ChildItemInfo(10, "10 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(30, "30 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(50, "50 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(100, "100 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(200, "200 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(500, "500 m"));
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_GUIDE_NODE_DISTANCE, oGroupItemInfo);

			oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_EEYE_TYPE, "电子眼类型");
			// E-eye codes skip 5, so an e-eye type of 5 finds no child and is not sent.
			oGroupItemInfo.addChildItem(new ChildItemInfo(0, "无效值"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(1, "闯红灯拍照"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(2, "固定超速拍照"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(3, "流动测速"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(4, "进入区间测速路段"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(6, "压线拍照"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(7, "监控拍照"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(8, "违章摄像头"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(9, "公交车道拍照"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(10, "专用道摄像头"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(11, "禁止停车"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(12, "隧道拍照(预留)"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(13, "高架桥出口测速拍照(预留)"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(14, "高架桥入口测速拍照(预留)"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(15, "高速出口测试拍照(预留)"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(16, "交通遵守路段(预留)"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(17, "警车常出没(预留)"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(18, "雷达测速(预留)"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(19, "其他类型电子眼"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(100, "铁道路口"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(101, "事故多发路段"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(102, "急下坡路段"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(103, "学校路段"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(104, "急转弯路段"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(105, "山区路段"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(106, "其他类型警示点"));
			
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_EEYE_TYPE, oGroupItemInfo);
			
			oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_EEYE_LIMIT_SPEED, "电子眼限速值");
			oGroupItemInfo.addChildItem(new ChildItemInfo(30, "30 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(60, "60 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(80, "80 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(100, "100 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(120, "120 km/h"));
			
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_EEYE_LIMIT_SPEED, oGroupItemInfo);
			
			oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_EEYE_DISTANCE, "电子眼距离");
			oGroupItemInfo.addChildItem(new ChildItemInfo(10, "10 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(30, "30 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(50, "50 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(100, "100 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(200, "200 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(500, "500 m"));
			
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_EEYE_DISTANCE, oGroupItemInfo);
			
			oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_DEST_DISTANCE, "到达目的地距离");
			oGroupItemInfo.addChildItem(new ChildItemInfo(10, "10 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(30, "30 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(50, "50 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(100, "100 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(200, "200 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(500, "500 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(1000, "1000 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(5000, "5000 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(10000, "10000 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(50000, "50000 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(123456, "123456 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(1234567, "1234567 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(12345678, "12345678 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(123456789, "123456789 m"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(1234567890, "1234567890 m"));
			
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_DEST_DISTANCE, oGroupItemInfo);
			
			// Codes 1 to 8 match the outputs of getUFODirction. Code 0 is listed too, so the
			// timer's fallback value 0 for missing GPS data is still sent.
			oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_UFO_DIRECTION, "方向(指南针)");
			oGroupItemInfo.addChildItem(new ChildItemInfo(0, "无效值"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(1, "东"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(2, "南"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(3, "西"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(4, "北"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(5, "东北"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(6, "西北"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(7, "东南"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(8, "西南"));
			
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_UFO_DIRECTION, oGroupItemInfo);
			
			oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_UFO_SPEED, "车速");
			oGroupItemInfo.addChildItem(new ChildItemInfo(30, "30 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(60, "60 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(80, "80 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(100, "100 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(120, "120 km/h"));
			
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_UFO_SPEED, oGroupItemInfo);
			
			oGroupItemInfo = new GroupItemInfo(GroupItemInfo.GROUP_TYPE_CUR_ROAD_LIMIT_SPEED, "当前道路限速");
			oGroupItemInfo.addChildItem(new ChildItemInfo(30, "30 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(60, "60 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(80, "80 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(100, "100 km/h"));
			oGroupItemInfo.addChildItem(new ChildItemInfo(120, "120 km/h"));
			
			m_oGroupItemInfoHashMap.put(GroupItemInfo.GROUP_TYPE_CUR_ROAD_LIMIT_SPEED, oGroupItemInfo);
		}
	}
	
	/**
	 * Fetches the default adapter on every call and reports whether it is enabled.
	 */
	public static boolean isEnable() {

		BluetoothAdapter m_oBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (m_oBluetoothAdapter.isEnabled() == false)
		{
			return false;
		}else{
			return true;
		}
	}

	public static interface NaviCallBackBluetooth
	{
		/**
		 * Receives a group type code together with the navigation data holding that group's value.
		 */
		void onNaviCallBackBluetooth(int groupItemInfoType, NaviBeen navi);
	}
	
	/**
	 * Each call returns a new instance that forwards straight to sendBlueMessage.
	 */
	public NaviCallBackBluetooth getNaviCallBackBluetooth() {
		NaviCallBackBluetooth color = new NaviCallBackBluetooth() {
			
			@Override
			public void onNaviCallBackBluetooth(int groupItemInfoType,
					NaviBeen navi) {
				
				sendBlueMessage(groupItemInfoType, navi);
			}
		};
		return color;
	}
	
	/**
	 * Last direction code sent. A direction goes out only when it changes, so the sequence 1, 1, 5
	 * sends 1 and then 5; a -1 result leaves this field unchanged.
	 */
	private int pifdeflast=-2;
	private void sendBlueMessage(int groupItemInfoType, NaviBeen navi) {
		
		// Nothing is sent while Bluetooth is off. Codes 3 and 4 both send direction followed by
		// distance, and they are skipped entirely while RouteResult.isRouteResult is true.
		if(isEnable()){	
			switch (groupItemInfoType) {
			case 3:
			case 4:
				if(!RouteResult.isRouteResult){
					// Maps the engine's direction to a HUD code, with -1 meaning no match. In that
					// case the direction is not sent, but the distance below still is.
					int pifdef = UI_Utility.GetInstance().DirectionForSimpleGuide_BlueTooth(navi.getGUIDE_NODE_DIRECTION());
					Log.d("RouteResultNaviCallBack", pifdef+"----"+navi.getGUIDE_NODE_DIRECTION());
					if(pifdef!=-1){
						if(pifdeflast!=pifdef){
							sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_GUIDE_NODE_DIRECTION, pifdef);
						}
						pifdeflast = pifdef;
					}
					sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_GUIDE_NODE_DISTANCE, (int)navi.getGUIDE_NODE_DISTANCE());
				}
				break;
			case 5:
				sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_EEYE_TYPE, navi.getEeye_TYPE());
				break;
			case 6:
				sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_EEYE_LIMIT_SPEED, navi.getEeye_LIMIT());
				break;
			case 7:
				sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_EEYE_DISTANCE, navi.getEeye_DISTANCE());
				break;
			case 8:
				sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_DEST_DISTANCE, navi.getGUIDE_DEST_DISTANCE());
				break;
			case 9:
				sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_UFO_DIRECTION, navi.getUFO_DIRECTION());
				break;
			case 10:
				sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_UFO_SPEED, navi.getCURRENT_UFO_SPEED());
				break;
			case 11:
				// Case 11 has no break and falls into default, which only breaks, so nothing else
				// runs.
				sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_CUR_ROAD_LIMIT_SPEED, navi.getCURRENT_ROAD_SPEED());

			default:
				break;
			}
		}
	}
	
	
	/**
	 * Receives 1 from the start-sound receiver and 2 from the stop-sound receiver.
	 */
	private void sendBlueMessageSound(int iValue) {
		HUDSender.sendSoundStartEnd(iValue);
		
	}
	protected void unRegister() {
		
		// Any exception is swallowed because unregisterReceiver throws IllegalArgumentException
		// for a receiver that is not registered. This happens, for example, on a second disconnect
		// message or a disconnect with no connecting message before it.
		try {
			if(m_Context!=null){
				m_Context.getApplicationContext().unregisterReceiver(broadcastStartSound);
				m_Context.getApplicationContext().unregisterReceiver(broadcastStopSound);
			}
			
		} catch (Exception e) {
		}
	
	}
	
	
	/**
	 * Forwards start-sound broadcasts to the HUD for as long as it is registered by register.
	 */
	private BroadcastReceiver broadcastStartSound = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			{
				Util.Log("HUDActivity", "startplaysound");
				sendBlueMessageSound(1);
			}
		}
	};
	
	/**
	 * Forwards stop-sound broadcasts to the HUD for as long as it is registered by register.
	 */
	private BroadcastReceiver broadcastStopSound = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			{
				Util.Log("HUDActivity", "stopplaysound");
				sendBlueMessageSound(2);
			}
		}
	};
	
	/**
	 * Registers on the application context so the registration does not depend on any activity;
	 * unRegister removes both receivers from that same context.
	 */
	private void register() {
		IntentFilter iStart = new IntentFilter("com.priratia.broadcast.startplaysound");
		m_Context.getApplicationContext().registerReceiver(broadcastStartSound, iStart);
		
		IntentFilter iStop = new IntentFilter("com.priratia.broadcast.stopplaysound");
		m_Context.getApplicationContext().registerReceiver(broadcastStopSound, iStop);
		
	}
	
	/**
	 * Non-null while the once-a-second sender is running; null means it is stopped.
	 */
	private Timer senderTimer = null;
	
	/**
	 * Runs on the Timer's own background thread, not on the handler's thread. Each run sends the
	 * vehicle speed and then a compass code derived from the GPS azimuth.
	 */
	private class MyTimerTask extends TimerTask {

		@Override
		public void run() {
			{
				{
					IF_MM m = IF_MM.GetInstance();
					int speed = m.PIF_GetUFORunningSpeed();
					Util.Log("Bluetooth", "speed = " + speed);
					// The speed is sent raw; its group has no table check.
					sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_UFO_SPEED, speed);
				}
				
				{
					IF_MM.UPF_GPS_Satelite_Data data = IF_MM.PIF_GetGPSPositionInfoDetail();
					// When there is no GPS data the direction falls back to 0, which the direction
					// table accepts.
					int azimuth = data == null ? 0 : getUFODirction(data.azimuth);
					Util.Log("Bluetooth", "azimuth = " + azimuth);
					sendBluetoothMessage(GroupItemInfo.GROUP_TYPE_UFO_DIRECTION, azimuth);
				}
			}
		}
	};
	
	private void startTimerTask() {
		if(senderTimer == null) {
			senderTimer = new Timer();
			// The first run happens at once, and later runs come every 1000 ms.
			senderTimer.schedule(new MyTimerTask(), 0, 1000);
		}
	}
	
	private void stopTimerTask() {
		if(senderTimer != null) {
			// A cancelled Timer cannot be scheduled again, so the reference is cleared and
			// startTimerTask creates a new one.
			senderTimer.cancel();
			senderTimer = null;
		}
	}
	
	private int getUFODirction(int azimuth) {

		int fAng = 16384;
		int sDirect;
		int dirValue = 0;
		
		// Converts the azimuth to degrees with 32768 units per 180 degrees, measured from 16384
		// units. Integer division truncates. For example, azimuth 0 gives 90 (east, 1), azimuth
		// 16384 gives 0 (north, 4), and azimuth 32768 gives -90, which folds to 270 (west, 3).
		sDirect = (fAng - azimuth) * 180 / 32768;
		// Java's % keeps the dividend's sign, so this folds into 0..359 only for raw angles of
		// -360 or more.
		sDirect = (sDirect + 360) % 360;
		
		// sDirect is an integer, so each half-degree bound acts as the next whole degree: 22 is
		// north and 23 is northeast.
		if ((0 <= sDirect && sDirect < 22.5 ) || (337.5 <= sDirect && sDirect <= 360))
		{
			dirValue = 4;//北
		}
		else if (22.5 <= sDirect && sDirect < 67.5)
		{
			dirValue = 5; //东北
		}
		else if (67.5 <= sDirect && sDirect < 112.5)
		{
			dirValue = 1; //东
		}
		else if (112.5 <= sDirect && sDirect < 157.5)
		{
			dirValue = 7; //东南
		}
		else if (157.5 <= sDirect && sDirect < 202.5)
		{
			dirValue = 2; //南
		}
		else if (202.5 <= sDirect && sDirect < 247.5)
		{
			dirValue = 8; //西南
		}
		else if (247.5 <= sDirect && sDirect < 292.5)
		{
			dirValue =  3;//西
		}
		else if (292.5 <= sDirect && sDirect < 337.5)
		{
			dirValue =  6;//西北
		}
			
		// The result stays 0 when none of the bands match, which happens when the folded angle is
		// still negative.
		return dirValue;		
	}
	
	/**
	 * The handler calls these on its own thread; notifyBuleFaild calls onBludDisconnected on the
	 * caller's thread.
	 */
	public interface OnBluetoothConnectStautsListener {
		public void onBlueConnected();// 蓝牙已连接
		public void onBlueConnecting();// 正在连接
		public void onBludDisconnected();// 未连接
		public void onBlueSearching();// 正在搜索hud
		public void onBlueChecking();// 验证
	}

	public void setOnBluetoothConnectStautsListener(
			OnBluetoothConnectStautsListener onBluetoothConnectStautsListener) {
		this.onBluetoothConnectStautsListener = onBluetoothConnectStautsListener;
	}
	/**
	 * Name of the preferences file whose "BluetoothDeviceName" key handConnect reads; the decline
	 * button in handConnect's dialog clears the whole file.
	 */
	public static final String BLUETHOOTH_NAME = "BLUETHOOTH_NAME";
	public static View blueLayout;

	/**
	 * Non-null while the auto-connect retry is scheduled; isAutoConnectHUD reports exactly this.
	 */
	private Timer timerAutoHud;

	/**
	 * 开始自动搜索并自动连接已绑定的HUD
	 */
	public void startTaskAutoConnectHUD() {
		
		// Only STATE_OFF stops the method here; the turning-on and turning-off states go on.
		if(m_oBluetoothAdapter.getState()== BluetoothAdapter.STATE_OFF){//bluetooth is disable
			
			return;
		}
		// Reads the top activity of the most recent task. Auto-connect is skipped while
		// HUDActivity is in front, since handConnect shows its device list there.
		ActivityManager mActivityManager =        (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
	     ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
	     
	     String activityName =  cn.getShortClassName();
		
		if(!activityName.contains("HUDActivity")){
			SharedPreferences spf = m_Context.getSharedPreferences("HUD_IMG",
					Context.MODE_PRIVATE);
			// Any non-null "hasHud" value in the "HUD_IMG" file enables the retry; onCreate makes
			// sure the lookup tables exist before values are sent.
			String hasHud = spf.getString("hasHud", null);
			if (hasHud != null) {
				onCreate();
				timerAutoHud = new Timer();
				// The first attempt runs after 100 ms, and later attempts run every 5 seconds with
				// the stored context.
				timerAutoHud.schedule(new AutoConnectHUD(m_Context), 100,
						1000 * 5);
			}
		}
	}
	public boolean isAutoConnectHUD() {
		return timerAutoHud!=null;
	}
	/**
	 * 删除自动连接任务
	 */
	public void endTaskAutoConnectHUD() {
		// Stops further connection attempts. The handler calls this when the HUD connects.
		if (timerAutoHud != null) {
			timerAutoHud.cancel();
			timerAutoHud = null;
		}
	}
	/**手动搜索并连接蓝牙
	 */
	public void handConnect() {
		
		// Acts only when the adapter is on and no HUD is marked connected. If HUDActivity is in
		// front, it lists every bonded device and connects the one tapped. Otherwise it offers the
		// first bonded device whose name equals the saved name. With no saved name or no match,
		// nothing happens.
		Log.d(TAG, "onActionBondStateChanged()");
		if (m_oBluetoothAdapter != null && m_oBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON
				&&!Const.isHUDAccess) {
			Set<BluetoothDevice> oBluetoothDeviceSet = m_oBluetoothAdapter.getBondedDevices();
			SharedPreferences sp = m_Context.getSharedPreferences(
					BluetoothManager.BLUETHOOTH_NAME, Context.MODE_PRIVATE);
			String sBluetoothDeviceName = sp.getString("BluetoothDeviceName",
					null);
			ActivityManager mActivityManager =        (ActivityManager)m_Context.getSystemService(Context.ACTIVITY_SERVICE);
		     ComponentName cn = mActivityManager.getRunningTasks(1).get(0).topActivity;
			if(cn.getShortClassName().contains("HUDActivity")){
					if (m_oBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {
						// Names are built by index from this same array, so the tapped position
						// which picks the matching device.
						final Object[ ] blueDevices = oBluetoothDeviceSet.toArray();
						final String[ ] charSequences = new String[oBluetoothDeviceSet.size( )];
									for (int i = 0; i < oBluetoothDeviceSet.size(); i++) {
										charSequences[i] = ((BluetoothDevice)blueDevices[i]).getName();
										if(charSequences[i]==null){
											charSequences[i] =   "未知设备";
										}
									}
								new AlertDialog.Builder(m_Context )
								.setTitle(R.string.bluetooth_list )
								.setCancelable(true)
								.setIcon(R.drawable.icon)
								.setItems(charSequences,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int which) {
												Toast.makeText(m_Context, charSequences[which], Toast.LENGTH_SHORT).show(); //执行方法can通过改变which的值来判断用户选择
												Log.i("abc", "i"+which);
												selectBluetoothDevice((BluetoothDevice)blueDevices[which]);

											}
										}).setOnCancelListener( 
								new DialogInterface.OnCancelListener() { 
									@Override 
									public void onCancel(DialogInterface dialog) {
										 // A cancelled dialog re-enables the button on HUDActivity
										 // when the stored context is that activity.
										 if(m_Context instanceof HUDActivity){
											 ((HUDActivity) m_Context).enableContentBtn();
										 }
									} 
								}).show();
					}
				return ;
			}else {
				if(sBluetoothDeviceName!=null){
					for (final BluetoothDevice oBluetoothDevice : oBluetoothDeviceSet) {

					
						if (sBluetoothDeviceName.equals(oBluetoothDevice.getName())) {
						
						// The dialog is kept in a field so both buttons can dismiss it. Confirm
						// connects to the matched device. The other button clears the saved-name
						// file, so later calls find no saved name and show nothing.
						dialog = new MyConfirmDialog(m_Context, R.style.MyDialog,"提示", "是否连接"+
								sBluetoothDeviceName, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(dialog!=null){
									dialog.dismiss();
								}
								selectBluetoothDevice(oBluetoothDevice);
								
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								if(dialog!=null){
									dialog.dismiss();
								}
								//清除HUD设置
								SharedPreferences spf = m_Context.getSharedPreferences(
										BLUETHOOTH_NAME, Context.MODE_PRIVATE);
								SharedPreferences.Editor e = spf.edit();
								e.clear();
								e.commit();
							}
						});
						dialog.show();
						// Returns after the first name match, so among bonded devices sharing the
						// saved name only the first in the set's iteration order is offered.
						return;
					}
					}
					
				
				

			}
			
		

		}
		}
	}
	MyConfirmDialog dialog ;

	// 选择设备进行连接
	private void selectBluetoothDevice(BluetoothDevice oHudBluetoothDevice ) {

		// Only a bonded device starts a ConnectThread; a null or unbonded device is ignored
		// without notice.
		if (oHudBluetoothDevice  != null) {
			
			if (oHudBluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
				m_oConnectThread = new ConnectThread(oHudBluetoothDevice, m_Context);
				
				m_oConnectThread.start();
			}
		}
	}

	/**
	 * Calls the listener directly, bypassing the handler, so receivers, timers and
	 * Const.isHUDAccess are left as they are; a listener must have been set first.
	 */
	public void notifyBuleFaild() {
		onBluetoothConnectStautsListener.onBludDisconnected();	
	}
	
}
