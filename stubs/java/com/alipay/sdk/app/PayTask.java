/*
 * Stand-in for Alipay's PayTask (the Alipay SDK, which this project can't have). pay() does not
 * pay: it answers an unpaid result (resultStatus 4000). Only a test's own call to
 * setPaidForTest(true) makes it answer paid (9000). It keeps the last order string it was given.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	private static volatile boolean paidForTest;
	private static volatile String lastOrderInfo;

	/**
	 * Ignored; the SDK's PayTask shows its pay page over it.
	 */
	public PayTask(Activity activity) {
	}

	/** Blocking, like the SDK: called off the UI thread with the signed order string. */
	public String pay(String orderInfo) {
		lastOrderInfo = orderInfo;
		if (paidForTest) {
			return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={4000};memo={订单支付失败};result={}";
	}

	/** For tests only: whether pay() answers paid. No run or start sets it. */
	public static void setPaidForTest(boolean paid) {
		paidForTest = paid;
	}

	/** The order string of the last pay() call, or null. */
	public static String lastOrderInfo() {
		return lastOrderInfo;
	}
}
