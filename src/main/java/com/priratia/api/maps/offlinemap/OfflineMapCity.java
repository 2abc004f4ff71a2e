/*
 * Extends City with download fields: size, url, version, a download state and a completion value.
 * Size, url, version and state have public setters. completeCode has no setter and is private, so
 * it stays 0 after construction.
 */
package com.priratia.api.maps.offlinemap;

public class OfflineMapCity extends City {
	private long size;
	private String url;
	private String version;
	private int state;// 下载状态
	private int completeCode;// 进度值 0-100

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
}
