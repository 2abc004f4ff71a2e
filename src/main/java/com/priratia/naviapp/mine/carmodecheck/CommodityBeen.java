/*
 * Holds one commodity's fields as plain values, filled through setters. Getters exist only for the
 * id, name, both prices, the data version and the data size.
 */
package com.priratia.naviapp.mine.carmodecheck;

/**
 * One commodity (package) of the shop: as offered for a data version, or as a line of an order.
 */
public class CommodityBeen {
	private String id;
	private String name;
	private int categoryCode;
	/**
	 * The base price and the sell price are kept apart, both as float.
	 */
	private float basePrice;
	private int validity;
	private int unit;
	private float sellPrice;
	/**
	 * The data version the commodity is offered for, kept as text.
	 */
	private String dataVer;
	private int dataSize;
	private String desc;
	/**
	 * Set for a commodity taken as a line of an order.
	 */
	private int quantity;
	private int status;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setCategoryCode(int categoryCode) {
		this.categoryCode = categoryCode;
	}

	public float getBasePrice() {
		return basePrice;
	}

	public void setBasePrice(float basePrice) {
		this.basePrice = basePrice;
	}

	public void setValidity(int validity) {
		this.validity = validity;
	}

	public void setUnit(int unit) {
		this.unit = unit;
	}

	public float getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(float sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getDataVer() {
		return dataVer;
	}

	public void setDataVer(String dataVer) {
		this.dataVer = dataVer;
	}

	public int getDataSize() {
		return dataSize;
	}

	public void setDataSize(int dataSize) {
		this.dataSize = dataSize;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
