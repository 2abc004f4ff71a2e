/*
 * Small string helpers: an integer check, and splitting into a Vector of trimmed pieces.
 */
package com.priratia.sdl.utils;

import java.util.Vector;

public final class StringUtils {

    private static final String DEFAULT_DELIMITER = ",";

    private StringUtils() {
        // hidden constructor
    }

    /**
     * Relies on Integer.parseInt, so a leading sign is accepted, while spaces, decimals, values
     * outside the int range and null all give false.
     */
    public static boolean isInteger(String input) {
        boolean validInteger = true;
        try {
            Integer.parseInt(input);
        } catch (NumberFormatException e) {
            validInteger = false;
        }
        return validInteger;
    }
    

    public static Vector<String> toVector(final String input) {
        return toVector(input, DEFAULT_DELIMITER);
    }

    /**
     * delim is a regular expression, and null falls back to a comma. split drops trailing empty
     * pieces, so "a, b,,c," gives a, b, an empty string and c, and an empty input gives one empty
     * string.
     */
    public static Vector<String> toVector(final String input, final String delim) {
        if (null == input) {
            throw new NullPointerException();
        }

        String[] inputArray = input.split((null == delim) ? DEFAULT_DELIMITER : delim);
        Vector<String> result = new Vector<String>(inputArray.length);
        for (String splitStr : inputArray) {
            result.add(splitStr.trim());
        }

        return result;
    }
}
