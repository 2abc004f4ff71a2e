package com.neusoft.hclink.service.extapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The extapp socket's 128-byte header: "LSHead", then big-endian data length, width, height, format, status. */
public class LsHeadTest {

	@Test
	public void headerBuiltByClientParsesOnServer() {
		LsHead built = new LsHead();
		// Bytes A0 and B0 are above 0x7F, so sign extension while parsing would change the result.
		built.setDataLen(0x0102A0B0);
		// The clone keeps the parsed header from sharing the built header's array.
		LsHead parsed = new LsHead(built.getHead().clone());
		assertTrue(LsHead.isHead(parsed.getHead()));
		assertEquals(0x0102A0B0, parsed.getDataLen());
		// Two bytes are too short to be a header.
		assertFalse(LsHead.isHead(new byte[] {'L', 'S'}));
	}
}
