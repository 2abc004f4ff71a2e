/*
 * Runs simulated driving along a route. onCreate picks a portrait or landscape layout, binds the
 * widgets and the map, builds a NaviCallBack that drives the guide panel, and starts simulated
 * guidance at speed 30. Three buttons change the engine through IF_RouteGuide: one doubles the
 * speed, one toggles pause and continue, and one opens a confirm dialog that stops the simulator
 * and finishes. onResume registers the emulator listener, the UFO run listener and a thumbnail
 * event handler, and onPause removes the last two. When onUFORun fires, the simulator stops, real
 * guidance starts and PriraTia is opened with Const.FLAG set to 102.
 */
package com.priratia.naviapp.calroute;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.maps.MapListeners;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.maps.MapView;
import com.priratia.api.navi.MXMapNavi;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.navi.UICommon;
import com.priratia.api.navi.UISearchResultItem;
import com.priratia.api.util.Logger;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.Timer;

public class EmulatorActivity extends BaseActivity implements
		MapListeners.OnMapDragListener, MapListeners.OnMapUpDownListener,
		NaviCore.OnUFORunListener {

	private View guideViewTop;

	LinearLayout linearScroll;

	LinearLayout linearBottom;

	LinearLayout linearGuide;

	RelativeLayout.LayoutParams params;

	RelativeLayout.LayoutParams paramsList;

	RelativeLayout.LayoutParams paramsNextRoad;

	private UISearchResultItem mSearchResult;

	private MapView mapView;

	private NaviCallBack callBack;

	/**
	 * Every simulator command in this screen goes through this instance: pause, continue, speed,
	 * status and stop.
	 */
	private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide.GetInstance();

	private IF_View m_objViewInterface = IF_View.GetInstance();

	private LinearLayout emu_jiasu;

	private LinearLayout emu_zanting;

	private LinearLayout emu_exit;

	private ImageView route_emulator_speed_bei;

	private MyConfirmDialog exitDialog;

	Timer timer = null;

	private UICommon.MyTimerTask myTimerTask = null;

	/**
	 * Starts at 30 to match startSimulatedGuide(30) in onCreate. The speed button doubles it, and
	 * it wraps back to 15 once it reaches 120.
	 */
	private short m_iCurrentSpeed = 30;

	/**
	 * Both saved view values stay at 2 until getAzimuthAndSacle overwrites them when a drag
	 * begins.
	 */
	private int mOnBackMainScale = 2;

	private int mOnBackMainAzimuth = 2;

	public boolean mGetAlarm = false;

	public static boolean mShowFunction = false;

	/**
	 * These are static, so they are shared by every instance. The thumbnail handler and
	 * dealBeginDs clear this flag, and updateNowStatusInfo reads it.
	 */
	public static boolean mDraggingBoolean = false;

	protected int m_iBackUpAzimuth = 2;

	public static int THUM_TIME = 10000;

	private MXMapNavi navi = MXMapNavi.getInstance();
	private NaviCore naviCore = NaviCore.getInstance();

	boolean isPortrail = false;

	/**
	 * Drag callbacks set this to the drag or guide status value. reInitAllView reads it after a
	 * rotation to restore the drag azimuth view.
	 */
	private int uiStatus = 0;

	private int isPause = 0;

	/**
	 * Remembers the last speed image, so reInitAllView can set it again on the new layout. It
	 * stays 0 until the speed button is first pressed.
	 */
	private int imageNo = 0;

	private MapNatvieCallback mapNatvieCallback = MapNatvieCallback
			.getInstance();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int mResourceId = 0;
		// The layout follows the orientation at creation time; onConfigurationChanged repeats this
		// choice on later rotations.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mResourceId = R.layout.route_emulator;
			isPortrail = true;
		} else {
			mResourceId = R.layout.route_emulator_land;
		}
		setContentView(mResourceId);
		initWidget();
		this.m_objViewInterface.PIF_MAP_FocusUser(0);
		EmulatorActivity.mShowFunction = false;
		// Must run after initWidget, because it attaches listeners to the views found there. It
		// must also run before NaviCallBack is set up, because it assigns mapView.
		BindComponent();
		callBack = new NaviCallBack(guideViewTop, this);
		callBack.setMapView(mapView);
		callBack.initICAndSA();
		callBack.closeGesture();
		mapView.setMapClickListener(getMapOnClickListener());

		int heightPlace;
		Configuration mConfiguration = this.getResources().getConfiguration(); // 获取设置的配置信息
		int orientation = mConfiguration.orientation; // 获取屏幕方向

		if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
			heightPlace = (int) getResources().getDimension(
					R.dimen.btm_menu_height_land);
		} else {
			heightPlace = (int) getResources().getDimension(
					R.dimen.btm_menu_height_two);
		}
		// Passes the bottom menu height plus 10 to the map, so a menu of 100 gives 110.
		mapView.setPlaceHolder(heightPlace + 10);
		updateAzimuthAndSacle1();
		initAlert();
		// The starting speed of 30 matches m_iCurrentSpeed, so the first press of the speed button
		// gives 60.
		naviCore.startSimulatedGuide(30);
		Logger.LOGD("EmulatorActivity callBack create");
	}

	private void checkOverLap() {
		// Only hides the button guide view when it overlaps the eye image; nothing here makes it
		// visible again.
		if (UI_Utility.checkViewOverlap(callBack.buttonGuideView,
				mapView.getMapWidgetLayer().eeyeImage)) {
			callBack.buttonGuideView.setVisibility(View.INVISIBLE);
		}
	}

	private MapListeners.OnMapClickListener getMapOnClickListener() {
		MapListeners.OnMapClickListener listener = new MapListeners.OnMapClickListener() {

			@Override
			public void onMapClick(Point point) {
				Util.Log("onTouchEvent2", "onTouchEvent");
			}
		};
		return listener;
	}

	/**
	 * The dialog is built once, here. exitDs only shows it, so this must run before any exit path.
	 * Confirming stops the simulator before finishing the screen.
	 */
	public void initAlert() {
		exitDialog = new MyConfirmDialog(this, R.style.MyDialog, getResources()
				.getString(R.string.confirm_title),
				getResources().getString(R.string.isExitingEmu),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						exitDialog.dismiss();
						stopDrivingSimulator();
						finish();
					}
				});
	}

	/**
	 * Applies the saved azimuth. When that azimuth equals PIF_VIEW_AZIMUTH_E, the 25M scale level
	 * is forced in place of the saved scale. The azimuth is then recorded as the backup.
	 */
	private void updateAzimuthAndSacle() {
		m_objViewInterface.PIF_MAP_SetAzimuth(0, mOnBackMainAzimuth);

		if (IF_View.PIF_VIEW_AZIMUTH_E == mOnBackMainAzimuth) {
			m_objViewInterface.PIF_MAP_SetScaleLevel(0, (char) IF_View.PIF_VIEW_SCALE_LEVEL_25M);
		} else {
			m_objViewInterface.PIF_MAP_SetScaleLevel(0, (char) mOnBackMainScale);
		}
		m_iBackUpAzimuth = mOnBackMainAzimuth;
	}

	private void getAzimuthAndSacle() {
		mOnBackMainAzimuth = m_objViewInterface.PIF_MAP_GetAzimuth(0);
		mOnBackMainScale = m_objViewInterface.PIF_MAP_GetScaleLevel(0);
	}

	/**
	 * Saves the current view before pausing, so the azimuth and scale in effect when the drag
	 * began are kept.
	 */
	public void onDragBegin(Point point) {

		getAzimuthAndSacle();

		m_objRouteGuideInterface.PIF_PauseDrivingSimulator();
	}

	/**
	 * 重写直接退出函数
	 */
	@Override
	public void onBackPressed() {
		// The back key only opens the confirm dialog, so the simulator is stopped only after the
		// user confirms.
		exitDs();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Subscribed again on every resume, because onPause removes the handler from the event
		// map.
		bindME();
		Logger.LOGD("EmulatorActivity callBack = " + callBack + " navi = "
				+ navi);
		navi.setOnEmulatorListener(callBack);
		naviCore.setOnUFORunListener(this);
		checkOverLap();
	}

	public void initWidget() {
		linearScroll = (LinearLayout) findViewById(R.id.fu_bottom_normal);
		linearBottom = (LinearLayout) findViewById(R.id.cell_fu_bottom);
		emu_jiasu = (LinearLayout) findViewById(R.id.emu_jiasu);
		route_emulator_speed_bei = (ImageView) findViewById(R.id.route_emulator_speed_bei);
		emu_zanting = (LinearLayout) findViewById(R.id.emu_zanting);
		emu_exit = (LinearLayout) findViewById(R.id.emu_exit);
		guideViewTop = findViewById(R.id.route_emulator_top);
	}

	public void NotifyCollectFinish(UISearchResultItem SearchResult) {
		this.mSearchResult = SearchResult;
	}

	/**
	 * Each listener is attached only if its view was found in the current layout.
	 */
	public void BindComponent() {
		mapView = (MapView) findViewById(R.id.mapview);
		if (mapView != null) {
			Util.Log("fu onchange..", "mapview is add ....");
			mapView.onCreate(true);
			mapView.setOnMapUpDownListener(this);
		}

		if (emu_jiasu != null)
			emu_jiasu.setOnClickListener(myButtonOnClickListener);
		if (emu_zanting != null)
			emu_zanting.setOnClickListener(myButtonOnClickListener);
		if (emu_exit != null)
			emu_exit.setOnClickListener(myButtonOnClickListener);
	}

	/**
	 * 缩略图事件：恢复引导视图并聚焦到当前位置
	 */
	public void bindME() {
		// Subscribed on every onResume; onPause removes it, so it never outlives the screen.
		UIEvent.EventID eventid = UIEvent.EventID.UI_LIB_EVENT_UI_THUMBNAIL;
		// Clears both static flags before showing the guide view and refocusing on the user.
		mapNatvieCallback.subscribeEvent(eventid.getValue(),
				new MapNatvieCallback.CDealEventFunc() {
					@Override
					public void callBack(long lEvent, long lParam) {
						mDraggingBoolean = false;
						mShowFunction = false;
						m_objViewInterface.PIF_MAG_ShowGuideView();
						m_objViewInterface.PIF_MAP_FocusUser(0);
						m_objViewInterface.PIF_MAP_CancelAppointRoadInfo(0);
					}
				});
	}

	/**
	 * One listener serves all three buttons and dispatches on the view id.
	 */
	public View.OnClickListener myButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			int id = v.getId();

			switch (id) {

			case R.id.emu_jiasu:
				// Trace of repeated presses: 30 becomes 60 and shows 2x; 120 shows 4x and then
				// resets to 15; 15 becomes 30 and shows 1x.
				m_iCurrentSpeed *= 2;
				m_objRouteGuideInterface
						.PIF_SetDrivingSimulatorSpeed(m_iCurrentSpeed);
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(EmulatorActivity.this,
						" 当前速度为 " + (int) m_iCurrentSpeed, 0).show();
				switch (m_iCurrentSpeed) {

				case 30:
					imageNo = R.drawable.route_emu_1x;
					route_emulator_speed_bei.setImageResource(imageNo);
					break;
				case 60:
					imageNo = R.drawable.route_emu_2x;
					route_emulator_speed_bei.setImageResource(imageNo);
					break;
				case 120:
					imageNo = R.drawable.route_emu_4x;
					route_emulator_speed_bei.setImageResource(imageNo);
					break;
				default:
					break;
				}
				// The reset runs after the engine and image already got 120, so 120 stays in
				// effect until the next press, which brings 15 back to 30.
				if (m_iCurrentSpeed >= 120) {
					m_iCurrentSpeed = 15;
				}
				break;
			case R.id.emu_zanting:
				// The branch follows the engine's reported status, not a local flag. A paused
				// simulator is continued with gestures closed, and a running one is paused with
				// gestures opened.
				IF_RouteGuide.PIF_Run_Status enStatus = m_objRouteGuideInterface
						.PIF_GetDrivingSimulatorRunStatus();
				if (IF_RouteGuide.PIF_Run_Status.PIF_DS_STATUS_PAUSE
						.getValue() == enStatus.getValue()) {
					dealBeginDs();
					callBack.closeGesture();
					mapView.setAzimuthCurrentImage();
					if (emu_zanting != null) {
						TextView zanting = (TextView) emu_zanting
								.findViewById(R.id.emu_zanting_t);
						zanting.setText(getResources().getString(
								R.string.ds_suspend));
						ImageView zantingImg = (ImageView) emu_zanting
								.findViewById(R.id.zanting_img);
						zantingImg
								.setImageResource(R.drawable.route_emu_zanting);
					}
				} else {
					m_objRouteGuideInterface.PIF_PauseDrivingSimulator();
					callBack.openGesture();
					if (emu_zanting != null) {
						TextView zanting = (TextView) emu_zanting
								.findViewById(R.id.emu_zanting_t);
						zanting.setText(getResources().getString(
								R.string.ds_start));
						ImageView zantingImg = (ImageView) emu_zanting
								.findViewById(R.id.zanting_img);
						zantingImg.setImageResource(R.drawable.route_emu_start);
					}
				}
				break;
			case R.id.emu_exit:
				exitDs();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Sets the pause button label and image from the engine status alone. It is used after a
	 * layout reload, when the new views hold default text.
	 */
	private void updateStartEnd() {
		IF_RouteGuide.PIF_Run_Status enStatus = m_objRouteGuideInterface
				.PIF_GetDrivingSimulatorRunStatus();
		if (IF_RouteGuide.PIF_Run_Status.PIF_DS_STATUS_PAUSE.getValue() != enStatus
				.getValue()) {
			if (emu_zanting != null) {
				TextView zanting = (TextView) emu_zanting
						.findViewById(R.id.emu_zanting_t);
				zanting.setText(getResources().getString(R.string.ds_suspend));
				ImageView zantingImg = (ImageView) emu_zanting
						.findViewById(R.id.zanting_img);
				zantingImg.setImageResource(R.drawable.route_emu_zanting);
			}
		} else {
			if (emu_zanting != null) {
				TextView zanting = (TextView) emu_zanting
						.findViewById(R.id.emu_zanting_t);
				zanting.setText(getResources().getString(R.string.ds_start));
				ImageView zantingImg = (ImageView) emu_zanting
						.findViewById(R.id.zanting_img);
				zantingImg.setImageResource(R.drawable.route_emu_start);
			}
		}
	}

	private void updateSpeedImage() {
		route_emulator_speed_bei.setImageResource(imageNo);
	}

	public void updateNowStatusInfo(boolean onChanageConfig) {
		if (mDraggingBoolean) {
			NotifyCollectFinish(mSearchResult);
		}
	}

	/**
	 * Clears the drag flag and resumes the engine before refocusing the map. The guide view is
	 * then shown or hidden, depending on the return value of PIF_MAG_ShowGuideView.
	 */
	public void dealBeginDs() {
		mDraggingBoolean = false;
		m_objRouteGuideInterface.PIF_ContinueDrivingSimulator();
		m_objViewInterface.PIF_MAP_FocusUser(0);
		m_objViewInterface.PIF_MAP_CancelAppointRoadInfo(0);
		mapView.dismissMapCursor();
		if (m_objViewInterface.PIF_MAG_ShowGuideView()) {
			callBack.dealShowGuideView();
		} else {
			callBack.dealHideGuideView();
		}
	}

	public void exitDs() {
		exitDialog.show();
	}

	@Override
	public void onPause() {
		// Removes the thumbnail handler by its key, cast to long, so a paused screen does not
		// react to that event.
		naviCore.setOnUFORunListener(null);
		mapNatvieCallback.mEventMap.remove((long) UIEvent.EventID.UI_LIB_EVENT_UI_THUMBNAIL.getValue());
		super.onPause();
	}

	/**
	 * 
	 * 初始化地图（拖动）
	 */
	private void updateAzimuthAndSacle1() {
		// In onCreate no drag has happened yet, so this applies the default azimuth value of 2.
		mapView.updateAzimuthAndSacle(mOnBackMainAzimuth);
		mapView.initScaleTextView();
		mapView.setAzimuthCurrentImage();
	}

	@Override
	public void onDrag(Point point) {
		// Each drag move marks the drag status, and onDragEnd sets it back to the guide status.
		uiStatus = navi.UIStatus.DRAGSTATUS.getValue();
	}

	@Override
	public void onDragStart(Point point) {

	}

	@Override
	public void onDragEnd() {
		uiStatus = navi.UIStatus.GUIDESTATUS.getValue();
	}

	@Override
	public void OnMapDown(Point point) {
		callBack.dealHideGuideView();
	}

	@Override
	public void OnMapUp(Point point) {

	}

	@Override
	public void OnPinch() {
	}

	private void stopDrivingSimulator() {
		// Both stop calls run in this order, both from the exit dialog and from onUFORun.
		m_objRouteGuideInterface.PIF_StopDrivingSimulator();
		m_objRouteGuideInterface.PIF_StopDrivingSimulatorForStartGuide();
	}

	@Override
	public void onUFORun() {
		stopDrivingSimulator();
		// Real guidance starts before PriraTia is launched, and this activity finishes so the
		// simulator screen is not kept on the back stack.
		navi.startGuide();
		startForPriratia();
	}

	private void startForPriratia() {
		Intent intent = new Intent();
		intent.setClass(this, PriraTia.class);
		// If PriraTia is already in the task, the activities above it are cleared rather than a
		// new copy being stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// This flag is set before startActivity, so the PriraTia screen reads 102 when it comes up.
		Const.FLAG = 102;
		startActivity(intent);
		finish();
	}
	

	public void guideClick1(View view) {

	}

	public void guideClick2(View view) {

	}

	public void guideClick3(View view) {

	}

	public void guideClick4(View view) {
	}

	public void guideClick5(View view) {
	}

	/**
	 * The activity is not recreated on this path. The layout is replaced, and reInitAllView
	 * rebinds everything to the new views.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Util.Log("--Main--", "onConfigurationChanged");
		int heightPlace;
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			setContentView(R.layout.route_emulator_land);
			isPortrail = false;
			reInitAllView();
			heightPlace = getResources().getDimensionPixelSize(
					R.dimen.btm_menu_height_land);
			mapView.setPlaceHolder(heightPlace + 10);
		} else {
			setContentView(R.layout.route_emulator);
			isPortrail = true;
			reInitAllView();
			heightPlace = (int) getResources().getDimension(
					R.dimen.btm_menu_height_two);
			mapView.setPlaceHolder(heightPlace + 10);
		}

	}

	/**
	 * Ends any drag on the old map first. It then finds and binds the new views and points
	 * callBack at them before restoring gestures from the engine pause state. Finally it refreshes
	 * the panels and reapplies the speed image and the pause label.
	 */
	private void reInitAllView() {
		mapView.setDragEnd();
		initWidget();
		BindComponent();

		callBack.setGuideView(guideViewTop);
		callBack.setMapView(mapView);
		callBack.initICAndSA();
		if (m_objRouteGuideInterface.PIF_ISPauseState()) {
			callBack.openGesture();
		} else {
			callBack.closeGesture();
		}
		callBack.onUpdateJourney();
		callBack.onUpdateEEye();
		callBack.circumRotateScreenGuideView();
		mapView.setMapClickListener(getMapOnClickListener());
		mapView.setAzimuthCurrentImage();
		if (uiStatus == navi.UIStatus.DRAGSTATUS.getValue()) {
			mapView.updateAzimuthToDrag();
		}
		updateSpeedImage();
		updateStartEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Bitmaps held by the map are recycled only after the base class finishes its own
		// teardown.
		mapView.recycleBitmap();
	}
}
