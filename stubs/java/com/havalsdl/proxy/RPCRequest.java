/*
 * Stand-in for the SDL proxy library (com.havalsdl): a request from the app to the head unit. The
 * SDL service gives it a correlation ID when the code leaves it null.
 */
package com.havalsdl.proxy;

public class RPCRequest extends RPCMessage {
	private static final long serialVersionUID = 1L;

	private Integer correlationID;

	protected RPCRequest(String functionName) {
		super("request", functionName);
	}

	public Integer getCorrelationID() {
		return correlationID;
	}

	public void setCorrelationID(Integer correlationID) {
		this.correlationID = correlationID;
	}
}
