/*
 * Holds one order-list row: plain fields with setters and no checks, and getters for each field
 * except body.
 */
package com.priratia.naviapp.mine.orderinfo;

/**
 * One row of the user's order list.
 */
public class OrderInfoBeen {
	private String id;
	private int status;
	private String updateTime;
	/**
	 * A double, while OrderBeen keeps its fee as a float.
	 */
	private double totalFee;
	private String body;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public double getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(double totalFee) {
		this.totalFee = totalFee;
	}

	public void setBody(String body) {
		this.body = body;
	}
}
