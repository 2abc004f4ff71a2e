package com.priratia.api.util;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import java.io.IOException;
import java.net.InetAddress;

/**
 * The phone's Wi-Fi as MLink uses it: state, MAC and broadcast address, and the hotspot (AP)
 * that the car joins. The hotspot calls are hidden platform methods, reached by reflection.
 */
public class wifimanager {
	private final WifiManager mWifiManager;
	/** Set while Wi-Fi is being turned off so that the hotspot can start. */
	private boolean mApPending = false;

	public wifimanager(Context context) {
		mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	public boolean isEnabled() {
		return mWifiManager != null && mWifiManager.isWifiEnabled();
	}

	/**
	 * The Wi-Fi MAC address, or "" when it is not known.
	 */
	public String getMacAddress() {
		WifiInfo info = mWifiManager == null ? null : mWifiManager.getConnectionInfo();
		String mac = info == null ? null : info.getMacAddress();
		return mac == null ? "" : mac;
	}

	/**
	 * The engine asks for Wi-Fi on (non-zero) or off (0).
	 */
	public void reqChgWifiState(int state) {
		if (mWifiManager != null) {
			// Any non-zero value means on, not just 1.
			mWifiManager.setWifiEnabled(state != 0);
		}
	}

	/**
	 * The broadcast address of the Wi-Fi network, from its DHCP address and netmask.
	 */
	public InetAddress getBroadcastAddress() throws IOException {
		DhcpInfo dhcp = mWifiManager.getDhcpInfo();
		if (dhcp == null) {
			throw new IOException("no DHCP info");
		}
		int broadcast = (dhcp.ipAddress & dhcp.netmask) | ~dhcp.netmask;
		byte[] quads = new byte[4];
		for (int k = 0; k < 4; k++) {
			quads[k] = (byte) (broadcast >> (k * 8));
		}
		return InetAddress.getByAddress(quads);
	}

	public boolean isApEnabled() {
		try {
			// A missing hidden method or a denied call reads as off.
			return (Boolean) WifiManager.class.getMethod("isWifiApEnabled").invoke(mWifiManager);
		} catch (Exception e) {
			Util.Loge("isApEnabled", e);
			return false;
		}
	}

	/**
	 * Starts the hotspot. Wi-Fi and the hotspot cannot run together, so when Wi-Fi is on it is
	 * turned off first and the hotspot starts once dohandleWifiStateChanged sees it off.
	 */
	public void stratWifiAp() {
		if (isEnabled()) {
			// The hotspot start waits for the disabled state, so stratWifiAp only works while
			// dohandleWifiStateChanged receives the Wi-Fi state broadcasts.
			mApPending = true;
			mWifiManager.setWifiEnabled(false);
		} else {
			setApEnabled();
		}
	}

	/**
	 * Handles WifiManager.WIFI_STATE_CHANGED_ACTION.
	 */
	public void dohandleWifiStateChanged(Intent intent) {
		int state = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
		// Other states keep the pending flag, so enabling and disabling states pass without
		// starting anything.
		if (state == WifiManager.WIFI_STATE_DISABLED && mApPending) {
			mApPending = false;
			setApEnabled();
		}
	}

	private void setApEnabled() {
		try {
			WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class)
					.invoke(mWifiManager, null, true);
		} catch (Exception e) {
			Util.Loge("stratWifiAp", e);
		}
	}
}
