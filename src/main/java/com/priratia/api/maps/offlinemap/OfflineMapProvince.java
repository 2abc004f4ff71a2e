package com.priratia.api.maps.offlinemap;

import com.priratia.api.core.engineInterface.ICS_DBManager;
import com.priratia.api.util.Util;

import java.util.ArrayList;

/**
 * Province view of one engine unit; setUr derives name, progress, size and state from the unit
 * record.
 */
public class OfflineMapProvince extends Province {
	private ArrayList<OfflineMapCity> cityList;
	private int state;// 下载状态
	private int completeCode;// 进度值 0-100
	private long size;
	private String url;
	private String version;
	private ICS_DBManager.DBMNG_UrInfo ur;
	
	
	

	
	public OfflineMapProvince() {
		
	}
	public OfflineMapProvince(ICS_DBManager.DBMNG_UrInfo ur){
		this.setUr(ur);
	}

	@Override
	public ArrayList getCityList() {
		return cityList;
	}

	public int getCompleteCode() {
		return completeCode;
	}

	public long getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public String getUrl() {
		return url;
	}

	public String getVersion() {
		return version;
	}

	public void setCompleteCode(int code) {
		this.completeCode = code;
	}

	public void setSize(long size) {
		this.size = size;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setCityList(ArrayList<OfflineMapCity> cityList) {
		this.cityList = cityList;
	}
	public ICS_DBManager.DBMNG_UrInfo getUr() {
		return ur;
	}
	/**
	 * Size takes the last server version's base data size, falling back to the local data size
	 * when that is 0. A non-LOADING unit whose local version differs from the first server version
	 * becomes NEED_UPDATE; this check applies only when both local and server database infos are present.
	 */
	public void setUr(ICS_DBManager.DBMNG_UrInfo ur) {
		this.ur = ur;
		if(ur!=null){
			setProvinceName(ur.acUrName);
			setCompleteCode(ur.iProgress);
			if(ur.stServerDBInfo != null && ur.stServerDBInfo.stVersionNum>0)
				this.size = ur.stServerDBInfo.stVersionListRec[ur.stServerDBInfo.stVersionNum-1].iBaseDataSize;
			if(this.size == 0 && ur.stLocalDBInfo != null)
			this.size = ur.stLocalDBInfo.iDataSize;
			this.state = OfflineMapStatus.turnFromICS(ur.iStatus);
			//判断版本号,更新状态,正在下载的直接显示状态,不处理
			if(this.state != OfflineMapStatus.LOADING ){
				if(ur.stLocalDBInfo != null && ur.stServerDBInfo != null && Util.isTrue(ur.stLocalDBInfo.acVersionNameLocal) && Util.isTrue(ur.stServerDBInfo.stVersionListRec)){
					if(!ur.stLocalDBInfo.acVersionNameLocal.equals(ur.stServerDBInfo.stVersionListRec[0].acVersionName))
					this.state = OfflineMapStatus.NEED_UPDATE;
					
				}				
			}
						
		}
	}

}
