/*
 * Sends DES-encrypted, signed form POSTs to a server and returns the raw response text, with
 * helpers that decrypt responses and parse them as JSON. postRequest checks connectivity through
 * getAPNType using the stored context, encrypts the JSON with encoded, signs the ciphertext, then
 * posts four form fields with one-minute timeouts. A null result means there was no network or bad
 * input, a request failure, or an unreadable or non-200 reply, while the string "-1" marks an I/O
 * failure during the request. Callers can then pass a reply through decoded and getJSON.
 */
package com.neusoft.hclink.vlink;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class VlinkServerConnectUtils {
	private static final String TAG = "VlinkServerConnectUtils";
	
	//请求时的“bid”
	protected static final String POST_BID_HCLINK = "hclink";
	//请求时的“bid”的key
	private static final String POST_BID = "bid";
	//请求时的“type”的key
	private static final String POST_TYPE = "type";
	//请求发起方的类型：“AES”
	protected static final String POST_TYPE_AES = "1";
	//请求发起方的类型：“其它”
	protected static final String POST_TYPE_OTHER = "2";
	//请求时的“params”的key
	private static final String POST_PARAMS = "params";
	//请求时的“sign”的key
	private static final String POST_SIGN = "sign";
	//数据返回结果状态的key值
	protected static final String RESPONSE_STATUS = "status";
	//数据返回结果的key值
	protected static final String RESPONSE_RESULT = "result";
	//获取URL的Key值
	public static final String RESPONSE_RESULT_URL = "url";
	//VLink版本的Key值
	public static final String RESPONSE_RESULT_VERSION = "version";
	//VLinkApId的Key值
	public static final String RESPONSE_RESULT_APPID = "appId";
	//VLink服务器端拒绝访问时，返回状态值
	protected static final String SERVER_REFUSED = "-1";
	//接口连接方式为WAP
	protected static final int APN_TYPE_WAP = 2;
	//接口连接方式为NET
	protected static final int APN_TYPE_NET = 3;
	//接口连接方式为WIFI
	protected static final int APN_TYPE_WIFI = 1;
	//接口连接失败
	protected static final int APN_TYPE_NO = -1;
	//接口请求超时时间设定:1分钟
	private static final int TIMEOUT = 60 * 1000;
	
	/**
	 * Only postRequest reads this, for the connectivity check; if it is null, getAPNType reports
	 * no network and every request returns null.
	 */
	private Context sysContext;

	/**
	 * The constructor is protected, so instances come from subclasses or from code in the same
	 * package.
	 */
	protected VlinkServerConnectUtils(Context context){
	    sysContext = context;
	}
	
	/**
	 * 功能描述：加密适用于请求的字符串
	 * @param strJSON json字符串
	 * @param key DES加密时使用的KEY值
	 * @return 加密后的字符串
	 */
	private String encoded(String strJSON, String key){
		// Stays null if DES.encrypt throws; the exception is only printed, so callers must expect
		// null rather than an exception.
		String params = null;
		try {
			params = DES.encrypt(strJSON, key);
		} catch (Exception e) {
            e.printStackTrace();
		}
		return params;
	}
	
	/**
	 * 功能描述：解密适用于服务器返回的字符串
	 * @param code 需要解析的加密字符串
	 * @param key 解密时使用的KEY值
	 * @return 解密后结果。
	 */
	protected String decoded(String code, String key){
		// Like encoded, this yields null when DES.decrypt throws, so a failed decryption looks the
		// same as a missing input.
		String strJson = null;
		try {
			strJson = DES.decrypt(code, key);
		} catch (Exception e) {
            e.printStackTrace();
		}
		return strJson;
	}
	
	/**
	 * 功能描述：创建JSON对象。
	 * @param strJSON json字符串
	 * @return 创建后的JSON对象
	 * @throws JSONException
	 */
	protected JSONObject getJSON(String strJSON) throws JSONException{
		// Malformed text surfaces as JSONException to the caller instead of being swallowed like
		// the DES errors above.
		return new JSONObject(strJSON);
	}
	
	/**
	 * 功能描述：向服务端发送POST请求
	 * @param url 请求路径（地址）
	 * @param strJSON json字符串
	 * @return 请求结果
	 */
	@SuppressLint("DefaultLocale")
	protected String postRequest(String url,String strJSON){
		// Either argument missing means no request is attempted and the result is null, not "-1".
		if(url == null || strJSON == null){
			 return null;
		}
        // Returns null before any encryption or signing when getAPNType finds no active Wi-Fi or
        // mobile network.
        if(getAPNType(sysContext) == APN_TYPE_NO){
        	Log.i(TAG, "can't connect internet");
        	return null;
        }
        String strResult = null;
        //获得请求用DES的KEY值
        String strKey = "<DESKEY>";
        //DES加密后的字符串
        String encodedString;
        //签名
        String sign;
        HttpResponse httpResponse = null;
        //请求的接口方相关算法的类型
        BasicNameValuePair requestTypePair = new BasicNameValuePair(POST_TYPE, POST_TYPE_OTHER);
        //使用该接口的接口方
        BasicNameValuePair requestBidPair = new BasicNameValuePair(POST_BID, POST_BID_HCLINK);
        //调用DES.encrypt方法对传入的字符串进行加密处理
        encodedString = encoded(strJSON, strKey);
        //调用Utils.sign()方法获取签名
        sign = Utils.sign(encodedString, POST_BID_HCLINK);
        //请求的签名
        BasicNameValuePair requestSignPair = new BasicNameValuePair(POST_SIGN, sign);
        //加密后的字符串
        BasicNameValuePair requestParamsPair = new BasicNameValuePair(POST_PARAMS, encodedString);
        // Form fields go out in the order params, type, sign, bid; sign is computed from the
        // ciphertext together with the bid "hclink", and type is always "2".
        List<org.apache.http.NameValuePair> requestParams = new ArrayList<org.apache.http.NameValuePair>();
        requestParams.add(requestParamsPair);
        requestParams.add(requestTypePair);
        requestParams.add(requestSignPair);
        requestParams.add(requestBidPair);
		try {
			HttpEntity requestHttpEntity = new UrlEncodedFormEntity(requestParams, "UTF-8");
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(requestHttpEntity);
			HttpClient httpclient = new DefaultHttpClient();
            HttpParams httpParams = httpclient.getParams();
            // Both connect and read timeouts are 60000 ms, so the calling thread can block for
            // about a minute in each phase.
            HttpConnectionParams.setConnectionTimeout(httpParams, TIMEOUT);
            HttpConnectionParams.setSoTimeout(httpParams, TIMEOUT);
            httpResponse = httpclient.execute(httpPost);
		} catch (UnsupportedEncodingException e) {
			// ClientProtocolException is an IOException subclass caught earlier, so it and
			// encoding errors leave httpResponse null and end in a null return; only other
			// IOExceptions, such as timeouts, return "-1".
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			return SERVER_REFUSED;
		}

		// Reached after a caught encoding or protocol error; strResult is still null here.
		if(httpResponse == null){
			return strResult;
		}
		
		// Only status 200 has its body read as UTF-8; any other status, or a failure while reading
		// the body, returns null.
		if(HttpStatus.SC_OK == httpResponse.getStatusLine().getStatusCode()){
			try {
				strResult = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		return strResult;
	}
	
	/**
	 * 功能描述：获取当前APN类型
	 * @param context 上下文对象
	 * @return APN_TYPE_WIFI 当前连接方式：“WIFI” APN_TYPE_WAP 当前连接方式：“WAP” 或 APN_TYPE_NET 当前连接方式：“net”
	 * 或 APN_TYPE_NO 没有连接可用的APN
	 */
	@SuppressLint("DefaultLocale")
	protected static int getAPNType(Context context){
		// A null context is treated as having no connection.
		if(context == null) return APN_TYPE_NO;
		int iNetType = APN_TYPE_NO;
		ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo netInfo = conMan.getActiveNetworkInfo();
		if(netInfo != null){
			int netType = netInfo.getType();
			// Mobile networks are split by the extra info: "CMNET" lowercases to "cmnet" and gives
			// 3 (NET), while any other value, or null, gives 2 (WAP).
			if(netType == ConnectivityManager.TYPE_MOBILE){
				String extraInfo = netInfo.getExtraInfo();
				if(extraInfo != null && extraInfo.toLowerCase().equals("cmnet")){
					iNetType = APN_TYPE_NET;
				} else {
					iNetType = APN_TYPE_WAP;
				}
			} else if(netType == ConnectivityManager.TYPE_WIFI){
				iNetType = APN_TYPE_WIFI;
			}
		}
		return iNetType;
	}
	
	
	/**
	 * 功能描述：判断字符串是否为null或空字符串。
	 * @param str 被判断的字符串
	 * @return 为null或空字符串时返回true，否则返回false
	 */
	protected static boolean isEmptyString(String str){
		// compareTo returns 0 only for an exact match with "", so a whitespace string such as " "
		// counts as non-empty.
		if(str == null || "".compareTo(str) == 0){
			return true;
		} else {
			return false;
		}
	}
}
