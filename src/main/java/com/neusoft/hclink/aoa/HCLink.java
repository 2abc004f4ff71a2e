/*
 * Shared intent action and extra names, plus the two orientation codes: landscape 0 and portrait
 * 1.
 */
package com.neusoft.hclink.aoa;

public class HCLink {
	public static final String SCREEN_TYPE = "HeadUnit.screen.type";
	public static final String ACTION_HCLINK_DISCONNECTED = "HCLink.action.disconnected";
	public static final String ACTION_HCLINK_CONNECTED = "HCLink.action.connected";
	public static final int LANSCAPE = 0;
	public static final int PORTRAIT = 1;

}
