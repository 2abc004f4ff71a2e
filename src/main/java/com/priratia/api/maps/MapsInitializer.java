/*
 * Prepares the native map engine and its on-device data through one shared instance. initResource
 * copies the bundled asset tree into CommonVar.FilePath when that folder is missing. If a file
 * fails it removes the partial copy so a later call retries, and it writes MXVersion.dat only
 * after the rest copied. initialize wires sound, display size, EGL and system listeners into
 * Native, starts the engine once, then starts GPS, network location and the network manager.
 * getInstance must run first, because every step reads the context it stores; results other code
 * reads are published through CommonVar.
 */
package com.priratia.api.maps;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.DisplayMetrics;

import com.priratia.api.core.Native;
import com.priratia.api.core.SoundProvider;
import com.priratia.api.core.egl.EGLDisplayer;
import com.priratia.api.core.engineInterface.IF_RouteCalculate;
import com.priratia.api.core.location.MxmapLocationManager;
import com.priratia.api.util.CommonVar;
import com.priratia.api.util.PriraTiaStatusType;
import com.priratia.api.util.NetManager;
import com.priratia.api.util.SystemServiceFactory;
import com.priratia.api.util.Util;
import com.priratia.api.util.wifimanager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class MapsInitializer {
	/**
	 * Shared singleton, created lazily by getInstance; the constructor is private, so getInstance
	 * is the only way to obtain an instance.
	 */
	static MapsInitializer mapsInitializer = null;
	private Context context = null;
	/**
	 * Result codes: initialize returns INIT_SUCCESS after all its steps, or NO_MAP_DATA when the
	 * storage root path is an empty string; initialize never returns LOAD_PRIRATIA_FAILED.
	 */
	public int NO_MAP_DATA = 1;
	public int LOAD_PRIRATIA_FAILED = 2;
	public int INIT_SUCCESS = 0;
	private static final String PRIRATIA_LIB = "PriraTia";
	private String FILE_NAME;
	private String FilePath;
	public static wifimanager mwifimanager = null;
	/**
	 * Guards Native.startup so it runs at most once per instance; destroy does not clear it, so a
	 * later initialize on the same instance skips startup.
	 */
	private boolean mNaviStartup = false;
	private SoundProvider mSoundProvider = null;
	public static boolean isEngineStart = false;
	/**
	 * Set by copyAssets when any single file fails to copy, and checked by initResource only after
	 * the whole tree has been walked.
	 */
	private boolean mCopyFailed = false;
	IF_RouteCalculate routeCalculate = IF_RouteCalculate.GetInstance();


	static {
		// Load order matters: the support libraries must be in memory before the PriraTia library
		// that links against them.
		System.loadLibrary("stlport_shared");
		System.loadLibrary("mlinkserver");
		System.loadLibrary(PRIRATIA_LIB);
	}

	private MapsInitializer() {

	}

	/**
	 * Synchronized so two threads cannot each create an instance. Every call replaces the stored
	 * context with the one passed, so the most recent caller's context is the one later steps use.
	 */
	public static synchronized MapsInitializer getInstance(Context context) {
		try {
			if (mapsInitializer == null) {
				mapsInitializer = new MapsInitializer();
			}
			mapsInitializer.context = context;

		} catch (Throwable e) {

		}
		return mapsInitializer;
	}

	/**
	 * The sound listener, storage root, display metrics, EGL listener and system listener are all
	 * registered before Native.startup runs, and location and rerouting are set up only
	 * afterwards. The activity may be null, in which case orientation is left unchanged.
	 */
	public int initialize(Activity activity) {
		// 声音初始化
		initSoundProvider();

		//设置地图数据base路径
		String storageRootPath = CommonVar.FilePath.getAbsolutePath();
		Util.Log("initialize storageRootPath = " + storageRootPath);
		// Returns before anything reaches the engine, so with no storage root the engine is not
		// started.
		if (storageRootPath.length() == 0) {
			return NO_MAP_DATA;
		}
		Native.setStorageRootPath(storageRootPath);
		// 获取系统属性信息
		initDisplayMetrics(activity);

		// 初始化并注册gl接口
		EGLDisplayer.GetInstance().initEGL();
		Native.setGraphicListener(EGLDisplayer.GetInstance());

		// MapNatvie初始化
		MapNatvieCallback.getInstance().setContext(context.getApplicationContext());
		// The application context is used here and below rather than the caller's context, so
		// these long-lived objects are tied to the app rather than to one activity.
		SystemServiceFactory.context = context.getApplicationContext();
		Native.setSystemListener(MapNatvieCallback.getInstance());

		// 开启引擎
		if (mNaviStartup == false) {
			Util.Log("MapsInitializer  ENGINE_STARTING");
			Native.startup("");
			mNaviStartup = true;
			isEngineStart = true;
			CommonVar.engineStatusType = PriraTiaStatusType.EngineStatusType.ENGINE_STARTING;
		}
		
		//启动gps
		MxmapLocationManager.initMxmapLocationManager(context.getApplicationContext());
		MxmapLocationManager.getMxmapLocationManager().startGPS();
		MxmapLocationManager.getMxmapLocationManager().startNet();

		//启动网络定位
		NetManager.start(context.getApplicationContext());

		routeCalculate.PIF_SetFuncOptionReroute(true);
		return INIT_SUCCESS;
	}

	/**
	 * Copies only when the working folder is absent; if it already exists nothing is copied,
	 * whatever its contents. APP_NAME is the asset folder whose tree is copied into
	 * CommonVar.FilePath.
	 */
	public void initResource(String APP_NAME) {
		FILE_NAME = APP_NAME;
		File mWorkingPath = CommonVar.FilePath;
		if (!mWorkingPath.exists()) {
			Util.Log("MapsInitializer copyAssets() start");
			// Reset before the walk so a failure from an earlier attempt does not abort this one.
			mCopyFailed = false;
			copyAssets(APP_NAME, mWorkingPath);
			Util.Log("MapsInitializer copyAssets() end");
			if (mCopyFailed) {
				// Remove the partial copy so that the next call copies again.
				deleteTree(mWorkingPath);
				return;
			}
			try {
				// copyAssets skips MXVersion.dat, so it is written here only after every other
				// file copied; a failure here is logged and the copied tree is kept.
				copyAssetsVersionFile(APP_NAME + "/MXVersion.dat",
						mWorkingPath + "/MXVersion.dat");
			} catch (IOException e) {
				Util.Loge("initResource(): ", e);
			}

		}
	}

	/**
	 * The SoundProvider is created once and reused, but both listeners are registered again on
	 * every call.
	 */
	private void initSoundProvider() {
		if (mSoundProvider == null) {
			mSoundProvider = new SoundProvider(context.getApplicationContext());
		}
		Native.setSoundListener(context.getApplicationContext());
		Native.setVolumeListener(mSoundProvider);
	}

	/**
	 * 将引擎状态标记为未启动
	 */
	public void destroy() {
		Util.Log("MapsInitializer  ENGINE_UNSTART");
		CommonVar.engineStatusType = PriraTiaStatusType.EngineStatusType.ENGINE_UNSTART;
	}

	/**
	 * Reads the screen size from the context's resources, subtracts the status bar height, stores
	 * the result in CommonVar and passes it to Native.
	 */
	private void initDisplayMetrics(Activity activity) {
		if (activity != null) {
			activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		DisplayMetrics outMetrics = new DisplayMetrics();
		outMetrics = context.getResources().getDisplayMetrics();

		int map_widht = outMetrics.widthPixels;
		int map_height = outMetrics.heightPixels;
		int titlebar_height = 0;
		try {
			// Looks up the platform's status_bar_height dimension by reflection. If any step
			// fails, including the cast of the stored context to Activity, the exception is
			// printed and titlebar_height stays 0, so the full screen height is used.
			Class<?> c = Class.forName("com.android.internal.R$dimen");
			Object obj = c.newInstance();
			Field field = c.getField("status_bar_height");
			int x = Integer.parseInt(field.get(obj).toString());
			titlebar_height = ((Activity) context).getResources().getDimensionPixelSize(x);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// For example, a 1080 by 1920 screen with a 63 pixel status bar gives a map of 1080 by
		// 1857.
		map_height = map_height - titlebar_height;

		CommonVar.titlebar_height = titlebar_height;
		CommonVar.map_widht = map_widht;
		CommonVar.map_height = map_height;
		Native.initDisplayMetrics(map_widht, map_height);
	}

	/**
	 * Recursively copies the asset folder at path into mWorkingPath. Any entry whose name has no
	 * dot is recursed into as a folder, anything else is copied as a file. A failure to list path
	 * returns without setting mCopyFailed; a failed file copy sets mCopyFailed and the loop goes
	 * on to the next entry.
	 */
	private void copyAssets(String path, File mWorkingPath) {
		String[] fileNames;
		try {
			fileNames = context.getAssets().list(path);
		} catch (IOException e) {
			return;
		}
		// An empty listing still creates the target folder, so empty asset folders appear in the
		// copy.
		if (fileNames.length == 0) {
			if (!mWorkingPath.exists())
				mWorkingPath.mkdirs();
			return;
		}
		if (!mWorkingPath.exists())
			mWorkingPath.mkdirs();
		for (int i = 0; i < fileNames.length; i++) {
			try {
				String fileName = fileNames[i];

				if (!fileName.contains(".")) {
					// With an empty path the entry name alone is the asset path; otherwise it is
					// joined with a slash, e.g. path "maps" and entry "city" recurse into
					// "maps/city" with target mWorkingPath/city.
					if (0 == path.length()) {
						copyAssets(fileName, new File(mWorkingPath, fileName
								+ "/"));
					} else {
						copyAssets(path + "/" + fileName, new File(
								mWorkingPath, fileName + "/"));
					}
					continue;
				} else if (fileName.equals("MXVersion.dat")) {
					// Left for initResource, which copies the version file last.
					continue;
				}
				File outFile = new File(mWorkingPath, fileName);
				
				if (outFile.exists()) {
					outFile.delete();
				}
				InputStream in = null;
				if (0 != path.length()) {
					in = context.getAssets().open(path + "/" + fileName);
				} else {
					in = context.getAssets().open(fileName);
				}
				OutputStream out = new FileOutputStream(outFile);

				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				out.close();
				in.close();
			} catch (FileNotFoundException e) {
				mCopyFailed = true;
				e.printStackTrace();
			} catch (IOException e) {
				mCopyFailed = true;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Deletes depth first: children go before their folder because File.delete removes only empty
	 * folders. listFiles returns null for a plain file or a missing path, which ends the
	 * recursion.
	 */
	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	private void copyAssetsVersionFile(String assetsName, String fileName)
			throws IOException {
		// The output file is opened before the asset; an IOException from either propagates to
		// initResource, which logs it.
		OutputStream myOutput = new FileOutputStream(fileName);
		InputStream myInput = context.getAssets().open(assetsName);

		byte[] buffer = new byte[1024];
		int length = myInput.read(buffer);
		while (length > 0) {
			myOutput.write(buffer, 0, length);
			length = myInput.read(buffer);
		}

		// Close the streams
		myOutput.flush();
		myInput.close();
		myOutput.close();
	}
}
