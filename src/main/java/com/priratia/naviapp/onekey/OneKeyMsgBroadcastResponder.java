/*
 * Sends a route to a device on the local network over UDP. A sendRoute call turns either a point
 * list or one destination into a "ptt_req" JSON message and starts a daemon thread. That thread
 * broadcasts a discovery request to port 11001 and waits for an "mx_srh_resp" reply whose version
 * and ptt are both "1.0". It then unicasts the route to the address and port that replied, and
 * waits for a "ptt_resp" result. Fields shared by the caller and the worker (status, isConnected,
 * isAysnEnd, peer address and port, seq) carry state between sends, and outcomes reach
 * SendRouteListener as string resource ids.
 */
package com.priratia.naviapp.onekey;

import com.priratia.api.core.engineInterface.IF_EDB;
import com.priratia.api.model.LonLat;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class OneKeyMsgBroadcastResponder {

	String TAG = "OneKeyMsgBroadcastResponder";
	int ServerPort = 11001;
	String reqStr = "{\"mx_srh_req\":{\"version\":\"1.0\",\"ptt\":[\"1.0\",\"1.1\"], \"hud\":[\"1.0\",\"1.1\"]}}";
	/**
	 * Maps a ptt_resp result code to the string resource handed to the listener; on failure, a
	 * code not in the map falls back to the 500 message.
	 */
	Map<Integer, Integer> messageMap = new HashMap<Integer, Integer>();
	Thread mainThread;
	SendRouteListener sendRouteListener;
	//接口 发送路径回应监听
	public interface SendRouteListener {
		public void onSendRouteTimeOut(int msgid);
		public void onSendRouteSuccess(int msgid);
		public void onSendRouteFailure(int msgid);
	}
	public void setSendRouteListener(SendRouteListener listener) {
		this.sendRouteListener = listener;
	}
	public OneKeyMsgBroadcastResponder() {
		messageMap.put(200, R.string.send_to_car_success);
		messageMap.put(400, R.string.send_to_car_fail400);
		messageMap.put(403, R.string.send_to_car_fail403);
		messageMap.put(500, R.string.send_to_car_fail500);
		// Recomputes the pass count from the two timeouts, for example 30000 / 2000 = 15 receive
		// attempts before a timeout is reported.
		loopTimes = totalTimeOut/socketTimeOut;
	}
	public void sendRoute(List<IF_EDB.PIF_DestEditPoint_t> routePoint, int condition) {
		// A new send starts only from "waiting" or "end"; while "starting", a repeated call
		// returns at once, and the worker sets "end" after closing its socket.
		if(status.equals("waiting")||status.equals("end")) {
			status=new String("starting");
		}else if(status.equals("starting")) {//防止重复点击
			return;
		}
		// Both flags are reset so the new worker begins with discovery rather than reusing the
		// previous peer.
		isAysnEnd=false;
		isConnected=false;
		JSONObject json = pointList2Json(routePoint, condition);
		startSend(json);
	}
	/**
	 * Same flow as the list variant, but the message carries a single destination and an empty via
	 * array.
	 */
	public void sendRoute(String destName, LonLat location, int condition) {
		if(status.equals("waiting")||status.equals("end")) {
			status=new String("starting");
		}else if(status.equals("starting")) {//防止重复点击
			return;
		}
		isAysnEnd=false;
		isConnected=false;
		JSONObject json = formatJson(destName, location, condition);
		startSend(json);
	}
	
	/**
	 * 取消当前的发送线程
	 */
	public void cancelSend() {
		if(null!=mainThread) {
			// Setting the end flag stops the loop at its next check, and the interrupt makes the
			// isInterrupted guards skip any listener callback still pending.
			isAysnEnd=true;
			mainThread.interrupt();
		}
	}
	/**
	 * 呼叫服务器
	 * @param mBRDSocket
	 */
	private void broadcastToServer(DatagramSocket mBRDSocket) {
		try {
			byte[] tempbuf = reqStr.getBytes();
			DatagramPacket mBRDPacket = new DatagramPacket(tempbuf, reqStr.length(),
					null, ServerPort);
			// The request goes to the broadcast address, so any listener on ServerPort can answer;
			// any exception is only printed, and the loop simply rebroadcasts on its next pass.
			InetAddress brodcastAddr = Util.getBroadcastAddress();
			Util.Log(TAG, "Util.getBroadcastAddress()=" + brodcastAddr.toString());
			mBRDPacket.setAddress(brodcastAddr);
			mBRDSocket.send(mBRDPacket);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 发送路径请求
	 * @param mBRDSocket
	 * @param recvDatagramPacket
	 * @param serverAddress
	 * @param aynJson
	 * @throws JSONException 
	 * @throws IOException 
	 */
	private void sendRouteContent(DatagramSocket mBRDSocket, DatagramPacket recvDatagramPacket,InetAddress serverAddress, JSONObject aynJson) throws JSONException, IOException {
		// seq advances only when dest+via differs from the last route sent, so resends of the same
		// route reuse their seq; it cycles 1..10, e.g. 0→1 on the first route and 10→1 after the
		// tenth.
		String thisRoutemsg=getAysRouteMsg(aynJson);
		if(!lastAysnRouteMsg.equals(thisRoutemsg)) {
			if(seq<10) {
				seq += 1;
			}else{
				seq = 1;
			}
		}
		lastAysnRouteMsg=thisRoutemsg;
		// seq is written into the shared aynJson before every send, overwriting the value from the
		// previous send.
		aynJson.getJSONObject("ptt_req").put("seq", seq);
		String mst = aynJson.toString();
		Util.Log(TAG, "aynJson=" + mst);
		// Unicast to the peer recorded from the discovery reply, not to the broadcast address.
		DatagramPacket synPacket = new DatagramPacket(mst.getBytes(),
				mst.getBytes().length, serverAddress, receivePort);
		mBRDSocket.send(synPacket);
	}
	int totalTimeOut=30000;//30秒总超时时长
	int socketTimeOut=2000;//每次socket超时时长2秒
	int loopTimes=totalTimeOut/socketTimeOut;//循环次数
	String status="waiting";//当前状态
	InetAddress conectedAddress;//已连接的IP地址
	/**
	 * seq and lastAysnRouteMsg persist across sends on the same instance, which is what lets a
	 * repeated route keep its number.
	 */
	int seq=0;
	String lastAysnRouteMsg="";
	public void startSend(final JSONObject aynJson) {
		mainThread = new Thread() {
			public void run() {
				try {
					// A fresh socket is used for each send and is closed when the loop ends.
					DatagramSocket mBRDSocket = new DatagramSocket();
					mBRDSocket.setBroadcast(true);
					mBRDSocket.setSoTimeout(socketTimeOut);
					broadcastToServer(mBRDSocket);
					int times=0;
					byte[] buf = new byte[1024];
					DatagramPacket recvDatagramPacket = new DatagramPacket(buf,
							buf.length);
					// Each pass waits up to socketTimeOut for one packet; a receive timeout
					// arrives as an IOException, is printed, and still counts as a pass.
					while (!isAysnEnd) {
						boolean hasSendRoute=false;// 本次循环中是否已经发送路径
						try {
							recvDatagramPacket = new DatagramPacket(buf,
									buf.length);
							mBRDSocket.receive(recvDatagramPacket);
							String recvMsg = new String(buf, 0,
									recvDatagramPacket.getLength());
							Util.Log(TAG, "recvMsg" + recvMsg);
							if (!isConnected) {
								// Until a valid discovery reply arrives, every packet is treated
								// as one; the first valid reply fixes the peer address and port
								// and sends the route immediately.
								validConnectResp(recvMsg);// 验证连接回应
								if(isConnected){
									// Marks the route as already sent, so the resend step below
									// does not send it a second time in the same pass.
									hasSendRoute=true;
									conectedAddress=recvDatagramPacket.getAddress();
									receivePort=recvDatagramPacket.getPort();
									sendRouteContent(mBRDSocket,recvDatagramPacket,conectedAddress,aynJson);
								}
							}else {
								// After connecting, packets are read as results; any parseable
								// ptt_resp ends the loop.
								analyzeResp(recvMsg);// 验证并取得处理结果
							}
						} catch (SocketException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						times++;
						// While unconnected, the loop rebroadcasts on every pass; once connected
						// and still without a result, it resends the route each pass with an
						// unchanged seq.
						if (!isConnected) {
							broadcastToServer(mBRDSocket);
						} else if(!isAysnEnd&&!hasSendRoute) {
							try {
								sendRouteContent(mBRDSocket,recvDatagramPacket,conectedAddress,aynJson);
							} catch (JSONException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
						// After 15 passes without an end, the timeout is reported (worst case
						// about 15 × 2 s = 30 s), unless the thread was interrupted.
						if(times<loopTimes){
							Util.Log(TAG, "times::"+times);
						}else{
							if(null!=sendRouteListener && !mainThread.isInterrupted()) {
								sendRouteListener.onSendRouteTimeOut(R.string.s_common_navi_netinfo);
							}
							break;
						}
					}
					mBRDSocket.close();
					status="end";
				} catch (SocketException e) {
					e.printStackTrace();
				}
			}
		};
		// As a daemon, the worker does not keep the JVM alive.
		mainThread.setDaemon(true);
		mainThread.start();
	}
	String receiveIp="";
	int receivePort=0;
	boolean isConnected=false;
	boolean isAysnEnd=false;
	/**
	 * 解析连接返回值
	 * 
	 * @param resp
	 */
	private void validConnectResp(String resp) {

		JSONTokener jsonTokener = new JSONTokener(resp);
		try {
			JSONObject respJson = (JSONObject) jsonTokener.nextValue();
			// The reply must contain an mx_srh_resp object with string version, name and ptt; a
			// missing key throws JSONException, which is printed, and isConnected stays false.
			JSONObject resJson3 = respJson.getJSONObject("mx_srh_resp");
			String version = resJson3.getString("version");
			resJson3.getString("name");
			String ptt = resJson3.getString("ptt");
			if ("1.0".equals(version) && "1.0".equals(ptt)) {//暂时判断1.1的数据 不作处理
				isConnected = true;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	private void analyzeResp(String resp) {

		JSONTokener jsonTokener = new JSONTokener(resp);
		try {
			JSONObject respJson = (JSONObject) jsonTokener.nextValue();
			JSONObject resJson3 = respJson.getJSONObject("ptt_resp");
			String version = resJson3.getString("version");
			// Only version "1.0" with result 200 counts as success; for example, 403 gives
			// send_to_car_fail403, while 404 is unmapped and gives send_to_car_fail500.
			int result = resJson3.getInt("result");
			if ("1.0".equals(version) && result==200) {
				if(null!=sendRouteListener && !mainThread.isInterrupted()) {
					sendRouteListener.onSendRouteSuccess(messageMap.get(result));
				}
			} else {
				if(null!=sendRouteListener && !mainThread.isInterrupted()) {
					Integer failMsg = messageMap.get(result);
					sendRouteListener.onSendRouteFailure(null!=failMsg ? failMsg : R.string.send_to_car_fail500);
				}
			}
			// Reached on both success and failure; a JSONException skips it, so a malformed reply
			// keeps the loop running.
			isAysnEnd=true;
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * 转化成需要发送的格式
	 */
	private JSONObject pointList2Json(List<IF_EDB.PIF_DestEditPoint_t> routePoint, int condition) {
		JSONArray viaArray = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject rootJson = new JSONObject();
		// Removes the first element from the caller's list; of the rest, the last becomes dest and
		// the others become via in order, e.g. [A,B,C,D] gives via [B,C] and dest D, and a
		// one-element list gives no dest.
		routePoint.remove(0);
		int length=routePoint.size();
		try {

			IF_EDB.PIF_DestEditPoint_t dest;
			for (int i = 0; i < length; i++) {
				dest = routePoint.get(i);
				JSONObject pointjson = new JSONObject();
				pointjson.put("lon", dest.stGuideLocation.Longitude);
				pointjson.put("lat", dest.stGuideLocation.Latitude);
				pointjson.put("name", dest.acName);
				if (i == length - 1) {
					json.put("dest", pointjson);
				} else {
					viaArray.put(pointjson);
				}
			}
			json.put("via", viaArray);
			json.put("condition", condition);
			json.put("version", "1.0");
			rootJson.put("ptt_req", json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return rootJson;
	}
	/**
	 * 转化成需要发送的格式，去除途径点
	 */
	private JSONObject formatJson(String destName, LonLat location, int condition) {
		JSONArray viaArray = new JSONArray();
		JSONObject json = new JSONObject();
		JSONObject rootJson = new JSONObject();
		try {

			JSONObject pointjson = new JSONObject();
			pointjson.put("lon", location.getLon());
			pointjson.put("lat", location.getLat());
			pointjson.put("name", destName);
			json.put("dest", pointjson);
			json.put("via", viaArray);
			json.put("condition", condition);
			json.put("version", "1.0");
			rootJson.put("ptt_req", json);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return rootJson;
	}
	/**
	 * 从整个请求消息中提取路径信息
	 * @param aynJson
	 * @return
	 */
	private String getAysRouteMsg(JSONObject aynJson) {
		// Returns dest text followed by via text, or "" on failure; it is used only to compare
		// routes when advancing seq.
		String routemsg ="";
		JSONObject json;
		try {
			json = aynJson.getJSONObject("ptt_req");
			String dest = json.getJSONObject("dest").toString();
			String via =  json.getJSONArray("via").toString();
			routemsg=dest+via;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return routemsg;
	}
}
