/*
 * Static helpers used across the SDK: loading assets as JSON, XML parsers, bitmaps and drawables;
 * converting full-width text, dp values and storage sizes; finding a local IPv4 address and a
 * derived broadcast address; and translating between coordinates and dash-grouped code strings
 * through the IF_Search and IF_RouteGuide engine interfaces. The code-string path runs either from
 * a GeoLocation_t through IF_Search to formatMcode, or back from nine characters through
 * convertMcodeCharToBit32 and a range test against the four bound constants. No instance state is
 * kept. The debug-level log helpers depend on the shared CommonVar.isDebug flag, while the info
 * and error variants always write under TAG.
 */
package com.priratia.api.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.util.Xml;

import com.priratia.api.core.engineInterface.IF_RouteGuide;
import com.priratia.api.core.engineInterface.IF_Search;
import com.priratia.api.model.LonLat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * 工具方法
 * 
 */
public class Util{
	
	public static final String TAG = "PriraTia";
	/**
	 * Inclusive bounds in the same integer units as LonLat.lat and LonLat.lon; geoLocationCheck
	 * accepts a point only when it lies inside all four.
	 */
	public static final int NORTHEST_LATITUDE = 494384384;
	public static final int SOUTHEST_LATITUDE = 42788715;
	public static final int WESTEST_LONGITUDE = 677404520;
	public static final int EASTEST_LONGITUDE = 1245839878;
	private static LogOutput out = new LogOutput("PriraTia-sdk");
	
	/**
     * 读取工程Assets下filename的内容转换为JsonObject
     * 
     * @param context Context
     * @param filename 文件名
     * @return JsonObject
     * @throws Exception
     * @throws JSONException
     */
	public static JSONObject inputStream2JSONObject(Context context, String filename)
			throws Exception, JSONException {

		// Failures are not caught here: a missing asset surfaces as the IOException from open, and
		// malformed text as a JSONException from the constructor.
		AssetManager am = context.getAssets();
		// 读取assets下的文件并存入jsonString中
		InputStream is = am.open(filename);
		StringBuilder builder = new StringBuilder();
		int len = -1;
		byte[] buffer = new byte[8192];
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		// All bytes are read first and decoded once with the platform charset. The stream is
		// never closed.
		while ((len = is.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		builder.append(new String(bytes.toByteArray()));

		return new JSONObject(builder.toString());
	}
	
	public static XmlPullParser getAssetsXmlPullParser(Context context, String fileName){
		XmlPullParser parser = null;
		// Any Throwable inside this block, from a missing asset to a parser failure, is printed
		// and turns the result into null, so callers must null-check it.
		try {
			AssetManager am = context.getAssets();
			InputStream is = am.open(fileName);
			parser = Xml.newPullParser();
			// The asset is read fully into memory before setInput, so closing the stream does not
			// affect later parsing.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			// The input encoding is passed explicitly as UTF-8 rather than left for the parser to
			// detect.
			parser.setInput(new ByteArrayInputStream(bytes.toByteArray()), "utf-8");
			is.close();
		} catch (Throwable t) {
			t.printStackTrace();
			parser = null;
		}
		return parser;
	}
	
	/**
     * 读取工程Assets下filename的内容转换为Bitmap
     * 
     * @param filename 文件名
     * @return Bitmap
     */
	public static Bitmap getAssetsPNG(Context context, String fileName)
	{
		Bitmap image = null;
		try{
			AssetManager am = context.getAssets();
			InputStream is = am.open(fileName);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// RGB_565 stores two bytes per pixel and has no alpha channel, so transparent areas of
			// a PNG are not kept.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			// outRect receives any padding the image declares; it starts at -1 on every side.
			Rect outRect = new Rect(-1, -1, -1, -1);
			 
			// decodeStream returns null for data it cannot decode; that null and any exception
			// both end as a null return.
			image = BitmapFactory.decodeStream(is, outRect, options);
	
			is.close();
		}catch(Throwable t){
			t.printStackTrace();
			image = null;
		}
		return image;
	}
	
	public static Drawable getDrawable(Context context, String fileName)
	{
		// getAssetsPNG may return null, and that value is passed straight into the BitmapDrawable
		// constructor.
		Drawable mDrawable = new BitmapDrawable(context.getResources(), getAssetsPNG(context, fileName));
		return mDrawable;
	}
	
	/**
	 * 全角字符转换为半角字符
	 * 
	 * @param input
	 * @return
	 */
	public static String SBCchange(String input){
		String result = "";
		String temp = "";
		byte[] strByte = null;
		if (input != null) {
			for (int index = 0; index < input.length(); index++) {
				try {
					temp = input.substring(index, index + 1);
					// The "unicode" charset writes a two-byte byte-order mark followed by the
					// big-endian char, so strByte[2] is the high byte and strByte[3] the low byte.
					strByte=temp.getBytes("unicode");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// Only full-width characters U+FF01 to U+FF5E are converted; the low byte gets +32
				// and the high byte becomes 0. If the encoding throws, strByte is still null on the
				// first character, or holds the previous character's bytes.
				if(strByte[2]==-1 && strByte[3]>=0x01 && strByte[3]<=0x5E)
				{
				   // Example: full-width 'Ａ' is U+FF21, bytes FF 21; 0x21 + 32 = 0x41, and with a
				   // high byte of 0 this gives 'A'. The ideographic space U+3000 has high byte
				   // 0x30 and passes through unchanged.
				   strByte[3]=(byte) (strByte[3]+32);
				   strByte[2]=0; 
				   try {
					result = result + new String(strByte,"unicode");
				   } catch (UnsupportedEncodingException e) {
								e.printStackTrace();
				   }
				}else{
					result = result + temp;
				}
			}
			return result;
		}
		// A null input gives an empty string rather than null.
		return "";
	}
	
	/**
	 * 根据位置查询行政区划编码
	 * 
	 * @param pointLoaction
	 * @return
	 */
	public static int getAreaCodeByLocation(LonLat pointLoaction)
	{
		// The route-guide engine is called with longitude first, then latitude.
		IF_RouteGuide.PIF_AreaName_t stAreaName = IF_RouteGuide.GetInstance().PIF_GetAreaNameByLocation(pointLoaction.getLon(), pointLoaction.getLat());
		
		// Zero is returned when the engine finds no area. Example: an engine code 0x12345678 is
		// masked to 0x12000000, keeping only the top byte.
		int areaCode = 0;
		if(stAreaName != null)
			// 查询到的含有Type，过滤Type
			areaCode = stAreaName.ulAreaCode & 0xFF000000;
		
		return areaCode;
	}
	
	/**
	 * 根据位置查询行政区划名称
	 * 
	 * @param pointLoaction
	 * @return
	 */
	public static IF_RouteGuide.PIF_AreaName_t getAreaNameByLocation(LonLat pointLoaction)
	{
		// The engine's result is returned as is, and it is null when no area is found at that
		// point.
		IF_RouteGuide.PIF_AreaName_t stAreaName = IF_RouteGuide.GetInstance().PIF_GetAreaNameByLocation(pointLoaction.getLon(), pointLoaction.getLat());
		if (stAreaName == null)
			stAreaName = null;
		
		return stAreaName;
	}
	
	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素) 
	 * @param context
	 * @param dpValue
	 * @return
	 */
	public static int dip2px(Context context, float dpValue) {
	     // The cast truncates toward zero: 3dp at density 1.5 gives 4.5 and returns 4, while 10dp
	     // gives 15.
	     final float scale = context.getResources().getDisplayMetrics().density;
	     return (int) (dpValue * scale);
	}
	
	/**
	 * Splits the code into groups of three characters joined by dashes, with a shorter last group
	 * when the length is not a multiple of three. Example: "ABCDEFGH" has length 8, so splitCount
	 * is 3 and the result is "ABC-DEF-GH". A null code gives an empty string.
	 */
	public static String formatMcode(String mcode) {
		StringBuffer sb = null;
		if (mcode != null) {
			int splitCount;
			if (mcode.length() % 3 == 0)
				splitCount = mcode.length() / 3;
			else
				splitCount = mcode.length() / 3 + 1;
				
			sb =  new StringBuffer();
			for (int catNum = 0; catNum < splitCount; catNum++) {
				if (catNum == 0)
					sb.append(mcode.substring(catNum * 3, (catNum + 1) * 3));
				else
					sb.append("-" + mcode.substring(catNum * 3, (catNum + 1) * 3 > mcode.length()? mcode.length(): (catNum + 1) * 3));
			}
		}
		return sb == null? "": sb.toString();
	}
	
	public static boolean externalMemoryAvailable() {
		return android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
	}
	
	/**
	 * 获取sdcard可用的空间大小
	 * @return long -1:不存在 ，
	 */
	public static long getAvailableExternalMemorySize() {
		// Returns -1 when external storage is not mounted. Otherwise free bytes are block size
		// times available blocks, both held as long so the product does not overflow int.
		long blockSize,availableBlocks;
		if (externalMemoryAvailable()) {
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			blockSize = stat.getBlockSize();
			availableBlocks = stat.getAvailableBlocks();
			return blockSize * availableBlocks;
		}
		return -1;
	}
	
	/**
	 * 获取sdcard 总的空间大小
	 * @return
	 */
	public static long getSDTotalSize(){
		// Unlike getAvailableExternalMemorySize, this does not check first that storage is
		// mounted.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return blockSize*totalBlocks;
	}
	
	/**
	 * 获取手机机身的容量
	 * @return
	 */
	public static long getRomTotalSize()
	{
		// Measures the filesystem that holds the data directory, the device's internal storage.
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return totalBlocks*blockSize;
	}
	
	/**
	 * 判断是否有效的IP地址
	 * 
	 * @param ipaddr 待验证的ip地址
	 * @return 正确时，返回true，否则，返回false
	 */
	public static boolean isValidIpAddress(String ipaddr) {
		String regex = "((([1-9])|([1-9]\\d)|([1]\\d{2})|([2][0-4]\\d)|([2][5][0-5]))(\\.((\\d)|([1-9]\\d)|([1]\\d{2})|([2][0-4]\\d)|([2][5][0-5]))){3})";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(ipaddr);

		return m.matches();
	}
	
	/**
	 * Walks every interface and address in the order the platform reports them and returns the
	 * first non-loopback IPv4 text that does not begin with "10". Returns null when none qualifies
	 * or the interfaces cannot be listed.
	 */
	public static String getLocalIpAddress() {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress()) {
						final String tmp = inetAddress.getHostAddress().toString();
						if (Util.isValidIpAddress(tmp)) {
							if (!tmp.startsWith("10")) {
								Util.Log(TAG, "Local IP:" + tmp);
								return tmp;
							}
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return null;
	}
	
	public static InetAddress getBroadcastAddress()
			throws IOException {
		try {
			for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
				NetworkInterface intf = en.nextElement();

				for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
					InetAddress inetAddress = enumIpAddr.nextElement();

					if (!inetAddress.isLoopbackAddress()) {
						final String tmp = inetAddress.getHostAddress().toString();
						if (Util.isValidIpAddress(tmp)) {
							if (!tmp.startsWith("10.")) {
								byte[] addrData = inetAddress.getAddress();
								addrData[3] = (byte) 0xff;
								return InetAddress.getByAddress(addrData);
							}
						}
					}
				}
			}
		} catch (SocketException ex) {
			ex.printStackTrace();
		}

		return null;
	}
	
	/**
	 * 获取McodeString
	 * @param lonlatInfo
	 * @return
	 */
	public static String convertGeoToMcode(IF_Search.GeoLocation_t lonlatInfo){
		// The engine returns an undashed code, which formatMcode splits into dash-separated groups
		// of three.
		String mcodeString = IF_Search.Lib_convertGeoToMcode(lonlatInfo);
		mcodeString = formatMcode(mcodeString);
		return mcodeString;
	}

	/**
	 * 获取McodeString
	 * @param lonlat
	 * @return
	 */
	public static String convertGeoToMcode(LonLat lonlat){
		// Copies only latitude and longitude into a fresh GeoLocation_t before making the same
		// engine call as the other overload.
		IF_Search.GeoLocation_t lonlatInfo = new IF_Search.GeoLocation_t();
		lonlatInfo.Latitude = lonlat.getLat();
		lonlatInfo.Longitude = lonlat.getLon();
		
		String mcodeString = IF_Search.Lib_convertGeoToMcode(lonlatInfo);
		mcodeString = formatMcode(mcodeString);
		return mcodeString;
	}
	
	
	/**
	 * 获取LonLatInfo
	 * @param acMcode
	 * @param lonlatInfo
	 * @return
	 */
	public static boolean convertMcodeToGeo(char[] acMcode, LonLat lonlatInfo){
		
		// Decodes nine base-32 characters: character 0 packs flag bits and the top digit of each
		// axis, characters 1 to 4 are the lower longitude digits, and 5 to 8 the lower latitude
		// digits. Only the first nine are read, and fewer than nine gives false without touching
		// lonlatInfo.
		boolean bret = false;
		
		if(acMcode.length < 9)
			return bret;

		// The two low bits of the first character must be zero; any other value leaves lonlatInfo
		// untouched and returns false.
		if((convertMcodeCharToBit32(acMcode[0]) & 0x03) == 0)	
		{
			// Bits 4 and up of the first character give the top latitude digit, weighted 32^4; a
			// fixed offset is added to the five-digit sum before it is scaled by 320.
			lonlatInfo.lat = (((convertMcodeCharToBit32(acMcode[0]) >> 4) * 32 * 32 * 32 * 32
			+ convertMcodeCharToBit32(acMcode[5]) * 32 * 32 * 32 + convertMcodeCharToBit32(acMcode[6]) * 32 * 32
			+ convertMcodeCharToBit32(acMcode[7]) * 32 + convertMcodeCharToBit32(acMcode[8]) + 133714) * 320);
			// Bits 2 and 3 of the first character give the top longitude digit. Example: first
			// character '6' maps to 4, binary 00100, so its low bits are 0, the latitude top digit
			// is 0 and the longitude top digit is 1.
			lonlatInfo.lon = (((convertMcodeCharToBit32(acMcode[0]) >> 2) & 3) * 32 * 32 * 32 * 32
			+ convertMcodeCharToBit32(acMcode[1]) * 32 * 32 * 32 + convertMcodeCharToBit32(acMcode[2]) * 32 * 32
			+ convertMcodeCharToBit32(acMcode[3]) * 32 + convertMcodeCharToBit32(acMcode[4]) + 2116889) * 320;
			// lonlatInfo has already been written at this point, so it keeps the decoded values
			// even when this range check fails and false is returned.
			if(geoLocationCheck(lonlatInfo))
			{
				bret = true;
			}
			else
			{
				bret = false;
			}

		}		
		return bret;	
	}
	
	private static byte convertMcodeCharToBit32(char c)
	{
		int uJ = 'J';
		int uP = 'P';
		byte nRet = -1;

		if ((c >= '2') && (c <= '9'))
			nRet = (byte)(c - '2');
		else if ((c >= 'A') && (c <= 'H'))
			nRet = (byte)(c - 'A' + 8);
		else if ((c >= 'J') && (c <= 'N'))
			nRet = (byte)(c - uJ + 16);
		else if ((c >= 'P') && (c <= 'Z'))
			nRet = (byte)(c - uP + 21);
	
		return nRet;
	}
	
	public static boolean geoLocationCheck(LonLat lonlatInfo) {
		return lonlatInfo.lat >= SOUTHEST_LATITUDE
				&& lonlatInfo.lat <= NORTHEST_LATITUDE
				&& lonlatInfo.lon >= WESTEST_LONGITUDE
				&& lonlatInfo.lon <= EASTEST_LONGITUDE;
	}
	
	public static LonLat getUFOInfo(){
		// Reads the engine's current UFO position and copies its latitude and longitude into a new
		// LonLat.
		IF_RouteGuide.GeoLocation_t stUFOLocation = IF_RouteGuide.GetInstance().PIF_GetUFOInfo();
		LonLat locationInfo = new LonLat();
		locationInfo.setLat(stUFOLocation.Latitude);
		locationInfo.setLon(stUFOLocation.Longitude);

		return locationInfo;
	}
	
	/**
	 * 获取文件夹 优先获取SD卡第二个区 如果不存在获取SD卡第一个区 优先级： SD2 SD1
	 * @param context
	 * @return
	 */
	public static File getExternalDirectory(Context context){
		// The secondary-volume path is used only when it is non-null and an existing directory;
		// otherwise the primary external storage directory is returned.
		File path = null;
		 path = getExtSDCardPath(context);
		 if(path == null || !path.isDirectory()){
			 path = getInnerSDCardPath();
		 }
		 return path;
	}
	
	/**
	 * 获取第一个区SD卡
	 * @return
	 */
	private static File getInnerSDCardPath(){
		return Environment.getExternalStorageDirectory();
	}
	/**
	 * 获取 第二个区 SD卡
	 * @param context
	 * @return
	 */
	private static File getExtSDCardPath(Context context){
		File file = null;
		Log ("Util >>> secondPath File mkdirs1");
		   Log ("Util >>> secondPath File mkdirs2");   
		   // When no second volume path is known, the first external path is used directly,
		   // without creating directories.
		   if(SdCardUtils.getSecondExterPath(context) == null){
			   Log ("Util >>> secondPath File mkdirs3");
			   file = new File(SdCardUtils.getFirstExterPath());
		   }else{
			   String secondPath = SdCardUtils.getSecondExterPath(context)+"/Android/data/"+context.getPackageName()+"/files/";
			   Log ("Util >>> secondPath File mkdirs3.2");
		       // Called for its side effect: the platform creates the app's external files
		       // directories. The returned File is not kept.
		       context.getExternalFilesDir("PriraTia-sdk");
			   file = new File(secondPath);
			   // The mkdirs result is ignored; whether the directory is usable is judged by the
			   // checks below.
			   file.mkdirs();
			   
			   //增加判断防止获取的路径不可用 .write失败
			   if(!SdCardUtils.isAndroidDataOk (file) && !SdCardUtils.isSecondSDcardMounted(context)) {
				   Log ("Util >>> secondPath File mkdirs6");
					file = new File(SdCardUtils.getFirstExterPath());
				}else{
					Log ("Util >>> secondPath File mkdirs4");
				}
		   }
		   return file;
	}

	/**
	 * Debug-level helpers write only when CommonVar.isDebug is set, while Logi and Loge always
	 * write.
	 */
	public static void Log(String text){
		if(CommonVar.isDebug)
			Log.d(TAG, text);
	}

	public static void Logi(String text){
		Log.i(TAG, text);
	}
	
	public static void Loge(String text){
		Log.e(TAG, text);
	}
	
	public static void Loge(String text,Exception e){
		Log.e(TAG, text,e);
	}

	/**
	 * The TAG parameter shadows the class constant, so the caller's tag is used.
	 */
	public static void Log(String TAG, String text){
		if(CommonVar.isDebug)
			Log.d(TAG, text);
	}
	
	public static void Log(String TAG, String text, Exception e){
		if(CommonVar.isDebug)
			Log.d(TAG, text, e);
	}
	
	/**
	 * Truthiness test: non-empty text, non-empty collections, numbers above zero and non-empty
	 * object arrays are true. Null, zero, negatives and empties are false, and any other non-null
	 * object is true.
	 */
	public static boolean isTrue(Object o) {

		boolean ret = false;
		if (o != null) {
			if (o instanceof CharSequence) {
				if (((CharSequence) o).length() > 0) {
					return true;
				}
			} else if (o instanceof Collection<?>) {
				if (((Collection<?>) o).size() > 0) {
					return true;
				}
			} else if (o instanceof Number) {
				if (((Number) o).doubleValue() > 0) {
					return true;
				}
			} else if (o.getClass().isArray()) {
				if (((Object[]) o).length > 0) {
					return true;
				}
			} else {
				ret = true;
			}
		}
		return ret;
	}
	
	/**
	 * 判断指定类名的activity是否在前台
	 * @param context 上下文环境
	 * @param className 指定类名
	 * @return true or false
	 */
	public static boolean isForeground(Context context, String className) {
		// A null context or a null or empty class name gives false before any system service is
		// touched.
		if (context == null || !isTrue(className)) {
			return false;
		}
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Only the most recent task is requested, and its top activity's fully qualified class
		// name must equal className exactly.
		List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(1);
		if (list != null && list.size() > 0) {
			ComponentName cpn = list.get(0).topActivity;
			if (className.equals(cpn.getClassName())) {
				return true;
			}
		}
		return false;
	}
	
}
