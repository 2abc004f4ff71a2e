/*
 * Converts seconds to milliseconds for int and float values using the single factor held in
 * Conversions.
 */
package com.priratia.sdl.utils;

public final class MathUtils {

    private MathUtils() {
        // hidden constructor
    }

    /**
     * The int result wraps for inputs beyond 2147483 seconds, the largest value whose product with
     * 1000 still fits in an int.
     */
    public static int convertSecsToMillisecs(final int seconds) {
        return (seconds * Conversions.S_TO_MS);
    }

    public static float convertSecsToMillisecs(final float seconds) {
        return (seconds * Conversions.S_TO_MS);
    }

    public static final class Conversions {

        public static final int S_TO_MS = 1000;

        private Conversions() {
            // private constructor to prevent instantiation of constants class
        }
    }
}
