/*
 * Integer counter that remembers its start value so reset returns to it, with subclasses defining
 * next; the no-argument form starts at 0.
 */
package com.priratia.sdl.utils;

public abstract class Counter {

    private final int START;

    protected int current;

    public Counter() {
        this.START = 0;
        this.current = START;
    }

    public Counter(final int start) {
        this.START = start;
        this.current = start;
    }

    public void reset() {
        this.current = START;
    }

    public int current() {
        return current;
    }

    public abstract int next();
}
