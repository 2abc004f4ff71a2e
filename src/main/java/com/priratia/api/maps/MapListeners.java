/*
 * Lets callers register map interaction callbacks by handing each listener straight to the MapView
 * this object was built with. It keeps no listeners of its own, so each setter only forwards, and
 * the most recent one passed to the view is the one the view holds. The nested interfaces declare
 * the callback shapes for drags, taps, long presses, pick-up results, camera changes, map loading,
 * screenshots, location changes, cancelable operations, back-point, button-layer and
 * press/release/pinch events. This class offers no setter for the camera, loaded, screenshot,
 * location or cancelable callbacks.
 */
package com.priratia.api.maps;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;

import com.priratia.api.model.PickUpAllData;
import com.priratia.api.model.PickUpDataDetailInfo;
import com.priratia.api.model.PickUpDataInfo;

/**
 * 提供地图监听相关的功能。
 */
public class MapListeners {
	/**
	 * The only state; it is set once by the constructor, so every setter targets the same view.
	 */
	private final MapView mapView;

	/**
	 * Protected, so only code in this package or a subclass can create one and bind it to a view.
	 */
	protected MapListeners(final MapView mapView) {
		this.mapView = mapView;
	}

	/**
	 * 设置地图拖动回调接口
	 * 
	 * @param mapDragListener 拖动监听器
	 */
	public void setMapDragListener(OnMapDragListener mapDragListener) {
		this.mapView.setMapDragListener(mapDragListener);
	}

	/**
	 * 设置地图点击回调接口
	 * 
	 * @param mapClickListener 点击监听器
	 */
	public void setMapClickListener(OnMapClickListener mapClickListener) {
		this.mapView.setMapClickListener(mapClickListener);
	}

	/**
	 * 设置长按监听器
	 * 
	 * @param mapLongClickListener 长按监听器
	 */
	public void setMapLongClickListener(
			OnMapLongClickListener mapLongClickListener) {
		this.mapView.setMapLongClickListener(mapLongClickListener);
	}

	/**
	 * Registers the receiver of pick-up results; see OnPickUpListener for the four outcomes it
	 * must handle.
	 */
	public void setOnPickUpListener(OnPickUpListener onPickUpListener) {
		this.mapView.setOnPickUpListener(onPickUpListener);
	}

	public void setOnMapBackPointListener(
			OnMapBackPointListener onMapBackPointListener) {
		this.mapView.setOnMapBackPointListener(onMapBackPointListener);
	}

	public void setOnMapButtonLayerListener(
			OnMapButtonLayerListener onMapButtonLayerListener) {
		this.mapView.setOnMapButtonLayerListener(onMapButtonLayerListener);
	}

	/**
	 * The parameter is named for the down event but is registered as the listener for press,
	 * release and pinch alike.
	 */
	public void setOnMapUpDownListener(
			OnMapUpDownListener onMapDownLayerListener) {
		this.mapView.setOnMapUpDownListener(onMapDownLayerListener);
	}

	/**
	 * 对地图进行拖拽操作时，拖动开始、拖动中及拖动结束的回调
	 * 
	 */
	public static interface OnMapDragListener {
		public void onDragStart(Point point);

		public void onDrag(Point point);

		public void onDragEnd();
	}

	/**
	 * 对地图进行单击操作时的回调
	 * 
	 */
	public static interface OnMapClickListener {
		public void onMapClick(Point point);
	}

	/**
	 * Single-click results come as PickUpDataInfo, long-press results as PickUpAllData, and detail
	 * results pair the detail with the basic info it belongs to; onPickUpNetBad carries no data.
	 */
	public interface OnPickUpListener {
		public void onSingleClickPickUpDone(PickUpDataInfo pPickUpDataInfo);

		public void onLongPressPickUpDone(PickUpAllData pPickUpAllData);

		public void onPickUpDetailDone(
				PickUpDataDetailInfo pPickUpDataDetailInfo,
				PickUpDataInfo pPickUpDataInfo);

		public void onPickUpNetBad();
	}


	/**
	 * 地图视角变化时的回调
	 * 
	 */
	public static interface OnCameraChangeListener {
		
		/**
		 * 地图发生变化时的回调接口
		 * 
		 * @param cameraPosition
		 *            为一个包含目前摄像头状态的类
		 */
		public void onCameraChange(CameraPosition cameraPosition);

		/**
		 * 地图变化结束时的回调接口
		 * 
		 * @param cameraPosition
		 *            为一个包含目前摄像头状态的类
		 */
		public void onCameraChangeFinish(CameraPosition cameraPosition);
	}

	/**
	 * 长按地图时的回调
	 * 
	 */
	public static interface OnMapLongClickListener {
		public void onMapLongClick(Point point);
	}

	/**
	 * 实现该接口可以获得地图加载完成后执行的方法
	 * 
	 */
	public static interface OnMapLoadedListener {
		public void onMapLoaded();
	}

	/**
	 * 地图截屏完成时的回调
	 * 
	 */
	public static interface OnMapScreenShotListener {
		public void onMapScreenShot(Bitmap bitmap);
	}

	/**
	 * 定位数据变化时的监听器
	 * 
	 */
	public static interface OnMyLocationChangeListener {
		/**
		 * 当定位的状态值发生变化时，会调用这个方法。
		 * 
		 * @param location 当前位置
		 */
		public void onMyLocationChange(Location location);
	}

	/**
	 * 可取消操作的回调
	 * 
	 */
	public static interface CancelableCallback {

		/**
		 * 完成
		 */
		public void onFinish();

		/**
		 * 取消
		 */
		public void onCancel();
	}

	public static interface OnMapBackPointListener {
		public void OnMapBackPoint();
	}

	public static interface OnMapButtonLayerListener {
		/**
		 * The state is passed as an int rather than a boolean.
		 */
		public void OnMapButtonLayer(int isOpen);
	}

	/**
	 * Press and release report the touch point, while OnPinch reports none.
	 */
	public static interface OnMapUpDownListener {
		public void OnMapDown(Point point);

		public void OnMapUp(Point point);

		public void OnPinch();
	}

	
}
