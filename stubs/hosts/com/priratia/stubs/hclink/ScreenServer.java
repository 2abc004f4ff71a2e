/*
 * Stand-in for the phone-side screen capture helper that HCLink mirroring talks to (a native
 * "ooomserver" on a real phone), on loopback only:
 *   monitor 127.0.0.1:1234: four-byte commands; "STSV" (status?) is answered "STOK" (ready);
 *   capture 127.0.0.1:1236: per request a 512-byte screen header (big-endian; action@28: 1 capture,
 *     4 pause, 8 stop; capture width@64, height@68); a capture is answered with a 512-byte header
 *     (dataType 1, totalsize@8 = 512 + pixels, oNo@96 counting up, capture width@116, height@120,
 *     2 bytes a pixel (RGB565) @128, raw encoding @132) followed by the pixels; pause and stop get
 *     no answer.
 * Started in-process by tests and the start runner. Not part of the app.
 */
package com.priratia.stubs.hclink;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class ScreenServer implements Closeable {

	public static final int MONITOR_PORT = 1234;
	public static final int CAPTURE_PORT = 1236;

	private final ServerSocket monitor;
	private final ServerSocket capture;
	private final AtomicInteger frames = new AtomicInteger();
	private final AtomicInteger pauses = new AtomicInteger();
	private final AtomicInteger stops = new AtomicInteger();

	public ScreenServer() throws IOException {
		InetAddress loopback = InetAddress.getLoopbackAddress();
		capture = new ServerSocket(CAPTURE_PORT, 4, loopback);
		monitor = new ServerSocket(MONITOR_PORT, 4, loopback);
		serve(capture, this::captureSession);
		serve(monitor, this::monitorSession);
	}

	/** Frames sent, pause and stop requests received. */
	public int frames() {
		return frames.get();
	}

	public int pauses() {
		return pauses.get();
	}

	public int stops() {
		return stops.get();
	}

	@Override
	public void close() throws IOException {
		monitor.close();
		capture.close();
	}

	private interface Session {
		void run(Socket s) throws IOException;
	}

	private static void serve(ServerSocket server, Session session) {
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					Thread c = new Thread(() -> {
						try (s) {
							session.run(s);
						} catch (IOException e) {
							// the phone went away
						}
					}, "screen server session");
					c.setDaemon(true);
					c.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "screen server " + server.getLocalPort());
		t.setDaemon(true);
		t.start();
	}

	private void monitorSession(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		byte[] cmd = new byte[4];
		while (true) {
			in.readFully(cmd);
			if ("STSV".equals(new String(cmd, StandardCharsets.US_ASCII))) {
				out.write("STOK".getBytes(StandardCharsets.US_ASCII));
				out.flush();
			}
		}
	}

	private void captureSession(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		byte[] request = new byte[512];
		while (true) {
			in.readFully(request);
			ByteBuffer r = ByteBuffer.wrap(request);
			int action = r.getInt(28);
			if (action == 4) {
				pauses.incrementAndGet();
			} else if (action == 8) {
				stops.incrementAndGet();
			} else if (action == 1) {
				int w = Math.max(1, Math.min(r.getInt(64), 2048));
				int h = Math.max(1, Math.min(r.getInt(68), 2048));
				int no = frames.incrementAndGet();
				byte[] frame = new byte[512 + w * h * 2];
				ByteBuffer f = ByteBuffer.wrap(frame);
				f.put(0, "!BIN".getBytes(StandardCharsets.US_ASCII));
				f.putInt(4, 1).putInt(8, frame.length).putInt(12, 512).putInt(16, 64).putInt(20, 28).putInt(24, 88)
						.putInt(28, 2);
				f.putInt(64, w).putInt(68, h).putInt(72, 4).putInt(76, 2);
				f.putInt(92, w * h * 2).putInt(96, no).putInt(100, w).putInt(104, h).putInt(108, 4).putInt(112, 2)
						.putInt(116, w).putInt(120, h).putInt(124, 4).putInt(128, 2).putInt(132, 0).putInt(144, 1);
				for (int i = 512; i < frame.length; i += 2) {
					frame[i] = (byte) (no * 16);
					frame[i + 1] = (byte) ((i / 2) % w);
				}
				out.write(frame);
				out.flush();
			}
		}
	}
}
