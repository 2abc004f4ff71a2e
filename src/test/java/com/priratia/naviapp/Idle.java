package com.priratia.naviapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper until a condition holds, for work posted from other threads (HTTP answers). */
public class Idle {

	public static boolean until(BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			// Idles before each check, so work already posted counts even with millis of 0.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return true;
			}
			// The condition is tested once after the deadline, so false means it never held.
			if (System.currentTimeMillis() > end) {
				return false;
			}
			// A short sleep gives background threads time to post to the looper.
			Thread.sleep(20);
		}
	}
}
