/*
 * Keeps a list of OfflineMapProvince entries that mirrors the map units known to the native
 * database engine. It sends download, pause, remove and update requests to that engine by unit id.
 * A callback subscribed once per instance receives engine events. On the first unit-info event it
 * builds the province list. Later change and finish events update the matching entry and are
 * forwarded to the registered listener. The list is only filled after init() has been called and
 * the engine has answered with DBMNG_CALLBACK_URINFO_OK, so lookups before that find nothing.
 */
package com.priratia.api.maps.offlinemap;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.priratia.api.core.UIEvent;
import com.priratia.api.core.engineInterface.ICS_DBManager;
import com.priratia.api.core.engineInterface.IF_View;
import com.priratia.api.maps.MapNatvieCallback;
import com.priratia.api.util.Util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class OfflineMapManager {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static OfflineMapManager _OfflineMapManager;

	private Context context;
	private String TAG = "OfflineMapManager";
	/**
	 * Replaced by a new list object on every setAllProvinces call, so a reference taken earlier
	 * from getOfflineMapProvinceList stops seeing later rebuilds.
	 */
	List<OfflineMapProvince> offlineMapProvinces = new ArrayList<OfflineMapProvince>();
	/**
	 * Becomes true after the first URINFO_OK event, whatever result code it carried. refreshAll
	 * does nothing until then.
	 */
	private boolean isInited = false;
	private OfflineMapDownloadListener listener;

	private OfflineMapManager(Context context, OfflineMapDownloadListener l) {
		this.context = context;
		this.listener = l; 
		bindME();
	}

	/**
	 * The context is only used on the first call. The listener is overwritten on every call, so
	 * only the most recent caller's listener receives callbacks.
	 */
	public static OfflineMapManager getInstance(Context context,
			OfflineMapDownloadListener l) {
		if (_OfflineMapManager == null) {
			_OfflineMapManager = new OfflineMapManager(context, l);
		}
		_OfflineMapManager.listener = l;
		return _OfflineMapManager;
	}

	/**
	 * Starts the request and returns at once. The result arrives later as DBMNG_CALLBACK_URINFO_OK
	 * in the callback set up by bindME, which fills the province list and calls initComplete.
	 */
	public void init() {
		
		Log.e(TAG, "ICS_DBMNG_RequestUrInfo");
		ICS_DBManager.GetInstance().ICS_DBMNG_RequestUrInfo(-1);
	}

	private MapNatvieCallback.CDealEventFunc cdDealEventFunc;
	private void bindME() {
		if (cdDealEventFunc == null) {
			cdDealEventFunc = new MapNatvieCallback.CDealEventFunc() {

				@Override
				public void callBack(long id, long paramte) {
					Log.e(TAG, id + "," + paramte);
					// Answer to init(): the code is checked before the unit list is read, because
					// the list is only fetched when the code is 0.
					if (UIEvent.EventID.DBMNG_CALLBACK_URINFO_OK.getValue() == id) {
						int rtn = ICS_DBManager.GetInstance()
								.ICS_DBMNG_GetUrInfoRequestResult(-1);
						// Code 0 builds the list. Codes 1 and 2 show a connection-failure or
						// timeout toast. Any other code except -1 shows a toast and is logged.
						if (rtn == 0) {
							ICS_DBManager.DBMNG_UrInfoList ur = ICS_DBManager.GetInstance()
									.ICS_DBMNG_GetUrInfoList();
							if (ur != null) {
								setAllProvinces(ur);
							}else{
								Toast.makeText(context, "未正确获取地图信息", Toast.LENGTH_SHORT).show();
							}

						} else if (rtn == 1) {
							Toast.makeText(context, "网络连接失败", Toast.LENGTH_SHORT).show();
						} else if (rtn == 2) {
							Toast.makeText(context, "网络连接超时", Toast.LENGTH_SHORT).show();
						} else if (rtn != -1) {
							Toast.makeText(context, "未知异常:"+rtn, Toast.LENGTH_SHORT).show();
							Log.e(TAG, "ICS_DBMNG_GetUrInfoRequestResult:"+rtn);
						}
						
						// initComplete receives the raw code even on failure, so the listener must
						// check it itself.
						if(Util.isTrue(listener))
							listener.initComplete(rtn);
						
						isInited = true;
					}else if(UIEvent.EventID.DBMNG_CALLBACK_URINFO_CHANGED.getValue() == id){
						// For change events paramte carries the unit id, which is narrowed to int.
						int iURId = (int) paramte;
						ICS_DBManager.DBMNG_UrInfo urinfo = ICS_DBManager.GetInstance().ICS_DBMNG_GetUrInfo(iURId);
						Log.d(TAG, "发生变更 "+urinfo.acUrName+" "+urinfo.iStatus);
						int len = offlineMapProvinces.size();
						// Replacing the matching entry's unit info through setUr recomputes its
						// name, progress, size and state. If no entry matches, the list is
						// unchanged but the listener is still notified.
						for (int i = 0; i < len; i++) {
							OfflineMapProvince oProvince = offlineMapProvinces.get(i);
							if(oProvince.getUr().iURId == urinfo.iURId){
								oProvince.setUr(urinfo);
								break;
							}							
						}
						if(Util.isTrue(listener))
							listener.onDownload(OfflineMapStatus.turnFromICS(urinfo.iStatus), urinfo.iProgress, urinfo.acUrName);
						
						
						
					}else if(UIEvent.EventID.DBMNG_CALLBACK_SWITCHURVERSION.getValue() == id){
						// The engine is paused before the version switch. It is resumed only when
						// DBMNG_CALLBACK_SWITCH_DB_DONE arrives, so these two events must come in
						// that order.
						Log.e(TAG, "挂起引擎");
						ICS_DBManager.GetInstance().PIF_PauseEngine();
						Log.e(TAG, "开始切换");
						ICS_DBManager.GetInstance().ICS_DBMNG_SwitchUrVersion((int)paramte);
					}else if(UIEvent.EventID.DBMNG_CALLBACK_SWITCH_DB_DONE.getValue() == id){
						Log.e(TAG, "恢复引擎");
						ICS_DBManager.GetInstance().PIF_ResumeEngine();
						
						// All views are redrawn after the engine resumes so they use the switched
						// data.
						IF_View if_view = IF_View.GetInstance();  
						if_view.PIF_VIEW_UpdateAllView();
					}else if (UIEvent.EventID.DBMNG_CALLBACK_TASK_FINISH.getValue() == id) {//下载完成
						Log.e(TAG, "DBMNG_CALLBACK_TASK_FINISH下载完成");
						// Handled the same way as a change event: refresh the matching entry, then
						// report its mapped status and progress.
						int iURId = (int) paramte;
						ICS_DBManager.DBMNG_UrInfo urinfo = ICS_DBManager.GetInstance().ICS_DBMNG_GetUrInfo(iURId);
						int len = offlineMapProvinces.size();
						for (int i = 0; i < len; i++) {
							OfflineMapProvince oProvince = offlineMapProvinces.get(i);
							if(oProvince.getUr().iURId == urinfo.iURId){
								oProvince.setUr(urinfo);
								break;
							}							
						}
						if(Util.isTrue(listener))
							listener.onDownload(OfflineMapStatus.turnFromICS(urinfo.iStatus), urinfo.iProgress, urinfo.acUrName);
					}

				}
			};
			
			// Subscribes the same handler to every event id in the inclusive range from URINFO_OK
			// to DUMMY_EVENT. Ids the handler does not test are only logged. The null check above
			// keeps this to one subscription per instance.
			for (int i = UIEvent.EventID.DBMNG_CALLBACK_URINFO_OK.getValue();
					i <= UIEvent.EventID.DBMNG_CALLBACK_DUMMY_EVENT.getValue(); i++) {
				MapNatvieCallback.getInstance().subscribeEvent(
						i, cdDealEventFunc);
			}
			
			
		}

	}
	/**
	 * Rebuilds the list from the engine's current unit info without a new network request, but
	 * only once init has completed.
	 */
	public void refreshAll() {
		if(isInited){
			ICS_DBManager.DBMNG_UrInfoList ur = ICS_DBManager.GetInstance()
					.ICS_DBMNG_GetUrInfoList();
			if (ur != null) {
				setAllProvinces(ur);
			}else{
				Toast.makeText(context, "未正确获取地图信息", Toast.LENGTH_SHORT).show();
			}
		}
		
	}

	private void setAllProvinces(ICS_DBManager.DBMNG_UrInfoList ur) {
		// The capacity comes from urNum, but the number of entries comes from the array length.
		offlineMapProvinces = new ArrayList<OfflineMapProvince>(ur.urNum);
		for (int i = 0; i < ur.stUrInfoList.length; i++) {
			OfflineMapProvince oProvince = new OfflineMapProvince(ur.stUrInfoList[i]);				
			offlineMapProvinces.add(oProvince);
		}
	}

	/**
	 * Returns true only when the engine accepts the request with 0. The province must already be
	 * in the list.
	 */
	public boolean downloadByProvinceName(String provinceName) {
		boolean rtb = false;
		int urid = 0;
		int validDbSource = 1;
		int oper = 0;
		String pcVersionName = "";
		OfflineMapProvince oProvince = getProvinceByName(provinceName);
		
		urid = oProvince.getUr().iURId;
		
		// Uses the newest server version, which is the last entry. For example, with stVersionNum
		// 3 it reads index 2. With no versions the name stays empty.
		if(oProvince.getUr().stServerDBInfo.stVersionNum>0){
			pcVersionName = oProvince.getUr().stServerDBInfo.stVersionListRec[oProvince.getUr().stServerDBInfo.stVersionNum-1].acVersionName;
		}
		// A paused or failed province is sent oper 2. Every other state is sent oper 0.
		if(oProvince.getState() == OfflineMapStatus.PAUSE || oProvince.getState() == OfflineMapStatus.ERROR){
			
			oper = 2;
		}
		Log.d("downloadByProvinceName", "downloadByProvinceName urid:" + urid+" istate:"+oProvince.getUr().iStatus+" 执行方法:ICS_DBMNG_DownloadUr"+" "+" oper: "+oper+" pcVersionName:"+pcVersionName);
		int rtn = ICS_DBManager.GetInstance().ICS_DBMNG_DownloadUr(urid, validDbSource, oper, pcVersionName);
		if(rtn == 0){
			rtb = true;
		}
		return rtb;
	}

	private boolean downloadByCityName(String cityname) {
		throw new UnsupportedOperationException();
	}
	private boolean downloadByCityCode(String citycode) {
		throw new UnsupportedOperationException();
	}

	private List<City> getDownloadingCityList() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Builds a new list each time, holding the same province objects, for every in-progress state:
	 * loading, paused, stopped, unzipping, waiting or error.
	 */
	public List<OfflineMapProvince> getDownloadingProvinceList() {
		
		
		List<OfflineMapProvince> a = new ArrayList<OfflineMapProvince>();
		if (Util.isTrue(offlineMapProvinces)) {
			for (int i = 0; i < offlineMapProvinces.size(); i++) {
				if (offlineMapProvinces.get(i).getState() == OfflineMapStatus.LOADING||
				   offlineMapProvinces.get(i).getState() == OfflineMapStatus.PAUSE||
				   offlineMapProvinces.get(i).getState() == OfflineMapStatus.STOP||
				   offlineMapProvinces.get(i).getState() == OfflineMapStatus.UNZIP||
				   offlineMapProvinces.get(i).getState() == OfflineMapStatus.WAITING||
				   offlineMapProvinces.get(i).getState() == OfflineMapStatus.ERROR) {
					a.add(offlineMapProvinces.get(i));
				}
			}
			return a;

		}
		return a;
	}
	
	/**
	 * Returns a new list of provinces whose state is NO_HAVE.
	 */
	public List<OfflineMapProvince> getNoDownloadProvinceList() {
		
		
		List<OfflineMapProvince> a = new ArrayList<OfflineMapProvince>();
		if (Util.isTrue(offlineMapProvinces)) {
			for (int i = 0; i < offlineMapProvinces.size(); i++) {
				if (offlineMapProvinces.get(i).getState() == OfflineMapStatus.NO_HAVE) {
					a.add(offlineMapProvinces.get(i));
				}
			}
			return a;

		}
		return a;
	}

	/**
	 * Installed provinces include those that are up to date and those that need an update.
	 * CHECKUPDATES and the unmapped value -1 appear in none of these three lists.
	 */
	public List<OfflineMapProvince> getDownloadOfflineMapProvinceList() {
		List<OfflineMapProvince> a = new ArrayList<OfflineMapProvince>();
		if (Util.isTrue(offlineMapProvinces)) {
			for (int i = 0; i < offlineMapProvinces.size(); i++) {
				if (offlineMapProvinces.get(i).getState() == OfflineMapStatus.SUCCESS||
					offlineMapProvinces.get(i).getState() == OfflineMapStatus.NEED_UPDATE) {
					a.add(offlineMapProvinces.get(i));
				}
			}
			return a;

		}
		return a;
		
	}

	private List<OfflineMapProvince> buildMoni() {
		List<OfflineMapProvince> rtn = new ArrayList<OfflineMapProvince>();

		int size = new Random(System.currentTimeMillis()).nextInt(50);
		for (int i = 0; i < size; i++) {
			OfflineMapProvince oProvince = new OfflineMapProvince();
			oProvince.setProvinceName(String.valueOf(i));
			oProvince.setSize(size * 1024 * 1024);
			oProvince.setCompleteCode(i);
			rtn.add(oProvince);
		}
		return rtn;
	}
	


	


	/**
	 * Returns the live list itself, not a copy.
	 */
	public List<OfflineMapProvince> getOfflineMapProvinceList() {
		return this.offlineMapProvinces;
	}

	private OfflineMapCity getItemByCityCode(String cityCode) {
		throw new UnsupportedOperationException();
	}

	private OfflineMapCity getItemByCityName(String cityName) {
		throw new UnsupportedOperationException();
	}

	private List<OfflineMapCity> getOfflineMapCityList() {
		throw new UnsupportedOperationException();
	}

	private List<OfflineMapCity> getDownloadOfflineMapCityList() {
		throw new UnsupportedOperationException();
	}


	/**
	 * Behaves exactly like stop(): it stops every province that is currently loading.
	 */
	public void pause() {
		stop();
	}

	@Deprecated
	private void restart() {
		throw new UnsupportedOperationException();
	}
	/**
	 * A loading or paused province is sent oper 3 through the download call, with the newest
	 * server version name. Any other state goes through RemoveUr. The result is true only when the
	 * engine returns 0.
	 */
	public boolean remove(String cityName) {
		int URID = getUridByProvinceName(cityName);
		OfflineMapProvince omp = getProvinceByName(cityName);
		int rtn;
		if(omp.getState() == OfflineMapStatus.LOADING ||omp.getState() == OfflineMapStatus.PAUSE){
			int validDbSource = 1;
			int oper = 3;
			String pcVersionName = "";
			if(omp.getUr().stServerDBInfo.stVersionNum > 0){
				pcVersionName = omp.getUr().stServerDBInfo.stVersionListRec[omp.getUr().stServerDBInfo.stVersionNum-1].acVersionName;
			}
			rtn = ICS_DBManager.GetInstance().ICS_DBMNG_DownloadUr(URID, validDbSource, oper, pcVersionName);
			
		}else{
			rtn = ICS_DBManager.GetInstance().ICS_DBMNG_RemoveUr(URID);
		}
		
		
		
		if(rtn == 0)
			return true;
		else
			return false;
	}

	/**
	 * Linear search that returns the first province whose name equals the argument, or null if
	 * none matches.
	 */
	public OfflineMapProvince getProvinceByName(String provinceName) {
		Iterator<OfflineMapProvince> a = offlineMapProvinces.iterator();
		while (a.hasNext()) {
			OfflineMapProvince oProvince = a.next();
			if (oProvince.getProvinceName().equals(provinceName)) {
				return oProvince;
			}
		}
		return null;
	}

	/**
	 * Only LOADING entries are stopped. Waiting or unzipping entries are left as they are.
	 */
	public void stop() {
		for (int i = 0; i < offlineMapProvinces.size(); i++) {
			OfflineMapProvince oProvince = offlineMapProvinces.get(i);
			if (oProvince.getState() == OfflineMapStatus.LOADING) {
				stop(oProvince.getProvinceName());
			}
		}
	}

	/**
	 * Sends oper 1 with an empty version name, for the id that getUridByProvinceName finds.
	 */
	public void stop(String provinceName) {
		int iURId = getUridByProvinceName(provinceName);
		int validDbSource = 1;
		int oper = 1;
		String pcVersionName = "";
		
		ICS_DBManager.GetInstance().ICS_DBMNG_DownloadUr(iURId, validDbSource, oper, pcVersionName);
		
	}
	
	/**
	 * Returns 0 when no province has this name.
	 */
	private int getUridByProvinceName(String provinceName) {
		int urid = 0;
		for (int i = 0; i < offlineMapProvinces.size(); i++) {
			OfflineMapProvince oProvince = offlineMapProvinces.get(i);
			if (provinceName.equals(oProvince.getProvinceName())) {
				urid = oProvince.getUr().iURId;	
				break;
			}
		}
		return urid;
	}

	public boolean updateOfflineMapProvinceByName(String provinceName) {
		
		
		
		int urid = 0;
		int validDbSource = 1;
		int oper = 0;
		urid = getUridByProvinceName(provinceName);
		OfflineMapProvince prov = getProvinceByName(provinceName);
		String pcVersionName = "";
		// Here the newest version is taken from the array length, not from stVersionNum as in
		// downloadByProvinceName.
		if(Util.isTrue(prov.getUr().stServerDBInfo.stVersionListRec)){
			pcVersionName = prov.getUr().stServerDBInfo.stVersionListRec[prov.getUr().stServerDBInfo.stVersionListRec.length-1].acVersionName;
		}
		// Only the ERROR state switches to oper 2. Unlike downloadByProvinceName, PAUSE keeps oper
		// 0.
		if(OfflineMapStatus.turnFromICS(prov.getUr().iStatus) == OfflineMapStatus.ERROR){
			oper = 2;
		}
		ICS_DBManager.GetInstance().ICS_DBMNG_UpdateUr(urid, validDbSource, oper, pcVersionName);
		return false;
	}

	private boolean updateOfflineCityByName(String cityname) {
		throw new UnsupportedOperationException();
	}
	private boolean updateOfflineCityByCode(String citycode) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Callbacks run from the engine event handler. onDownload receives an OfflineMapStatus value,
	 * the engine progress and the unit name.
	 */
	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode,
				String downName);

		void initComplete(int rtn);
	}

}
