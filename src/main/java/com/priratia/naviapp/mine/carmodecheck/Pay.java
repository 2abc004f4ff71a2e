/*
 * Builds a quoted key="value" order string from an OrderBeen, signs it with RSA and the order's
 * private key, appends the URL-encoded signature and sign type, then hands the result to the SDK's
 * PayTask on a worker thread. PayTask's result string comes back through mHandler, which parses it
 * with Result and shows it in a toast. A status code of "9000" on a payment message also starts
 * CheckCarMode.downloadSNFromServer. mHandler is built when Pay is constructed, so its callbacks
 * run on that constructing thread's Looper.
 */
package com.priratia.naviapp.mine.carmodecheck;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.mine.MineActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class Pay{
	private Activity activity;
	
	public static final String TAG = "alipay-sdk";
	/**
	 * Value of msg.what for payment results; RQF_LOGIN is another what value that the handler only
	 * toasts.
	 */
	private static final int RQF_PAY = 1;

	private static final int RQF_LOGIN = 2;

	public Pay(Activity context)
	{
		this.activity = context;
	}
	public void pay(OrderBeen orderBeen)
	{
		try
		{
			String info = getNewOrderInfo(orderBeen);
			// The signature covers only the order fields; the sign and sign_type pairs are
			// appended after signing.
			String sign = Rsa.sign(info, orderBeen.getPrivateKey());
			sign = URLEncoder.encode(sign);
			info += "&sign=\"" + sign + "\"&" + getSignType();
			Util.Log("ExternalPartner", "start pay");
			Util.Log(TAG, "info = " + info);

			// start the pay.
			final String orderInfo = info;
			// PayTask.pay blocks until the payment flow ends, so it runs off the calling thread
			// and reports back via mHandler instead of touching the UI directly.
			Thread thread = new Thread()
	        {
	            public void run()
	            {
	  
	            	PayTask alipay = new PayTask(activity);
	        		String result = alipay.pay(orderInfo);

	        		Util.Log(TAG, "result = " + result);
	        		Message msg = new Message();
	    			msg.what = RQF_PAY;
	    			msg.obj = result;
	    			mHandler.sendMessage(msg);
	            }
	        };
	        thread.start();
		}
		catch (Exception ex)
		{
			// Only failures while building or signing land here, such as an empty commodity list;
			// exceptions inside the worker thread are not caught by this block.
			ex.printStackTrace();
			Toast.makeText(activity, R.string.remote_call_failed, Toast.LENGTH_SHORT).show();
		}
	}
	
	Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// The message is parsed before the switch, so every what value must carry a String in
			// obj.
			Result resultObj = new Result((String) msg.obj);
			resultObj.parseResult();
			switch (msg.what)
			{

			case RQF_PAY:
				// The toast below is shown whatever the status; re-authorisation runs only for
				// this code.
				if("9000".equals(resultObj.resultStatusCode)){
					CheckCarMode process=new CheckCarMode(activity);
					process.downloadSNFromServer();//支付成功后重新鉴权设备
				}
				Toast.makeText(activity, resultObj.getResult(), Toast.LENGTH_SHORT).show();
				break;
			case RQF_LOGIN:
				Toast.makeText(activity, resultObj.getResult(), Toast.LENGTH_SHORT)
					.show();

				break;
			default:
				break;
			}
		};
	};
	
	private String getNewOrderInfo(OrderBeen orderBeen) {
		StringBuilder sb = new StringBuilder();
		sb.append("partner=\"");
		sb.append(orderBeen.getSellerId());
		sb.append("\"&out_trade_no=\"");
		sb.append(orderBeen.getOutTradeNo());
		sb.append("\"&subject=\"");
		// 以第一个商品的名称作为订单标题
		sb.append(((CommodityBeen) orderBeen.getCommodities().get(0)).getName());
		
		sb.append("\"&body=\"");
		sb.append(orderBeen.getBody());
		sb.append("\"&total_fee=\"");
		sb.append(orderBeen.getTotalFee());
		sb.append("\"&notify_url=\"");

		// 网址需要做URL编码
		sb.append(URLEncoder.encode(orderBeen.getNotifyUrl()));
		sb.append("\"&service=\"mobile.securitypay.pay");
		sb.append("\"&_input_charset=\"UTF-8");
		sb.append("\"&payment_type=\"");
		sb.append(orderBeen.getPaymentType());
		sb.append("\"&seller_id=\"");
		sb.append(orderBeen.getSellerEmail() + "\"");
		return new String(sb);
	}
	/**
	 * get the out_trade_no for an order. 商户网站唯一订单号
	 * 
	 */
	private String getOutTradeNo() {
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss");
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key += r.nextInt();
		// Ten date characters plus the random digits are cut to 15, e.g. "0315142530" +
		// "1234567890" gives "031514253012345"; the cut needs at least 15 characters in total.
		key = key.substring(0, 15);
		Util.Log(TAG, "outTradeNo: " + key);
		return key;
	}
	/**
	 * 获取签名方式
	 */
	private String getSignType() {
		return "sign_type=\"RSA\"";
	}
	/**
	 * 获取用户信息
	 */
	private String getUserInfo() {
		String partner = "";

		String userId = "";

		return trustLogin(partner, userId);
	}
	/**
	 * 登录信任（签名）
	 * 
	 * @param partner
	 *            产品标示
	 * @param userId
	 *            用户标示
	 * @return 签名后的数据
	 */
	private String trustLogin(String partner, String userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("app_name=\"mc\"&biz_type=\"trust_login\"&partner=\"");
		sb.append(partner);
		Util.Log("TAG", "UserID = " + userId);
		if (!TextUtils.isEmpty(userId)) {

			// Quotes are stripped so the id cannot end the quoted app_id value early.
			userId = userId.replace("\"", "");

			sb.append("\"&app_id=\"");
			sb.append(userId);
		}
		sb.append("\"");
		String orderInfo = sb.toString();
		String sign = Rsa.sign(orderInfo, "");
		try {
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		// Same trailer layout as in pay(): the encoded signature, then the sign type.
		return orderInfo + "&sign=\"" + sign + "\"&" + getSignType();
	}
	
	
	
	/**
	 * 跳转到MineActivity
	 */
	public void startToMine(){
		Intent intent = new Intent();
		intent.setClass(activity, MineActivity.class);
		// If MineActivity is already in the task, the activities above it are finished and that
		// instance is brought forward.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//关闭MineActivity之上的所有Activity
		activity.startActivity(intent);
	}
}
