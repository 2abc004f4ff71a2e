/*
 * Runs as a bound service that owns a Scmanager link and feeds it device state. Accelerometer
 * events trigger pushes of display rotation, real pixel size and foreground-package changes, while
 * broadcast receivers forward screen lock, Bluetooth state and pause/continue requests. Callers
 * get the instance through ServiceBinder, then send app messages with sendAppMsg or sendAppData,
 * which apply per-mode size limits and pacing, or push an upgrade package with
 * sendAppPackageToVehicle. That upgrade is a handshake: the request goes out, the callback's
 * onAgree starts a worker that streams the file in 64 KB chunks gated by the application's upgrade
 * status, and the worker then sends the package info's md field. Everything registered or acquired
 * in onCreate is released in linkStop.
 */
package com.neusoft.hclink.aoa;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;

import com.neusoft.hclink.vlink.AppUpdate;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class ScmanagerServer extends Service implements SensorEventListener
{
	/**
	 * Created in onCreate, or lazily by SetSceenCapArgs if still null; the forwarding methods
	 * below dereference it without a check, so they must run after onCreate.
	 */
	public Scmanager myscmanager = null;
	
	private SensorManager sensorManager;
	private WindowManager mWindow;
	/**
	 * Values sent to Scmanager as the screen orientation: 0 for portrait, 1 for landscape.
	 */
	private static int portrait = 0;
	private static int landscape = 1;
	/**
	 * Rotation in degrees (0, 90, 180 or 270) last read from the default display in
	 * onSensorChanged.
	 */
	private int sensorOrientation = 0;
	/**
	 * Starts at -1 so that the first pass of the startSetting loop sees it differ from
	 * sensorOrientation and pushes an update.
	 */
	private int deviceOrientation = -1;
	private int screenOrientationTemp = 0;
	/**
	 * Starts at -1 so that it differs from screenOrientationTemp (0) on the first comparison.
	 */
	private int screenOrientation = -1;
	/**
	 * Keeps the startSetting polling loop running; linkStop clears it.
	 */
	private boolean flag = true;
	private DisplayMetrics dm;
	private WindowManager wm;
	private Activity activity;
	private Display display;
	private int widthPixels = 0;
	private int heightPixels = 0;
	private ScreenBroadcastReceiver mScreenReceiver;
	PowerManager powerManager = null;
	PowerManager.WakeLock wakeLock = null;
	protected BluetoothAdapter adapter = null;
	private BluetoothBroadcastReceiver mbluetoothBroadcastReceiver;
	private ActivityManager am;
	ConnectLisenter cLisenter;
	/**
	 * Last foreground package seen; the placeholder makes the first sensor event compare unequal
	 * and report an app status.
	 */
	private String tmpPkgName = "TMPAPP";
	/**
	 * Replaced in onCreate by this application's package name; a foreground match means this app
	 * is on top.
	 */
	private String myAppPkgNameString = "com.";
	private String topAppPkgNameString = "";
	/**
	 * READY and BUSY are used as values of both the head-unit status and the upgrade status kept
	 * in HCLinkApplication; UPGRADE_HU_CANCEL shares the value 0, so the check for 0 in onResult
	 * covers both.
	 */
	public static final int UPGRADE_HU_READY = 0;
	public static final int UPGRADE_HU_BUSY = 1;
	public static final int UPGRADE_HU_CANCEL = 0;
	public static final int UPGRADE_CHECK_SUCCESS = 2;
	public static final int UPGRADE_CHECK_FAIL = 3;
	public static final int UPGRADE_TIMEOUT = 4;
	public static final int UPGRADE_STORAGE_ERROR = 5;
	/**
	 * Result codes passed to onSendAppPackageResult; the upgrade worker reports SEND_APP_CANCEL
	 * whenever it stops with isUpgrade false.
	 */
	public static final int SEND_APP_SUCCESS = 1;
	public static final int SEND_APP_CANCEL = 0;
	public static final int SEND_APP_FAIL = -1;
	SendAppPackageCallback sendAppPackageCallback;
	FileInputStream fStream;
	byte[] receiveBuffer = new byte[512];
	/**
	 * Largest buffer accepted while play status is 0: 1024 * 512 = 524288 bytes; mixedLimit, 32768
	 * bytes, applies while play status is 1.
	 */
	private final int fullSpeedLimit = 1024 * 512;
	private final int mixedLimit = 1024 * 32;
	HCLinkApplication myApplication;
	String fileString = null;
	/**
	 * Set by startSendPkg and cleared by cancel, timeout, failure or a cancel reply; the upgrade
	 * worker checks it before each read and send, so clearing it from any thread stops the
	 * transfer at the next check.
	 */
	private boolean isUpgrade = false;
	private MessageManager msgManager = new MessageManager();
	private final int bufferSize = 1024 * 64;
	int count;
	/**
	 * Incremented by sendAppMsg, sendAppData and sendUpgradeData; only logged.
	 */
	int counter = 0;
	boolean threadDisable;
	
	
	@Override
	public IBinder onBind(Intent intent) 
	{
		IBinder result = new ServiceBinder();
		return result;
	}

	
	public class ServiceBinder extends Binder
	{		
		/**
		 * Hands back the service object itself, so only clients in the same process can use this
		 * binder.
		 */
		public ScmanagerServer getService()
		{
			return ScmanagerServer.this;
		}
	}
	
	
	@Override
	public void onCreate()
	{
		super.onCreate();
		am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		myAppPkgNameString = this.getApplication().getPackageName();
		myApplication = (HCLinkApplication) getApplicationContext();
		// Resets the shared application state before the link is built; linkStop clears it again
		// on teardown.
		myApplication.clear();
		
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);  
		Sensor sensor3 = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);  
		// Without a handler, events arrive on the main looper, the thread running onCreate, so
		// onSensorChanged cannot run before mWindow and myscmanager below are assigned.
		sensorManager.registerListener((SensorEventListener) ScmanagerServer.this, sensor3, SensorManager.SENSOR_DELAY_NORMAL);  
		
		mWindow = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE); 
		display = mWindow.getDefaultDisplay();
		dm = new DisplayMetrics();
		wm = (WindowManager) this.getBaseContext().getSystemService(Context.WINDOW_SERVICE);  
		myscmanager = new Scmanager();
		myscmanager.setApplication(myApplication);
		myscmanager.setService(this);
		// onResult expects sendAppPackageToVehicle to have stored the callback. A reply of 0
		// cancels the transfer, the check-success code is echoed back, the storage-error code
		// aborts with SEND_APP_FAIL, and other values are ignored. onAgree starts the file
		// transfer.
		myscmanager.setCallback(new AccessoryManager.UpgradeMsgCallback()
		{
			public void onResult(int ret)
			{
				HCLinkLog.v("upgrateret===", String.valueOf(ret));
				if(ret == 0)
				{
					isUpgrade = false;
					sendAppPackageCallback.onSendAppPackageResult(UPGRADE_HU_CANCEL);
				}
				if(ret == UPGRADE_CHECK_SUCCESS)
				{
					myscmanager.sendUpgradeMsg(UPGRADE_CHECK_SUCCESS);
				}
				if(ret == UPGRADE_STORAGE_ERROR)
				{
					isUpgrade = false;
					sendAppPackageCallback.onSendAppPackageResult(SEND_APP_FAIL);
				}
			}

			@Override
			public void onAgree()
			{
				HCLinkLog.v("upgrade===", "onAgree");
				startSendPkg();
			}
		});
		// Sends the real screen size before any sensor event arrives; width and height stay 0 if
		// the reflective lookup fails.
		setDevicePixels();
		int width =  getWidthPixels();
		int height = getHeightPixels();
		myscmanager.SetPixels(width,height);
		mScreenReceiver = new ScreenBroadcastReceiver();

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		registerReceiver(mScreenReceiver, filter);
		
		powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");
		// Keeps the screen on while the link runs; linkStop releases it.
		wakeLock.acquire();
		adapter = BluetoothAdapter.getDefaultAdapter();
		mbluetoothBroadcastReceiver = new BluetoothBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Every Bluetooth adapter state change runs changeBluetoothState.
        registerReceiver(mbluetoothBroadcastReceiver, intentFilter); 
        // linkStop unregisters all four receivers unconditionally, so each must be registered
        // here.
        registerBoradcastReceiver();
        registerAppBoradcastReceiver();
	}
	
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) 
	{
	}


	@Override
	public void onSensorChanged(SensorEvent e) 
	{
		// The event's values are not used; the accelerometer only triggers a fresh read of the
		// display rotation. For example, ROTATION_270 yields 270 degrees and landscape, and
		// ROTATION_180 yields 180 and portrait.
		int orientation = mWindow.getDefaultDisplay().getRotation();
		switch (orientation) 
	      {
	      case Surface.ROTATION_90:
	    	  sensorOrientation = 90;
	          screenOrientationTemp = landscape;
	    	  break;
	      case Surface.ROTATION_180:
	    	  sensorOrientation = 180;
	    	  screenOrientationTemp = portrait;
	    	  break;
	      case Surface.ROTATION_270:
	    	  sensorOrientation = 270;
	    	  screenOrientationTemp = landscape;
	    	  break;
	      case Surface.ROTATION_0:
	    	  sensorOrientation = 0;
	    	  screenOrientationTemp = portrait;
	    	  break;
	      }
		
		//旋转屏幕对应的分辨率像素个数
		deviceOrientation = sensorOrientation;
		screenOrientation = screenOrientationTemp;
		// Orientation and pixel size are pushed on every event, not only on a change, so the link
		// is refreshed at the sensor rate.
		myscmanager.SetDeviceOrientation(deviceOrientation, screenOrientation);
		// Re-reading the real metrics after a rotation swaps width and height, e.g. 1080x1920 in
		// portrait becomes 1920x1080.
		setDevicePixels();
		int width =  getWidthPixels();
		int height = getHeightPixels();
		myscmanager.SetPixels(width,height);
		
		//当前所在最顶端Act
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;  
		// getRunningTasks(1) gives the top task, and its top activity's package is compared with
		// the last one seen, so an app status goes out only on a change.
		topAppPkgNameString = cn.getPackageName();
		if(!tmpPkgName.equals(topAppPkgNameString))
		{
			tmpPkgName = topAppPkgNameString;
			// A change to this app's own package and a change to any other package send different
			// status codes.
			if(topAppPkgNameString.equals(myAppPkgNameString))
			{
				//返回桌面
				sendAppStatus(3 );
				
			}
			else
			{
				//第三方APP
				sendAppStatus(4);
			}
		}
	}

	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Only logs; the sensor, receivers, wake lock and link are released by linkStop, which
		// this method does not call.
		HCLinkLog.v("exit=================", "serviceOnDestroy"+ System.currentTimeMillis());

		HCLinkLog.v("exit=================", "System.exit(0)"+ System.currentTimeMillis());
	}

	@Override
	public void onStart(Intent intent, int startId) 
	{
	}
	
	
	protected void SetSceenCapArgs(int w, int h, int format, int pixel_size, int raw_or_rle, int hvr, byte[] sType)
	{
		// When this runs before onCreate, the manager built here lacks the application, service
		// and callback that onCreate sets.
		if (myscmanager == null)
		{
			myscmanager = new Scmanager();
		}
		myscmanager.SetSceenCapArgs(w, h, format, pixel_size, raw_or_rle, hvr, sType);
		
	}
	
	private void linkStart() 
	{
		myscmanager.start();
	}

	
	public void setAccessoryInput(FileInputStream f)
	{
		myscmanager.SetAccessoryInput(f);
	}
	
	
	public void setAccessoryOutput(FileOutputStream f)
	{
		myscmanager.SetAccessoryOutput(f);
	}
	
	public void setSourceSwicthCallback(AccessoryManager.SourceSwicthListener sourceSwicthCallback)
	{
		myscmanager.setSourceSwicthCallback(sourceSwicthCallback);
	}
	
	private void startSetting() 
	{
		// Polls every 500 ms while flag is set and pushes orientation and pixels when the values
		// last read by onSensorChanged differ from those already sent; both checks perform the
		// same refresh. The thread ends only after linkStop clears flag.
		new Thread(new Runnable() 
		{	
			public void run() 
			{
				while(flag)
				{
					if(deviceOrientation != sensorOrientation)
					{
						deviceOrientation = sensorOrientation;
						screenOrientation = screenOrientationTemp;
						myscmanager.SetDeviceOrientation(deviceOrientation, screenOrientation);
						setDevicePixels();
						int width =  getWidthPixels();
						int height = getHeightPixels();
						myscmanager.SetPixels(width,height);
					}
					
					if(screenOrientationTemp != screenOrientation)
					{
						deviceOrientation = sensorOrientation;
						screenOrientation = screenOrientationTemp;
						myscmanager.SetDeviceOrientation(deviceOrientation, screenOrientation);
						setDevicePixels();
						int width =   getWidthPixels();
						int height = getHeightPixels();
						myscmanager.SetPixels(width,height);
					}
					
					try 
					{
						Thread.sleep(500);
					} 
					catch (InterruptedException e) 
					{
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	
	public void linkStop() 
	{
		// Resets the static link status shared through Scmanager before the teardown below.
		Scmanager.linkStatus = 0;
		HCLinkLog.v("exit=================", "linkStop");
		myApplication.clear();
		myscmanager.stopOoomserverMonitor();
		myscmanager.stop();
		myscmanager.receiveStop();
		// Call at most once per onCreate: the wake lock is acquired once there, and
		// unregisterReceiver throws for a receiver that is no longer registered.
		wakeLock.release();
		sensorManager.unregisterListener(this);  
		unregisterReceiver(mScreenReceiver);
		unregisterReceiver(mbluetoothBroadcastReceiver);
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(appBroadcastReceiver);
		threadDisable = true;
		// Ends the startSetting loop when it next wakes.
		flag = false;
		myApplication.closeLandMode();
		try
		{
			Thread.sleep(100);
		}
		catch (InterruptedException e)
		{
			e.printStackTrace();
		} 
	}
	
	
	private void linkPause()
	{
		myscmanager.mypause();
	}
	
	
	private void linkContinue()
	{
		myscmanager.mycontinue();
	}
	
	
	protected int getWidthPixels()
	{
		return widthPixels;
	}
	
	
	protected int getHeightPixels()
	{
		return heightPixels;
	}
	
	
	private void setDevicePixels() 
	{
		try 
        {
            // Display.getRealMetrics is found by reflection and fills dm with the full physical
            // size, system decorations included. If the method is missing or fails, widthPixels
            // and heightPixels keep their previous values, which are 0 before the first success.
            Class<?> c = Class.forName("android.view.Display");
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, dm);
            widthPixels = dm.widthPixels;
            heightPixels = dm.heightPixels;
        } 
        catch (Exception e) 
        {
            e.printStackTrace();
        }  
	}
	
	
	public void setActivity(Activity act)
	{
		// appBroadcastReceiver sends through this activity and getUpgradePkgInfo passes it to
		// AppUpdate, so set it before either runs.
		activity = act;
		myscmanager.setActivity(act);
	}
	
	
	protected Activity getActivity() 
	{
		return activity;
	}

	
	protected void sendAppStatus(int val) 
	{
		myscmanager.sendAppStatus(val);
	}

	
	public void appExit()
	{
		myscmanager.sendAppStatus(8);
	}
	
	
	public int sendAppMsg(byte[] buffer, int len) 
	{
		// Returns the Scmanager send result, -3 while the head-unit status is busy, -2 when the
		// buffer exceeds the mode's limit, or -1 for an unknown play or head-unit status. Each
		// successful send marks the status busy, so later calls return -3 until something else
		// sets it back to ready.
		int result = -3;
		HCLinkLog.v("humsg======sendAppMsg", "pkgSize:"+buffer.length + "|time:" + System.currentTimeMillis());
		int playStatus = myApplication.getPlayStatus();
		HCLinkLog.v("play==", String.valueOf(playStatus));
		if(playStatus == 0)
		{
			// The limit is checked against buffer.length, not len.
			if(buffer.length <= fullSpeedLimit)
			{
				int upgradeStatus = myApplication.getHuStatus();
				HCLinkLog.v("humsg======huStatus", String.valueOf(upgradeStatus));
				if(upgradeStatus == UPGRADE_HU_READY)
				{
					// In play status 0 there is no pacing and lastTime is left untouched.
					result = myscmanager.sendAppMessage(buffer, len);
					counter ++;
					HCLinkLog.v("humsg======sendAppMsgok", "pkgSize:"+result + "|counter:" + counter);
					myApplication.setHuStatus(ScmanagerServer.UPGRADE_HU_BUSY);
				}
				else if(upgradeStatus == UPGRADE_HU_BUSY)
				{
					return result;
				}
				else
				{
					return -1;
				}
			}
			else if(buffer.length > fullSpeedLimit)
			{
				HCLinkLog.e("hclink", "Exception: The data length is out of range,The maximum value is 512k",new RuntimeException());
                return -2;
			}
		}
		else if(playStatus == 1)
		{
			if(buffer.length <= mixedLimit)
			{
				int upgradeStatus = myApplication.getHuStatus();
				HCLinkLog.v("humsg======huStatus", String.valueOf(upgradeStatus));
				if(upgradeStatus == UPGRADE_HU_READY)
				{
					// Play status 1 spaces sends at least 200 ms apart using lastTime, which
					// sendAppData shares: a call 150 ms after the previous send sleeps 50 ms
					// first.
					currentTime = System.currentTimeMillis();
					if(currentTime - lastTime < 200)
					{
						try
						{
							Thread.sleep(200 - (currentTime - lastTime));
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					lastTime = System.currentTimeMillis();
					result = myscmanager.sendAppMessage(buffer, len);
					counter ++;
					HCLinkLog.v("humsg======sendAppMsgok", "pkgSize:"+result + "|counter:" + counter);
					myApplication.setHuStatus(ScmanagerServer.UPGRADE_HU_BUSY);
				}
				else if(upgradeStatus == UPGRADE_HU_BUSY)
				{
					return result;
				}
				else
				{
					return -1;
				}
			}
			else if(buffer.length > mixedLimit)
			{
				HCLinkLog.e("hclink", "Exception: The data length is out of range,The maximum value is 32k",new RuntimeException());
                return -2;
			}
		}
		else
		{
			return -1;
		}
		return result;
	}
	
	
	/**
	 * Time of the last paced send; the paced branches of sendAppMsg and sendAppData all update it,
	 * so their intervals count each other's sends. currentTime is only scratch.
	 */
	long lastTime = 0;
	long currentTime = 0;
	
	
	public int sendAppData(byte[] buffer, int len)
	{
		// Unlike sendAppMsg, this ignores the head-unit status and never marks it busy. It only
		// enforces the size limit and paces sends, 90 ms apart in play status 0 and 200 ms apart
		// in status 1. Returns the send result, -2 for an oversize buffer or -1 for an unknown
		// play status.
		int result = -1;
		HCLinkLog.v("humsg======sendAppData", "pkgSize:"+buffer.length + "|time:" + System.currentTimeMillis());
		int playStatus = myApplication.getPlayStatus();
		HCLinkLog.v("play==", String.valueOf(playStatus));
		if(playStatus == 0)
		{
			if(buffer.length <= fullSpeedLimit)
			{
				currentTime = System.currentTimeMillis();
				if(currentTime - lastTime < 90)
				{
					try
					{
						// E.g. with the last send at 1000 ms and now 1030 ms, this sleeps 60 ms;
						// lastTime is stamped after waking, so the next interval starts from the
						// real send time.
						Thread.sleep(90 - (currentTime - lastTime));
						HCLinkLog.v("humsg===span", String.valueOf(90 - (currentTime - lastTime)));
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				lastTime = System.currentTimeMillis();
				result = myscmanager.sendAppMessage(buffer, len);
				counter ++;
				HCLinkLog.v("humsg======sendAppData", "pkgSize:"+result + "|counter:" + counter);
				return result;
			}
			else if(buffer.length > fullSpeedLimit)
			{
				HCLinkLog.e("hclink", "Exception: The data length is out of range,The maximum value is 512k",new RuntimeException());
				return -2;
			}
		}
		else if(playStatus == 1)
		{
			if(buffer.length <= mixedLimit)
			{
				currentTime = System.currentTimeMillis();
				if(currentTime - lastTime < 200)
				{
					try
					{
						Thread.sleep(200 - (currentTime - lastTime));
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
				lastTime = System.currentTimeMillis();
				result = myscmanager.sendAppMessage(buffer, len);
				counter ++;
				HCLinkLog.v("humsg======sendAppMsgok", "pkgSize:"+result + "|counter:" + counter);
				return result;
			}
			else if(buffer.length > mixedLimit)
			{
				HCLinkLog.e("hclink", "Exception: The data length is out of range,The maximum value is 32k",new RuntimeException());
                return -2;
			}
		}
		
		return result;
	}	
	
	
	protected JSONObject getUpgradePkgInfo()
	{
		JSONObject pkgInfoJson = null;
		pkgInfoJson = AppUpdate.getUpgradePackageInfo(activity);
		return pkgInfoJson;
	}
	
	
	private String pkgNameString = null;
	public interface SendAppPackageCallback
	{
		void onSendAppPackageProgress(int progress);
		void onSendAppPackageResult(int result);
	}
	
	private boolean pauseStatus = true;
	private boolean continueStatus = true;
	public int sendAppPackageToVehicle(SendAppPackageCallback cb)
	{
		// Only when package info exists is the path built and the request sent; without it the
		// callback is not stored and nothing happens. The return is always 0, so the outcome shows
		// only through the callback, and the transfer starts when onAgree fires.
		if(getUpgradePkgInfo() != null)
		{
			try
			{
				// Builds path/name from the JSON; if either key is missing, fileString keeps its
				// previous value and the request is still sent.
				fileString = getUpgradePkgInfo().getString("path") + "/" + getUpgradePkgInfo().getString("name");
				
				HCLinkLog.v("filename=====", "upgrade==path:" + fileString);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			
			sendAppPackageCallback = cb;
			myscmanager.sendUpgradeMsg(1);
		}
		
		return 0;
	}
	
	/**
	 * Worker body started by startSendPkg. This Thread object is used only as a Runnable, so each
	 * start wraps it in a new Thread that runs the body from the beginning: open the package,
	 * stream it in chunks, then wait for the ready status and send the md field.
	 */
	private Thread startSendmsg = new Thread(new Runnable()
	{
		public void run()
		{
			long time1 = System.currentTimeMillis();
			{
				int packageCount = 0;
				int dataSize = 0;
				try
				{
					// A missing file ends the transfer at once with SEND_APP_FAIL.
					fStream = new FileInputStream(fileString);
				}
				catch (FileNotFoundException e2)
				{
					e2.printStackTrace();
					isUpgrade = false;
					sendAppPackageCallback.onSendAppPackageResult(SEND_APP_FAIL);
					return;
				}
				try
				{
					// The file size comes from available(), and progress is measured against it.
					dataSize = fStream.available();
					HCLinkLog.v("upgrate===dataSize", String.valueOf(dataSize));
				}
				catch (IOException e1)
				{
					e1.printStackTrace();
				}
				// Every read refills this one 64 KB buffer, so a chunk must be fully accepted
				// before the next read.
				byte[] buffer = new byte[1024 *64];
				int ret = 0;
				int count = 0;
				int timeoutCount = 0;
				while(isUpgrade == true)
				{
					try
					{
						ret = fStream.read(buffer, 0, buffer.length);
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					count ++;
					HCLinkLog.v("upgrate===dataSize/t", String.valueOf(ret+"|"+count));
					// End of file leaves the loop with isUpgrade still true, which leads to the md
					// stage below.
					if(ret == -1)
					{
						break;
					}
					byte[] rBuffer = buffer;
					while(isUpgrade == true)
					{
						// Retries the same chunk until it is accepted, fails, or the busy wait
						// runs out; a result other than -3, -1 or the chunk length resends it at
						// once.
						int res = sendUpgradeData(rBuffer, ret);
						if(res == -3)
						{
							// head unit busy: retry every 50 ms, give up after 300 tries
							timeoutCount++;
							// timeoutCount counts consecutive busy replies and resets after each
							// accepted chunk; 300 tries at 50 ms give about 15 s before the
							// transfer is dropped and reported as cancelled.
							if(timeoutCount >= 300)
							{
								isUpgrade = false;
								break;
							}
							else
							{
								try
								{
									Thread.sleep(50);
								}
								catch (InterruptedException e)
								{
									e.printStackTrace();
								}
								continue;
							}
						}
						else if(res == ret)
						{
							timeoutCount = 0;
							packageCount += ret;
							// Percentage of the whole file: after the first 65536-byte chunk of a
							// 200000-byte file, 6553600 / 200000 = 32.
							int progress = packageCount*100 / dataSize;
							sendAppPackageCallback.onSendAppPackageProgress(progress);
							break;
						}
						else if(res == -1)
						{
							// A failed send reports SEND_APP_FAIL here and, once the loops exit
							// with isUpgrade false, SEND_APP_CANCEL as well.
							sendAppPackageCallback.onSendAppPackageResult(SEND_APP_FAIL);
							isUpgrade = false;
							break;
						}
					}
				}
				// Any stop with isUpgrade false (cancel, timeout, cancel reply or failure) ends
				// with SEND_APP_CANCEL.
				if(isUpgrade == false)
				{
					sendAppPackageCallback.onSendAppPackageResult(SEND_APP_CANCEL);
					return;
				}
				else
				{
					while(isUpgrade == true)
					{
						// After the last chunk this waits in 50 ms steps while the upgrade status
						// is busy, and re-checks without sleeping for any status other than 0 or
						// 1. Once ready, it sends the md field as ASCII bytes: a full-length send
						// reports success, -1 reports cancel, and any other result tries again.
						int res = myApplication.getUpgradeStatus();
						if(res == 0)
						{
							String md5String = "";
							try
							{
								md5String = getUpgradePkgInfo().getString("md");
								HCLinkLog.v("md5====", md5String);
							}
							catch (JSONException e1)
							{
								e1.printStackTrace();
							}
							byte[] md5Buffer = null;
							try
							{
								md5Buffer = md5String.getBytes("US-ASCII");
								int result = myscmanager.sendUpgradeMD5(md5Buffer, md5Buffer.length);
								if(result == md5Buffer.length)
								{
									sendAppPackageCallback.onSendAppPackageResult(SEND_APP_SUCCESS);
									long time2 = System.currentTimeMillis();
									HCLinkLog.v("upgrade=======time2-time1", String.valueOf(time2-time1));
									return;
								}
								else if(result == -1)
								{
									sendAppPackageCallback.onSendAppPackageResult(SEND_APP_CANCEL);
									return;
								}
							}
							catch (UnsupportedEncodingException e)
							{
								e.printStackTrace();
							}
						}
						else if(res == 1)
						{
							try
							{
								Thread.sleep(50);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							continue;
						}
					}
					return;
				}
			}
		}
	});
	
	protected void startSendPkg()
	{
		// isUpgrade must be true before the thread starts, since the worker's loops exit as soon
		// as they see it false.
		isUpgrade = true;
		new Thread(startSendmsg).start();
	}
	
	public void cancleSendAppPackage()
	{
		// The worker stops at its next check and reports SEND_APP_CANCEL; Scmanager is also sent
		// upgrade message 3.
		isUpgrade = false;
		myscmanager.sendUpgradeMsg(3);
	}
	
	
	protected int sendUpgradeData(byte[] buffer, int len)
	{
		// Uses the upgrade status as a one-slot gate: when ready, it sends and marks the status
		// busy, so the next chunk gets -3 until something else sets it back to ready. Any status
		// other than ready or busy returns SEND_APP_FAIL (-1).
		int result = SEND_APP_FAIL;
		int upgradeStatus = myApplication.getUpgradeStatus();
		HCLinkLog.v("upgrade======upgradeStatus", String.valueOf(upgradeStatus));
		if(upgradeStatus == UPGRADE_HU_READY)
		{
			result = myscmanager.sendUpgradeData(buffer, len);
			counter ++;
			HCLinkLog.v("upgrade======sendupgradeok", "pkgSize:"+result + "|counter:" + counter);
			myApplication.setUpgradeStatus(UPGRADE_HU_BUSY);
		}
		else if(upgradeStatus == UPGRADE_HU_BUSY)
		{
			result = -3;
			return result;
		}
		else
		{
			return result;
		}
		return result;
	}
	
	
	public boolean getHuStatus()
	{
		// True only when the head-unit status is ready, the state in which sendAppMsg sends
		// instead of returning -3.
		int huStatus = myApplication.getHuStatus();
		return(huStatus == UPGRADE_HU_READY)?true:false;
	}
	
	
	public void startReceive()
	{
		myscmanager.receiveInfo();
	}
	
	protected void changeBluetoothState()
	{
		// The two states logged as ON and OFF both resend the Bluetooth info, the two transitional
		// states only log, and any other state is ignored.
		int state = adapter.getState();
		if(state == 12)
		{
			HCLinkLog.v("blue====", "ON");
			myscmanager.sendBluetoothInfo();
		}
		else if(state == 10)
		{
			HCLinkLog.v("blue====", "OFF");
			myscmanager.sendBluetoothInfo();
		}
		else if(state == 13  || state == 11)
		{
			HCLinkLog.v("blue====", "TURNING_ON");
		}
	}
	
	
	class BluetoothBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			changeBluetoothState();
		}
    }
	
	
	private class ScreenBroadcastReceiver extends BroadcastReceiver 
	{

	    private String action = null;

	    @Override
	    public void onReceive(Context context, Intent intent) 
	    {
	        action = intent.getAction();
	        if (Intent.ACTION_SCREEN_ON.equals(action)) 
	        { // 开屏
	        	HCLinkLog.v("screen1===========", "开屏");
	        } 
	        else if (Intent.ACTION_SCREEN_OFF.equals(action)) 
	        { // 锁屏
	        	HCLinkLog.v("screen1===========", "锁屏");
	        	// In land mode 1, the horizontal-screen service is stopped through an action
	        	// intent limited to this package before the link is paused.
	        	int mMode = myApplication.getlandMode();
				HCLinkLog.v("screen1===========", String.valueOf(mMode));
	        	if(mMode == 1)
	        	{
	        		Intent sIntent = new Intent();
	    			sIntent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
	    			sIntent.setPackage(getPackageName());
	    			ScmanagerServer.this.stopService(sIntent);
	        	}
	        	linkPause();
	        }
	        else if (Intent.ACTION_USER_PRESENT.equals(action)) 
	        { // 解锁
	        	HCLinkLog.v("screen1===========", "解锁");
	        	// Unlock sends lock-screen value 3 and restarts the horizontal-screen service in
	        	// land mode 1; the link paused on screen-off is not resumed here.
	        	myscmanager.sendLockScreen(3);
	        	int mMode = myApplication.getlandMode();
				HCLinkLog.v("screen1===========", String.valueOf(mMode));
	        	if(mMode == 1)
	        	{
	        		Intent sIntent = new Intent();
	    			sIntent.setAction("com.neusoft.hclink.screencontrol.HorizontalScreenService");
	    			sIntent.setPackage(getPackageName());
	    			ScmanagerServer.this.startService(sIntent);
	        	}
	        }
	    }
	}
	
	
	public interface ConnectLisenter 
	{
        void 	onSuccess();
        void 	onfail(String message);
    }
	
	
	public void connect(ConnectLisenter cl)
	{
		cLisenter=cl;
    	// A null listener returns before the handshake starts, because the worker calls the
    	// listener without a check.
    	if (cLisenter==null)
        {
        	return;
        }
		// startActivity is a Thread used as a Runnable, so each connect call runs its body on a
		// new thread.
		new Thread(startActivity).start();
	}
	
	
	Thread startActivity = new Thread(new Runnable()
    {      
		public void run()
        {
			// Sends app status 1 every 20 ms until the application's huMsg reads 1, then sends the
			// Bluetooth info and calls onSuccess; after 5000 ms without it, onfail is called
			// instead, after at most about 250 sends. Either callback runs on this worker thread.
			long time = System.currentTimeMillis();
			HCLinkLog.v("time======sendAppStatus(1)", String.valueOf(time));
			HCLinkApplication myapp;
			do
			{
				myscmanager.sendAppStatus(1);
				try
				{
					Thread.sleep(20);
				}
				catch (InterruptedException e)
				{
					e.printStackTrace();
				}
				myapp = (HCLinkApplication) getApplicationContext();
				if (System.currentTimeMillis()-time>=5000)
                {
                    String str="timeout:can not receive humsg after sendAppMsg";
                    cLisenter.onfail(str);
                    return;
                }
				HCLinkLog.v("timespan======", String.valueOf(System.currentTimeMillis()-time));	
			}
			while (myapp.gethuMsg() != 1);
			HCLinkLog.v("timespan======1", String.valueOf(System.currentTimeMillis()-time));
			myscmanager.sendBluetoothInfo();
			cLisenter.onSuccess();
        }
    });

	
	private BroadcastReceiver appBroadcastReceiver = new BroadcastReceiver() 
	{
		public void onReceive(Context context, Intent intent) 
		{
			// Replies only to one hard-coded package, always with screen type 0, and sends through
			// activity, so setActivity must have been called first.
			if(intent.getAction().equals("HCLink.action.request.connection.state"))
			{ 
				String appPkgName = intent.getStringExtra("package");
				HCLinkLog.v("apppkgname==", appPkgName);
				if("com.sogou.map.android.sogounav".equals(appPkgName))
				{
					Intent SouGouintent=new Intent();
                    SouGouintent.setAction("HCLink.action.connected");
                    SouGouintent.putExtra("HeadUnit.screen.type", 0);
                    ScmanagerServer.this.activity.sendBroadcast(SouGouintent);
                    HCLinkLog.v("res==com.sogou.map.android.sogounav", String.valueOf(0));
				}
			}
		}
	};
	
    
    protected void registerBoradcastReceiver() 
    {
		// The ACTION_PAUSE broadcast carries an int extra under the same key, where 1 requests a
		// pause and 2 a continue.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(ACTION_PAUSE);
		//注册广播        
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}
	
    
    protected void registerAppBoradcastReceiver()
    {
    	IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("HCLink.action.request.connection.state");
		//注册广播        
		registerReceiver(appBroadcastReceiver, myIntentFilter);
    }
	
	
	private static final String ACTION_PAUSE = "com.neusoft.hclink.appfilter";
	
	
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			if(intent.getAction().equals(ACTION_PAUSE))
			{ 
				// The extra defaults to 0, which matches neither branch.
				int stop_or_play = intent.getIntExtra(ACTION_PAUSE, 0);
				int playStatus = myApplication.getPlayStatus();
			
				// Pause and continue requests act only while play status is 1; other play statuses
				// ignore them.
				if(playStatus == 1)
				{
					if(stop_or_play == 1)
					{
						// pauseStatus and continueStatus alternate so repeated requests act once:
						// pausing disables further pauses and enables continue, and continuing
						// does the reverse. Both start true, so either request works first.
						if(pauseStatus)
						{
							myscmanager.mypause();
							myscmanager.pauseEvent();
							// A 100 ms gap separates pausing from startForbidden, as it does
							// stopForbidden from resuming below.
							try
							{
								Thread.sleep(100);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							myscmanager.startForbidden();
							pauseStatus = false;
							continueStatus = true;
							HCLinkLog.v("appfilter=======", "pause");
						}
					}
					else if(stop_or_play == 2)
					{
						if(continueStatus)
						{
							myscmanager.stopForbidden();
							try
							{
								Thread.sleep(100);
							}
							catch (InterruptedException e)
							{
								e.printStackTrace();
							}
							
							//发送开始播放
							myscmanager.mycontinue(); 
							//发送继续播放
							myscmanager.continueEvent();
							continueStatus = false;
							pauseStatus = true;
							HCLinkLog.v("appfilter=======", "continue");
						}
					}
				}
			}
		}
	};
}
