/*
 * next returns the value, then increments it, so from 0 it yields 0, 1, 2.
 */
package com.priratia.sdl.utils;

public class UpCounter extends Counter {

    public UpCounter() {
        super();
    }

    public UpCounter(final int start) {
        super(start);
    }

    @Override
    public int next() {
        return current++;
    }
}
