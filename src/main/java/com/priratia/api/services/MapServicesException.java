package com.priratia.api.services;

/**
 * Thrown by the search services when a request has bad arguments or the engine call fails.
 */
public class MapServicesException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Only a message is kept; no cause exception is chained.
	 */
	public MapServicesException(String message) {
		super(message);
	}
}
