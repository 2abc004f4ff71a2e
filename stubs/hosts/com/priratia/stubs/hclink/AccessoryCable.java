/*
 * Stand-in for the USB cable between the phone and a head unit speaking Android Open Accessory.
 * Robolectric's ShadowUsbManager opens an accessory as the file usb-accessory/usb-accessory-file in
 * its temporary folder; this lays a raw pseudo-terminal there, so the phone's one descriptor reads
 * what the head unit writes and writes what the head unit reads, as a USB bulk pipe does. The head
 * unit's end (the pty master) is used through libc (JNA). Linux only. Not part of the app.
 */
package com.priratia.stubs.hclink;

import com.sun.jna.Library;
import com.sun.jna.Memory;
import com.sun.jna.Native;
import com.sun.jna.NativeLong;

import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.robolectric.RuntimeEnvironment;

public class AccessoryCable implements Closeable {

	interface LibC extends Library {
		LibC C = Native.load("c", LibC.class);
		int posix_openpt(int flags);
		int grantpt(int fd);
		int unlockpt(int fd);
		String ptsname(int fd);
		int open(String path, int flags);
		int tcgetattr(int fd, Memory termios);
		void cfmakeraw(Memory termios);
		int tcsetattr(int fd, int when, Memory termios);
		int poll(Memory fds, int count, int timeout);
		NativeLong read(int fd, byte[] buf, NativeLong count);
		NativeLong write(int fd, byte[] buf, NativeLong count);
		int close(int fd);
	}

	private static final int O_RDWR = 2;
	private static final int O_NOCTTY = 0400;
	private final int master;
	private final int slave;
	private final Path link;
	private volatile boolean open = true;

	public AccessoryCable() throws IOException {
		LibC c = LibC.C;
		master = c.posix_openpt(O_RDWR | O_NOCTTY);
		if (master < 0 || c.grantpt(master) != 0 || c.unlockpt(master) != 0) {
			throw new IOException("no pseudo-terminal");
		}
		String name = c.ptsname(master);
		slave = c.open(name, O_RDWR | O_NOCTTY);
		Memory termios = new Memory(256);
		if (slave < 0 || c.tcgetattr(slave, termios) != 0) {
			throw new IOException("cannot set up " + name);
		}
		c.cfmakeraw(termios);
		c.tcsetattr(slave, 0, termios);
		link = RuntimeEnvironment.getTempDirectory().createIfNotExists("usb-accessory").resolve("usb-accessory-file");
		Files.deleteIfExists(link);
		Files.createSymbolicLink(link, Paths.get(name));
	}

	/** Writes all of data in one write, so the phone reads a 512-byte header in one read. */
	public synchronized void write(byte[] data) throws IOException {
		int n = LibC.C.write(master, data, new NativeLong(data.length)).intValue();
		if (n != data.length) {
			throw new IOException("cable write " + n + " of " + data.length);
		}
	}

	/** Fills data from the phone; EOFException once the cable is closed. */
	public void readFully(byte[] data) throws IOException {
		Memory fds = new Memory(8);
		int got = 0;
		while (got < data.length) {
			fds.setInt(0, master);
			fds.setShort(4, (short) 1);
			fds.setShort(6, (short) 0);
			if (!open) {
				throw new EOFException("cable closed");
			}
			if (LibC.C.poll(fds, 1, 100) <= 0) {
				continue;
			}
			byte[] part = new byte[data.length - got];
			int n = LibC.C.read(master, part, new NativeLong(part.length)).intValue();
			if (n <= 0) {
				throw new EOFException("cable read " + n);
			}
			System.arraycopy(part, 0, data, got, n);
			got += n;
		}
	}

	@Override
	public void close() throws IOException {
		if (open) {
			open = false;
			Files.deleteIfExists(link);
			LibC.C.close(slave);
			LibC.C.close(master);
		}
	}
}
