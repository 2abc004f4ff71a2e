/*
 * Stand-in for the SDL proxy library (com.havalsdl): removes a file put on the head unit.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;

public class DeleteFile extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private String sdlFileName;

	public DeleteFile() {
		super("DeleteFile");
	}

	public String getSdlFileName() {
		return sdlFileName;
	}

	public void setSdlFileName(String sdlFileName) {
		this.sdlFileName = sdlFileName;
	}
}
