package com.priratia.api.util;

/**
 * Text helpers for the map widgets.
 */
public class UI_Util {

	/** Scale bar text by engine scale level; level 26 has no text of its own. */
	private static final String[] SCALE_TEXT = { "10m", "20m", "25m", "36m", "50m", "75m", "100m",
			"150m", "200m", "250m", "350m", "400m", "500m", "750m", "800m", "1km", "1.5km", "2km",
			"2.5km", "3km", "3.5km", "5km", "6km", "7.5km", "10km", "12km", null, "20km", "25km",
			"35km", "40km", "50km", "75km", "80km", "100km", "150km", "200km", "350km", "500km" };

	/**
	 * 把ScaleLevel转换成比例尺: a level without text, or outside 0-38, gives "25m".
	 */
	public static String ScaleLevelToString(int iScaleLevel) {
		if (iScaleLevel < 0 || iScaleLevel >= SCALE_TEXT.length || SCALE_TEXT[iScaleLevel] == null) {
			return "25m";
		}
		return SCALE_TEXT[iScaleLevel];
	}
}
