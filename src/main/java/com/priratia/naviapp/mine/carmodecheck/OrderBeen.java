/*
 * Plain holder with one getter and setter per field and no checks or conversions, so each getter
 * returns exactly what its setter last stored: null, 0 or 0f until then.
 */
package com.priratia.naviapp.mine.carmodecheck;

import java.util.List;

/**
 * An order as the shop answers it: what Pay needs to build and sign the Alipay order string.
 */
public class OrderBeen {
	private String outTradeNo;
	private int paymentType;
	private String sellerId;
	private String sellerEmail;
	/**
	 * Rsa.sign expects its key as Base64 of a PKCS#8 RSA key and returns null for an empty or
	 * unusable one.
	 */
	private String privateKey;
	/**
	 * A float, unlike the double OrderInfoBeen keeps for its fee.
	 */
	private float totalFee;
	private String body;
	private String notifyUrl;
	private List<CommodityBeen> commodities;

	public String getOutTradeNo() {
		return outTradeNo;
	}

	public void setOutTradeNo(String outTradeNo) {
		this.outTradeNo = outTradeNo;
	}

	public int getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(int paymentType) {
		this.paymentType = paymentType;
	}

	public String getSellerId() {
		return sellerId;
	}

	public void setSellerId(String sellerId) {
		this.sellerId = sellerId;
	}

	public String getSellerEmail() {
		return sellerEmail;
	}

	public void setSellerEmail(String sellerEmail) {
		this.sellerEmail = sellerEmail;
	}

	public String getPrivateKey() {
		return privateKey;
	}

	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	public float getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(float totalFee) {
		this.totalFee = totalFee;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public List<CommodityBeen> getCommodities() {
		return commodities;
	}

	/**
	 * The list is kept as passed, not copied, so later changes the caller makes to it show through
	 * getCommodities.
	 */
	public void setCommodities(List<CommodityBeen> commodities) {
		this.commodities = commodities;
	}
}
