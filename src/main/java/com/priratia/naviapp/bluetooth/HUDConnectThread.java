/*
 * Runs one Bluetooth link to a HUD device: on its own thread it sends a version request, reads the
 * reply frame, and decides whether the device may receive navigation data. It decides either by
 * matching the device ID saved in shared preferences or by asking an authentication server and,
 * when told to, an activation endpoint. The outcome is kept in the shared flag Const.isHUDAccess,
 * which gates every later write(), and outgoing frames from HUDSender reach the socket through
 * this object once run() registers it. When the read loop ends, the thread unregisters itself,
 * closes the streams and socket, and reports the outcome to BluetoothManager's handler.
 */
package com.priratia.naviapp.bluetooth;

import android.app.AlertDialog;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priratia.api.util.LogOutput;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @file   HUDConnectThread.java
 * @brief  蓝牙连接线程(在连接成功后，输出输入数据)
 */
public class HUDConnectThread extends Thread
{
	private static final String TAG = "HUDConnectThread";
	/**
	 * Captured once in the constructor; it stays null if the socket threw while handing out the
	 * stream.
	 */
	private final InputStream m_oInputStream; 
	private final OutputStream m_oOutputStream;
	
	private BluetoothSocket m_oBluetoothSocket = null;
	
	private LogOutput logOut = new LogOutput("PriraTia-sdk");
	private Context m_context;
	/**
	 * Cached pool used only by write(), so callers such as the HTTP callbacks below hand socket
	 * writes off instead of blocking on them.
	 */
	private ExecutorService executors = Executors.newCachedThreadPool(); 
	/**
	 * @brief 构造函数
	 * @param[in] oBluetoothSocket : 蓝牙socket
	  **/
	public HUDConnectThread(BluetoothSocket oBluetoothSocket, Context context)
	{
		// Temporaries let the final stream fields be assigned exactly once even when getting a
		// stream throws.
		InputStream oInputStreamTemp = null;
		OutputStream oOutputStreamTemp = null;
		
		Log.d(TAG, "ConnectedThread::ConnectedThread(), oBluetoothSocket = " + oBluetoothSocket);
		m_oBluetoothSocket = oBluetoothSocket;
		m_context = context;
		/*
		 * 获取数据输入输出流
		 */
		try
		{
			oInputStreamTemp = m_oBluetoothSocket.getInputStream();
			oOutputStreamTemp = m_oBluetoothSocket.getOutputStream();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
		this.m_oInputStream = oInputStreamTemp;
		this.m_oOutputStream = oOutputStreamTemp;
	}
	
	// 输出数据
	public byte[] write(byte[] bytes)
	{
		// Queues the frame only while Const.isHUDAccess is true and drops it otherwise; either way
		// the same array is returned, so a non-null result only means the input was non-null, not
		// that it was sent.
		if (bytes == null) {
			return null;
		}
		
        if(Const.isHUDAccess)
        {
        	// Copied into a final local so the anonymous Runnable can capture it.
        	final byte[] bs = bytes;
        	executors.execute(new Runnable() {
				@Override
				public void run() {
					try {
						m_oOutputStream.write(bs);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			});
        }
        return bytes;
	}

	/**
	 * @brief 关闭Socket通讯，释放资源
	  **/
	public void cancel()
	{
		// Closes input, output, then the socket, each in its own try so one failure still lets the
		// others close; called from the HTTP callbacks too, where closing makes the blocked read
		// in run() throw and so reach the teardown.
		Log.d(TAG, "ConnectedThread::cancel()");	
		try
		{
			m_oInputStream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			m_oOutputStream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		try
		{
			m_oBluetoothSocket.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void run()
	{
		// The labeled block below lets every handshake failure jump straight to the shared
		// teardown after it.
		Log.d(TAG, "ConnectedThread::run()");
		
		FrameInfo oFrameInfoReqVer = new FrameInfo();
		oFrameInfoReqVer.setHead(FrameInfo.HEAD_VALUE);
		oFrameInfoReqVer.setCmdType(FrameInfo.CMD_TYPE_NAVI_TO_HUD);
		oFrameInfoReqVer.setDataType(FrameInfo.DATA_TYPE_REQUEST_VERSION);
		// The checksum is set last so calcChecksum() runs on the filled-in head, command and data
		// type.
		oFrameInfoReqVer.setChecksum(oFrameInfoReqVer.calcChecksum());
		byte abRequestVersion[] = oFrameInfoReqVer.format();
		
		logOut.outText("first send request = " + Util_APP.printHexString(abRequestVersion));
		
		handshake:
		{
			try
			{
				// Written straight to the stream rather than through write(), which drops frames
				// until access has been granted.
				m_oOutputStream.write(abRequestVersion);
			} catch (IOException e1)
			{
				e1.printStackTrace();
				logOut.outText("first send failure ! " + e1.getMessage());
				break handshake;
			}
			
			FrameInfo oFrameInfoVerRes = null;
			try
			{
				oFrameInfoVerRes = getFrameInfo();
			} catch (IOException e)
			{
				e.printStackTrace();
				logOut.outText("first receiv failure ! " + e.getMessage());
				break handshake;
			}
			logOut.outText("revceive first sucess");
			// Anything other than a valid HUD-to-navi version response, including the null that
			// getFrameInfo() returns for a bad length byte, skips the access check and falls
			// through to teardown.
			if((oFrameInfoVerRes == null) || (oFrameInfoVerRes.bIsAvailable() == false)
			|| (FrameInfo.CMD_TYPE_HUD_TO_NAVI != oFrameInfoVerRes.getCmdType())
			|| (FrameInfo.DATA_TYPE_VERSION_RESPONSE != oFrameInfoVerRes.getDataType()))
			{
				logOut.outText("Navi to HUD start2");
			}
			else
			{
				if (null != m_context) {
					// Saves the company ID from the version response under HUDIMG, converted with
					// Util_APP.toInt.
					SharedPreferences spCompanyID = m_context.getSharedPreferences("HUD_IMG", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = spCompanyID.edit();
					// 保存厂家id
					editor.putInt("HUDIMG", Util_APP.toInt(oFrameInfoVerRes.getCompanyID()));
					editor.commit();
				}
				
				// hasHud holds the device ID saved after a successful server check, so a HUD
				// already approved on this phone is let in without a network call.
				SharedPreferences sp = m_context.getSharedPreferences("HUD_IMG", Context.MODE_PRIVATE);
				String localDeviceId = sp.getString("hasHud", null);
				String getHUDDeviceID = oFrameInfoVerRes.getDeviceID();
				logOut.outText("local DeviceID :["+localDeviceId+"]  BLUE HUD DeviceID:["+getHUDDeviceID+"]");
				if(getHUDDeviceID != null && getHUDDeviceID.equals(localDeviceId)){
					Const.isHUDAccess = true;
					BluetoothManager.getInstance(m_context).getHandler().sendEmptyMessage(5);
				}else{
					final FrameInfo frameInfo = oFrameInfoVerRes;
					// The server check is posted to the main looper so the request and the Toasts
					// and dialogs its callbacks show run on the UI thread; this thread meanwhile
					// goes on into the receive loop.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							checkAccessFromServer(frameInfo);
						}
					});
				}
				saveBluetoothDeviceName();
				int i = 0;
				 //接受同步数据
		        while(true)
		        {
		        	// Re-registered on every pass so HUDSender routes outgoing frames through this
		        	// connection while it is alive.
		        	HUDSender.setHUDConnectThread(this);
		        	try 
				{
		        		// Blocks until a frame arrives; end of stream, a closed socket (after
		        		// cancel() or a rejected server check) or an interrupted sleep throws and
		        		// ends the loop.
		        		oFrameInfoVerRes = getFrameInfo();
					if(oFrameInfoVerRes != null){
						String data = Util_APP.printHexString(oFrameInfoVerRes.getData());
						logOut.outText("recieve date in HUDConnectThread while:"+i+" times. data: "+data);
					}
					Thread.sleep(1000);
				} catch (Exception e1)
				{
					e1.printStackTrace();
					break;
				}
		        }
			}
		}
		logOut.outText("disconnect !");
		// Unregistered before closing so later HUDSender sends return null instead of reaching a
		// closed stream.
		HUDSender.setHUDConnectThread(null);
		cancel();
		// Handler message 6 is sent if access had been granted, message 2 otherwise.
		if(Const.isHUDAccess == true){
			BluetoothManager.getInstance(m_context).getHandler().sendEmptyMessage(6);
		}else{
			BluetoothManager.getInstance(m_context).getHandler().sendEmptyMessage(2);
		}
		
	}
	
	/**
	 * Reads one frame a byte at a time: a head byte, a length byte, then that many payload bytes
	 * into a fresh 128-byte buffer from index 2. The length must lie in 0..126 so the payload
	 * fits; a length byte of 0x80 or above is negative as a Java byte and is rejected too,
	 * returning null. For length 5 the payload lands in indices 2..6 and inflate(abBuffer, 2, 5)
	 * parses it. End of stream before the head or length byte throws IOException.
	 */
	private FrameInfo getFrameInfo() throws IOException
	{
		FrameInfo oFrameInfo = null;	
		byte abBuffer[] = new byte[128];
		
		int indexHead = m_oInputStream.read(abBuffer, 0, 1);
		if (indexHead == -1)
		{
			throw new IOException("end of stream");
		}
		
		byte cHead = abBuffer[0];
			if(indexHead != -1)
			{
				int index = m_oInputStream.read(abBuffer, 1, 1);
				if (index == -1)
				{
					throw new IOException("end of stream");
				}
				if(index != -1)
				{
					byte cReceiveLength = abBuffer[1];
					if (cReceiveLength < 0 || cReceiveLength > abBuffer.length - 2)
					{
						logOut.outText("invalid frame length = " + cReceiveLength);
						return null;
					}
					
					for (int i = 0; i < cReceiveLength; ++i)
					{					
						index = m_oInputStream.read(abBuffer, 2+i, 1);
						if(index == -1)
						{
							break;
						}
					}
					
					logOut.outText("receive data = " + Util_APP.printHexString(abBuffer));
					oFrameInfo = new FrameInfo();
					oFrameInfo.setHead(cHead);
					oFrameInfo.inflate(abBuffer, 2, cReceiveLength);
				}
			}
		
		return oFrameInfo;
	}
	
	String url = "http://auth-server.example:8181/auth/deviceAuthentication";
	String urlActive = "http://auth-server.example:8181/auth/deviceAuthActive";
	/**
	 * Posts the device ID from the version response and acts on respCode: 100 grants access and
	 * saves the device ID and Bluetooth name so the next connection passes the local check, and
	 * -104 hands over to activeAccessFromServer. Any other code shows an alert, reports 0 to the
	 * HUD, sends handler message 2 and closes the socket, which ends the receive loop in run().
	 */
	private void checkAccessFromServer(final FrameInfo m_oFrameInfo){
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");//设置浏览器编码,防止中文乱码
		params.put("phone_id", "123456");
		params.put("device_no", m_oFrameInfo.getDeviceID());
		params.put("product_id", 40200);
		params.put("commodity_auth_code", "1");
		Util_APP.Log("checkAccessFromServerurl:", url+params.toString());
		logOut.outText("checkAccessFromServer "+urlActive+params.toString());
		
		// Handler message 4 is sent before the request goes out.
		BluetoothManager.getInstance(m_context).getHandler().sendEmptyMessage(4);
		HttpUtil.post(m_context, url, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject objRespond) {
				super.onSuccess(statusCode, headers, objRespond);
				try {
					int respCode = objRespond.getInt("respCode");
					switch (respCode) {
					case 100:
						Const.isHUDAccess = true;
						BluetoothManager.getInstance(m_context).getHandler().sendEmptyMessage(5);
						SharedPreferences sp = m_context.getSharedPreferences("HUD_IMG", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = sp.edit();
						edit.putString("hasHud", m_oFrameInfo.getDeviceID());
						edit.putString("hasHudBluetoothName", Const.currentBlueName);
						edit.commit();
						
						Toast.makeText(m_context, "鉴权成功!", Toast.LENGTH_SHORT).show();
						// When Const.isNetUserWithNoHud is set, the flag is cleared and a
						// non-cancelable dialog is shown whose only button exits the process.
						if(Const.isNetUserWithNoHud){
							Const.isNetUserWithNoHud = false;
							AlertDialog.Builder builder = new AlertDialog.Builder(m_context);
							builder.setTitle("提示").setMessage("鉴权成功!").setCancelable(false).setPositiveButton("是", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									System.exit(0);
								}
							});
							AlertDialog alert = builder.create();
							alert.show();
						}
						break;
					case -100:
						UI_Utility.showAlert(m_context, "失败，未知错误");
						break;
					case -101:
						UI_Utility.showAlert(m_context, "验证失败");
						break;
					case -102:
						UI_Utility.showAlert(m_context, "参数错误");
						break;
					case -103:
						UI_Utility.showAlert(m_context, "已超出有效期");
						break;
					case -104:
						activeAccessFromServer(m_oFrameInfo);
						break;
					default:
						UI_Utility.showAlert(m_context, "验证失败");
						break;
					}
					
					// Nothing is reported for -104 here because activeAccessFromServer sends its
					// own result to the HUD.
					if(respCode == 100){
						HUDSender.sendCheckAccessInfo(1);
					}else if(respCode != -104){
						HUDSender.sendCheckAccessInfo(0);
						try {
							BluetoothManager.getInstance(m_context).getHandler().sendEmptyMessage(2);
							if(m_oBluetoothSocket != null)
							m_oBluetoothSocket.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					logOut.outText("checkAccessFromServer result: "+respCode);
				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(m_context, "网络异常", Toast.LENGTH_SHORT).show();
					cancel();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error"+statusCode, responseString);
				try {
					// Network or HTTP failures close the socket and streams, which ends the
					// receive loop in run().
					m_oBluetoothSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Toast.makeText(m_context, "网络异常", Toast.LENGTH_SHORT).show();
				cancel();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				try {
					m_oBluetoothSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Toast.makeText(m_context, "网络异常", Toast.LENGTH_SHORT).show();
				cancel();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				try {
					m_oBluetoothSocket.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				Toast.makeText(m_context, "网络异常", Toast.LENGTH_SHORT).show();
				cancel();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		
	}
	
	/**
	 * Sent only when the authentication endpoint answered -104, with the same parameters, to the
	 * activation endpoint. Code 100 grants access and stores the device ID and name as
	 * checkAccessFromServer does; any other code only shows an alert and reports 0 to the HUD,
	 * leaving the link open, while JSON or network failures call cancel().
	 */
	private void activeAccessFromServer(final FrameInfo m_oFrameInfo){
		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");//设置浏览器编码,防止中文乱码
		params.put("device_no", m_oFrameInfo.getDeviceID());
		params.put("product_id", 40200);
		params.put("commodity_auth_code", "1");
		params.put("phone_id", "123456");
		
		Util_APP.Log("url", urlActive+params.toString());
		logOut.outText("activeAccessFromServer "+urlActive+params.toString());
		
		HttpUtil.post(m_context, urlActive, params, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject objRespond) {
				super.onSuccess(statusCode, headers, objRespond);
				try {
					int respCode = objRespond.getInt("respCode");
					
					switch (respCode) {
					case 100:
						Const.isHUDAccess = true;
						BluetoothManager.getInstance(m_context).getHandler().sendEmptyMessage(5);
						m_context.getSharedPreferences("HUD_IMG", Context.MODE_PRIVATE).edit().putString("hasHud", m_oFrameInfo.getDeviceID()).putString("hasHudBluetoothName", Const.currentBlueName).commit();
						Toast.makeText(m_context, "首次使用,校验成功!", Toast.LENGTH_SHORT).show();
						break;
					case -100:
						UI_Utility.showAlert(m_context, "失败，未知错误");
						break;
					case -101:
						UI_Utility.showAlert(m_context, "验证失败");
						break;
					case -102:
						UI_Utility.showAlert(m_context, "参数错误");
						break;
					default:
						UI_Utility.showAlert(m_context, "验证失败");
						break;
					}
					logOut.outText("activeAccessFromServer result:"+respCode);
					if(respCode == 100){
						HUDSender.sendCheckAccessInfo(1);
					}else{
						HUDSender.sendCheckAccessInfo(0);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					cancel();
					Toast.makeText(m_context, "网络异常", Toast.LENGTH_SHORT).show();
				}
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				Util_APP.Log("error"+statusCode, responseString);
				Toast.makeText(m_context, "网络异常", Toast.LENGTH_SHORT).show();
				cancel();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(m_context, "网络异常", Toast.LENGTH_SHORT).show();
				cancel();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(m_context, "网络异常", Toast.LENGTH_SHORT).show();
				cancel();
			}
			
			@Override
			public void onFinish() {
				super.onFinish();
			}
		});
		
	}
	
	/**
	 * 保存蓝牙设备名称
	 */
	public void saveBluetoothDeviceName(){
		// Keeps Const.currentBlueName in its own preferences file, apart from the HUD_IMG values;
		// run() calls this after every valid version response, whatever the access outcome.
		SharedPreferences spLogin = m_context.getSharedPreferences("BLUETHOOTH_NAME",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = spLogin.edit();
		editor.putString("BluetoothDeviceName", Const.currentBlueName);
		editor.commit();
	}
}
