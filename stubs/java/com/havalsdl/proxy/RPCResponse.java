/*
 * Stand-in for the SDL proxy library (com.havalsdl): the head unit's answer to a request, matched to
 * it by correlation ID.
 */
package com.havalsdl.proxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Flat here; the SDL proxy library nests name, correlation ID and parameters under the message
 * type.
 */
public class RPCResponse extends RPCMessage {
	private static final long serialVersionUID = 1L;

	private Integer correlationID;
	private Boolean success;
	private String resultCode;

	public RPCResponse(String functionName) {
		super("response", functionName);
	}

	public Integer getCorrelationID() {
		return correlationID;
	}

	public void setCorrelationID(Integer correlationID) {
		this.correlationID = correlationID;
	}

	public Boolean getSuccess() {
		return success;
	}

	public void setSuccess(Boolean success) {
		this.success = success;
	}

	public String getResultCode() {
		return resultCode;
	}

	public void setResultCode(String resultCode) {
		this.resultCode = resultCode;
	}

	@Override
	public JSONObject serializeJSON() throws JSONException {
		JSONObject json = super.serializeJSON();
		json.put("correlationID", correlationID);
		json.put("success", success);
		json.put("resultCode", resultCode);
		return json;
	}
}
