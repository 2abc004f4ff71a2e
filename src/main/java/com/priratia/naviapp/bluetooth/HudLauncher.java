/*
 * Declares an empty class with no fields or methods.
 */
package com.priratia.naviapp.bluetooth;

public class HudLauncher {
}
