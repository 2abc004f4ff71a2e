/*
 * Stand-in for the SDL proxy library (com.havalsdl): a picture reference: a file put on the head unit earlier, named by value.
 */
package com.havalsdl.proxy.rpc;

import com.havalsdl.proxy.rpc.enums.ImageType;

import java.io.Serializable;

public class Image implements Serializable {
	private static final long serialVersionUID = 1L;

	private ImageType imageType;
	private String value;

	public Image() {
	}

	public void setImageType(ImageType imageType) {
		this.imageType = imageType;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
