/*
 * Stand-in for the SDL proxy library (com.havalsdl), which this project cannot have: only the
 * members the project calls. An RPC message crosses a Bundle between the app and the head unit's
 * SDL service, so it is Parcelable. It is written whole (Java serialization), so the reading side
 * gets back the same concrete class that the code casts it to.
 */
package com.havalsdl.proxy;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class RPCMessage implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	private final String messageType;
	private final String functionName;

	protected RPCMessage(String messageType, String functionName) {
		this.messageType = messageType;
		this.functionName = functionName;
	}

	/** "request", "response" or "notification". */
	public String getMessageType() {
		return messageType;
	}

	public String getFunctionName() {
		return functionName;
	}

	public JSONObject serializeJSON() throws JSONException {
		JSONObject json = new JSONObject();
		json.put("messageType", messageType);
		json.put("functionName", functionName);
		return json;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeSerializable(this);
	}

	/** Found through each subclass too (Class.getField searches superclasses). */
	public static final Parcelable.Creator<RPCMessage> CREATOR = new Parcelable.Creator<RPCMessage>() {
		@Override
		public RPCMessage createFromParcel(Parcel in) {
			return in.readSerializable(RPCMessage.class.getClassLoader(), RPCMessage.class);
		}

		@Override
		public RPCMessage[] newArray(int size) {
			return new RPCMessage[size];
		}
	};
}
