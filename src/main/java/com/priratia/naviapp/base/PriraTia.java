package com.priratia.naviapp.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.priratia.api.core.Native;
import com.priratia.api.core.UIEvent;
import com.priratia.api.maps.MapListeners;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.maps.MapView;
import com.priratia.api.maps.MapsInitializer;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.PriraTiaStatusType;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.calroute.OpenMap;
import com.priratia.naviapp.dest.DestActivity;
import com.priratia.naviapp.mine.MineActivity;
import com.priratia.naviapp.nearby.NearbyActivity;
import com.priratia.naviapp.search.SearchActivity;
import com.priratia.naviapp.utils.Const;

import java.io.UnsupportedEncodingException;

/**
 * The main map screen. It starts the engine unless the launcher did, shows the map with the
 * search bar and the bottom menu (a layout per orientation), and hands a one-key destination that
 * started it to the engine once the engine is up.
 */
public class PriraTia extends BaseActivity implements MapNatvieCallback.OnStartUpListener,
		MapNatvieCallback.SystemCallbackInterface, MapListeners.OnMapDragListener {

	/** The engine's data folder, in the assets and under CommonVar.FilePath. */
	static final String APP_NAME = "PriraTia-sdk";

	/** After a drag during guidance the map goes back to the car after this long (ms). */
	private static final int BACK_TO_CAR_TIME = 10000;

	/** True while the native engine runs. */
	public static boolean mbNativeRunning = false;

	public boolean isPortrail = false;

	/** The map has been dragged away from the car. */
	public boolean isDrag = false;

	/** The route detail is open over the guidance. */
	public boolean isGuideDetail = false;

	/** The pick-up panel of a point on the map. */
	public LinearLayout ll_flow_fu;

	private MapView mapView;

	private View ll_fu_search;

	private View ll_bottom_menu;

	private boolean isGuide = false;

	private boolean engineStarted = false;

	/** A one-key destination (GBK) waiting for the engine. */
	private byte[] smsData;

	private Handler mOsHandler = new Handler(Looper.getMainLooper());

	private Runnable backToCar = new Runnable() {
		@Override
		public void run() {
			mapView.initFocusUserAzimuth(false);
			isDrag = false;
		}
	};

	/**
	 * Starts the engine through MapsInitializer unless it runs already. MapsInitializer starts it
	 * once a process (destroy() only marks it stopped), so when it was started before, its
	 * start-up event has come and the listener is called at once; else the event calls it.
	 */
	static boolean startEngine(Activity activity, MapNatvieCallback.OnStartUpListener listener) {
		MapsInitializer initializer = null;
		try {
			initializer = MapsInitializer.getInstance(activity);
		} catch (LinkageError e) {
			Util.Loge("PriraTia engine libraries: " + e);
		}
		if (initializer == null) {
			Toast.makeText(activity, R.string.load_priratia_failed_message, Toast.LENGTH_LONG).show();
			return false;
		}
		boolean startedBefore = MapsInitializer.isEngineStart;
		MapNatvieCallback.getInstance().setOnStartUpListener(listener);
		if (!mbNativeRunning) {
			initializer.initResource(APP_NAME);
			if (initializer.initialize(activity) != initializer.INIT_SUCCESS) {
				Toast.makeText(activity, R.string.load_map_data_failed_message, Toast.LENGTH_LONG).show();
				return false;
			}
			mbNativeRunning = true;
		}
		if (startedBefore) {
			CommonVar.engineStatusType = PriraTiaStatusType.EngineStatusType.ENGINE_STARTED;
			listener.onStartUp(UIEvent.EventID.ME_SF_START_UP.getValue(), 1);
		}
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(getResources().getConfiguration().orientation);
		MapNatvieCallback callback = MapNatvieCallback.getInstance();
		callback.setSystemCallbackInterface(this);
		callback.setOnChangeModelListener(this);
		smsData = getIntent().getByteArrayExtra(PriraTiaBCReceiver.ONE_KEY_TONG_DEST_EXTRA);
		if (!startEngine(this, this)) {
			finish();
			return;
		}
		CommonVar.isAPPStart = true;
		bindMap();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		byte[] data = intent.getByteArrayExtra(PriraTiaBCReceiver.ONE_KEY_TONG_DEST_EXTRA);
		if (data != null) {
			smsData = data;
			if (engineStarted) {
				sendSmsData();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 102: a screen started guidance and brought this screen back.
		if (Const.FLAG == 102) {
			isGuide = true;
			showAllGone();
			mapView.initFocusUserAzimuth(false);
			isDrag = false;
		}
		Const.FLAG = 0;
	}

	@Override
	public void onStartUp(long lParam0, long lParam1) {
		if (engineStarted) {
			return;
		}
		engineStarted = true;
		mapView.setSoundStart();
		if (smsData != null) {
			sendSmsData();
		}
	}

	private void sendSmsData() {
		String dest;
		try {
			dest = new String(smsData, "GBK");
		} catch (UnsupportedEncodingException e) {
			dest = new String(smsData);
		}
		Native.notifyRecvMsg(1, dest, smsData);
		smsData = null;
	}

	private void setLayout(int orientation) {
		isPortrail = orientation != Configuration.ORIENTATION_LANDSCAPE;
		setContentView(isPortrail ? R.layout.activity_start : R.layout.activity_start_land);
		mapView = (MapView) findViewById(R.id.mapview);
		ll_flow_fu = (LinearLayout) findViewById(R.id.ll_flow_fu);
		ll_fu_search = findViewById(R.id.ll_fu_search);
		ll_bottom_menu = findViewById(R.id.ll_bottom_menu);
		findViewById(R.id.ll_btm_navi).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, DestActivity.class));
			}
		});
		findViewById(R.id.ll_btm_route).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, OpenMap.class));
			}
		});
		ll_fu_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, SearchActivity.class));
			}
		});
		findViewById(R.id.ll_btm_nearby).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, NearbyActivity.class));
			}
		});
		findViewById(R.id.ll_btm_my).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(PriraTia.this, MineActivity.class));
			}
		});
	}

	private void bindMap() {
		mapView.onCreate(true);
		mapView.setMapDragListener(this);
		mapView.setPlaceHolder(getResources().getDimensionPixelSize(
				isPortrail ? R.dimen.btm_menu_height : R.dimen.btm_menu_height_land));
		if (isGuide) {
			showAllGone();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mapView.setDragEnd();
		setLayout(newConfig.orientation);
		bindMap();
	}

	public void removeOsHandler() {
		mOsHandler.removeCallbacksAndMessages(null);
	}

	/** Hides the search bar, the bottom menu and the pick-up panel. */
	public void showAllGone() {
		ll_flow_fu.setVisibility(View.GONE);
		ll_fu_search.setVisibility(View.GONE);
		ll_bottom_menu.setVisibility(View.GONE);
	}

	/** The browsing status after guidance: search bar and bottom menu, the map free to drag. */
	public void showDragStatus() {
		isGuide = false;
		isDrag = true;
		ll_fu_search.setVisibility(View.VISIBLE);
		ll_bottom_menu.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDragStart(Point point) {
		isDrag = true;
		removeOsHandler();
	}

	@Override
	public void onDrag(Point point) {
	}

	@Override
	public void onDragEnd() {
		if (isGuide) {
			mOsHandler.postDelayed(backToCar, BACK_TO_CAR_TIME);
		}
	}

	@Override
	public void OnSystemExit() {
		finish();
	}

	@Override
	public void nativeCrashed() {
		Util.Loge("PriraTia native engine crashed");
		finish();
	}

	@Override
	public void reqMakePhoneCall(String dialNum) {
		startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + dialNum)));
	}

	@Override
	public void OnExitMxUI() {
		// The car-mode screen closes its own MxUI.
	}

	@Override
	public void LogoAnimationSetEvent(int type) {
		// This screen shows no start-up logo.
	}

	@Override
	protected void onDestroy() {
		removeOsHandler();
		if (isFinishing() && mbNativeRunning) {
			MapsInitializer.getInstance(this).destroy();
			mbNativeRunning = false;
		}
		super.onDestroy();
	}
}
