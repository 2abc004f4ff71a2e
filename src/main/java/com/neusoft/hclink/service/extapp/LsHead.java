/*
 * Parses and builds a 128-byte frame header: the marker LSHead at the start, then a big-endian
 * data length, width, height and format of four bytes each, and one status byte. Offsets are
 * computed from the marker's byte length under the default charset, which is six in
 * ASCII-compatible charsets. That puts the length at 6, width at 10, height at 14, format at 18
 * and status at 22.
 */
package com.neusoft.hclink.service.extapp;

class LsHead {

	public static final byte END_CONNECT = 0x01;
	public static final int HEAD_LEN = 128;
	public static final int DATA_LEN = 4;
	public static final int WIDTH_LEN = 4;
	public static final int HEIGHT_LEN = 4;
	public static final int FORMAT_LEN = 4;
	public static final int STATUS_LEN = 1;
	private byte[] lsHead;
	private int data_pos;
	private int width_pos;
	private int height_pos;
	private int format_pos;
	private int status_pos;
	private static final String HEAD = "LSHead";
	private byte[] bHead;

	/**
	 * Creates a fresh header with the marker written; every other byte starts at zero.
	 */
	public LsHead() {
		lsHead = new byte[HEAD_LEN];
		bHead = HEAD.getBytes();
		init();

		System.arraycopy(bHead, 0, lsHead, 0, bHead.length);
	}

	/**
	 * Wraps the caller's array without copying or checking it, so reads see whatever is later
	 * written into that array.
	 */
	public LsHead(byte[] head) {
		lsHead = head;
		bHead = HEAD.getBytes();
		init();
	}

	private void init() {
		data_pos = bHead.length;
		width_pos = data_pos + DATA_LEN;
		height_pos = width_pos + WIDTH_LEN;
		format_pos = height_pos + HEIGHT_LEN;
		status_pos = format_pos + FORMAT_LEN;
	}

	public void setDataLen(int length) {
		// Writes the length most significant byte first, filling from the last length byte
		// backwards: 256 becomes 00 00 01 00.
		for (int i = data_pos + DATA_LEN - 1; i >= data_pos; i--) {
			lsHead[i] = (byte) (length & 0xff);
			length >>= 8;
		}

	}

	public int getDataLen() {
		int len = 0, bti;
		// Each byte is made unsigned before it is shifted in; a first byte of 0x80 or more yields
		// a negative result.
		for (int i = data_pos; i < data_pos + DATA_LEN; i++) {
			bti = lsHead[i];
			if (bti < 0) {
				bti = 256 + bti;
			}
			len = len << 8 | bti;
		}
		return len;
	}

	public byte getStatus() {
		return lsHead[status_pos];
	}

	public byte[] getHead() {
		return lsHead;
	}

	public void setHead(byte[] head) {
		lsHead = head;
	}

	/**
	 * Compares only the marker prefix, and returns false for arrays shorter than the marker.
	 */
	public static boolean isHead(byte[] head) {
		boolean ishead = true;
		byte[] bHead = HEAD.getBytes();
		if (head.length >= bHead.length) {
			for (int i = 0; i < bHead.length; i++) {
				if (head[i] != bHead[i]) {
					ishead = false;
					break;
				}
			}
			return ishead;
		}
		return false;

	}

	public int getWidth() {
		
		return getIntDataFromByteArray( lsHead, width_pos);
	}

	public int getHeight() {
		
		return getIntDataFromByteArray( lsHead, height_pos);
	}

	public int getFormate() {
		return getIntDataFromByteArray( lsHead, format_pos);
	}
	
	public  int getIntDataFromByteArray(byte[] head, int pos) {
		
		byte[] bdata = new byte[4];
		System.arraycopy(head, pos, bdata, 0, 4);
		return byteToInt2(bdata);
	}
	
	/**
	 * Copies the first length bytes of the big-endian form, so length must be 1 to 4; a length of
	 * 2 stores only the high two bytes. Out-of-range bounds return silently.
	 */
	void setIntDataToByteArray(int data, byte[] head, int pos,int length) {
		
		if( length <= 0 || head == null || head.length < pos+length) {
			return;
		}
		System.arraycopy(intToBytes2(data), 0, head, pos, length);
	}
	
	/**
	 * Big-endian: 0x01020304 becomes 01 02 03 04, and byteToInt2 reverses it.
	 */
	public  byte[] intToBytes2(int n) {
		byte[] b = new byte[4];
		for (int i = 0; i < 4; i++) {
			b[i] = (byte) (n >> (24 - i * 8));
		}
		return b;
	}
	
	public  int byteToInt2(byte[] b) {

		int res = 0;
		for (int i = 0; i < 4; i++) {
			res = res << 8 | (b[i] >= 0 ? (int) b[i] : (int) b[i] + 256);
		}
		return res;
	}
	

}
