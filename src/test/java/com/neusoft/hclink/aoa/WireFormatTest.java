/*
 * Pins the byte layout of the accessory link's messages by building each message and reading ints
 * at fixed offsets. The offsets are read through a ByteBuffer, which is big-endian by default. The
 * tests show a header whose int at offset 4 is a type: 0 for a control message, 1 for a screen
 * header, 3 for app data and 5 for upgrade data. The int at offset 8 is the frame's total size,
 * 512 plus any body. Messages that have a parser are parsed back from the same bytes. The
 * data-frame test writes to a file and walks the frames in the order they were sent.
 */
package com.neusoft.hclink.aoa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.neusoft.hclink.aoa.message.AppMessage;
import com.neusoft.hclink.aoa.message.BluetoothAddr;
import com.neusoft.hclink.aoa.message.LandMode;
import com.neusoft.hclink.aoa.message.UpgradeData;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The link's byte order and message layouts, as the head unit reads and writes them. */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

	@Test
	public void stringsAreZeroPaddedFields() throws Exception {
		byte[] s = new byte[6];
		// The 9s mark untouched bytes, so the test can see where a copy stops.
		Arrays.fill(s, (byte) 9);
		// A seven-character string in a five-byte field is cut to five bytes, and the count is
		// returned. Byte 5 keeps its 9, which is the tab in the expected string.
		assertEquals(5, Utilities.stringToByteArray("abcdefg", s, 0, 5));
		assertArrayEquals("abcde\t".getBytes(StandardCharsets.US_ASCII), s);
		// Reading "ab" back over all six bytes shows that the copy zero-fills the rest of the
		// field and that the reader stops at the first zero.
		Utilities.stringToByteArray("ab", s, 0, 5);
		assertEquals("ab", Utilities.byteArrayToString(s, 0, 6));
	}

	@Test
	public void controlMessageBuildAndParse() throws Exception {
		LandMode sent = new LandMode();
		sent.action = 1;
		sent.cmd = 5;
		sent.value = 2;
		sent.setCallback(7);
		byte[] b = sent.getBuffer();
		ByteBuffer h = ByteBuffer.wrap(b);
		assertEquals("!BIN", new String(b, 0, 4, StandardCharsets.US_ASCII));
		// The type int is 0 here. The ints at offsets 8 and 12 are both 512 because a control
		// message is header only.
		assertEquals(0, h.getInt(4));
		assertEquals(512, h.getInt(8));
		assertEquals(512, h.getInt(12));
		assertEquals(64, h.getInt(16));
		assertEquals(1, h.getInt(28));
		assertEquals(0x20, b[32]);
		assertEquals(0x3F, b[63]);
		// cmd and value sit at offsets 68 and 72, and the callback id at 192. The parser puts the
		// int at 192 into ret.
		assertEquals(5, h.getInt(68));
		assertEquals(2, h.getInt(72));
		assertEquals(7, h.getInt(192));
		LandMode read = new LandMode();
		read.setValueByBuffer(b);
		assertEquals(5, read.cmd);
		assertEquals(2, read.value);
		assertEquals(7, read.ret);
	}

	@Test
	public void screenHeaderBuildAndParse() {
		ScreenHeader sent = new ScreenHeader();
		sent.action = 4;
		// 612 is a 512-byte header plus 100 data bytes.
		sent.totalsize = 512 + 100;
		sent.headersize = 512;
		sent.mCaptureWidth = 480;
		sent.mCaptureHeight = 800;
		sent.oNo = 9;
		sent.oCaptureWidth = 240;
		sent.oCaptureHeight = 400;
		ByteBuffer h = ByteBuffer.wrap(sent.getBuffer());
		assertEquals(1, h.getInt(4));
		assertEquals(612, h.getInt(8));
		assertEquals(4, h.getInt(28));
		// The capture size sits at offsets 64 and 68, oNo at 96, and the o capture size at 116 and
		// 120.
		assertEquals(480, h.getInt(64));
		assertEquals(800, h.getInt(68));
		assertEquals(9, h.getInt(96));
		assertEquals(240, h.getInt(116));
		assertEquals(400, h.getInt(120));
		ScreenHeader read = new ScreenHeader();
		read.setValueByBuffer(h.array());
		assertEquals(612, read.totalsize);
		assertEquals(800, read.mCaptureHeight);
		assertEquals(9, read.oNo);
		assertEquals(400, read.oCaptureHeight);
	}

	@Test
	public void dataFramesCarrySizesThenData() throws Exception {
		// Every frame goes to one temp file, so all three can be read back in the order they were
		// sent.
		File out = File.createTempFile("accessory", ".bin");
		AccessoryManager am = new AccessoryManager();
		am.SetAccessoryOutput(new FileOutputStream(out));
		AppMessage msg = new AppMessage();
		msg.setAccessoryManager(am);
		// Only the first 3 of the 4 bytes are sent, and the return value is that count.
		assertEquals(3, msg.sendAppMessage(new byte[] {5, 6, 7, 8}, 3));
		UpgradeData upgrade = new UpgradeData();
		upgrade.setAccessoryManager(am);
		assertEquals(2, upgrade.sendUpgradePkg(new byte[] {1, 2}, 2));
		byte[] md5 = "d41d8cd98f00b204e9800998ecf8427e".getBytes(StandardCharsets.US_ASCII);
		assertEquals(32, upgrade.sendUpgradeMD5(md5, 32));

		ByteBuffer all = ByteBuffer.wrap(Files.readAllBytes(out.toPath()));
		assertEquals(3, all.getInt(4));
		// 515 is 512 plus 3 data bytes. The data length is repeated at 64, and the last data byte,
		// 7, is at 512 + 2 = 514.
		assertEquals(515, all.getInt(8));
		assertEquals(3, all.getInt(64));
		assertEquals(7, all.get(514));
		all.position(515);
		// Slicing makes the next frame's offsets count from its own start.
		ByteBuffer chunk = all.slice();
		assertEquals(5, chunk.getInt(4));
		assertEquals(522, chunk.getInt(8));
		// The body here is 10 bytes: ints 0 and 2 at 512 and 516, then the two data bytes at 520
		// and 521.
		assertEquals(10, chunk.getInt(64));
		assertEquals(0, chunk.getInt(512));
		assertEquals(2, chunk.getInt(516));
		assertEquals(2, chunk.get(521));
		chunk.position(522);
		ByteBuffer sum = chunk.slice();
		// 560 is the header, 16 bytes of ints (1, 40, 0, 32) and the 32 ASCII characters starting
		// at 528.
		assertEquals(512 + 16 + 32, sum.getInt(8));
		assertEquals(1, sum.getInt(512));
		assertEquals(40, sum.getInt(516));
		assertEquals(0, sum.getInt(520));
		assertEquals(32, sum.getInt(524));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", new String(sum.array(), sum.arrayOffset() + 528, 32, StandardCharsets.US_ASCII));
	}

	@Test
	public void bluetoothAddressFieldIsTwentyBytesAtEighty() throws Exception {
		BluetoothAddr sent = new BluetoothAddr();
		sent.bluetoothStatus = 1;
		sent.bluetoothAddr = "00:11:22:33:44:55";
		// The length is set to 300, far beyond the field, yet the test still expects the 17
		// characters at offset 80 and an equal string after parsing.
		sent.bluetoothAddrLen = 300;
		byte[] b = sent.getBuffer();
		ByteBuffer h = ByteBuffer.wrap(b);
		assertEquals(2, h.getInt(68));
		assertEquals(1, h.getInt(72));
		assertEquals("00:11:22:33:44:55", new String(b, 80, 17, StandardCharsets.US_ASCII));
		BluetoothAddr read = new BluetoothAddr();
		read.setValueByBuffer(b);
		assertEquals("00:11:22:33:44:55", read.bluetoothAddr);
	}
}
