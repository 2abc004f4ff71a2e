package com.priratia.api.util;

import com.priratia.naviapp.utils.UI_Utility;

/**
 * Text helpers for the map widgets; the scale text itself is kept by the app's UI_Utility.
 */
public class UI_Util {

	/** 把ScaleLevel转换成比例尺 */
	public static String ScaleLevelToString(int iScaleLevel) {
		// This only forwards; the range of levels and their text follow UI_Utility.
		return UI_Utility.GetInstance().ScaleLevelToString(iScaleLevel);
	}
}
