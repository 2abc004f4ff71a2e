/*
 * Holds mutable static fields that screens write and read instead of passing values to each other;
 * nothing here is synchronized, and every value returns to its initial state when the process
 * restarts.
 */
package com.priratia.naviapp.utils;

import com.priratia.api.services.edb.beans.DestHistDetail;
import com.priratia.api.services.edb.beans.PointDetail;

import java.util.List;

/**
 * App-wide values shared between screens. DEVICE_NO, VERSION_NAME, ECPIRED and REQUEST_TIME_OUT
 * are set at application start (PriraTiaAppliction).
 */
public class Const {

	public static enum LoginStatus {
		/**
		 * Each status carries an int code from 0 to 2, read through getValue.
		 */
		UNLOGIN(0), LOGINING(1), LOGINED(2);
		private int value;

		private LoginStatus(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Every process starts logged out.
	 */
	public static LoginStatus LOGIN_STATUS = LoginStatus.UNLOGIN;

	// 打开地图的来源和位置
	public static int FLAG;
	public static int LON;
	public static int LAT;
	public static int PAGE;
	public static int POSTION;
	public static int SEARCH_FLAG;
	public static int NEARBY_FLAG;

	// 历史目的地、收藏点在地图上翻页
	public static int HistoryDestinationLON;
	public static int HistoryDestinationLAT;
	public static int HistoryDestinationPage;
	public static int HistoryDestinationPosition;
	/**
	 * Both lists stay null until a screen assigns them.
	 */
	public static List<DestHistDetail> HistoryDestinationLsit;
	public static List<PointDetail> CollectionLsit;

	// 用户信息
	public static int USER_ID;
	public static int UID;
	public static int USER_GROUP_ID;
	/**
	 * The user strings start empty rather than null, so they can be compared or joined before
	 * anything sets them.
	 */
	public static String USER_NAME = "";
	public static String USER_MAIL = "";
	public static String USER_PASS = "";
	public static String USER_PHONE = "";
	public static String USER_DEVICE_NO = "";
	public static boolean STATUS_ISCHANGEPWOK = false;

	// 设备与版本
	public static String DEVICE_NO = "";
	public static String OS_TYPE = "android";
	/**
	 * Unlike the strings above, this stays null until the application's start sets it.
	 */
	public static String VERSION_NAME;
	/** 登录有效天数 */
	public static long ECPIRED;
	/** 网络请求超时(毫秒) */
	public static long REQUEST_TIME_OUT;

	// HUD
	public static boolean isHUDAccess = false;
	public static boolean isNetUserWithNoHud = false;
	public static String currentBlueName;
}
