/*
 * Requests this device's car-mode activation file with a form POST of fixed product and resource
 * ids plus the user and device numbers from Const. A progress dialog stays up until either
 * callback dismisses it. On a successful answer the Content-Type header decides the path: a binary
 * answer is written to SN.bin on external storage, and any other answer is read as JSON whose
 * respCode picks the alert. A network failure only shows a toast.
 */
package com.priratia.naviapp.mine.carmodecheck;

import android.content.Context;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.priratia.api.util.Util;
import com.priratia.naviapp.R;
import com.priratia.naviapp.ui.MyProgressDialog;
import com.priratia.naviapp.utils.Const;
import com.priratia.naviapp.utils.HttpUtil;
import com.priratia.naviapp.utils.UI_Utility;
import com.priratia.naviapp.utils.Util_APP;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Car-mode activation of this device: fetches the device's activation file (SN.bin) from the
 * licence server and keeps it under PriraTia-sdk. The server sends the file only for a device
 * that is bound and whose car mode was bought; otherwise it answers JSON {"respCode": n}.
 */
public class CheckCarMode {
	/**
	 * Only the base address is used for the POST; the parameters are appended to it solely for the
	 * log line.
	 */
	private String urlDownSNBIN = "http://auth.example:8181/auth/download_act_file?";// 下载激活文件

	private Context mContext;
	private MyProgressDialog pDialog;

	public CheckCarMode(Context context) {
		mContext = context;
	}

	/** 向服务器请求下载激活文件 */
	public void downloadSNFromServer() {
		// A new dialog is created for each request and stored in the field that both callbacks
		// dismiss.
		pDialog = new MyProgressDialog(mContext);
		pDialog.setMessage("激活中...");
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.show();

		RequestParams params = new RequestParams();
		params.setContentEncoding("UTF-8");
		params.put("product_id", 40200);
		params.put("user_id", Const.USER_ID);
		params.put("device_no", Const.DEVICE_NO);
		params.put("resource_id", 1000);
		Util_APP.Log("url", urlDownSNBIN + params.toString());
		HttpUtil.post(mContext, urlDownSNBIN, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				pDialog.dismiss();
				// The type is checked before the length, so an empty binary answer gets its own
				// alert instead of being parsed as a refusal.
				if (!isActivationFile(headers)) {
					showRefusal(responseBody);
				} else if (responseBody == null || responseBody.length == 0) {
					UI_Utility.showAlert(mContext, "激活文件获取失败!");
				} else if (saveActivationFile(responseBody)) {
					Toast.makeText(mContext, "激活成功!", Toast.LENGTH_SHORT).show();
				} else {
					UI_Utility.showAlert(mContext, "激活文件保存失败!");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				Util_APP.Log("error" + statusCode, error == null ? "" : error.toString());
				pDialog.dismiss();
				Toast.makeText(mContext, mContext.getResources().getString(R.string.net_text1),
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Only a binary answer is the activation file; anything else (JSON, a page) is a refusal. */
	private static boolean isActivationFile(Header[] headers) {
		// The first Content-Type header decides: "application/octet-stream" gives true,
		// "application/json;charset=UTF-8" gives false, and no headers give false.
		if (headers != null) {
			for (Header header : headers) {
				if ("Content-Type".equalsIgnoreCase(header.getName())) {
					return header.getValue().toLowerCase().contains("octet-stream");
				}
			}
		}
		return false;
	}

	private void showRefusal(byte[] responseBody) {
		try {
			// A null body becomes an empty string, which fails to parse and falls to the failure
			// toast.
			JSONObject response = new JSONObject(
					new String(responseBody == null ? new byte[0] : responseBody, StandardCharsets.UTF_8));
			Util_APP.Log("response", response.toString());
			// A missing or non-numeric respCode also throws JSONException; codes other than -100,
			// -102, -103 and -104 get the general failure alert.
			switch (response.getInt("respCode")) {
			case -100://应用程序内部错误
				UI_Utility.showAlert(mContext, "应用程序内部错误!");
				break;
			case -102://参数不全
				UI_Utility.showAlert(mContext, "参数不全!");
				break;
			case -103://设备未绑定
				UI_Utility.showAlert(mContext, "当前设备未绑定!");
				break;
			case -104://未购买
				UI_Utility.showAlert(mContext, "未购买，无法激活!");
				break;
			default:
				UI_Utility.showAlert(mContext, "激活文件获取失败!");
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			Toast.makeText(mContext, mContext.getResources().getString(R.string.failure),
					Toast.LENGTH_SHORT).show();
		}
	}

	/** 激活文件保存至 PriraTia-sdk/SN.bin */
	private boolean saveActivationFile(byte[] data) {
		// The path is relative to the external directory, and mkdirs creates PriraTia-sdk when it
		// is absent.
		File file = new File(Util.getExternalDirectory(mContext), "PriraTia-sdk/SN.bin");
		file.getParentFile().mkdirs();
		FileOutputStream out = null;
		try {
			// Opening the stream replaces any earlier SN.bin with the new content.
			out = new FileOutputStream(file);
			out.write(data);
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
