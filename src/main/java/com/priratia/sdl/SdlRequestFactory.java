package com.priratia.sdl;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.Alert;

/**
 * Builds the SDL requests that the proxy library's own factory lacks.
 */
public final class SdlRequestFactory {

	private SdlRequestFactory() {
	}

	/**
	 * An alert with up to three lines of text, shown for durationMs milliseconds. A null
	 * correlation ID is left for the SDL service to fill in.
	 */
	public static RPCRequest alert(Integer correlationID, String alertText1, String alertText2,
			String alertText3, boolean playTone, int durationMs) {
		Alert alert = new Alert();
		// The correlation ID is boxed: null is passed through unchanged.
		alert.setCorrelationID(correlationID);
		alert.setAlertText1(alertText1);
		alert.setAlertText2(alertText2);
		alert.setAlertText3(alertText3);
		alert.setPlayTone(playTone);
		// The SDL Alert duration is in milliseconds, the same unit as durationMs.
		alert.setDuration(durationMs);
		return alert;
	}
}
