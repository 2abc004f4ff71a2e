package com.priratia.sdl;

import com.priratia.sdl.utils.UpCounter;

/**
 * Hands out the IDs of choices, choice sets and alert soft buttons, one process-wide sequence, so
 * an ID names one thing only. The sequence starts above the fixed soft-button IDs (3 to 12) and
 * never gives 0, which a choice answer reads as typed text.
 */
public final class IdGenerator {

	private static final int START = 100;

	private static final UpCounter COUNTER = new UpCounter(START);

	private IdGenerator() {
	}

	/**
	 * Synchronized so that threads drawing IDs at once never get the same value.
	 */
	public static synchronized int next() {
		// Past Integer.MAX_VALUE the counter wraps negative; start over rather than give 0 or a
		// fixed ID.
		if (COUNTER.current() < START) {
			COUNTER.reset();
		}
		return COUNTER.next();
	}
}
