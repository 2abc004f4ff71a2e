package com.priratia.naviapp.mine.carmodecheck;

/**
 * State of the car-mode resource download as DownLoadMannager reads it back from its log:
 * bytes done, total bytes, status ("start", "loading" or "complete") and the data version.
 */
public class DownloadInfoBean {
	/**
	 * Done and total bytes are longs, so sizes past 2 GB do not overflow.
	 */
	private long completeSize;
	private long totalSize;
	/**
	 * One of "start", "loading" or "complete", as the log records it. It is null until set.
	 */
	private String status;
	private String version;

	public long getCompleteSize() {
		return completeSize;
	}

	public void setCompleteSize(long completeSize) {
		this.completeSize = completeSize;
	}

	public long getTotalSize() {
		return totalSize;
	}

	public void setTotalSize(long totalSize) {
		this.totalSize = totalSize;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
