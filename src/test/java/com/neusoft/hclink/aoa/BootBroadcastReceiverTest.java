/*
 * Checks that a boot-completed broadcast, addressed to this app's own package, ends in a toast
 * reading "boot".
 */
package com.neusoft.hclink.aoa;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

	@Test
	public void bootShowsBootToast() {
		// Setting the package makes the broadcast explicit, so it reaches this app's receiver.
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(RuntimeEnvironment.getApplication().getPackageName()));
		// Broadcasts are delivered through the main looper, so it must run before any toast
		// exists.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("boot", ShadowToast.getTextOfLatestToast());
	}
}
