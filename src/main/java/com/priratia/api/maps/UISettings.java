package com.priratia.api.maps;

/**
 * Holds map UI switches; zoom controls and gesture setters are forwarded to the widget layer or
 * surface view, while the other flags are only stored.
 */
public class UISettings {

	private boolean isScaleControlsEnabled;
	private boolean isZoomControlsEnabled;
	private boolean isScrollGesturesEnabled;
	private boolean isZoomGesturesEnabled;
	private boolean isAllGesturesEnabled;
	private boolean isMyLocationButtonEnabled;

	private MapWidgetLayer mapWidgetLayer;
	private MapSurfaceView surfaceView;

	/**
	 * constructor of {@link UISettings}
	 * 
	 * @param mapWidgetLayer
	 *            {@link MapWidgetLayer} of real map UI
	 * @param surfaceView
	 *            {@link MapSurfaceView} of real map callback
	 */
	public UISettings(MapWidgetLayer mapWidgetLayer, MapSurfaceView surfaceView) {
		this.mapWidgetLayer = mapWidgetLayer;
		this.surfaceView = surfaceView;
	}

	/**
	 * set whether the scale control is enabled
	 * 
	 * @param isEnable
	 *            enabled state of scale control
	 */

	public void setScaleControlsEnabled(boolean isEnable) {
		// Only stored; nothing else here reads it.
		this.isScaleControlsEnabled = isEnable;
	}

	/**
	 * set visibility of default zoom controls(+ and -)
	 * 
	 * @param isEnable
	 *            default visibility of zoom widget
	 */

	public void setZoomControlsEnabled(boolean isEnable) {
		mapWidgetLayer.setZoomControlsEnabled(isEnable);
		this.isZoomControlsEnabled = isEnable;
	}

	
	/**
	 * set whether user can scroll map when scroll gestures occured.
	 * 
	 * @param isEnable
	 *            default ability (false:disable,true:enable)
	 */

	public void setScrollGesturesEnabled(boolean isEnable) {
		surfaceView.setScrollGesturesEnabled(isEnable);
		this.isScrollGesturesEnabled = isEnable;
	}
	
	
	/**
	 * set whether user can zoom map when zoom gestures occured.
	 * 
	 * @param isEnable
	 *            default ability (false:disable,true:enable)
	 */

	public void setZoomGesturesEnabled(boolean isEnable) {
		surfaceView.setZoomGesturesEnabled(isEnable);
		this.isZoomGesturesEnabled = isEnable;
	}

	/**
	 * set whether user can do all touch events to map.
	 * 
	 * @param isAllEnable
	 *            default ability (false:disable,true:enable)
	 */

	public void setAllGesturesEnabled(boolean isAllEnable) {
		// The all-gestures flag is tracked separately and does not change the stored scroll or
		// zoom flags.
		surfaceView.setAllGesturesEnabled(isAllEnable);
		this.isAllGesturesEnabled = isAllEnable;
	}
	
	/**
	 * Does nothing; getLogoPosition always returns 1 whatever is passed.
	 */
	public void setLogoPosition(int i){
		
	}


	public boolean isScaleControlsEnabled() {
		return this.isScaleControlsEnabled;
	}

	/**
	 * get enabled state of default zoom controls(+ and -)
	 */

	public boolean isZoomControlsEnabled() {
		return this.isZoomControlsEnabled;
	}

	/**
	 * get enabled state of default compass control
	 */
	public boolean isCompassEnabled() {
		// Always false; there is no setter for a compass.
		return false;
	}

	/**
	 * get enabled state of default position button control
	 */

	public boolean isMyLocationButtonEnabled() {
		// No setter exists, so this stays false.
		return this.isMyLocationButtonEnabled;
	}


	/**
	 * get whether user can scroll map when scroll gestures occured.
	 */

	public boolean isScrollGesturesEnabled() {
		return this.isScrollGesturesEnabled;
	}

	/**
	 * get whether user can zoom map when zoom gestures occured.
	 */

	public boolean isZoomGesturesEnabled() {
		return this.isZoomGesturesEnabled;
	}

	/**
	 * check whether user can do all touch events to map.
	 */
	public boolean isAllGesturesEnabled() {
		return this.isAllGesturesEnabled;
	}

	public int getLogoPosition(){
		return 1;
	}
}
