/*
 * Stand-in for the SDL proxy library (com.havalsdl): the driver's answer to PerformInteraction: a choice, or typed text.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class PerformInteractionResponse extends RPCResponse {
	private static final long serialVersionUID = 1L;

	private Integer choiceID;
	private String manualTextEntry;

	public PerformInteractionResponse() {
		super("PerformInteraction");
	}

	public Integer getChoiceID() {
		return choiceID;
	}

	public void setChoiceID(Integer choiceID) {
		this.choiceID = choiceID;
	}

	public String getManualTextEntry() {
		return manualTextEntry;
	}

	public void setManualTextEntry(String manualTextEntry) {
		this.manualTextEntry = manualTextEntry;
	}

	/**
	 * Flat here; the SDL proxy library puts choiceID and manualTextEntry under the message's
	 * parameters.
	 */
	@Override
	public JSONObject serializeJSON() throws JSONException {
		JSONObject json = super.serializeJSON();
		json.put("choiceID", choiceID);
		json.put("manualTextEntry", manualTextEntry);
		return json;
	}
}
