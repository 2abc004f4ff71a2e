/*
 * Shows a calculated route on a map, lets the user switch between route conditions, open route
 * details, send the route to a car, or start guidance, and starts guidance by itself when a
 * countdown runs out. onCreate builds the widgets, subscribes to the countdown event and schedules
 * a Timer task that lowers timeCount every second and posts that event through NaviCore; the
 * subscribed callback either updates the label or, once the count falls below zero, starts
 * guidance and switches to PriraTia. Clicks, drags and map buttons stop the countdown. Route
 * results arrive through the MXMapNaviListener callbacks, and updateRestInfo reads the remaining
 * distance and time from the engine interfaces. Send-to-car results come through sendRouteListener
 * and reach the views by way of mHandler.
 */
package com.priratia.naviapp.calroute;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.maps.MapListeners;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.maps.MapOptions;
import com.priratia.api.maps.MapView;
import com.priratia.api.navi.MXMapNaviListener;
import com.priratia.api.navi.NaviCore;
import com.priratia.api.navi.UICommon;
import com.priratia.api.navi.core.NaviRouteCalculate;
import com.priratia.api.services.edb.EDBUserdata;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.Util;
import com.priratia.api.util.wifimanager;
import com.priratia.naviapp.R;
import com.priratia.naviapp.base.BaseActivity;
import com.priratia.naviapp.base.PriraTia;
import com.priratia.naviapp.onekey.OneKeyMsgBroadcastResponder;
import com.priratia.naviapp.ui.MyConfirmDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.UI_Utility;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RouteResult extends BaseActivity implements MXMapNaviListener,
		MapListeners.OnMapButtonLayerListener, MapListeners.OnMapDragListener, NaviCore.OnUFORunListener {
	/**
	 * Message codes for mHandler. Each message carries a string resource id in arg1, which
	 * showMessage displays.
	 */
	protected static final int SEND_ROUTE_TIMEOUT = 1;
	protected static final int SEND_ROUTE_SUCCESS = 2;
	protected static final int SEND_ROUTE_FAILURE = 3;

	/**
	 * Seconds left before guidance starts by itself. TaskCountDown lowers it before posting each
	 * event, so the label first shows 8. The tenth tick, about 10 s after onCreate, makes it -1,
	 * and the bindME callback then starts guidance. Route details can only be opened while it is
	 * still 0 or more.
	 */
	private int timeCount = 9;
	private TaskCountDown taskCountDown;
	/**
	 * Set once the user interacts with the screen. BindCompent reads it to choose between stopping
	 * the timer and showing the count.
	 */
	private boolean mTimeCancel = false;

	private Timer timeCountDown;
	private TextView sendTv;
	private LinearLayout sendBtn;
	ImageButton Azimuth_Btn;
	private RadioButton ll_flow_tuijian;
	private RadioButton ll_flow_gaosu;
	private RadioButton ll_flow_zuiduan;
	private RadioButton ll_flow_jingji;
	private LinearLayout ll_flow_detail;
	public static long mEnterDsTime = 0;
	// 获取核心对象
	private NaviCore navi = NaviCore.getInstance();
	private MapNatvieCallback mapNatvieCallback = MapNatvieCallback
			.getInstance();

	private IF_RouteCalculate m_objRouteCalculateInterface = IF_RouteCalculate.GetInstance();
	private IF_RouteGuide m_objRouteGuideInterface = IF_RouteGuide.GetInstance();
	private UI_Utility m_objUtility = UI_Utility.GetInstance();

	private MapView mapview;
	private Context mContext;
	private boolean isShowGaosu;
	private UICommon uiCommon = UICommon.GetInstance();
	/**
	 * A message with what 0 refreshes the remaining distance and time labels. Any other code is
	 * ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				updateRestInfo();
				break;
			}
		};
	};
	private View radioGroup;
	private View ll_bottom_menu;
	private View ll_center_menu;
	private NaviRouteCalculate naviRouteCalculate;
	private EDBUserdata edbUserdata;
	private OneKeyMsgBroadcastResponder oneKeyMsg;
	private ProgressDialog carDialog;
	MyConfirmDialog confirmdialog = null;
	private boolean isUFORunning;
	/**
	 * Runs the send-to-car results on the thread that created the activity. On success the send
	 * button and its label are disabled before the toast, so they no longer respond to taps.
	 */
	@SuppressLint("HandlerLeak") private Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			int msgID = msg.arg1;
			switch (msg.what) {
			case SEND_ROUTE_TIMEOUT:
				showMessage(msgID);
				break;
			case SEND_ROUTE_SUCCESS:
				sendBtn.setEnabled(false);
				sendTv.setEnabled(false);
				sendTv.setText("已发送");
				showMessage(msgID);
				break;
			case SEND_ROUTE_FAILURE:
				showMessage(msgID);
				break;
			}
		};
	};
	/**
	 * Time in epoch milliseconds of the latest sendRoute call.
	 */
	private long lastTimeStamp = 0;
	/**
	 * The condition in effect before the most recent click. dealCancelRouteCal restores it when a
	 * recalculation hits a network error or its dialog is closed with back.
	 */
	private int lastCalcCondition = 0;


	/**
	 * Every click first records the current condition and stops the countdown for good.
	 * updateTimerTime(false) then resets the label to the plain start text with no number, so any
	 * button ends automatic start.
	 */
	private View.OnClickListener myOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Read before the switch, so a later cancel can return to the condition the user had
			// before this click.
			lastCalcCondition = navi.pif_CalcConditionEnumCurrent; //记录上一有效计算条件
			mTimeCancel = true;
			timeCancel();
			updateTimerTime(false);
			switch (v.getId()) {
			case R.id.select_return: // 返回按钮
				clickBack();
				break;
			case R.id.menu_icon_navigation: // 开始导航
				navi.startGuide();
				// isClickDs is set when the detail screen was opened, and opening it may start
				// guidance without sound. startGuideSound turns sound on for that case, and the
				// flag is then cleared.
				if (isClickDs) {
					navi.startGuideSound();
				}
				startForPriratia();
				isClickDs = false;
				break;
			case R.id.menu_icon_sendtocar:
				dealSendMessageToCar();
				break;
			// Each condition button asks NaviRouteCalculate to switch to the multi-route result
			// for that condition, then refreshes the distance and time labels.
			case R.id.ll_flow_tuijian:
				naviRouteCalculate
						.checkCurrentMultRoute(IF_RouteCalculate.PIF_CalcConditionEnum.PIF_CALC_CONDITION_COMMEND.getValue());
				updateRestInfo();
				break;
			case R.id.ll_flow_gaosu:
				naviRouteCalculate
						.checkCurrentMultRoute(IF_RouteCalculate.PIF_CalcConditionEnum.PIF_CALC_CONDITION_HIGHWAY.getValue());
				updateRestInfo();
				break;
			case R.id.ll_flow_zuiduan:
				naviRouteCalculate
						.checkCurrentMultRoute(IF_RouteCalculate.PIF_CalcConditionEnum.PIF_CALC_CONDITION_DISTANCE.getValue());
				updateRestInfo();
				break;
			case R.id.ll_flow_jingji:
				naviRouteCalculate
						.checkCurrentMultRoute(IF_RouteCalculate.PIF_CalcConditionEnum.PIF_CALC_CONDITION_GENERAL.getValue());
				updateRestInfo();
				break;
			case R.id.ll_flow_detail:
				// Details open only while the countdown has not run past zero. After that the
				// countdown callback is already moving to guidance.
				if (timeCount >= 0) {
					// Shifts the current condition into preCalContion and stores the one now
					// selected as current.
					CommonVar.preCalContion = CommonVar.curCalContion;
					CommonVar.curCalContion = navi.pif_CalcConditionEnumCurrent;
					// Only in single-route mode, guidance is started without sound unless it is
					// already running.
					if (!navi.isMultiroute) {
						if (!navi.isGuideStatus()) {
							navi.startGuideNoSound();
						}
					} 
					isClickDs = true;
					Intent intent = new Intent();
					intent.putExtra("emu", true);
					intent.setClass(RouteResult.this, RouteDetail.class);

					startActivity(intent);
				}
				break;
			default:
				break;
			}
		}
	};
	public static boolean isRouteResult = false;
	public static boolean isClickDs = false;
	
	/** 发送给车显示状态的监听 */
	private OneKeyMsgBroadcastResponder.SendRouteListener sendRouteListener = new OneKeyMsgBroadcastResponder.SendRouteListener() {
		public void onSendRouteTimeOut(int msgStringId) {
			Message msg = new Message();
			msg.arg1 = msgStringId;
			msg.what = SEND_ROUTE_TIMEOUT;
			mHandler.sendMessage(msg);
		}

		public void onSendRouteSuccess(int msgStringId) {
			Message msg = new Message();
			msg.arg1 = msgStringId;
			msg.what = SEND_ROUTE_SUCCESS;
			mHandler.sendMessage(msg);
		}

		public void onSendRouteFailure(int msgStringId) {
			Message msg = new Message();
			msg.arg1 = msgStringId;
			msg.what = SEND_ROUTE_FAILURE;
			mHandler.sendMessage(msg);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters. bindME subscribes to the countdown event before the Timer is
		// scheduled. BindCompent creates naviRouteCalculate, which DialogBackClickImp needs, so
		// that call must come after it.
		super.onCreate(savedInstanceState);
		UI_Utility.dealAnim(this);
		setContentView(R.layout.route_result);
		mContext = this;
		isRouteResult = true;
		bindME();
		initWidget();
		initData();
		BindCompent(savedInstanceState);
		updateRestInfo();
		DialogBackClickImp();
		timeCountDown = new Timer();
		taskCountDown = new TaskCountDown();
		// The first tick comes 1 s after scheduling, then one every 1 s.
		timeCountDown.schedule(taskCountDown, 1000, 1000);
        ViewTreeObserver vto2 = radioGroup.getViewTreeObserver(); 
        Util.Log("RouteResult","----2" + ll_flow_tuijian.getWidth());
        // View sizes are still 0 during onCreate, so the map offsets are computed after the first
        // layout pass. The listener removes itself, which makes initMap run once from here.
        vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
                radioGroup.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                Util.Log("RouteResult","----onGlobalLayout" + radioGroup.getWidth());
                // The right edge of the condition buttons and the taller of the two menus. For
                // example, left 0 and width 200 give offsetX 200, and menu heights 120 and 80 give
                // offsetY 120.
                int offsetX = radioGroup.getLeft() + radioGroup.getWidth() ;
        		int offsetY = Math.max(ll_bottom_menu.getHeight(), ll_center_menu.getHeight());
        		initMap(offsetX, offsetY);
			}
		});
        Util.Log("RouteResult","----1" + ll_flow_tuijian.getWidth());
	}

	/**
	 * Resets the map to north-up, then passes the full screen size from the display metrics and
	 * the area taken by the menus, so scale and azimuth are laid out in the space left over.
	 */
	private void initMap(int offsetX, int offsetY) {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mapview.setNorthUpAzimuth();
		mapview.initScaleAndAzimuth(dm.widthPixels, dm.heightPixels, offsetX, offsetY);
		mapview.initScaleTextView();
		mapview.updateALlView();
	}

	private void initData() {
		// Const.FLAG is set to 103 while this screen is active. startForPriratia changes it to 102
		// before leaving.
		Const.FLAG = 103;
		navi.bindME();
		// Of this listener, only onUpdateRestInfo does anything. It keeps the labels current while
		// the engine updates.
		navi.setOnEmulatorListener(getOnJoureyCallBackListener());
		navi.setOnUFORunListener(this);
		oneKeyMsg = new OneKeyMsgBroadcastResponder();
		oneKeyMsg.setSendRouteListener(sendRouteListener);
	}

	private void initWidget() {
		// 获取返回按钮，注册
		ImageButton select_return = (ImageButton) findViewById(R.id.select_return);
		select_return.setOnClickListener(myOnClickListener);
		isShowGaosu = getIntent().getBooleanExtra("HASPASSBY", false);
		radioGroup = findViewById(R.id.radioGroup);
		ll_bottom_menu = findViewById(R.id.ll_bottom_menu);
		ll_center_menu = findViewById(R.id.ll_center_menu);
		// The empty listener makes the bottom menu clickable, so touches on it are consumed there
		// and do not reach the map behind it.
		ll_bottom_menu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		// In multi-route mode the condition buttons are shown. Otherwise they are hidden and the
		// bottom menu is set to the btm_menu_height dimension with a different background.
		if (navi.isMultiroute) {
			radioGroup.setVisibility(View.VISIBLE);
			ll_bottom_menu.setBackgroundResource(R.drawable.fu_flow_bg);
		} else {
			radioGroup.setVisibility(View.GONE);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) ll_bottom_menu.getLayoutParams();
			lp.height = (int) getResources().getDimension(R.dimen.btm_menu_height);
			ll_bottom_menu.setBackgroundResource(R.drawable.fu_bottom_bg);
			ll_bottom_menu.setLayoutParams(lp);
		}
	}

	private void dealSendMessageToCar() {
		sendToCar();
	}
	/**
	 * Sending needs the Wi-Fi access point to be on; if it is off, a confirm dialog offers to
	 * start it. With the access point on, all course points are sent with the current condition
	 * and a sending dialog is shown. An empty list shows a toast asking to recalculate.
	 */
	private void sendToCar() {
		wifimanager mwifimanager = MapNatvieCallback.mwifimanager;
		if (mwifimanager.isApEnabled()) {
			if (mwifimanager != null) {
				// 拿到self original path
				List<IF_EDB.PIF_DestEditPoint_t> routePoint = navi.getAllCoursePoint();
				// Logs the latitude of each course point.
				for(int i=0;i<routePoint.size();i++){
					Util.Log("PIF_DestEditPoint_t"+routePoint.get(i).stGuideLocation.Latitude);
				}
				if (routePoint != null && routePoint.size() != 0) {
					oneKeyMsg.sendRoute(routePoint, navi.pif_CalcConditionEnumCurrent);
					lastTimeStamp = new Date().getTime();
					// The progress dialog is created once and reused on later sends. Touching
					// outside does not close it, but back does, and that cancels the pending send.
					if (carDialog == null) {
						carDialog = ProgressDialog.show(mContext, null,
								getResources().getString(R.string.send_to_car_sending),
								true, false);
						carDialog.setCanceledOnTouchOutside(false);
						carDialog.setCancelable(true);
						carDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								oneKeyMsg.cancelSend();
							}
						});
						carDialog.show();
					} else {
						if (!carDialog.isShowing()) {
							carDialog.show();
						}
					}
				}else {
					Toast.makeText(mContext, "请重新算路发送!", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			confirmdialog = new MyConfirmDialog(
					mContext,
					R.style.MyDialog,
					mContext.getResources().getString(R.string.confirm_title),
					mContext.getResources().getString(R.string.send_to_car_start_wifi)
					,mContext.getResources().getString(R.string.start_wifi_btn_txt),
					new android.view.View.OnClickListener() {
						public void onClick(View V) {
							// Starts the access point, waits one second, then closes the dialog.
							// The route is not sent from here; the user taps send again.
							mwifimanager.stratWifiAp();
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}							
							confirmdialog.dismiss();
						}
					});
			confirmdialog.show();
		}
	}

	@Override
	public void onBackPressed() {
		// The back key stops the countdown and clears the number in the same way as a click, then
		// undoes the route like the return button.
		mTimeCancel = true;
		timeCancel();
		updateTimerTime(false);
		clickBack();
	}

	/** 点击返回 */
	private void clickBack() {
		if(navi.isStartForMode()){
			navi.endStartForMode();
		}
		if(navi.isMultiroute){
			navi.cancelMultiRoute();
			navi.deleceRoute();
		}else {
			navi.deleteLastPassPoint();
		}
		finish();
	}
	/**
	 * Timer.cancel is permanent and a new Timer is only made in onCreate, so once stopped the
	 * countdown cannot restart in this activity instance.
	 */
	public void timeCancel() {
		if (timeCountDown != null)
			timeCountDown.cancel();
		if (taskCountDown != null)
			taskCountDown.cancel();
	}
	/**
	 * Sets the label to the r_start text and, when isFlag is true, appends timeCount. For example,
	 * with timeCount 5 the label shows the start text followed by 5.
	 */
	public void updateTimerTime(boolean isFlag) {
		TextView imageTimer = (TextView) findViewById(R.id.imageTimer);

		String content = getResources().getString(R.string.r_start);
		if (isFlag)
			content += timeCount;
		imageTimer.setText(content);
	}
	@Override
	protected void onResume() {
		Util.Log("RouteResult","----" + ll_flow_tuijian.getWidth());
		super.onResume();
		isRouteResult = true;
		navi.setOnUFORunListener(this);
		mapview.setAzimuthEnable(false);
		mapview.setISDragAzimuth(false);
		closeGesture();
		// On return from the detail screen in multi-route mode with detail2result 1, views are
		// already measured, so the offsets are recomputed directly and the current condition's
		// route is selected again. The flag is reset so this happens once per return.
		if(navi.isMultiroute && CommonVar.detail2result == 1){
			int offsetX = radioGroup.getLeft() + radioGroup.getWidth() ;
			int offsetY = Math.max(ll_bottom_menu.getHeight(), ll_center_menu.getHeight());
			initMap(offsetX, offsetY);	
			CommonVar.detail2result = 0;
			naviRouteCalculate.checkCurrentMultRoute(navi.pif_CalcConditionEnumCurrent);
		}
	    Util.Log("RouteResult","----" + ll_flow_tuijian.getWidth());
	}
	/**
	 * Builds one options object with scroll, zoom, pinch, map click and long click turned off, and
	 * applies it to the map view on every resume.
	 */
	public void closeGesture(){
		MapOptions options = new MapOptions();
		options.setScrollGesturesEnabled(false);
		options.setZoomGesturesEnabled(false);
		options.setPinchInEnabled(false);
		options.setPinchOutEnabled(false);
		options.setMapClickEnabled(false);
		options.setAllGesturesEnabled(true);
		options.setLongClickabled(false);
		mapview.setMapOptions(options);
	}
	/**
	 * Binds the four condition buttons and the detail entry to the shared click listener, then
	 * resets the current condition to the stored default and checks the matching button.
	 */
	private void initButton() {
		ll_flow_tuijian = (RadioButton) findViewById(R.id.ll_flow_tuijian);
		ll_flow_gaosu = (RadioButton) findViewById(R.id.ll_flow_gaosu);
		ll_flow_zuiduan = (RadioButton) findViewById(R.id.ll_flow_zuiduan);
		ll_flow_jingji = (RadioButton) findViewById(R.id.ll_flow_jingji);
		ll_flow_detail = (LinearLayout) findViewById(R.id.ll_flow_detail);
		ll_flow_tuijian.setOnClickListener(myOnClickListener);
		ll_flow_gaosu.setOnClickListener(myOnClickListener);
		ll_flow_zuiduan.setOnClickListener(myOnClickListener);
		ll_flow_jingji.setOnClickListener(myOnClickListener);
		ll_flow_detail.setOnClickListener(myOnClickListener);

		edbUserdata = new EDBUserdata();
		navi.pif_CalcConditionEnumCurrent = edbUserdata.getDefaultClacCondition();
		calcConditionRadioButtonCheck();

	}
	/**
	 * Creates the route calculator in multi-route mode with this activity as its listener. On
	 * first creation mTimeCancel is false, so the label shows the starting count.
	 */
	public void BindCompent(Bundle savedInstanceState) {

		initButton();
		// 算路
		naviRouteCalculate = new NaviRouteCalculate(this, IF_RouteCalculate.PIF_CalcTypeEnum.PIF_CALC_TYPE_MULTI_ROUTE);
		naviRouteCalculate.setOnMapNaviListener(this);

		if (mTimeCancel) {
			timeCancel();
		} else {
			updateTimerTime(true);
		}

		mapview = (MapView) findViewById(R.id.mapview);
		// Forwards the saved state to the map view before any other map call.
		mapview.onCreate(savedInstanceState);
		mapview.updateAzimuthToDrag();
		mapview.setOnMapButtonLayerListener(this);
		mapview.setMapDragListener(this);
		if (mapview != null) {
			Util.Log("fu onchange..", "mapview is add ....");
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
		}
		LinearLayout navigationBtn = (LinearLayout) findViewById(R.id.menu_icon_navigation);
		if (navigationBtn != null) {
			navigationBtn.setOnClickListener(myOnClickListener);
		}
		sendBtn = (LinearLayout) findViewById(R.id.menu_icon_sendtocar);
		sendTv = (TextView) findViewById(R.id.menu_icon_sendtocar_text);
		if (sendBtn != null) {
			sendBtn.setOnClickListener(myOnClickListener);
		}
	}

	/**
	 * In single-route mode, the route count is read and the info of the last route (count - 1) is
	 * taken. In multi-route mode, the same is done for the current condition, and a null result is
	 * allowed. For example, a count of 3 reads route index 2. Placeholders are shown when there is
	 * no info or the last destination has been reached.
	 */
	private void updateRestInfo() {
		IF_RouteGuide.RouteRestInfo_t stRestInfo;
		long distance = 0;
		long time = 0;
		int routecount;
		
		if (!navi.isMultiroute) {
			routecount = m_objRouteCalculateInterface.PIF_GetRouteCount();
			stRestInfo = m_objRouteGuideInterface.PIF_GetRestInfoByRouteNo(routecount - 1);
			distance = stRestInfo.lRestDist;
			time = stRestInfo.lRestTime;
		} else {
			
			routecount = (int) m_objRouteCalculateInterface
					.PIF_MultiRoute_GetRouteCount(navi.pif_CalcConditionEnumCurrent);
			stRestInfo = m_objRouteCalculateInterface
					.PIF_MultiRoute_GetRestInfo(navi.pif_CalcConditionEnumCurrent, routecount - 1);
			if (stRestInfo != null) {
				distance = stRestInfo.lRestDist;
				time = stRestInfo.lRestTime;
			}
		}
		Util.Log("guideView", routecount + "guideView");
		TextView restDis = (TextView) findViewById(R.id.emu_distance);
		TextView restTime = (TextView) findViewById(R.id.emu_time);
		// The same placeholders cover both no route info and arrival at the last destination.
		if (stRestInfo == null) {
			restDis.setText("--公里");
			restTime.setText("--小时--分钟");
		} else {
			if (m_objRouteGuideInterface.PIF_IsArrivalLastDest()) {
				restDis.setText("--公里");
				restTime.setText("--小时--分钟");
			} else {
				restDis.setText(m_objUtility.DistanceToDispString(distance));
				restTime.setText(m_objUtility.ChangeTimeSecondInfoToHourString(time));
			}

		}

		
	}

	/**
	 * Only onUpdateRestInfo reacts; every other emulator event is ignored on this screen.
	 */
	private NaviCore.OnEmulatorListener getOnJoureyCallBackListener() {
		NaviCore.OnEmulatorListener listener = new NaviCore.OnEmulatorListener() {

			@Override
			public void onUpdateRestInfo() {
				Util.Log("onUpdateJourney1", "onUpdateJourneyonUpdateJourney");
				updateRestInfo();
			}

			@Override
			public void onUpdateJourney() {
			}

			@Override
			public void onShowGuideView() {
			}

			@Override
			public void onHideGuideView() {
			}

			@Override
			public void onGuideStatusChanged() {
			}

			@Override
			public void onChangeRoadName() {
			}

			@Override
			public void onChangeAddJourey() {
			}

			public void onArrivalDest() {

			}

			@Override
			public void onReRoute() {

			}

			@Override
			public void onUpdateEEye() {

			}

		};
		return listener;
	}

	/**
	 * Stops the countdown when a drag begins. Unlike a click, the label is not reset, so the last
	 * number stays on screen.
	 */
	public void onDragBegin(Point point) {
		mTimeCancel = true;
		timeCancel();
		
	}


	public void onChangeAngle(int degree) {
	}

	public void onChangeScaleAndAzimuth(float zoom, float azimuth) {
		Azimuth_Btn.setEnabled(false);
	}

	/**
	 * 注册倒计时事件监听
	 */
	private void bindME() {
		// This callback answers the event that TaskCountDown posts each second. Below zero it
		// stops the timer, starts guidance and switches to the map; otherwise it shows the
		// remaining count.
		UIEvent.EventID eventid = UIEvent.EventID.ME_SF_DOWN_COUNT;
        mapNatvieCallback.subscribeEvent(eventid.getValue(), new MapNatvieCallback.CDealEventFunc()
        {

            @Override
            public void callBack(long lEvent, long lParam)
            {
            	if(timeCount<0){
            		timeCancel();
            		navi.startGuide();
            		startForPriratia();
            	}else{
					updateTimerTime(true);
				}
            }
        });

	}
	/**
	 * 跳转到地图
	 */
	private void startForPriratia() {
		Intent intent = new Intent();
		intent.setClass(this, PriraTia.class);
		// CLEAR_TOP returns to an existing PriraTia instance. Const.FLAG is set first so PriraTia can
		// read it.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Const.FLAG = 102;
		startActivity(intent);
		// finish removes this screen from the back stack after the map screen is started.
		finish();
	}
	/**
	 * 跳转到地图
	 */
	private void startForPriratia1() {
		Intent intent = new Intent();
		intent.setClass(this, PriraTia.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Const.FLAG = 103;
		startActivity(intent);
		finish();
	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void onStartNavi(int type) {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onGetNavigationText(int icon, String text) {

	}

	@Override
	public void onEndEmulatorNavi() {

	}

	/**
	 * checkRouteState fills netError[0] with a detail code when the route for the current
	 * condition is not usable. On failure, the buttons are re-checked from the condition. A
	 * network error restores the previous condition and shows an alert; any other failure shows a
	 * toast. On success, the new route is applied and the labels and map are refreshed.
	 */
	@Override
	public void onCalculateRouteSuccess() {
		// A one-element array serves as an output parameter for checkRouteState.
		Integer netError[] = new Integer[1];
		if (!naviRouteCalculate.checkRouteState(navi.pif_CalcConditionEnumCurrent, netError)) {
			naviRouteCalculate.dealRouteCalculateFailed(1);
			calcConditionRadioButtonCheck();
			Util.Log("netError", "netError-->" + netError[0]);
			if(netError[0] == IF_RouteCalculate.PIF_CALC_DETAIL_NET_ERROR){
				dealCancelRouteCal();
				UI_Utility.showAlert(RouteResult.this, getResources()
						.getString(R.string.s_common_navi_netinfo));
			}else {
				Toast.makeText(this, R.string.r_calc_failure1,Toast.LENGTH_SHORT).show();
			}
		} else {
			naviRouteCalculate.dealMultiSuccessRoute();
			updateRestInfo();
			mapview.updateALlView();
		}
	}

	@Override
	public void onCalculateRouteFailure(int code) {
		// The failure code is passed on unchanged; the handling is done inside NaviRouteCalculate.
		naviRouteCalculate.dealRouteCalculateFailed(code);
	}

	@Override
	public void onArrivedWayPoint(int waypointID) {

	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onPause() {
		UI_Utility.dealAnim(this);
		// The UFO listener is only needed while the screen is visible. onResume registers it
		// again.
		isRouteResult = false;
		navi.setOnUFORunListener(null);
		// A finished screen lets go of the guidance updates before the next screen takes them.
		if (isFinishing()) {
			navi.setOnEmulatorListener(null);
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Clears the shared static flags and restores the stored default condition, so the next
		// screen does not inherit this screen's selection.
		super.onDestroy();
		isRouteResult = false;
		isClickDs = false;
		navi.pif_CalcConditionEnumCurrent = edbUserdata.getDefaultClacCondition();
		mapview.recycleBitmap();
		
	}


	/**
	 * Runs on the Timer's background thread and does not touch views. It lowers the count, then
	 * posts the countdown event to NaviCore, where the callback from bindME handles it.
	 */
	public class TaskCountDown extends TimerTask {
		public void run() {
			timeCount--;
			navi.sendMessageAction(UIEvent.EventID.ME_SF_DOWN_COUNT.getValue());
		}
	}
	@Override
	public void OnMapButtonLayer(int actionId) {
		timeCancel();
		updateTimerTime(false);
	}

	


	@Override
	public void onDrag(Point drag) {
		
	}




	@Override
	public void onDragStart(Point drag) {
		
	}




	@Override
	public void onDragEnd() {
		
	}
	@Override
	public void onUFORun() {
		isUFORunning = navi.getUFORunningState().getValue() == IF_RouteCalculate.PIF_UFORunningStatusEnum.PIF_UFO_RUNNING_STATUS_RUNNING.getValue();
		if (isUFORunning) {
			if (!naviRouteCalculate.isCalcFinish()) {
				naviRouteCalculate.dealStopCalcNoCallBack();
			}else {
				naviRouteCalculate.dismissCalculaDialog();
			}
			if(carDialog != null && carDialog.isShowing()){
				carDialog.dismiss();
				carDialog = null;
				oneKeyMsg.cancelSend();
			}
			timeCancel();
			navi.startGuide();
			startForPriratia();
		}
	}




	/**
	 * Closes the sending dialog if it is open, then shows the result string in a long toast.
	 */
	private void showMessage(int msgIntId) {
		if(carDialog.isShowing()){
			carDialog.dismiss();
		}
		Toast.makeText(mContext, getResources().getString(msgIntId), Toast.LENGTH_LONG).show();
	}

	public void guideClick6(View view) {
		
	}

	/**
	 * Maps the condition values 0 to 3 onto the four buttons in order: 0 checks ll_flow_tuijian
	 * and 3 checks ll_flow_jingji. Any other value leaves the check state as it was.
	 */
	public void calcConditionRadioButtonCheck() {
		switch (navi.pif_CalcConditionEnumCurrent) {
		case 0:
			ll_flow_tuijian.setChecked(true);
			break;
		case 1:
			ll_flow_gaosu.setChecked(true);
			break;
		case 2:
			ll_flow_zuiduan.setChecked(true);
			break;
		case 3:
			ll_flow_jingji.setChecked(true);
			break;

		}
	}

	/**
	 * Returns to the condition saved on the last click and updates the buttons and labels to
	 * match.
	 */
	private void dealCancelRouteCal() {
		navi.pif_CalcConditionEnumCurrent = lastCalcCondition;
		calcConditionRadioButtonCheck();
		updateRestInfo();
	}
	
	   /**
     * 设置对话框按返回键点击事件的处理方法
     */
    public void DialogBackClickImp(){
    	NaviRouteCalculate.DialogBackClick impDialogBackClick = new NaviRouteCalculate.DialogBackClick() {
			
			@Override
			public void onDialogBackClick() {
				dealCancelRouteCal();
			}
		};
		naviRouteCalculate.setDialogBackClick(impDialogBackClick);
    }
}
