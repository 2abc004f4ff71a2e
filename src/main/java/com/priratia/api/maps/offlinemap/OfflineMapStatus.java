/*
 * Defines the app-level download states as int constants from 0 to 9, and maps the engine's many
 * detailed statuses onto them. Several engine statuses collapse into one app state.
 */
package com.priratia.api.maps.offlinemap;

import com.priratia.api.core.engineInterface.ICS_DBManager;

public class OfflineMapStatus{

	/**
	 * 未安装(DBMNG_STATUS_NOT_INSTALL)
	 */
	public static final int NO_HAVE = 9;

	/**
	 * 已下载(DBMNG_STATUS_IS_INSTALL)
	 * -DBMNG_STATUS_BASEDATA_INSTALL_COMPLETE(基础数据包安装完成状态)
	 */
	public static final int SUCCESS = 5;

	/**
	 * 需要更新(DBMNG_STATUS_NEED_UPDATE)
	 */
	public static final int NEED_UPDATE = 8;

	/**
	 * 等待下载
	 */
	public static final int WAITING = 7;

	/**
	 * 下载中
	 */
	public static final int LOADING = 2;

	/**
	 * 暂停中
	 */
	public static final int PAUSE = 3;

	/**
	 * 停止中
	 */
	public static final int STOP = 4;

	/**
	 * 安装中 包含解压过程和数据安装 在APP层体现为UNZIP
	 */
	public static final int UNZIP = 6;

	/**
	 * 检查更新中
	 */
	public static final int CHECKUPDATES = 0;

	/**
	 * 错误/异常状态
	 */
	public static final int ERROR = 1;

	/**
	 * Tests the engine status against each group in turn and returns the first app state that
	 * matches. For example, DBMNG_STATUS_UPDATING becomes LOADING, DELTADATA_DOWNLOAD_COMPLETE
	 * becomes UNZIP, and SPACE_FULL or either OVER_DUE status becomes ERROR. CHECKUPDATES is never
	 * returned by this mapping.
	 */
	public static int turnFromICS(int icsStatus) {
		int iStatus;
		if (icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_NOT_INSTALL
				.getValue()) {
			iStatus = NO_HAVE;
		} else if (icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_IS_INSTALL
				.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_INSTALL_COMPLETE
						.getValue()) {
			iStatus = SUCCESS;
		} else if (icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_NEED_UPDATE
				.getValue()) {
			iStatus = NEED_UPDATE;
		} else if (icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_DOWNLOAD_WAITING
				.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_DELTADATA_DOWNLOAD_WAITING
						.getValue()) {
			iStatus = WAITING;
		} else if (icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_DOWNLOADING
				.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_DELTADATA_DOWNLOADING
						.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_UPDATING
						.getValue()) {
			iStatus = LOADING;
		} else if (icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_DOWNLOAD_PAUSE
				.getValue()) {
			iStatus = PAUSE;
		} else if (icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_CLEANUP
				.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_INSTALLING
						.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_CLEANUP
						.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_DELTADATA_DOWNLOAD_COMPLETE
						.getValue()) {
			// Cleanup and install phases, plus a completed delta download, are all shown as UNZIP.
			iStatus = UNZIP;
		} else if (icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_DOWLOAD_ERROR
				.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_CLEANUP_ERROR
						.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_UPDATE_ERROR
						.getValue()
				||

				icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_DELTADATA_DOWNLOAD_ERROR
						.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_INSTALL_ERROR
						.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_BASEDATA_OVER_DUE
						.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_DELTADATA_OVER_DUE
						.getValue()
				|| icsStatus == ICS_DBManager.DB_DOWNLOAD_STATUS.DBMNG_STATUS_SPACE_FULL
						.getValue()) {
			iStatus = ERROR;
			
		}else{
			// Any engine status not listed above gives -1, which matches none of the constants.
			iStatus = -1;
		}
		return iStatus;
	}


}
