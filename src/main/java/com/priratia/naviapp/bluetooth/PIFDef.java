/*
 * Defines plain int codes in three groups and holds no logic: kinds of electronic eye and road
 * warning, guidance turn directions, and compass directions. Callers compare raw ints against
 * these fields, so changing a value changes what every such comparison matches.
 */
package com.priratia.naviapp.bluetooth;

public class PIFDef {
	public static final int EEYE_TYPE_NONE = 0; // nonetype

	public static final int EEYE_TYPE_TRAFFIC_LIGHT = 1; // trafficlight

	public static final int EEYE_TYPE_OVERSPEED = 2; // Speeddetect

	public static final int EEYE_TYPE_MOBILE = 3; // Speeddetect

	public static final int EEYE_TYPE_SPEED_DETECT_IN = 4; // SpeeddetectIn

	/**
	 * No kind in this group has value 5; the code jumps from 4 to 6.
	 */
	public static final int EEYE_TYPE_PRESS_LANE = 6; // PressLane

	public static final int EEYE_TYPE_MONITOR = 7; // Monitor

	public static final int EEYE_TYPE_GROUND_BREAKRULE_EYE = 8; // Ground

	public static final int EEYE_TYPE_BUS_LANE = 9; // 公交车道

	public static final int EEYE_TYPE_LANE = 10; // 车道

	public static final int EEYE_TYPE_ESTOP = 11; // 紧急停车带

	public static final int EEYE_TYPE_TUNNEL = 12; // 隧道

	public static final int EEYE_TYPE_VIADUCT_OUT = 13;

	public static final int EEYE_TYPE_VIADUCT_IN = 14;

	public static final int EEYE_TYPE_EXPRESS_OUT = 15; // 高速出口

	public static final int EEYE_TYPE_REGULAR = 16; // 定期

	public static final int EEYE_TYPE_POLICECAR_APPEAR = 17; // 警车出

	public static final int EEYE_TYPE_RADAR_DETECT = 18; // 电子狗

	public static final int EEYE_TYPE_OTHER = 19; // 其它类型

	/**
	 * Road warning kinds start at 100, kept apart from the camera kinds, which run from 0 to 19.
	 */
	public static final int EEYE_TYPE_WARNING_RAILWAY = 100; // 铁路道口

	public static final int EEYE_TYPE_WARNING_ACCIDENT_WAY = 101; // 事故多发路段

	public static final int EEYE_TYPE_WARNING_RAPID_DOWN_WAY = 102; // 急坡路

	public static final int EEYE_TYPE_WARNING_SCHOOL = 103; // 学校

	public static final int EEYE_TYPE_WARNING_RAPID_TURN = 104; // 急弯路

	public static final int EEYE_TYPE_WARNING_HILL_WAY = 105; // 傍山险路

	public static final int EEYE_TYPE_WARNING_OTHER = 106; // 其他提示信息

	/**
	 * In this group -1 means no direction and 0 is straight ahead, while the eye and compass
	 * groups use 0 for none.
	 */
	public static final int GUIDE_NODE_DIRECTION_NONE = -1; // INVALID

	public static final int GUIDE_NODE_DIRECTION_STRAIGHT = 0; // 直行

	public static final int GUIDE_NODE_DIRECTION_LEFT = 1; // 左转

	public static final int GUIDE_NODE_DIRECTION_LEFT_FORWORD = 2; // 左前

	public static final int GUIDE_NODE_DIRECTION_LEFT_BACK = 3;// 左后

	public static final int GUIDE_NODE_DIRECTION_LEFT_TURNBACK = 4;// 左掉头

	public static final int GUIDE_NODE_DIRECTION_RIGHT = 5; // 右转

	public static final int GUIDE_NODE_DIRECTION_RIGHT_FORWORD = 6; // 右前

	public static final int GUIDE_NODE_DIRECTION_RIGHT_BACK = 7; // 右后

	public static final int GUIDE_NODE_DIRECTION_RIGHT_TURNBACK = 8; // 右掉头

	/**
	 * 32 lies outside the 0 to 8 run of turn codes, so a range check on 0 to 8 leaves it out.
	 */
	public static final int GUIDE_NODE_DIRECTION_RIGHT_TUNNEL = 32; // 右侧隧道点

	/**
	 * 0 means none, 1 to 4 are the four main points and 5 to 8 the diagonals below.
	 */
	public static final int UFO_DIRECTION_NONE = 0;

	public static final int UFO_DIRECTION_EAST = 1;
	public static final int UFO_DIRECTION_SOUTH = 2;
	public static final int UFO_DIRECTION_WEST = 3;
	public static final int UFO_DIRECTION_NORTH = 4;

	public static final int UFO_DIRECTION_EASTNORTH = 5;
	public static final int UFO_DIRECTION_WESTNORTH = 6;
	public static final int UFO_DIRECTION_EASTSOUTH = 7;
	public static final int UFO_DIRECTION_WESTSOUTH = 8;

}
