/*
 * Stand-in for the SDL proxy library (com.havalsdl): uploads a file (an image) to the head unit.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.RPCRequest;
import com.havalsdl.proxy.rpc.enums.FileType;

public class PutFile extends RPCRequest {
	private static final long serialVersionUID = 1L;

	private String sdlFileName;
	private FileType fileType;
	private Boolean persistentFile;
	private byte[] bulkData;

	public PutFile() {
		super("PutFile");
	}

	public String getSdlFileName() {
		return sdlFileName;
	}

	public void setSdlFileName(String sdlFileName) {
		this.sdlFileName = sdlFileName;
	}

	public void setFileType(FileType fileType) {
		this.fileType = fileType;
	}

	public void setPersistentFile(Boolean persistentFile) {
		this.persistentFile = persistentFile;
	}

	public void setBulkData(byte[] bulkData) {
		this.bulkData = bulkData;
	}
}
