/*
 * Stand-in for the car head unit at the other end of the HCLink USB accessory link. It speaks the
 * link's binary format ("!BIN" frames: a 512-byte header, big-endian ints, the 64-byte common
 * header, then the message's fields; data frames carry their data after the header):
 *   head unit -> phone: 0 control (action 1: cmd@68, value@72; DriveMode times @76..84; StartApp
 *     name length @72, name @76), 1 screen header (action 1 start, 2 pause, 4 continue, 8 stop;
 *     capture width @64, height @68), 2 key/touch and 9 app touch (short type@66, x@68, y@70),
 *     3 data (action 1, dataSize@64, then the data), 4 licence (MSGType@64, dataSize@68, eight
 *     fixed fields), 7 package name (type@64, length@68, name@72); and answers: 3 and 5 with
 *     action 2 and a status @68, 0 cmd 13 with action 2 and ret@192.
 *   phone -> head unit: control notices and replies (cmd@68, value@72, ret@192; BluetoothAddr
 *     status@72, length@76, address@80), 1 screen frames, 3 data, 5 upgrade chunks
 *     (dataSize@64; [kind 0][length][bytes], or the MD5 as [1][8+length][0][length][ascii]).
 * The head unit asks the phone's version when the phone first reports app status 1 (the
 * handshake; unless told not to), acks each data frame and upgrade chunk as ready after a short
 * store time, agrees to an upgrade unless told otherwise, and checks the package against its MD5.
 * Everything the phone sends is kept in order. Started in-process by tests. Not part of the app.
 */
package com.priratia.stubs.hclink;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class HeadUnit implements Closeable {

	public static final String MANUFACTURER = "Neusoft";
	public static final String MODEL = "HCLink";

	/** One message from the phone: its header fields and, for data frames, what follows the header. */
	public static class Received {
		public final int dataType, action, cmd, value, ret;
		public final byte[] header;
		public final byte[] body;

		Received(byte[] header, byte[] body) {
			ByteBuffer h = ByteBuffer.wrap(header);
			this.header = header;
			this.body = body;
			dataType = h.getInt(4);
			action = h.getInt(28);
			cmd = h.getInt(68);
			value = h.getInt(72);
			ret = h.getInt(192);
		}

		/** BluetoothAddr's address (cmd 2). */
		public String address() {
			int len = Math.max(0, Math.min(20, ByteBuffer.wrap(header).getInt(76)));
			return new String(header, 80, len, StandardCharsets.US_ASCII);
		}

		@Override
		public String toString() {
			return "dataType " + dataType + " action " + action + (dataType == 0 ? " cmd " + cmd + " value " + value
					+ " ret " + ret : " " + body.length + " bytes");
		}
	}

	private final UsbAccessory accessory = new UsbAccessory(MANUFACTURER, MODEL, "Head unit", "1.0", null, "0");
	private final AccessoryCable cable;
	private final List<Received> received = new ArrayList<>();
	private final ByteArrayOutputStream upgradePackage = new ByteArrayOutputStream();
	/** The answer to the phone's upgrade request: 1 agree (2 would refuse). */
	private static final int UPGRADE_ANSWER = 1;
	private volatile String upgradeMd5;
	private volatile boolean versionAsked;
	private final Thread reader;

	/** Plugs the head unit into the phone: the accessory is attached, permitted and cabled. */
	public HeadUnit() throws IOException {
		UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		Shadows.shadowOf(usb).setAttachedUsbAccessory(accessory);
		Shadows.shadowOf(usb).grantPermission(accessory);
		cable = new AccessoryCable();
		reader = new Thread(this::readLoop, "head unit");
		reader.setDaemon(true);
		reader.start();
	}

	/** false: a head unit that never asks the phone's version, so the handshake cannot end. */
	public void setAsksVersion(boolean asks) {
		versionAsked = !asks;
	}

	// ---- head unit -> phone

	public void sendVersionRequest() throws IOException {
		sendCommand(3, 0);
	}

	/** A control request: 5 land mode, 6 reset capture, 9 USB audio, 10 heartbeat, 12 play status, 15 source switch. */
	public void sendCommand(int cmd, int value) throws IOException {
		cable.write(control(1, cmd).putInt(72, value).array());
	}

	public void sendDriveMode(int value, int time1, int time2, int time3) throws IOException {
		cable.write(control(1, 7).putInt(72, value).putInt(76, time1).putInt(80, time2).putInt(84, time3).array());
	}

	public void sendStartApp(String pkg) throws IOException {
		byte[] name = pkg.getBytes(StandardCharsets.UTF_8);
		cable.write(control(1, 14).putInt(72, name.length).put(76, name).array());
	}

	/** A screen header: action 1 starts mirroring at width x height, 2 pauses, 4 continues, 8 stops. */
	public void sendScreen(int action, int width, int height) throws IOException {
		ByteBuffer h = header(1, 512, 28, 88, action);
		cable.write(h.putInt(64, width).putInt(68, height).putInt(72, 4).putInt(76, 2).array());
	}

	/** A touch on the app's view (dataType 9) or on the mirrored screen (dataType 2). */
	public void sendTouch(int dataType, int type, int x, int y) throws IOException {
		ByteBuffer h = header(dataType, 512, 64, 0, 1);
		cable.write(h.putShort(66, (short) type).putShort(68, (short) x).putShort(70, (short) y).array());
	}

	/** Navigation data for the engine (dataType 3). */
	public void sendData(byte[] data) throws IOException {
		ByteBuffer h = header(3, 512 + data.length, 64, 0, 1).putInt(64, data.length);
		cable.write(concat(h.array(), data));
	}

	/** The vehicle licence (dataType 4): vehicle factory, vehicle type, head-unit factory and model, head-unit type, product ID, licence, vehicle version. */
	public void sendLicence(String... fields) throws IOException {
		int[] widths = {64, 32, 64, 64, 4, 32, 32, 16};
		ByteBuffer block = ByteBuffer.allocate(308);
		for (int i = 0, at = 0; i < widths.length; at += widths[i], i++) {
			byte[] f = fields[i].getBytes(StandardCharsets.UTF_8);
			block.put(at, f, 0, Math.min(f.length, widths[i]));
		}
		ByteBuffer h = header(4, 512 + 308, 64, 0, 1).putInt(64, 0).putInt(68, 308);
		cable.write(concat(h.array(), block.array()));
	}

	/** A package name the head unit can show (dataType 7, type 0 add). */
	public void sendPackageName(String pkg) throws IOException {
		byte[] name = pkg.getBytes(StandardCharsets.UTF_8);
		cable.write(header(7, 512, 128, 128, 1).putInt(64, 0).putInt(68, name.length).put(72, name).array());
	}

	/** Unplugs: the system's detach broadcast, then the cable goes. */
	public void detach() throws IOException {
		Intent detached = new Intent(UsbManager.ACTION_USB_ACCESSORY_DETACHED).putExtra(UsbManager.EXTRA_ACCESSORY, accessory);
		RuntimeEnvironment.getApplication().sendBroadcast(detached);
		close();
	}

	// ---- phone -> head unit

	public synchronized List<Received> received() {
		return new ArrayList<>(received);
	}

	/** Waits up to millis for a message from the phone that matches; null if none came. */
	public Received await(Predicate<Received> match, long millis) throws InterruptedException {
		return await(0, match, millis);
	}

	/** The same, looking only at the messages from the index from (a size of received()) on. */
	public synchronized Received await(int from, Predicate<Received> match, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		for (int seen = from;; ) {
			for (; seen < received.size(); seen++) {
				if (match.test(received.get(seen))) {
					return received.get(seen);
				}
			}
			long left = end - System.currentTimeMillis();
			if (left <= 0) {
				return null;
			}
			wait(left);
		}
	}

	/** The upgrade package received so far, and the MD5 the phone sent for it. */
	public synchronized byte[] upgradePackage() {
		return upgradePackage.toByteArray();
	}

	public String upgradeMd5() {
		return upgradeMd5;
	}

	@Override
	public void close() throws IOException {
		cable.close();
	}

	private void readLoop() {
		try {
			while (true) {
				byte[] header = new byte[512];
				cable.readFully(header);
				int total = ByteBuffer.wrap(header).getInt(8);
				byte[] body = new byte[Math.max(0, Math.min(total, 64 << 20) - 512)];
				cable.readFully(body);
				Received msg = new Received(header, body);
				synchronized (this) {
					received.add(msg);
					notifyAll();
				}
				answer(msg);
			}
		} catch (IOException | InterruptedException e) {
			// unplugged
		}
	}

	private void answer(Received msg) throws IOException, InterruptedException {
		if (msg.dataType == 0 && msg.cmd == 1 && msg.value == 1 && !versionAsked) {
			versionAsked = true;
			sendVersionRequest();
		} else if (msg.dataType == 0 && msg.cmd == 13 && msg.value == 1) {
			ByteBuffer h = control(2, 13).putInt(72, 1).putInt(192, UPGRADE_ANSWER);
			cable.write(h.array());
		} else if (msg.dataType == 3 && msg.action == 1) {
			Thread.sleep(5);
			cable.write(header(3, 512, 64, 0, 2).putInt(68, 0).array());
		} else if (msg.dataType == 5) {
			ByteBuffer b = ByteBuffer.wrap(msg.body);
			int status = 0;
			if (b.getInt(0) == 0) {
				synchronized (this) {
					upgradePackage.write(msg.body, 8, b.getInt(4));
				}
			} else {
				upgradeMd5 = new String(msg.body, 16, b.getInt(12), StandardCharsets.US_ASCII);
				status = upgradeMd5.equals(md5(upgradePackage())) ? 2 : 3;
			}
			Thread.sleep(5);
			cable.write(header(5, 512, 64, 0, 2).putInt(68, status).array());
		}
	}

	private static ByteBuffer control(int action, int cmd) {
		return header(0, 512, 128, 128, action).putInt(68, cmd);
	}

	private static ByteBuffer header(int dataType, int total, int request, int response, int action) {
		ByteBuffer h = ByteBuffer.allocate(512);
		h.put(0, "!BIN".getBytes(StandardCharsets.US_ASCII));
		h.putInt(4, dataType).putInt(8, total).putInt(12, 512).putInt(16, 64).putInt(20, request)
				.putInt(24, response).putInt(28, action);
		for (int i = 0; i < 32; i++) {
			h.put(32 + i, (byte) (0x20 + i));
		}
		return h;
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] c = new byte[a.length + b.length];
		System.arraycopy(a, 0, c, 0, a.length);
		System.arraycopy(b, 0, c, a.length, b.length);
		return c;
	}

	static String md5(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(data)) {
				hex.append(String.format("%02x", x & 0xFF));
			}
			return hex.toString();
		} catch (java.security.NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
