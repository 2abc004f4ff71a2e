/*
 * Stand-in for the SDL proxy library (com.havalsdl): makes a file put earlier the app's icon on the head unit.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

public class SetAppIcon extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private String sdlFileName;

	public SetAppIcon() {
		super("SetAppIcon");
	}

	public void setSdlFileName(String sdlFileName) {
		this.sdlFileName = sdlFileName;
	}
}
