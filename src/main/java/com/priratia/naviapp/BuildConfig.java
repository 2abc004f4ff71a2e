package com.priratia.naviapp;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
