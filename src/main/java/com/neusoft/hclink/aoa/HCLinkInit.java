/*
 * Opens the head unit's USB accessory and keeps it open until it is detached or closed.
 * initAccessory registers one receiver for the permission answer and for detach events. It then
 * picks the accessory from the launching intent or the attached list, and either opens it at once
 * or asks for permission, in which case the receiver finishes the open. accessoryFd marks the open
 * state, and permissionRequested marks a pending request; together they stop a second open or a
 * second request. Both streams exist only between onConnected and disconnectFromAccessory, which
 * also unregisters the receiver, so a later connection needs initAccessory again.
 */
package com.neusoft.hclink.aoa;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Opens the head unit's USB accessory through UsbManager (asking for permission when needed),
 * hands out its input and output streams and reports when it is detached.
 */
public class HCLinkInit {
	private static final String TAG = "HCLinkInit";
	/**
	 * The permission broadcast carries this action, and the request intent is tied to this
	 * package, so the answer comes back to usbReceiver.
	 */
	private static final String ACTION_USB_PERMISSION = "com.neusoft.hclink.USB_PERMISSION";

	public interface USBConnectLisenter {
		void onfail();
		void onDisconnected();
		void onConnected();
	}

	private final Activity activity;
	private final UsbManager usbManager;
	/**
	 * Replaced on every initAccessory call; the receiver and openAccessory report to whichever
	 * listener was set last.
	 */
	private USBConnectLisenter listener;
	private UsbAccessory accessory;
	private ParcelFileDescriptor accessoryFd;
	private FileInputStream inputStream;
	private FileOutputStream outputStream;
	private boolean receiverRegistered = false;
	private boolean permissionRequested = false;

	private final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			UsbAccessory acc = intent.getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
			if (ACTION_USB_PERMISSION.equals(intent.getAction())) {
				// Cleared before the result is handled, so after a refusal the next initAccessory
				// call can ask again.
				permissionRequested = false;
				if (acc != null && intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
					openAccessory(acc);
				} else {
					listener.onfail();
				}
			} else if (UsbManager.ACTION_USB_ACCESSORY_DETACHED.equals(intent.getAction())) {
				// Reacts only while an accessory is open and the detached one is it, or is
				// unnamed; detaching a different accessory leaves this one open.
				if (accessoryFd != null && (acc == null || acc.equals(accessory))) {
					// Closes first, so the listener's onDisconnected already sees null streams.
					disconnectFromAccessory();
					listener.onDisconnected();
				}
			}
		}
	};

	public HCLinkInit(Activity activity) {
		this.activity = activity;
		usbManager = (UsbManager) activity.getSystemService(Context.USB_SERVICE);
	}

	/**
	 * Opens the accessory that started the activity (or the one attached) and calls onConnected,
	 * or onfail when there is none or permission is refused. Does nothing while it is open.
	 */
	public void initAccessory(USBConnectLisenter l) {
		listener = l;
		// The listener is updated before this early return, so a pending permission answer reaches
		// the newest caller.
		if (accessoryFd != null || permissionRequested) {
			return;
		}
		if (!receiverRegistered) {
			IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
			filter.addAction(UsbManager.ACTION_USB_ACCESSORY_DETACHED);
			// From API 33 the receiver is registered as not exported; system broadcasts such as
			// the detach event still reach it.
			if (Build.VERSION.SDK_INT >= 33) {
				activity.registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				activity.registerReceiver(usbReceiver, filter);
			}
			receiverRegistered = true;
		}
		// The intent's accessory wins; with no extra and two accessories attached, element 0 is
		// used.
		UsbAccessory acc = activity.getIntent().getParcelableExtra(UsbManager.EXTRA_ACCESSORY);
		UsbAccessory[] attached = usbManager.getAccessoryList();
		if (acc == null && attached != null && attached.length > 0) {
			acc = attached[0];
		}
		if (acc == null) {
			listener.onfail();
		} else if (usbManager.hasPermission(acc)) {
			openAccessory(acc);
		} else {
			permissionRequested = true;
			// FLAG_MUTABLE lets the system add the accessory and granted extras that onReceive
			// reads.
			Intent permission = new Intent(ACTION_USB_PERMISSION).setPackage(activity.getPackageName());
			usbManager.requestPermission(acc, PendingIntent.getBroadcast(activity, 0, permission,
					PendingIntent.FLAG_MUTABLE));
		}
	}

	private void openAccessory(UsbAccessory acc) {
		// A null result leaves accessoryFd null, so a later initAccessory call can try again.
		accessoryFd = usbManager.openAccessory(acc);
		if (accessoryFd == null) {
			HCLinkLog.v(TAG, "openAccessory failed");
			listener.onfail();
			return;
		}
		accessory = acc;
		// Both streams wrap the same descriptor, so closing accessoryFd ends reading and writing
		// together.
		FileDescriptor fd = accessoryFd.getFileDescriptor();
		inputStream = new FileInputStream(fd);
		outputStream = new FileOutputStream(fd);
		listener.onConnected();
	}

	public FileInputStream getInputStream() {
		return inputStream;
	}

	public FileOutputStream getOutputStream() {
		return outputStream;
	}

	/**
	 * Closes the accessory and stops listening for permission and detach.
	 */
	public void disconnectFromAccessory() {
		if (receiverRegistered) {
			activity.unregisterReceiver(usbReceiver);
			receiverRegistered = false;
			permissionRequested = false;
		}
		if (accessoryFd != null) {
			try {
				accessoryFd.close();
			} catch (IOException e) {
				HCLinkLog.e(TAG, "close accessory", e);
			}
		}
		// Cleared even when close threw, so the object is always left in the not-open state.
		accessoryFd = null;
		accessory = null;
		inputStream = null;
		outputStream = null;
	}
}
