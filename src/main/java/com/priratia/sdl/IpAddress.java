package com.priratia.sdl;

/**
 * Address of an SDL head unit reached over the network instead of USB.
 */
public class IpAddress {

	private final String ip;
	private final int port;

	/**
	 * Immutable; ip and port are fixed when it is built.
	 */
	public IpAddress(String ip, int port) {
		this.ip = ip;
		this.port = port;
	}

	public String getIp() {
		return ip;
	}

	public int getPort() {
		return port;
	}
}
