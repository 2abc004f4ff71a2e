/*
 * Process-wide mutable state kept in public static fields, which other classes read and write
 * directly with no accessors or locking.
 */
package com.priratia.api.util;

import java.io.File;

public class CommonVar {
	public static File FilePath= null;

	/**
	 * Reads 0 at class load even though CURRENT_NONE is declared below it, because a static final
	 * int with a constant initializer is a compile-time constant.
	 */
	public static int m_iCurrentGesture = CommonVar.CURRENT_NONE;

	public final static int CURRENT_NONE = 0;

	public final static int CURRENT_DRAG = 1;

	public static int center_lon;

	public static int center_lat;

	public static int map_widht;

	public static int map_height;

	public static int titlebar_height;

	public static int preCalContion = -1;

	public static int curCalContion = -1;

	public static int detail2result = 0;

	public static int isShowGuideView = 0; // 影藏引导试图

	public static boolean isDebug = true;

	public static PriraTiaStatusType.EngineStatusType engineStatusType = PriraTiaStatusType.EngineStatusType.ENGINE_UNSTART;

	public static boolean isAPPStart = false;

	public static boolean isSaveUserZoom = false;
}
