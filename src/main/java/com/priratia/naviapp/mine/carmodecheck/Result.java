package com.priratia.naviapp.mine.carmodecheck;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The answer of PayTask.pay, of the form resultStatus={9000};memo={...};result={...}.
 * parseResult() fills resultStatusCode ("9000" = paid) and the memo; getResult() is the message to show.
 */
public class Result {

	/**
	 * Matches one key={value} pair. The lazy value ends only at a } that is followed by ";key={"
	 * or by the end, so a memo holding } or ; stays whole. DOTALL lets values span lines. Example:
	 * resultStatus={9000};memo={};result={x} gives 9000 and an empty memo.
	 */
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);
	private static final Map<String, String> MESSAGES = new HashMap<String, String>();
	static {
		MESSAGES.put("9000", "支付成功");
		MESSAGES.put("8000", "支付结果确认中");
		MESSAGES.put("4000", "订单支付失败");
		MESSAGES.put("6001", "已取消支付");
		MESSAGES.put("6002", "网络连接出错");
	}

	private String rawResult;
	public String resultStatusCode;
	private String memo;

	public Result(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parseResult() {
		// Both fields are cleared first. A null raw answer leaves them null, and getResult then
		// reads that as a failed payment.
		resultStatusCode = null;
		memo = null;
		if (rawResult == null) {
			return;
		}
		// Trimmed so that surrounding spaces do not stop the last field's end ($) from matching.
		Matcher m = FIELD.matcher(rawResult.trim());
		while (m.find()) {
			String key = m.group(1);
			if ("resultStatus".equals(key)) {
				resultStatusCode = m.group(2);
			} else if ("memo".equals(key)) {
				memo = m.group(2);
			}
		}
	}

	/**
	 * The memo the payment service gave, or else the meaning of the status; an unknown or missing
	 * status reads as a failed payment.
	 */
	public String getResult() {
		if (!TextUtils.isEmpty(memo)) {
			return memo;
		}
		String message = MESSAGES.get(resultStatusCode);
		return message != null ? message : MESSAGES.get("4000");
	}
}
