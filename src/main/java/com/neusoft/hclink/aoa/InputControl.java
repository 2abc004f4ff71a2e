package com.neusoft.hclink.aoa;

import android.app.Instrumentation;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Plays the head unit's touches (dataType 2) on the phone's screen while mirroring runs. A block
 * has the layout of the AppKeyEvent block: short type at 66 (0 down, 1 up, 2 move, as
 * MotionEvent's actions), short x at 68 and short y at 70, in screen pixels. Events go through
 * Instrumentation on a worker thread, so they reach this app's own windows.
 */
public class InputControl {
	private static final String TAG = "InputControl";
	private final Instrumentation instrumentation = new Instrumentation();
	private ExecutorService worker = null;
	private volatile boolean paused = false;
	/**
	 * Read and written only on the worker thread; it keeps the last down's time for the following
	 * moves and up.
	 */
	private long downTime = 0;

	public synchronized void start() {
		if (worker == null) {
			worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, TAG);
					// A daemon thread does not keep the process alive.
					t.setDaemon(true);
					return t;
				}
			});
		}
		paused = false;
	}

	public synchronized void stop() {
		if (worker != null) {
			// Drops queued touches and interrupts the one playing; a later start makes a new
			// thread.
			worker.shutdownNow();
			worker = null;
		}
	}

	public void pauseEvent() {
		paused = true;
	}

	public void continueEvent() {
		paused = false;
	}

	/**
	 * Returns 0 when the touch is queued, -1 when it is dropped (not started, paused, short block
	 * or unknown type).
	 */
	public synchronized int sendEvent(byte[] buf, int size) {
		// 72 bytes are needed: y is the short at 70 and 71.
		if (worker == null || paused || size < 72) {
			return -1;
		}
		final int action = Utilities.byteArrayToShort(buf, 66);
		// MotionEvent's DOWN, UP and MOVE are 0, 1 and 2, so this keeps just those three.
		if (action < MotionEvent.ACTION_DOWN || action > MotionEvent.ACTION_MOVE) {
			return -1;
		}
		// Signed shorts, so coordinates range from -32768 to 32767.
		final float x = Utilities.byteArrayToShort(buf, 68);
		final float y = Utilities.byteArrayToShort(buf, 70);
		worker.execute(new Runnable() {
			public void run() {
				long now = SystemClock.uptimeMillis();
				if (action == MotionEvent.ACTION_DOWN) {
					downTime = now;
				}
				MotionEvent event = MotionEvent.obtain(downTime, now, action, x, y, 0);
				try {
					// sendPointerSync waits until the event is handled, which is why it runs here
					// and not on the caller's thread.
					instrumentation.sendPointerSync(event);
				} catch (RuntimeException e) {
					HCLinkLog.e(TAG, "touch not played", e);
				} finally {
					// Recycled only after the synchronous send returns.
					event.recycle();
				}
			}
		});
		return 0;
	}
}
