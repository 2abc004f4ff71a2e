/*
 * Checks the payment helpers. signedBy verifies the signature appended to an Alipay order string,
 * and Rsa.sign must return null for an empty key. Result must turn the resultStatus and memo parts
 * of an answer into a status code and a message for the user.
 */
package com.priratia.naviapp.mine.carmodecheck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

	/** Whether the order string Pay hands to Alipay carries a valid RSA (SHA1) signature by key's owner. */
	public static boolean signedBy(String orderInfo, PublicKey key) throws Exception {
		// The signed content is everything before &sign=" and the signature runs from just after
		// those seven characters to the next quote; it is URL-decoded and then Base64-decoded
		// before verifying. With no marker, at is -1 and substring(0, at) throws
		// StringIndexOutOfBoundsException.
		int at = orderInfo.indexOf("&sign=\"");
		String sign = orderInfo.substring(at + 7, orderInfo.indexOf('"', at + 7));
		Signature check = Signature.getInstance("SHA1withRSA");
		check.initVerify(key);
		check.update(orderInfo.substring(0, at).getBytes(StandardCharsets.UTF_8));
		return check.verify(Base64.getDecoder().decode(URLDecoder.decode(sign, "UTF-8")));
	}

	@Test
	public void rsaRefusesAnEmptyKey() throws Exception {
		assertNull(Rsa.sign("partner=\"2088\"&out_trade_no=\"1\"&total_fee=\"30.0\"", ""));
	}

	/**
	 * Result fields are only filled after parseResult, so the helper parses before returning.
	 */
	static Result parsed(String raw) {
		Result result = new Result(raw);
		result.parseResult();
		return result;
	}

	@Test
	public void resultReadsTheStatusAndOnlyNineThousandIsPaid() {
		// Only status 9000 gives the success message. Status 4000 shows the memo text and 6001 the
		// cancel message. Text with no status leaves resultStatusCode null and falls back to the
		// failure message, and a null answer must not count as 9000.
		Result paid = parsed("resultStatus={9000};memo={};result={partner=\"2088\"&success=\"true\"}");
		assertEquals("9000", paid.resultStatusCode);
		assertEquals("支付成功", paid.getResult());
		Result unpaid = parsed("resultStatus={4000};memo={余额不足};result={}");
		assertEquals("4000", unpaid.resultStatusCode);
		assertEquals("余额不足", unpaid.getResult());
		assertEquals("已取消支付", parsed("resultStatus={6001};memo={};result={}").getResult());
		Result garbage = parsed("not a payment answer");
		assertNull(garbage.resultStatusCode);
		assertEquals("订单支付失败", garbage.getResult());
		assertFalse("9000".equals(parsed(null).resultStatusCode));
	}
}
