/*
 * Holds the map's control and gesture flags with their defaults, fluent setters for most of them,
 * and Parcelable support. Only six flags are written to a parcel: scale, zoom buttons, location
 * button, scroll, zoom gestures and all gestures, as one boolean array in that order.
 * MapOptionsCreator reads them back by index, so the two orders must stay the same. The
 * long-press, pinch-in, pinch-out and map-click flags are not parcelled and come back at their
 * defaults. The logo position is fixed.
 */
package com.priratia.api.maps;

import android.os.Parcel;
import android.os.Parcelable;

public class MapOptions implements Parcelable {
	/**
	 * 序列化配置;
	 */
	public static final MapOptionsCreator CREATOR = new MapOptionsCreator();
	/**
	 * 是否显示比例尺控件，默认显示。
	 */
	private boolean isScaleControlsEnabled = true;

	/**
	 * 是否显示缩放按钮，默认显示。
	 */
	private boolean isZoomControlsEnabled = true;

	/**
	 * 是否显示定位按钮，默认显示。
	 */
	private boolean isMyLocationButtonEnabled = true;

	/**
	 * 是否允许手势滑动地图，默认不允许。
	 */
	private boolean isScrollGesturesEnabled;

	/**
	 * 是否允许手势缩放地图，默认允许。
	 */
	private boolean isZoomGesturesEnabled = true;

	/**
	 * 是否允许长按手势，默认允许
	 */
	private boolean isLongClickabled = true;

	/**
	 * 是否允许手势缩放地图的放大功能，默认允许。
	 */
	private boolean isPinchOutEnabled = true;

	/**
	 * 是否允许手势缩放地图的缩小功能，默认允许。
	 */
	private boolean isPinchInEnabled = true;

	/**
	 * 是否允许拾取地图功能，默认允许。
	 */
	private boolean isMapClickEnabled = true;

	/**
	 * 是否允许手势同时控制缩放、移动地图，默认不允许。
	 */
	private boolean isAllGesturesEnabled = false;

	/**
	 * 获取是否显示比例尺控件的设置，默认显示。
	 */
	public boolean getScaleControlsEnabled() {
		return isScaleControlsEnabled;
	}

	/**
	 * 获取是否显示缩放按钮的设置，默认显示。
	 */
	public boolean getZoomControlsEnabled() {
		return isZoomControlsEnabled;
	}

	/**
	 * 获取是否显示我的位置按钮的设置，默认显示。
	 */
	public boolean getMyLocationButtonEnabled() {
		return isMyLocationButtonEnabled;
	}

	/**
	 * 获取是否允许手势滑动地图的设置，默认不允许。
	 */
	public boolean getScrollGesturesEnabled() {
		return isScrollGesturesEnabled;
	}

	/**
	 * 获取是否允许手势缩放地图的设置，默认允许。
	 */
	public boolean getZoomGesturesEnabled() {
		return isZoomGesturesEnabled;
	}

	/**
	 * Pinch and map-click accessors use is/set naming and their setters return void, so unlike the
	 * other setters they cannot be chained.
	 */
	public boolean isPinchOutEnabled() {
		return isPinchOutEnabled;
	}

	public void setPinchOutEnabled(boolean isPinchOutEnabled) {
		this.isPinchOutEnabled = isPinchOutEnabled;
	}

	public boolean isPinchInEnabled() {
		return isPinchInEnabled;
	}

	public void setPinchInEnabled(boolean isPinchInEnabled) {
		this.isPinchInEnabled = isPinchInEnabled;
	}

	public boolean isMapClickEnabled() {
		return isMapClickEnabled;
	}

	public void setMapClickEnabled(boolean isMapClickEnabled) {
		this.isMapClickEnabled = isMapClickEnabled;
	}

	/**
	 * 获取是否允许手势同时控制缩放、移动地图的设置，默认不允许。
	 */
	public boolean getAllGesturesEnabled() {
		return isAllGesturesEnabled;
	}

	public int getLogoPosition() {
		// Fixed value, whatever was passed to setLogoPosition.
		return 1;
	}

	/**
	 * 设置是否显示比例尺控件，默认显示。
	 */
	public MapOptions setScaleControlsEnabled(boolean flag) {
		isScaleControlsEnabled = flag;
		return this;
	}

	/**
	 * 设置是否显示缩放按钮，默认显示。
	 */
	public MapOptions setZoomControlsEnabled(boolean flag) {
		isZoomControlsEnabled = flag;
		return this;
	}

	/**
	 * 设置是否显示定位按钮，默认显示。
	 */
	public MapOptions setMyLocationButtonEnabled(boolean flag) {
		isMyLocationButtonEnabled = flag;
		return this;
	}

	/**
	 * 设置是否允许手势滑动地图，默认不允许。
	 */
	public MapOptions setScrollGesturesEnabled(boolean flag) {
		isScrollGesturesEnabled = flag;
		return this;
	}

	/**
	 * 设置是否允许手势缩放地图，默认允许。
	 */
	public MapOptions setZoomGesturesEnabled(boolean flag) {
		isZoomGesturesEnabled = flag;
		return this;
	}

	/**
	 * 设置是否允许手势同时控制缩放、移动地图，默认不允许。
	 */
	public MapOptions setAllGesturesEnabled(boolean flag) {
		isAllGesturesEnabled = flag;
		return this;
	}

	/**
	 * 设置Logo位置，当前不生效。
	 */
	public MapOptions setLogoPosition(int flag) {
		// The argument is discarded and nothing is stored.
		return this;
	}

	// 是否允许长按地图
	public boolean isLongClickabled() {
		return isLongClickabled;
	}

	// 是否允许长按地图
	public void setLongClickabled(boolean isLongClickabled) {
		this.isLongClickabled = isLongClickabled;
	}


	@Override
	public int describeContents() {
		// Zero means the parcel holds no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		// Indexes 0 to 5 here must match those read in MapOptionsCreator. Adding a flag changes
		// the array length, and the reader then rejects the array and falls back to all defaults
		// unless its length check of 6 is changed too.
		boolean[] flagArray = new boolean[] { isScaleControlsEnabled,
				isZoomControlsEnabled, isMyLocationButtonEnabled,
				isScrollGesturesEnabled, isZoomGesturesEnabled,
				isAllGesturesEnabled};
		parcel.writeBooleanArray(flagArray);
	}

}
