/*
 * Stand-in for the SDL proxy library (com.havalsdl): the head unit's answer to DeleteFile.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCResponse;

public class DeleteFileResponse extends RPCResponse {
	private static final long serialVersionUID = 1L;

	public DeleteFileResponse() {
		super("DeleteFile");
	}
}
