/*
 * next returns the value, then decrements it, so from 3 it yields 3, 2, 1.
 */
package com.priratia.sdl.utils;

public class DownCounter extends Counter {

    public DownCounter() {
        super();
    }

    public DownCounter(final int start) {
        super(start);
    }

    @Override
    public int next() {
        return current--;
    }
}
